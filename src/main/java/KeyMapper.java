/*
 * Converts a raw key code into one of seven small action codes, 1 to 7, or 0 when nothing matches.
 * It accepts either the canvas's game action or the matching number key. The first test that
 * matches wins, so direction checks take priority over fire and the soft keys.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
    public static int mapKey(int keyCode, Canvas canvas) {
        if(canvas.getGameAction(keyCode) == Canvas.RIGHT || keyCode == Midlet.keyNum6) {
            return KEY_RIGHT;
        }
        if(canvas.getGameAction(keyCode) == Canvas.LEFT || keyCode == Midlet.keyNum4) {
            return KEY_LEFT;
        }
        if(canvas.getGameAction(keyCode) == Canvas.UP || keyCode == Midlet.keyNum2) {
            return KEY_UP;
        }
        if(canvas.getGameAction(keyCode) == Canvas.DOWN || keyCode == Midlet.keyNum8) {
            return KEY_DOWN;
        }
        // Codes -4 and -1 are barred from fire so that they can reach the soft-key checks below.
        if((canvas.getGameAction(keyCode) == Canvas.FIRE || keyCode == Midlet.keyNum5) && keyCode != -4 && keyCode != -1) {
            return KEY_FIRE;
        }
        if(keyCode == -21 || keyCode == -6 || keyCode == -1) {
            return KEY_SOFT_LEFT;
        }
        if(keyCode == -22 || keyCode == -7 || keyCode == -4) {
            return KEY_SOFT_RIGHT;
        }
        return 0;
    }

    public static int KEY_SOFT_LEFT = 6;
    public static int KEY_SOFT_RIGHT = 7;
    public static int KEY_UP = 1;
    public static int KEY_DOWN = 2;
    public static int KEY_LEFT = 3;
    public static int KEY_RIGHT = 4;
    public static int KEY_FIRE = 5;
}
