/**
 * Checked exception whose constructor takes a GameScreen and keeps nothing from it.
 */
public final class PitFallException extends Exception {

	PitFallException(GameScreen fall) {
	}
}
