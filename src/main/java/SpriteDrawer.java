/*
 * Draws one rectangular region of an image, either unchanged, mirrored horizontally or turned 180
 * degrees. It clips to the destination rectangle and draws the whole image offset so that only the
 * region falls inside the clip. Afterwards the clip is reset to the full screen.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteDrawer {
    public static void drawRegion(Graphics graphics, Image source, int srcX, int srcY, int srcW, int srcH, int transform, int destX, int destY, int anchor) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);
        graphics.setClip(destX, destY, srcW, srcH);
        if (transform == 0) {
            dg.drawImage(source, destX - srcX, destY - srcY, anchor, 0);
        } else if(transform == 2) {
            // When flipping, the image is placed from its mirrored coordinates. For a 60-wide
            // source with srcX 20, srcW 10 and destX 100, it is drawn at 70, and the region's
            // mirrored x of 30 then lands at 100.
            dg.drawImage(source, (destX - (source.getWidth() - srcX)) + srcW , destY - srcY, anchor, DirectGraphics.FLIP_HORIZONTAL);
        } else if(transform == 1) {
            // Transform values other than 0, 1 and 2 draw nothing.
            dg.drawImage(source, (destX - (source.getWidth() - srcX)) + srcW, (destY - (source.getHeight() - srcY)) + srcH, anchor, 180);
        }
        graphics.setClip(0, 0, Midlet.screenWidth, Midlet.screenHeight);
    }
}
