// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: draws through MIDP 2.0 drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                // Only horizontal flip and 180-degree rotation are mapped; other manipulations
                // draw untransformed, unlike Nokia's API.
                int transform = Sprite.TRANS_NONE;
                if (manipulation == FLIP_HORIZONTAL) {
                    transform = Sprite.TRANS_MIRROR;
                } else if (manipulation == 180) {
                    transform = Sprite.TRANS_ROT180;
                }
                if (anchor == 0) {
                    anchor = Graphics.TOP | Graphics.LEFT;
                }
                graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
