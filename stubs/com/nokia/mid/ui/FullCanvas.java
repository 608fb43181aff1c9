// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: a full-screen Canvas.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Nokia's FullCanvas also defines key constants such as KEY_SOFTKEY1; this stub has none.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
