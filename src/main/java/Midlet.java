/*
 * Runs the application. Static fields hold game-wide state and lookup tables that other classes
 * read directly, and the instance switches the display between the intro canvas and the game
 * screen. startApp loads the font, strings, images and saved settings once, then steps the intro
 * canvas through four splash states before handing it the menu. Starting a game stops the intro
 * loop and loads the level on a background thread, and ending one unloads it on another thread and
 * returns to the menu. Settings, progress and high scores persist through SaveFile in a fixed
 * field order.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    public static byte health;
    public static byte maxHealth;
    public static byte startHealth;
    /**
     * Indexed by 3 - difficulty in newGame and startGame, so difficulty 1 reads index 2 and
     * difficulty 3 reads index 0.
     */
    public static byte[] startHealthByDifficulty = {15, 15, 15};
    public static byte[] slotOrder = {1, 2, 3, 4, 0, 6, 5, 0, 7};
    /**
     * Each count equals the length of the matching row in levelEntryIds and levelEntryTypes, for
     * example 9 for row 1, whose ids run from 67 to 75.
     */
    public static byte[] levelEntryCounts = {2, 9, 15, 14, 10, 8, 11};
    public static byte[][] levelLinks = {{-1, 0, 1, -1}, {-1, 3, 0, -1}, {-1, 0, 3, 2}, {3, 0, 4, -1}, {1, -1, 5, 6}, {-1, 0, 3, -1}, {-1, -1, 3, 2}};
    public static int[][] levelEntryIds = {{64, 65}, {67, 68, 69, 70, 71, 72, 73, 74, 75}, {76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90}, {91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104}, {105, 106, 107, 108, 109, 110, 111, 112, 113, 114}, {115, 116, 117, 118, 119, 120, 121, 122}, {123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133}};
    public static byte[][] levelEntryTypes = {{0, 1}, {0, 3, 0, 3, 0, 3, 3, 0, 3}, {3, 0, 3, 3, 0, 3, 0, 3, 3, 0, 3, 0, 2, 0, 3}, {0, 4, 3, 0, 4, 4, 0, 3, 3, 0, 3, 0, 3, 3}, {5, 1, 1, 6, 5, 5, 5, 6, 1, 5}, {3, 0, 3, 3, 3, 0, 3, 0}, {2, 2, 3, 3, 2, 2, 2, 3, 3, 3, 3}};
    public static byte[] levelSpawnCounts = {104, 19, 30, 69, 46, 42, 0};
    public static byte menuIconColumn;
    public static byte stage = 1;
    /**
     * Three rows of 22, read by Entity.getDamage as [difficulty - 1][type - 1].
     */
    public static byte[][] damageTable = {{3, 2, 1, 1, 1, 5, 6, 1, 1, 1, 1, 3, 1, 2, 1, 15, 12, 20, 1, 1, 1, 1}, {4, 2, 1, 1, 1, 6, 8, 1, 1, 1, 1, 3, 1, 3, 1, 25, 20, 25, 1, 1, 1, 1}, {5, 3, 1, 1, 1, 7, 10, 1, 1, 1, 1, 3, 1, 4, 1, 30, 25, 30, 1, 1, 1, 1}};
    public static byte[] typeScores = {2, 1, 0, 0, 0, 3, 2, 0, 0, 0, 0, 3, 0, 2, 0, 3, 4, 5, 0, 0, 0, 0};
    public static byte[] typeOffsets = {0, 6, 4, 0, 0, 0, 12, 10, 0, 0, 0, 0, 8, 0, 8, 0, 0, 0, 0, 0, 0, 0};
    public static int items1Height;
    public static int TILE_SIZE;
    public static int CELL_SIZE;
    public static int PADDING;
    public static int[] SPRITE_WIDTHS;
    public static int[] SPRITE_HEIGHTS;
    public static int[] spriteOffsetsX;
    public static int[] spriteOffsetsY;
    public static int[] spriteFrameCounts;
    public static int[] anim_frames;
    public static int[] anim_frame_intervals;
    public static int[] anim_timers;
    public static Image items0Image;
    public static int itemWidth;
    public static int itemHeight;
    public static Image items1Image;
    public static int scrollX = 0;
    public static int scrollY = 0;
    public static int viewX;
    public static int viewY;
    public static int viewWidth = 240;
    public static int viewHeight = 320;
    public static int mapX;
    public static int mapY;
    public static int mapStep;
    /**
     * Holds the short number, the code and the payment text, in that order, and initPayment fills
     * it.
     */
    public String[] paymentProps = {"", "", ""};
    public String paymentMessage;
    public static boolean paymentEnabled = true;
    public static SmsHelper smsHelper;
    public static String appVersion = "1.0";
    public static boolean paused;
    public static boolean smsPaymentActive = false;
    public static boolean gameActive = false;
    public static boolean soundEnabled = false;
    public static byte difficulty = 1;
    public String[] highScoreNames = {"1.", "2.", "3.", "4.", "5."};
    /**
     * addHighScore keeps these in descending order, and slot i pairs with highScoreNames[i].
     */
    public long[] highScores = {50L, 40L, 30L, 20L, 10L};
    /**
     * Indexed by gameSpeed, which loadSettings clamps to 0..maxGameSpeed. The default gameSpeed of
     * 3 gives a tickDelay of 80.
     */
    public static int[] speedTable = {150, 120, 100, 80, 60, 40};
    public static byte gameSpeed = 3;
    public static byte maxGameSpeed = 5;
    public static int tickDelay = speedTable[gameSpeed];
    public static int mapWidth;
    public static String[] strings;
    public static TextWrapper fontRenderer;
    private static Random random = new Random();
    public Display display;
    public GameScreen gameScreen;
    public static boolean loading = true;
    public static boolean started = false;
    public Image menuIcons;
    public Image softKeyImage;
    public static byte savedHealth;
    public static int score;
    /**
     * -1 means there is no game to continue. hasSaveData tests for it, and loadSettings sets it
     * again after a read failure.
     */
    private static byte level = -1;
    public static byte[] levelProgress = new byte[5];
    public static byte subLevel;
    public static byte lives;
    public static int keyNum0 = Canvas.KEY_NUM0;
    public static int keyNum1 = Canvas.KEY_NUM1;
    public static int keyNum2 = Canvas.KEY_NUM2;
    public static int keyNum3 = Canvas.KEY_NUM3;
    public static int keyNum4 = Canvas.KEY_NUM4;
    public static int keyNum5 = Canvas.KEY_NUM5;
    public static int keyNum6 = Canvas.KEY_NUM6;
    public static int keyNum8 = Canvas.KEY_NUM8;
    public static int keyP = 80;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int iconWidth;
    public static int iconHeight;
    public IntroCanvas introCanvas;
    public static Image buttons;
    public static Image buttonAltImage;

    static {
        // Lookup tables that are built but never read.
        byte[][] frameSets = {{0, 0, 0, 0}, {0, 1, 2, 3}, {0, 4, 5, 3}};
        byte[] frameOrder = {0, 1, 0, 1, 2, 3, 2, 3, 4, 5, 4, 5, 6, 7, 6, 7};
        byte[] typeGroups = {0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 2, 3, 3};
        byte[] groupFrames = {0, 0, 1, 2, 3, 4, 5, 6, 3, 7, 3};
    }

    public void startApp() {
        // The started flag makes loading and the splash sequence run only once, even if the
        // platform calls startApp again after pauseApp.
        if (!started) {
            display = Display.getDisplay(this);
            introCanvas = new IntroCanvas(this);
            introCanvas.loadSplashImages();
            loading = false;
            introCanvas.splashState = 1;
            display.setCurrent(introCanvas);
            introCanvas.refresh();
            // Falls back to "1.0" when the descriptor has no MIDlet-Version.
            appVersion = getAppProperty("MIDlet-Version");
            if (appVersion == null) {
                appVersion = "1.0";
            }
            random = new Random();
            loadFont();
            // Strings must be loaded before initPayment, which builds its messages from entries 18
            // to 21.
            loadStrings();
            loadImages();
            loadSettings();
            if (smsPaymentActive) {
                initPayment();
            } else {
                paymentEnabled = false;
            }
            introCanvas.loadIntroAndMenu();
            started = true;
            loading = false;
            introCanvas.splashState = 2;
            introCanvas.refresh();
            // The three sleeps keep splash states 2, 3 and 4 on screen for two, two and four
            // seconds, which blocks the calling thread for eight seconds in total.
            try {
                Thread.sleep(2000L);
            } catch (Exception ex_3) {
            }
            introCanvas.splashState = 3;
            introCanvas.refresh();
            try {
                Thread.sleep(2000L);
            } catch (Exception ex_4) {
            }
            introCanvas.splashState = 4;
            introCanvas.refresh();
            try {
                Thread.sleep(4000L);
            } catch (Exception ex_5) {
            }
            // State 0 ends the splash, and screen 38 with the intro loop takes over.
            introCanvas.splashState = 0;
            introCanvas.setScreen(38);
            introCanvas.startLoop();
            introCanvas.refresh();
        }
    }

    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
    }

    public static int randomInRange(int v_low, int v_high) {
        // Both bounds are inclusive. For 2 and 5 the result is 2 plus a remainder modulo 4, which
        // gives 2 to 5.
        if (v_low == v_high) {
            return v_low;
        }
        return v_low + Math.abs(random.nextInt()) % (v_high - v_low + 1);
    }

    public static void setScreenSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        // The view is reset to cover the whole new screen.
        viewX = 0;
        viewY = 0;
        viewWidth = screenWidth;
        viewHeight = screenHeight;
    }

    private void loadImages() {
        // Any failed load ends the block silently, leaving that field and every later one at its
        // previous value.
        try {
            menuIcons = Image.createImage("/images/menuicons.png");
            // The menu icon sheet is a grid of three columns and two rows, and items0 holds six
            // frames side by side.
            iconWidth = menuIcons.getWidth() / 3;
            iconHeight = menuIcons.getHeight() / 2;
            items0Image = Image.createImage("/images/items0.png");
            items1Image = Image.createImage("/images/items1.png");
            itemWidth = items0Image.getWidth() / 6;
            itemHeight = items0Image.getHeight();
            items1Height = items1Image.getHeight();
            softKeyImage = Image.createImage("/images/soft.png");
            buttons = Image.createImage("/images/button.png");
            buttonAltImage = Image.createImage("/images/button1.png");
            Menu.rowHeight = buttons.getHeight();
            Menu.columnWidth = buttons.getWidth();
        } catch (Exception ex) {
        }
    }

    private static void loadStrings() {
        ResourceReader string_reader = new ResourceReader("/strings.txt");
        try {
            String string_file = string_reader.readText();
            string_reader.close();
            int items = GameUtil.countLines(string_file);
            strings = new String[items];
            for (int item_nr = 1; item_nr <= items; item_nr++) {
                String curr_item = GameUtil.getLine(string_file, item_nr);
                if (curr_item == null) {
                    break;
                }
                strings[item_nr - 1] = curr_item;
            }
        } catch (Exception ex_1) {
            try {
                // The reader is still closed after a failure. strings stays null if the failure
                // came before it was allocated.
                string_reader.close();
            } catch (Exception ex) {
            }
        }
    }

    private static void loadFont() {
        String font_data = null;
        ResourceReader str_reader = new ResourceReader("/font.txt");
        try {
            font_data = str_reader.readText();
            str_reader.close();
        } catch (Exception ex_0) {
            try {
                str_reader.close();
            } catch (Exception ex) {
            }
        }
        // If reading failed, font_data is still null when it is passed here.
        fontRenderer = new TextWrapper("/images/font.png", font_data, 5, 14, FontData.GLYPH_WIDTHS, 0, -1);
    }

    public final void loadSettings() {
        try {
            SaveFile save_file = new SaveFile("settings", "SETTINGS");
            save_file.load();
            // An empty store leaves every default in place.
            if (!save_file.isEmpty()) {
                // The read order must match the write order in saveSettings field for field, or
                // every later value is misread.
                difficulty = save_file.readByte();
                soundEnabled = save_file.readBoolean();
                gameSpeed = save_file.readByte();
                // Clamping keeps the index inside speedTable's six entries.
                if (gameSpeed > maxGameSpeed) {
                    gameSpeed = maxGameSpeed;
                }
                if (gameSpeed < 0) {
                    gameSpeed = 0;
                }
                tickDelay = speedTable[gameSpeed];
                savedHealth = save_file.readByte();
                score = save_file.readInt();
                level = save_file.readByte();
                subLevel = save_file.readByte();
                for (int tmp_counter = 0; tmp_counter < 5; tmp_counter++) {
                    levelProgress[tmp_counter] = save_file.readByte();
                }
                lives = save_file.readByte();
                for (int tmp_counter = 0; tmp_counter < 5; tmp_counter++) {
                    highScoreNames[tmp_counter] = save_file.readString();
                    highScores[tmp_counter] = save_file.readLong();
                }
            }
        } catch (Exception ex_1) {
            // A read failure marks the save as absent, but fields read before the failure keep
            // their loaded values.
            level = -1;
        }
    }

    public final void saveSettings() {
        System.out.println("LEVEL SAVED === " + level);
        try {
            SaveFile save_file = new SaveFile("settings", "SETTINGS");
            // Fields are written in the order loadSettings reads them. A failure is swallowed and
            // nothing reports it.
            save_file.beginWrite("SETTINGS");
            save_file.writeByte(difficulty);
            save_file.writeBoolean(soundEnabled);
            save_file.writeByte(gameSpeed);
            save_file.writeByte(savedHealth);
            save_file.writeInt(score);
            save_file.writeByte(level);
            save_file.writeByte(subLevel);
            for (int tmp_counter = 0; tmp_counter < 5; tmp_counter++) {
                save_file.writeByte(levelProgress[tmp_counter]);
            }
            save_file.writeByte(lives);
            for (int tmp_counter = 0; tmp_counter < 5; tmp_counter++) {
                save_file.writeStringWithLength(highScoreNames[tmp_counter]);
                save_file.writeLong(highScores[tmp_counter]);
            }
            save_file.save();
        } catch (Exception ex) {
        }
    }

    public final void newGame() {
        health = startHealthByDifficulty[3 - difficulty];
        maxHealth = startHealthByDifficulty[3 - difficulty];
        startHealth = startHealthByDifficulty[3 - difficulty];
        savedHealth = health;
        score = 0;
        level = 0;
        subLevel = 0;
        lives = 3;
        // Progress is cleared for a fresh run, with the fifth entry set to -1.
        levelProgress[0] = 0;
        levelProgress[1] = 0;
        levelProgress[2] = 0;
        levelProgress[3] = 0;
        levelProgress[4] = -1;
        // Saving before the game starts makes hasSaveData true from here on, because level is now
        // 0.
        saveSettings();
        startGame();
    }

    public final void startGame() {
        // loading stays true until the background thread finishes loadLevel.
        loading = true;
        introCanvas.stopLoop();
        health = startHealthByDifficulty[3 - difficulty];
        maxHealth = startHealthByDifficulty[3 - difficulty];
        startHealth = startHealthByDifficulty[3 - difficulty];
        // The game screen is shown and its loop started before the level exists. The level loads
        // on a separate thread, so this call returns at once.
        gameScreen = new GameScreen(this);
        display.setCurrent(gameScreen);
        gameScreen.startLoop();
        gameActive = true;
        new Thread() {
            public final void run() {
                gameScreen.loadLevel();
                loading = false;
                gameScreen.redraw();
            }
        }.start();
    }

    public final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    public final void endGame() {
        loading = true;
        // The game loop is stopped before the level is unloaded on the background thread.
        gameScreen.stopLoop();
        new Thread() {
            public final void run() {
                gameScreen.unloadLevel();
                gameScreen = null;
                gameActive = false;
                System.gc();
                // Because gameScreen is already null here, the guarded block at the start of
                // showMenu throws and is skipped.
                showMenu(1);
                loading = false;
                introCanvas.refresh();
            }
        }.start();
    }

    public final void drawMenuButton(Graphics graphics, int row, int x, int y) {
        graphics.drawImage(softKeyImage, x, y, 0);
        // The icon comes from column menuIconColumn and the given row of the sheet and is centred
        // on the soft-key image. A 40-pixel key with a 20-pixel icon places the icon 10 pixels in.
        SpriteDrawer.drawRegion(graphics, menuIcons, menuIconColumn * iconWidth, row * iconHeight, iconWidth, iconHeight, 0, x + (softKeyImage.getWidth() - iconWidth) / 2, y + (softKeyImage.getHeight() - iconHeight) / 2, 0);
    }

    public static void drawLoadingScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        try {
            // After the black fill, any failure, such as strings or the font not yet being loaded,
            // is swallowed.
            fontRenderer.drawLine(graphics, strings[0], screenWidth / 2, (screenHeight - fontRenderer.glyphHeight) / 2, 1, false);
        } catch (Exception ex) {
        }
    }

    public static boolean hasSaveData() {
        if (level > -1) {
            return true;
        }
        return false;
    }

    public final void addHighScore(String high_name, int high_score) {
        int insert_pos = 4;
        boolean successful_insert = false;
        // The scan climbs from the last slot while the score is strictly greater. With
        // {50,40,30,20,10} and 35 it stops at slot 1, and the increment below inserts at slot 2,
        // giving {50,40,35,30,20}.
        while (insert_pos >= 0 && high_score > highScores[insert_pos]) {
            insert_pos--;
            successful_insert = true;
        }
        // A score that beats no slot, or a null or empty name, changes nothing.
        if (successful_insert && high_name != null && !high_name.equals("")) {
            insert_pos++;
            // Entries from insert_pos down move one slot lower, and the old fifth entry is
            // dropped.
            for (int tmp_counter = 4; tmp_counter > insert_pos; tmp_counter--) {
                highScoreNames[tmp_counter] = highScoreNames[tmp_counter - 1];
                highScores[tmp_counter] = highScores[tmp_counter - 1];
            }
            highScoreNames[insert_pos] = high_name;
            highScores[insert_pos] = high_score;
            saveSettings();
        }
    }

    public void pauseApp() {
        // The pause is forwarded only while a game screen exists.
        if (gameScreen != null) {
            gameScreen.pause();
        }
    }

    public final void showMenu(int screen) {
        try {
            // The try block lets this run when there is no game screen.
            gameScreen.exitRequested = true;
            gameScreen.stopLoop();
        } catch (Exception ex_1) {
        }
        display.setCurrent(introCanvas);
        introCanvas.setScreen(screen);
        introCanvas.startLoop();
        introCanvas.refresh();
    }

    public final void resumeGame() {
        introCanvas.stopLoop();
        display.setCurrent(gameScreen);
        // The game screen is redrawn before its loop restarts.
        gameScreen.redraw();
        gameScreen.startLoop();
    }

    public final void initPayment() {
        String[] ref_strings = {"Short-Number", "Code", "Payment-Text"};
        for (int tmp_counter = 0; tmp_counter < 3; tmp_counter++) {
            // Each of the three descriptor properties is tried plain and then with a "MIDlet-"
            // prefix. The first one still missing disables payment and returns with message 21.
            paymentProps[tmp_counter] = getAppProperty(ref_strings[tmp_counter]);
            if (tmp_counter == 2) {
                // Payment-Text goes through replaceChars before the emptiness check.
                paymentProps[tmp_counter] = TextWrapper.replaceChars(paymentProps[tmp_counter]);
            }
            if (paymentProps[tmp_counter] == null || paymentProps[tmp_counter].length() == 0) {
                paymentProps[tmp_counter] = getAppProperty("MIDlet-" + ref_strings[tmp_counter]);
                if (paymentProps[tmp_counter] == null || paymentProps[tmp_counter].length() == 0) {
                    paymentProps[tmp_counter] = "";
                    paymentEnabled = false;
                    paymentMessage = strings[21].toUpperCase();
                    return;
                }
            }
        }
        smsHelper = new SmsHelper();
        String nosms;
        try {
            nosms = getAppProperty("noSMS");
        } catch (Exception ex) {
            nosms = null;
        }
        if (nosms != null) {
            Integer.parseInt(nosms);
        }
        // The message is strings 18 and 19, the code, string 20, the short number, then "~" and
        // the payment text.
        paymentMessage = String.valueOf(strings[18]) + strings[19] + paymentProps[1] + strings[20] + paymentProps[0] + "~" + paymentProps[2];
    }

    public static byte getLevel() {
        return level;
    }

    public static void setLevel(byte new_level) {
        level = new_level;
    }

    public final class SmsHelper extends IdleTask implements Runnable {
    }

}
