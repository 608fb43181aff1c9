import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Handles playback of background music tracks.
 * Tracks are loaded from MIDI files and looped continuously.
 */
public final class MusicPlayer {

    /** The current MIDI player instance. */
    private Player midiPlayer = null;

    /**
     * Starts playing the background music track.
     */
    public synchronized void play() {
        // The default path gives "/sounds/music1.mid".
        startPlayer(GameUtil.musicPath + ".mid", "audio/midi");
    }

    /**
     * Stops and releases the current music player.
     * Calls deallocate and close safely within try-catch blocks.
     */
    public synchronized void stop() {
        // midiPlayer may be null before the first play or after a failed create. The resulting
        // exception is caught, so stop works in any state.
        try {
            midiPlayer.deallocate();
        } catch (Exception deallocateEx) {
            // Intentionally empty.
        }

        try {
            midiPlayer.close();
        } catch (Exception closeEx) {
            // Intentionally empty.
        }

        midiPlayer = null;
    }

    /**
     * Creates, realizes, prefetches, and starts a player for the given resource.
     *
     * @param resourcePath the path to the audio resource
     * @param mimeType     the MIME type of the audio file
     */
    private void startPlayer(String resourcePath, String mimeType) {
        // Releases any previous player first, so at most one exists.
        stop();

        try {
            // If creation fails, midiPlayer stays null and every later step throws and is caught,
            // so nothing plays and nothing propagates.
            midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), mimeType);
        } catch (Exception ex) {
            // Intentionally empty.
        }

        try {
            midiPlayer.realize();
        } catch (Exception ex) {
            // Intentionally empty.
        }

        try {
            midiPlayer.prefetch();
            midiPlayer.setMediaTime(0L);
        } catch (Exception ex) {
            // Intentionally empty.
        }

        try {
            // A loop count of -1 repeats playback indefinitely.
            midiPlayer.setLoopCount(-1);
            midiPlayer.start();
        } catch (Exception ex) {
            // Intentionally empty.
        }
    }
}
