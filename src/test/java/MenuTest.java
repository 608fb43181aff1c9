/*
 * Drives the menus through key presses on the intro canvas, outside any game, and checks the
 * cursor, which items are hidden and the settings written to the "settings" record store. setUp
 * clears the active game and the saved level, so each test starts with no game and no saved game.
 * A restart is simulated by changing the statics and calling loadSettings.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// The jobs the player reaches from the menus, outside a game.
public class MenuTest {
    private Midlet midlet;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        midlet = GameHost.start();
        menu = GameHost.menu();
        Midlet.gameActive = false;
        Midlet.setLevel((byte) -1);
    }

    private Vector visible(int group) {
        Vector items = new Vector();
        // Menu items are numbered from 1 to itemCount.
        for (int i = 1; i <= menu.itemCount; i++) {
            if (menu.itemGroups[i] == group && !menu.isHidden(i)) {
                items.addElement(Integer.valueOf(i));
            }
        }
        return items;
    }

    private SaveFile savedSettings() {
        SaveFile save = new SaveFile("settings", "SETTINGS");
        save.load();
        // The settings must already have been saved by the step under test.
        assertFalse(save.isEmpty());
        return save;
    }

    @Test
    public void soundQuestionSetsSoundSavesAndShowsMainMenu() throws Exception {
        // Screen 38 asks about sound: FIRE answers yes and SOFT_RIGHT answers no, and either leads
        // to the main menu on item 2.
        midlet.introCanvas.setScreen(38);
        GameHost.press(GameHost.FIRE);
        assertTrue(Midlet.soundEnabled);
        assertEquals(2, menu.cursorIndex);
        SaveFile save = savedSettings();
        // The sound flag is stored after one leading byte.
        save.readByte();
        assertTrue(save.readBoolean());

        midlet.introCanvas.setScreen(38);
        GameHost.press(GameHost.SOFT_RIGHT);
        assertFalse(Midlet.soundEnabled);
        assertEquals(2, menu.cursorIndex);
        save = savedSettings();
        save.readByte();
        assertFalse(save.readBoolean());
    }

    @Test
    public void mainMenuMovesOverVisibleItemsAndWraps() throws Exception {
        midlet.showMenu(1);
        assertEquals(2, menu.cursorIndex);
        // DOWN skips the hidden items 1 and 7 to 12, and DOWN past 13 wraps round to 2.
        int[] expected = {3, 4, 5, 6, 13, 2};
        for (int i = 0; i < expected.length; i++) {
            GameHost.press(GameHost.DOWN);
            assertEquals(expected[i], menu.cursorIndex);
        }
        GameHost.press(GameHost.UP);
        assertEquals(13, menu.cursorIndex);
    }

    @Test
    public void hiddenItemsFollowTheGameState() throws Exception {
        // No saved game: no Continue; the leave-the-game item and the payment item never show outside a game.
        assertEquals("[2, 3, 4, 5, 6, 13]", visible(0).toString());
        Midlet.setLevel((byte) 0);
        // A saved level shows Continue. During a game, item 2 and item 13 give way to item 15, and
        // option 10 hides.
        assertEquals("[1, 2, 3, 4, 5, 6, 13]", visible(0).toString());
        Midlet.gameActive = true;
        assertEquals("[1, 3, 4, 5, 6, 15]", visible(0).toString());
        assertEquals("[7, 8, 11]", visible(3).toString());
        Midlet.gameActive = false;
        assertEquals("[7, 8, 10, 11]", visible(3).toString());
        assertFalse(Midlet.smsPaymentActive);
        assertFalse(Midlet.paymentEnabled);
    }

    @Test
    public void optionsChangeAndAreSavedForTheNextStart() throws Exception {
        Midlet.soundEnabled = false;
        Midlet.gameSpeed = 2;
        Midlet.difficulty = 1;
        midlet.introCanvas.setScreen(3);
        GameHost.press(GameHost.FIRE);
        // The options group opens on item 7 (sound); RIGHT toggles sound and changes speed and
        // difficulty.
        assertEquals(7, menu.cursorIndex);
        GameHost.press(GameHost.RIGHT);
        assertTrue(Midlet.soundEnabled);
        GameHost.press(GameHost.DOWN, GameHost.RIGHT, GameHost.RIGHT);
        assertEquals(4, Midlet.gameSpeed);
        // Each speed change sets tickDelay from speedTable at once.
        assertEquals(Midlet.speedTable[4], Midlet.tickDelay);
        GameHost.press(GameHost.LEFT, GameHost.FIRE, GameHost.FIRE, GameHost.FIRE);
        assertEquals(0, Midlet.gameSpeed);
        assertEquals(Midlet.speedTable[0], Midlet.tickDelay);
        GameHost.press(GameHost.DOWN, GameHost.RIGHT, GameHost.RIGHT, GameHost.RIGHT);
        assertEquals(3, Midlet.difficulty);
        GameHost.press(GameHost.DOWN, GameHost.FIRE);
        // The last item in options returns to the main menu on item 3.
        assertEquals(3, menu.cursorIndex);

        // A restart reads them back.
        Midlet.soundEnabled = false;
        Midlet.gameSpeed = 5;
        Midlet.difficulty = 1;
        Midlet.tickDelay = 0;
        // Reads back what the options screen saved.
        midlet.loadSettings();
        assertTrue(Midlet.soundEnabled);
        assertEquals(0, Midlet.gameSpeed);
        assertEquals(3, Midlet.difficulty);
        assertEquals(Midlet.speedTable[0], Midlet.tickDelay);
    }

    @Test
    public void highScoresShowTheTableAndGoBack() throws Exception {
        midlet.introCanvas.setScreen(4);
        GameHost.press(GameHost.FIRE);
        // Item 12 shows the high-score table, which starts with names "1." and so on and a fifth
        // score of 10.
        assertEquals(12, menu.cursorIndex);
        assertEquals(Menu.TILE_HIGH_SCORES, menu.itemTypes[menu.itemGroups[12]]);
        assertEquals("1.", midlet.highScoreNames[0]);
        assertEquals(10L, midlet.highScores[4]);
        menu.paint(Image.createImage(176, 176).getGraphics());
        GameHost.press(GameHost.FIRE);
        assertEquals(4, menu.cursorIndex);
    }

    @Test
    public void aboutAndHelpTurnTheirPages() throws Exception {
        assertEquals("2.7", Midlet.appVersion);
        for (int item = 5; item <= 6; item++) {
            midlet.introCanvas.setScreen(item);
            GameHost.press(GameHost.FIRE);
            // About (5) and help (6) open items 20 and 21, each with three pages. DOWN stops at
            // the last page, and FIRE returns to the item that opened them.
            assertEquals(15 + item, menu.cursorIndex);
            assertEquals(3, Menu.pageCount);
            int[] keys = {GameHost.DOWN, GameHost.DOWN, GameHost.DOWN, GameHost.UP};
            int[] pages = {1, 2, 2, 1};
            for (int i = 0; i < keys.length; i++) {
                GameHost.press(keys[i]);
                assertEquals(pages[i], Menu.scrollPosition);
                menu.paint(Image.createImage(176, 176).getGraphics());
            }
            GameHost.press(GameHost.FIRE);
            assertEquals(item, menu.cursorIndex);
        }
    }
}
