/**
 * Font glyph widths and related layout constants.
 */
public final class FontData {

    public static int FONT_SPACING = 12;

    /**
     * Nine entries in ascending order, and the last two are equal.
     */
    public static int[] FONT_OFFSETS = {-15, -13, -9, -5, 0, 5, 9, 13, 13};

    public static byte FONT_BASE = 3;

    /** Width of each character glyph in the font sheet. */
    public static final int[] GLYPH_WIDTHS = new int[]{
            9, 9, 9, 8, 10, 8, 12, 9, 9, 9, 8, 9, 11, 9, 10, 10, 9, 9, 8, 8, 12, 9, 9, 9,
            12, 13, 11, 13, 9, 10, 13, 10, 8, 8, 8, 6, 10, 8, 10,
            7, 8, 8, 8, 9, 9, 8, 8, 8, 8, 8, 8, 9, 12, 8, 9, 8, 10,
            11, 9, 11, 8, 8, 11, 9, 8, 6, 8, 8, 8, 8, 8, 8, 8, 8, 4,
            8, 6, 4, 4, 4, 5, 5, 7, 9, 9, 9, 9, 8, 7, 9, 9, 4, 8, 9,
            8, 11, 9, 10, 9, 10, 10, 9, 8, 9, 11, 15, 9, 10, 8, 8, 8,
            8, 8, 8, 7, 8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 8, 6, 8, 6, 8,
            9, 11, 8, 9, 7, 5, 13, 13, 7, 7, 13, 9, 11};

    /**
     * Seven widths, one per entry of MENU_OFFSETS, so 32 + 28 gives that table's 60.
     */
    public static final int[] MENU_WIDTHS = new int[]{
            32, 28, 15, 20, 34, 32, 29};

    /** Running sums of MENU_WIDTHS. */
    public static final int[] MENU_OFFSETS = new int[]{
            0, 32, 60, 75, 95, 129, 161};

    public static int FONT_ASCENT = -3;

    public static int FONT_LINE_HEIGHT = 61;
}
