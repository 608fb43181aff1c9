/*
 * Runs start and Exit on the MIDlet in name order, so the test that closes it runs last.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The start and, last, Exit, which closes the MIDlet.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {

    @Test
    public void test1StartShowsSplashesThenAsksForSound() throws Exception {
        Midlet midlet = GameHost.start();
        assertEquals(0, midlet.introCanvas.splashState);
        assertTrue(GameHost.shown(midlet.introCanvas));
        // The menu opens with its cursor on entry 38.
        assertEquals(38, GameHost.menu().cursorIndex);
    }

    @Test
    public void test2ExitClosesTheMidlet() throws Exception {
        Midlet midlet = GameHost.start();
        midlet.showMenu(1);
        GameHost.press(GameHost.UP);
        // From menu 1, one UP puts the cursor on Exit, entry 13.
        assertEquals(13, GameHost.menu().cursorIndex);
        GameHost.press(GameHost.FIRE);
        // After FIRE the bridge no longer reports this MIDlet as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
