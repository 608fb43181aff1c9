// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the members the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 8192;

    // Draws the whole image at x, y, flipped (FLIP_HORIZONTAL) or turned (180 degrees) as asked.
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
