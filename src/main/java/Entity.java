/**
 * Holds the state of one game object, with a byte type code that indexes the per-type tables in
 * Midlet, FRAME_WIDTHS and damageTable to give size, damage and score data. isBoss marks types 16
 * to 18. getSpawnTime returns five tiles only for types 6 and 7. nextAnimFrame steps an animation
 * counter that other code reads.
 */
public class Entity {
    public boolean visible;
    public boolean active = true;
    public int weight;
    public byte health;
    public byte type;
    public boolean flipped;
    public byte animFrame;
    public byte rank;
    public byte facing;
    public byte state;
    public byte ammo;
    public int speed;
    public int deltaX;
    public int deltaY;
    public int x;
    public int y;
    public int timer;
    public int cooldown;

    public int getHeight() {
        // Size comes from Midlet's per-type tables, which must be filled in before any call.
        return Midlet.SPRITE_HEIGHTS[type];
    }

    public int getWidth() {
        return Midlet.SPRITE_WIDTHS[type];
    }

    public int getFrameWidth() {
        return FRAME_WIDTHS[type];
    }

    public static boolean hasShortAnimation() {
        return false;
    }

    public boolean isSolid() {
        return true;
    }

    public final boolean isBoss() {
        if(type == 16 || type == 17 || type == 18) {
            return true;
        } else {
            return false;
        }
    }

    public static int[] FRAME_WIDTHS = {6, 6, 4, 0, 0, 0, 1, 4, 0, 0, 0, 0, 8, 0, 4, 0, 5, 6, 7, 5, 0, 0};

    public final int getDamage() {
        // Difficulty 1 to 3 selects the row and type 1 to 22 the column, so this needs a type of
        // at least 1.
        return Midlet.damageTable[Midlet.difficulty - 1][type - 1];
    }

    public byte hitTimer;
    public int jumpTime = 0;
    public Enemy spawner = null;

    public final int getSpawnTime() {
        if(type == 6 || type == 7) {
            return Midlet.TILE_SIZE * 5;
        }
        return 0;
    }

    public void nextAnimFrame() {
        // The frame advances on every second call. Starting from frame 4 with flipped false, one
        // call sets flipped and wraps the frame to 1, and the next call only clears flipped.
        flipped = !flipped;
        if(flipped) {
            animFrame++;
            if(hasShortAnimation() && animFrame > 2) {
                animFrame = 1;
                return;
            }
            if(animFrame > 4) {
                animFrame = 1;
            }
        }
    }
}
