/*
 * An empty full-screen canvas whose paint draws nothing.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class BlankCanvas extends FullCanvas {
    public void paint(Graphics graphics) {
    }
}
