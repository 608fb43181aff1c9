/**
 * Stateless helpers for collision tests, splitting text on carriage returns and reading bytes as
 * unsigned values. loadStrings in Midlet pairs countLines with getLine to split a resource file
 * into numbered entries. musicPath is the base name that MusicPlayer extends with ".mid".
 */
public final class GameUtil {
    public static boolean rectsOverlap(int obj1X, int obj1Y, int obj1Width, int obj1Height,
                                int obj2X, int obj2Y, int obj2Width, int obj2Height) {
        // The first rectangle's left and top edges are pulled in by 7. For example, with obj1X 0
        // and obj2 spanning 0 to 7, the test 7 < 7 fails, so touching only those first 7 pixels is
        // not a hit.
        if (obj1X + 7 < obj2Width + obj2X && obj1X + obj1Width > obj2X &&
            obj2Height + obj2Y > obj1Y + 7 && obj2Y < obj1Y + obj1Height) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean rectsOverlapLoose(int obj1X, int obj1Y, int obj1Width, int obj1Height,
                                            int obj2X, int obj2Y, int obj2Width, int obj2Height) {
        if (obj1X < obj2Width + obj2X && obj1X + obj1Width > obj2X &&
            obj2Height + obj2Y > obj1Y && obj2Y < obj1Y + obj1Height) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean pointInRect(int pointX, int obj2Y, int rectX, int obj1Y, int obj1Width, int obj1Height) {
        // X is tested inclusively against the rectangle's width. The vertical band is widened by
        // TILE_SIZE above and below.
        if (pointX >= rectX && pointX <= rectX + obj1Width &&
            obj2Y + Midlet.TILE_SIZE >= obj1Y && obj2Y <= obj1Y + obj1Height + Midlet.TILE_SIZE) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean rangeOverlap(int start1, int end1, int start2, int end2) {
        // The second and fourth arguments are added to the starts, so they act as lengths. With
        // 0,5 and 5,3 the ranges are 0–5 and 5–8, and touching ends count as overlap.
        if (start1 <= end2 + start2 && end1 + start1 >= start2) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLine(String text, int lineNumber) {
        if (text.length() == 0) {
            return null;
        } else {
            int text_len = text.length();
            int line_counter = 0;
            int start_pos = 0;
            int end_pos = 0;
            while (end_pos < text_len) {
                for (end_pos = start_pos; end_pos < text_len && text.charAt(end_pos) != '\r'; end_pos++) {
                }
                if (++line_counter == lineNumber) {
                    break;
                }
                start_pos = end_pos + 1;
            }
            if (line_counter != lineNumber) {
                return null;
            } else {
                return text.substring(start_pos, end_pos);
            }
        }
    }

    public static int countLines(String text) {
        int char_counter = 0;
        int length = text.length();
        for (int char_pos = 0; char_pos < length; char_pos++) {
            if (text.charAt(char_pos) == '\r') {
                char_counter++;
            }
        }
        // A final line that lacks a trailing '\r' still counts, so "ab\rcd" gives 2, "ab\r" gives
        // 1 and "" gives 0.
        if (length > 0 && text.charAt(length - 1) != '\r') {
            char_counter++;
        }
        return char_counter;
    }

    public static boolean entitiesOverlap(Entity entity1, Entity entity2) {
        return rectsOverlapLoose(entity1.x, entity1.y, entity1.getWidth(), entity1.getHeight(), entity2.x, entity2.y, entity2.getWidth(), entity2.getHeight());
    }

    public static int toUnsigned(byte byteValue) {
        if (byteValue < 0) {
            // For example, -1 becomes 255.
            return byteValue + 256;
        } else {
            return byteValue;
        }
    }

    public static String musicPath = "/sounds/music1";
}
