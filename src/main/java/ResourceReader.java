import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data from a bundled resource file using a data input stream.
 */
public final class ResourceReader {

    /** Data input stream wrapping the resource file. */
    private DataInputStream dataStream = null;

    /** Raw input stream for the resource file. */
    private InputStream resourceStream = null;

    /**
     * Creates a resource reader for the specified file path.
     *
     * @param filePath the resource file path
     */
    public ResourceReader(String filePath) {
        // getResourceAsStream returns null for a missing resource, and the first read then throws.
        resourceStream = this.getClass().getResourceAsStream(filePath);
        dataStream = new DataInputStream(resourceStream);
    }

    /**
     * Closes the data stream.
     *
     * @throws IOException if an I/O error occurs
     */
    public final void close() throws IOException {
        // Closing the DataInputStream also closes the wrapped resource stream.
        dataStream.close();
    }

    /**
     * Reads a single byte from the stream.
     *
     * @return the byte value
     * @throws IOException if an I/O error occurs
     */
    public final byte readByte() throws IOException {
        byte[] oneByteBuffer = new byte[1];
        // At end of stream the buffer is left untouched, so 0 is returned instead of an error.
        dataStream.read(oneByteBuffer);
        return oneByteBuffer[0];
    }

    /**
     * Reads the entire remaining content as a UTF-8 string.
     * Skips the first three bytes (byte order mark).
     *
     * @return the file content as a string
     * @throws IOException if an I/O error occurs
     */
    public final String readText() throws IOException {
        // available() is taken as the remaining file length. The first three bytes are always
        // dropped, so 103 bytes give a 100-byte buffer, and under 3 bytes throws.
        int availBytes = dataStream.available();
        byte[] stringData = new byte[availBytes - 3];
        dataStream.read();
        dataStream.read();
        dataStream.read();
        dataStream.read(stringData);
        String contentString = new String(stringData, "UTF-8");
        return contentString;
    }
}
