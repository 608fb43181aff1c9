import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game once in this JVM in MicroEmulator's headless host (176x176 screen, record stores in memory).
public final class GameHost {
    /**
     * Key codes are handed straight to keyPressed. The screens read these negative values as the
     * arrow, fire and soft keys.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    private static Midlet midlet;

    /**
     * The MIDlet starts only once per JVM, and every test class shares it. Midlet's statics
     * therefore carry over between tests, so each test sets the state it relies on.
     */
    public static synchronized Midlet start() throws Exception {
        if (midlet == null) {
            File jad = File.createTempFile("game", ".jad");
            jad.deleteOnExit();
            FileWriter writer = new FileWriter(jad);
            // MIDlet-1 names the class Midlet. The version given here is what Midlet.appVersion
            // reports.
            writer.write("MIDlet-1: Game, , Midlet\nMIDlet-Name: Game\nMIDlet-Vendor: Game\nMIDlet-Version: 2.7\n");
            writer.close();
            // The system class loader keeps the MIDlet on the tests' own Midlet class. Without it,
            // the cast below and the tests' static reads would see a different class.
            Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad.getPath(), "Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    public static Menu menu() throws Exception {
        Field field = IntroCanvas.class.getDeclaredField("menu");
        field.setAccessible(true);
        return (Menu) field.get(start().introCanvas);
    }

    // Starts a new game as the menu does and waits for the level; the test drives the ticks itself.
    public static GameScreen newGame() throws Exception {
        start().newGame();
        return loaded();
    }

    public static GameScreen loaded() throws Exception {
        while (Midlet.loading) {
            Thread.sleep(10);
        }
        // The game's own loop is stopped so that it cannot tick alongside the ticks the test
        // drives.
        start().gameScreen.stopLoop();
        return start().gameScreen;
    }

    // Waits for the menu that ending a game shows.
    public static void loadedMenu() throws Exception {
        // Gives ending the game time to begin loading. Otherwise the loop below may see loading
        // still false and return at once.
        Thread.sleep(50);
        while (Midlet.loading) {
            Thread.sleep(10);
        }
    }

    // Waits until the display shows the screen, as setCurrent takes effect on the host's own thread.
    public static boolean shown(Object screen) throws Exception {
        // Gives up after about 2 s (200 × 10 ms) and reports false instead of throwing.
        for (int i = 0; i < 200 && start().display.getCurrent() != screen; i++) {
            Thread.sleep(10);
        }
        return start().display.getCurrent() == screen;
    }

    public static Object field(Object owner, String name) throws Exception {
        // Finds only fields declared on the owner's own class, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // Presses keys on the menu screen, as the player does.
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            start().introCanvas.keyPressed(key);
        }
    }
}
