import javax.microedition.rms.RecordStore;

/**
 * All data sits in record 1 of the named store as one string, read back in the order it was
 * written.
 */
public final class SaveFile {
	// Buffered save data stored in a named record store.
	private String storeName;
	private String buffer;
	private int readPos;
	public String expectedValue;

	public SaveFile(String title, String value) {
		// Set up store file identifier and clear the buffer.
		storeName = title;
		expectedValue = value;
		clearBuffer();
		resetReadPos();
	}

	private void clearBuffer() {
		buffer = "";
	}

	private void resetReadPos() {
		readPos = 0;
	}

	/**
	 * Leaves readPos just past the header, so reads continue with the saved fields. A buffer
	 * shorter than the header also counts as empty.
	 */
	public final boolean isEmpty() {
		// Returns true if the buffer does not start with the expected value.
		resetReadPos();
		String readValue = readChars(expectedValue.length());
		if(!readValue.equals(expectedValue)){
			return true;
		}
		return false;
	}

	public final void beginWrite(String header) {
		// Start an empty buffer with the header that isEmpty checks.
		clearBuffer();
		writeString(header);
	}

	public final void writeString(String s) {
		// Append a string to end of buffer.
		buffer = buffer + s;
	}

	public final void writeBoolean(boolean b) {
		// Write byte representation of boolean onto end of buffer.
		int value = 0;
		if (b) {
			value = 1;
		}
		writeByte((byte) (value));
	}

	/**
	 * The length must fit in a byte, up to 127, for readString to read it back.
	 */
	public final void writeStringWithLength(String s) {
		// Append a length byte and its resulting string to the end of buffer.
		writeByte((byte) s.length());
		writeString(s);
	}

	public final void writeInt(int i) {
		// Append an integer to end of buffer.
		writeStringWithLength("" + i);
	}

	public final void writeLong(long l) {
		// Append a long to end of buffer.
		writeStringWithLength("" + l);
	}

	public final void writeByte(byte b) {
		// Transmit a byte as char.
		byte[] includedChar = new byte[1];
		includedChar[0] = b;
		writeString(new String(includedChar));
	}

	public final void load() {
		// Reads a RecordStore and puts a String representation into buffer.
		RecordStore store = null;
		byte[] bufferArray = null;
		clearBuffer();
		resetReadPos();
		try {
			store = RecordStore.openRecordStore(storeName, false);
			// Throws if record 1 is missing, which leaves the buffer empty.
			store.getRecordSize(1);
			bufferArray = store.getRecord(1);
			store.closeRecordStore();
			buffer = new String(bufferArray);
			resetReadPos();
		} catch (Exception e) {
			// store is still null if the open failed. The inner catch absorbs that too.
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	public final byte readByte() {
		// Read one byte from the file.
		// Only read the first byte of the string.
		return readChars(1).getBytes()[0];
	}

	public final String readString() {
		// Read a length-byte followed by a string.
		String str = "";
		byte length = readByte();
		str = readChars(length);
		return str;
	}

	public final int readInt() {
		// Read length-byte followed by int.
		return Integer.parseInt(readString());
	}

	public final long readLong() {
		// Read length-byte followed by a long.
		return Long.parseLong(readString());
	}

	public final boolean readBoolean() {
		// Read a byte to be parsed as a boolean.
		byte b = readByte();
		if (b == 1) {
			return true;
		} else {
			return false;
		}
	}

	private String readChars(int numberOf) {
		String result = "";
		String tmp = "";
		try {
			// Past the end this returns an empty string and leaves readPos where it was.
			tmp = buffer.substring(readPos, readPos + numberOf);
			result = tmp;
			readPos += numberOf;
		} catch (Exception e) {
			// Handle user trying to exceed EOF
		}
		return result;
	}

	public final void save() {
		try {
			// Deleting first means the new store holds a single record, which gets id 1 as load
			// expects.
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception e) {
		}
		RecordStore store = null;

		// Create record store and save through it.
		try {
			store = RecordStore.openRecordStore(storeName, true);
			byte[] data = buffer.getBytes();
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}
}
