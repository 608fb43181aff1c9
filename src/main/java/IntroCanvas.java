/*
 * Runs the title canvas, which shows splash images, an intro background and a main menu with info
 * and help pages. loadSplashImages must run before loadIntroAndMenu, because the latter fills
 * slots 1 to 3 of the array the former creates. loadIntroAndMenu must run before any paint or key
 * press reaches the menu, because both dereference it. While Midlet.loading is set or splashState
 * is above zero, keys are ignored and paint shows the loading screen or a splash image. startLoop
 * cycles Midlet.menuIconColumn through 0 to 2 every 300 ms with a repaint, and stopLoop cancels
 * that timer.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroCanvas extends BlankCanvas {

    public Midlet midlet;

    private Image introImage;
    private Image[] splashImages;
    /**
     * Zero shows the menu; 1 to 4 shows splash image splashState - 1 and blocks keys; nothing in
     * this class changes it.
     */
    public byte splashState;
    private int splashCount = 4;
    private Menu menu;
    public int menuStart = 0;
    /**
     * Icon columns in items1Image for the four legend rows of the third help page, paired in order
     * with strings 41 to 44.
     */
    private static final byte[] iconOrder = new byte[]{2, 1, 4, 7};

    /**
     * Lets paint call Midlet.setScreenSize only once, on the first paint.
     */
    private boolean sized;

    // Animation
    public Timer animTimer;
    public TimerTask animTask;

    public IntroCanvas(Midlet parent) {
        midlet = parent;
    }

    public final void loadSplashImages() {
        try {
            // Makes all four slots but fills only slot 0 here.
            splashImages = new Image[splashCount];
            splashImages[0] = Image.createImage("/images/splash1.jpg");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public final void loadIntroAndMenu() {
        try {
            // Splash images:
            introImage = Image.createImage("/images/intro.jpg");

            // i runs 2 to 4, so splash2 goes to slot 1 and splash4 to slot 3; a failing image ends
            // the loop and leaves the later slots null.
            for (int i = 2; i < splashCount + 1; i++) {
                splashImages[i - 1] = Image.createImage("/images/splash" + i + ".jpg");
            }

        } catch (Exception e) {
        }

        // The initializer loads the menu items from the two resource files before selectItem below
        // runs.
        menu = new Menu() {
            private final IntroCanvas intro;

            {
                intro = IntroCanvas.this;
                loadMenu(IntroCanvas.this.midlet, "/mainmenu.txt", "/mainmenu.str");
            }

            public final void update() {
                // Items 5 and 6 open three-page views by moving the cursor to entry 20 or 21; e.g.
                // rowHeight 10 and rowGap 2 give a totalHeight of 94.
                if (cursorIndex == 5) {
                    // Info page
                    scrollPosition = 0;
                    pageCount = 3;
                    totalHeight = rowHeight * 8 + rowGap * 7;
                    cursorIndex = 20;
                } else if (cursorIndex == 6) {
                    // Help
                    scrollPosition = 0;
                    pageCount = 3;
                    totalHeight = rowHeight * 8 + rowGap * 7;
                    cursorIndex = 21;
                }
            }

            public final boolean isItemDisabled(int i) {
                // Item 15 is enabled only while a game is active, and item 13 only while none is.
                if (i == 15 && !Midlet.gameActive) {
                    // No current game
                    return true;
                }
                if (i == 13 && Midlet.gameActive) {
                    // Current game
                    return true;
                }
                return false;
            }

            public final void paintExtra(Graphics g) {
                int xLocation = 0;
                String description = "";
                if (itemGroups[cursorIndex] == 5) {
                    // Info pages
                    if (scrollPosition == 0) {
                        // The app version is spliced between strings 35 and 36.
                        description = Midlet.strings[35] + Midlet.appVersion + Midlet.strings[36];
                    } else if (scrollPosition == 1) {
                        description = Midlet.strings[37];
                    } else if (scrollPosition == 2) {
                        description = Midlet.strings[38];
                    }
                    Midlet.fontRenderer.drawParagraph(g, description, Midlet.screenWidth / 2, originY, Midlet.screenWidth - 10, 1, false);
                } else if (itemGroups[cursorIndex] == 6) {
                    // Help pages
                    if (scrollPosition == 0) {
                        description = Midlet.strings[39];
                    } else if (scrollPosition == 1) {
                        description = Midlet.strings[45];
                    } else if (scrollPosition == 2) {
                        description = Midlet.strings[40];
                        // The legend starts two text lines below originY and is centred by
                        // columnWidth; each row steps down by the icon size plus one pixel.
                        int yLocation = originY + Midlet.fontRenderer.glyphHeight * 2;
                        xLocation = (Midlet.screenWidth - columnWidth) / 2;
                        // Icon legend.
                        for (int j = 0; j < 4; j++) {
                            SpriteDrawer.drawRegion(g, Midlet.items1Image, IntroCanvas.getIconOrder()[j] * Midlet.items1Height, 0, Midlet.items1Height, Midlet.items1Height, 0, xLocation, yLocation, 0);
                            Midlet.fontRenderer.drawLine(g, " - " + Midlet.strings[41 + j], xLocation + 2 + Midlet.items1Height, yLocation, 0, false);
                            yLocation += 1 + Midlet.items1Height;
                        }
                    }
                    Midlet.fontRenderer.drawParagraph(g, description, Midlet.screenWidth / 2, originY, Midlet.screenWidth - 10, 1, false);
                }
                // Drawn for every entry: the menu button at bottom left and a page counter, e.g.
                // scrollPosition 1 with pageCount 3 shows 2/3.
                intro.midlet.drawMenuButton(g, 0, 5, Midlet.screenHeight - 5 - intro.midlet.softKeyImage.getHeight());
                Midlet.fontRenderer.drawLine(g, "^ _ " + (scrollPosition + 1) + "/" + pageCount, Midlet.screenWidth / 2, Midlet.screenHeight - 5 - Midlet.fontRenderer.glyphHeight, 1, false);
            }
        };

        menu.selectItem(menuStart);
    }

    public final void keyPressed(int keyCode) {

        if (Midlet.loading || splashState > 0) {
            return;
        }

        int button = KeyMapper.mapKey(keyCode, this);
        // With cursorIndex at 0 the key is not passed on, but the repaint still happens.
        if (menu.cursorIndex > 0) {
            menu.handleKey(button);
        }
        refresh();
        
    }

    public final void refresh() {
        repaint();
    }

    public final void paint(Graphics g) {

        if (!sized) {
            Midlet.setScreenSize(getWidth(), getHeight());
            sized = true;
        }
        if (Midlet.loading) {
            Midlet.drawLoadingScreen(g);
            return;
        }

        if (splashState > 0) {
            g.setColor(0);
            g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
            // Clears to black, then centres the splash image on the screen.
            g.drawImage(splashImages[splashState - 1], (Midlet.screenWidth - splashImages[splashState - 1].getWidth()) / 2, (Midlet.screenHeight - splashImages[splashState - 1].getHeight()) / 2, 0);
            return;
        }
        // If intro.jpg failed to load, a black fill replaces the background.
        if (introImage != null) {
            g.drawImage(introImage, 0, 0, 0);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
        }
        if (menu.cursorIndex > 0) {
            menu.paint(g);
        }
    }

    public final void setScreen(int index) {
        menu.selectItem(index);
    }

    public final void startLoop() {
        // run executes on the Timer's own thread; repaint only requests a paint on the UI side.
        animTask = new TimerTask() {
            private final IntroCanvas intro;

            {
                intro = IntroCanvas.this;
            }

            public final void run() {
                Midlet.menuIconColumn++;
                if (Midlet.menuIconColumn > 2) {
                    Midlet.menuIconColumn = 0;
                }
                intro.repaint();
            }
        };
        animTimer = new Timer();
        // The first run comes after 300 ms, then one every 300 ms.
        animTimer.schedule(animTask, 300, 300);
    }

    public final void stopLoop() {
        // A cancelled Timer can't be reused, so each startLoop call builds a new one.
        animTimer.cancel();
    }

    public static byte[] getIconOrder() {
        return iconOrder;
    }
}
