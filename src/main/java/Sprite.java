/**
 * Holds a short-lived animated sprite whose kind indexes size tables and per-kind motion, so
 * WIDTH_TABLE and HEIGHT_TABLE must be filled before any sprite is built. The constructor centres
 * it on the given x, and on y only when centerY is set. Each advance counts a tick and moves kinds
 * 1, 3, 7 and 8 by DELTA_TABLE[kind], leftward when direction is 0 and rightward otherwise, then
 * steps the frame. It returns false once ticks exceed 10, the sprite leaves the map's left, right
 * or top edge, or kind 0, 2, 4 or 5 passes its last frame. Kind 8 picks frames 0, 1, 2 by tick
 * count.
 */
public final class Sprite {

    public static final int[] DELTA_TABLE = {0, 15, 2, 25, 0, 0, 0, 15, 15};
    public static int[] WIDTH_TABLE;
    public static int[] HEIGHT_TABLE;
    public int x;
    public int y;
    public byte frame;
    public byte kind;
    public byte direction;
    public int speed;
    public int lifetime;
    public byte ticks;
    private boolean flipped;

    public Sprite(int x, int y, int kind, boolean centerY, int direction, int speed, int lifetime) {
        this.kind = (byte) kind;
        this.x = x - this.getWidth() / 2;
        if (centerY) {
            this.y = y - this.getHeight() / 2;
        } else {
            this.y = y;
        }
        this.frame = 0;
        this.direction = (byte) direction;
        this.ticks = 0;
        this.speed = speed;
        this.lifetime = lifetime;
    }

    public final boolean advance() {
        ++this.ticks;
        this.flipped = !this.flipped;
        if (this.ticks > 10) {
            return false;
        }
        if (this.kind == 1 || this.kind == 3 || this.kind == 7 || this.kind == 8) {
            if (this.direction == 0) {
                this.x -= DELTA_TABLE[this.kind];
            } else {
                this.x += DELTA_TABLE[this.kind];
            }
        }
        if (this.x > -this.getWidth()
                && this.x < Midlet.mapWidth
                && this.y > -this.getHeight()) {
            if (this.kind == 0) {
                this.frame++;
                if (this.frame > 2) {
                    return false;
                }
            } else if (this.kind == 2) {
                this.frame++;
                if (this.frame > 2) {
                    return false;
                }
            } else if (this.kind == 3) {
                this.frame++;
                if (this.frame > 1) {
                    this.frame = 0;
                }
            } else if (this.kind == 4) {
                this.frame++;
                if (this.frame > 2) {
                    return false;
                }
            } else if (this.kind == 5) {
                this.frame++;
                if (this.frame > 5) {
                    return false;
                }
            } else if (this.kind == 6) {
                this.frame = (byte) (++this.frame % 3);
            } else if (this.kind == 7) {
                this.frame = (byte) (++this.frame % 2);
            } else if (this.kind == 8) {
                if (this.ticks < 6) {
                    this.frame = 2;
                }
                if (this.ticks < 4) {
                    this.frame = 1;
                }
                if (this.ticks < 2) {
                    this.frame = 0;
                }
            } else if (this.kind == 1) {
                this.frame++;
                if (this.frame > 7) {
                    this.frame = 0;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public final int getHeight() {
        return HEIGHT_TABLE[this.kind];
    }

    public final int getWidth() {
        return WIDTH_TABLE[this.kind];
    }
}
