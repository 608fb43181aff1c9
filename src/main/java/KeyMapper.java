import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
    public static int mapKey(int keyCode, Canvas canvas) {
        if(canvas.getGameAction(keyCode) == 5 || keyCode == Midlet.keyNum6) {
            return KEY_FIRE;
        }
        if(canvas.getGameAction(keyCode) == 2 || keyCode == Midlet.keyNum4) {
            return KEY_UP;
        }
        if(canvas.getGameAction(keyCode) == 1 || keyCode == Midlet.keyNum2) {
            return KEY_LEFT;
        }
        if(canvas.getGameAction(keyCode) == 6 || keyCode == Midlet.keyNum8) {
            return KEY_RIGHT;
        }
        if((canvas.getGameAction(keyCode) == 8 || keyCode == 53) && keyCode != -4 && keyCode != -1) {
            return KEY_DOWN;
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
    public static int KEY_LEFT = 1;
    public static int KEY_RIGHT = 2;
    public static int KEY_UP = 3;
    public static int KEY_FIRE = 4;
    public static int KEY_DOWN = 5;
}
