/*
 * Drives a menu defined by data files. loadMenu reads item labels plus a parallel byte stream of
 * item type and group, numbering items from 1 and leaving slot 0 unused. Each item's group value
 * is the index of a header item, and that header's type picks the screen style. selectItem places
 * the cursor and computes the layout, and handleKey moves the cursor or edits settings kept in
 * static Midlet fields. activate runs the chosen item's action or opens its child group, and paint
 * draws the current group. isHidden filters items by game state on every move and draw, and
 * subclasses add rules and actions through isItemDisabled, update and paintExtra.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Menu {

    /**
     * Item type codes read from the types file; an item's own type selects its action in activate,
     * while a group header's type selects how paint and selectItem lay out that group.
     */
    public static byte TILE_EMPTY = 0;
    public static byte TILE_OUT_OF_GAME = 1;
    public static byte TILE_EXIT = 2;
    public static byte TILE_LEAVE_GAME = 3;
    public static byte TILE_OPTIONS = 6;
    public static byte TILE_HIGH_SCORES = 7;
    public static byte TILE_HIDDEN = 9;
    public static byte TILE_TOGGLE = 11;
    public static byte TILE_COUNTER = 12;
    public static byte TILE_CONDITIONAL = 13;
    public static byte TILE_BACK = 10;
    public static byte TILE_DIFFICULTY = 16;
    public static byte TILE_SOUND_ON = 20;
    public static byte TILE_SOUND_OFF = 21;
    public static byte TILE_QUESTION = 23;
    public static byte TILE_CONTINUE = 25;
    public static byte TILE_NEW_GAME = 26;
    public static byte TILE_PAGES = 27;
    /**
     * Index of the selected item, 1..itemCount; 0 means no menu is open, so paint draws nothing.
     */
    public int cursorIndex;
    public static byte TILE_TEXT_INDENT = 5;
    public int itemCount;
    public int originX;
    public int originY;
    public int totalHeight;
    
    private Midlet midlet;
    /**
     * Layout metrics in pixels shared by every menu: rowHeight is one item's height, rowGap the
     * space between rows and columnWidth the width of an item background.
     */
    public static int rowHeight;
    public static int rowGap = FontData.FONT_ASCENT;
    public static int columnWidth;
    /**
     * Current page of a TILE_PAGES screen, kept within 0..pageCount-1 by handleKey.
     */
    public static int scrollPosition;
    public static int pageCount;
    /**
     * Parallel arrays indexed by item number from 1; itemGroups[i] is the index of the header item
     * of i's group, so itemTypes[itemGroups[i]] is the type of the screen item i appears on.
     */
    public byte[] itemTypes;
    public byte[] itemGroups;
    public String[] itemLabels;

    public Menu() {
    }

    /**
     * Reads one label per line from labelsPath and, for each label in order, two bytes from
     * typesPath: the item type, then its group. The arrays get itemCount + 1 slots so items can be
     * numbered from 1. On any exception, both readers are closed and the method returns quietly,
     * keeping whatever was filled so far.
     */
    public final void loadMenu(Midlet midlet, String labelsPath, String typesPath) {
    
        this.midlet = midlet;
        this.originX = 0;
        this.originY = 0;
        ResourceReader textReader = new ResourceReader(labelsPath);
        ResourceReader byteReader = new ResourceReader(typesPath);
        try {
            String text = textReader.readText();
            this.itemCount = GameUtil.countLines(text);
            this.itemLabels = new String[this.itemCount + 1];
            this.itemTypes = new byte[this.itemCount + 1];
            this.itemGroups = new byte[this.itemCount + 1];
            for (int i = 1; i <= this.itemCount; i++) {
                this.itemLabels[i] = GameUtil.getLine(text, i);
                this.itemTypes[i] = byteReader.readByte();
                this.itemGroups[i] = byteReader.readByte();
            }
            textReader.close();
            byteReader.close();
            return;
        } catch (Exception ex) {
            try {
                textReader.close();
            } catch (Exception ex_0) {
            }
            try {
                byteReader.close();
            } catch (Exception ex_0) {
            }
            return;
        }
    }

    /**
     * Routes a key by the current screen type. Question and paged screens take their own keys. Any
     * other screen moves the cursor within the group, activates an item, or edits the value of a
     * toggle, counter or difficulty item.
     */
    public final void handleKey(int key) {
        int idx = this.cursorIndex;
        // On a question screen the answer items follow the question: left soft key or fire picks
        // the item one after it, right soft key the item two after it, and that item is activated
        // at once.
        if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_QUESTION) {
            if (key == KeyMapper.KEY_SOFT_LEFT
                    || key == KeyMapper.KEY_FIRE) {
                this.cursorIndex++;
                this.activate();
            } else if (key == KeyMapper.KEY_SOFT_RIGHT) {
                this.cursorIndex += 2;
                this.activate();
            }
            return;
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_PAGES) {
            if (key == KeyMapper.KEY_DOWN) {
                // Paging stops at both ends rather than wrapping; e.g. with pageCount 3,
                // scrollPosition stays at 2 on further down presses.
                if (this.scrollPosition < this.pageCount - 1) {
                    this.scrollPosition++;
                }
            } else if (key == KeyMapper.KEY_UP) {
                if (this.scrollPosition > 0) {
                    this.scrollPosition--;
                }
            } else if (key == KeyMapper.KEY_FIRE || key == KeyMapper.KEY_SOFT_LEFT) {
                this.activate();
            }
        } else if (key == KeyMapper.KEY_DOWN) {
            // Scans forward, wrapping from itemCount back to 1, until it meets a visible item of
            // the same group; e.g. with itemCount 5 and cursor 5, the first step reaches 6 and
            // wraps to 1. A visible cursor item that is alone in its group is found again.
            do {
                idx++;
                if (idx > this.itemCount) {
                    idx = 1;
                }
            } while (this.itemGroups[idx] != this.itemGroups[this.cursorIndex]
                    || this.isHidden(idx));
            this.cursorIndex = idx;
        } else if (key == KeyMapper.KEY_UP) {
            // Same scan backwards, wrapping from 1 to itemCount.
            do {
                idx--;
                if (idx < 1) {
                    idx = this.itemCount;
                }
            } while (this.itemGroups[idx] != this.itemGroups[this.cursorIndex]
                    || this.isHidden(idx));
            this.cursorIndex = idx;
        } else if (key == KeyMapper.KEY_FIRE) {
            this.activate();
        } else if (key == KeyMapper.KEY_LEFT) {
            if (this.itemTypes[this.cursorIndex] == TILE_TOGGLE) {
                toggleSound();
            } else if (this.itemTypes[this.cursorIndex] == TILE_COUNTER) {
                // Left lowers speed, clamped at 0, and refreshes tickDelay from speedTable so
                // tickDelay always matches gameSpeed.
                Midlet.gameSpeed--;
                if (Midlet.gameSpeed < 0) {
                    Midlet.gameSpeed = 0;
                }
                Midlet.tickDelay = Midlet.speedTable[Midlet.gameSpeed];
            } else if (this.itemTypes[this.cursorIndex] == TILE_DIFFICULTY) {
                // Difficulty is clamped to 1..3 here, whereas activate wraps it.
                Midlet.difficulty--;
                if (Midlet.difficulty < 1) {
                    Midlet.difficulty = 1;
                }
            }
        } else if (key == KeyMapper.KEY_RIGHT) {
            if (this.itemTypes[this.cursorIndex] == TILE_TOGGLE) {
                toggleSound();
            } else if (this.itemTypes[this.cursorIndex] == TILE_COUNTER) {
                // Right raises speed, clamped at maxGameSpeed, which must be a valid index into
                // speedTable.
                Midlet.gameSpeed++;
                if (Midlet.gameSpeed > Midlet.maxGameSpeed) {
                    Midlet.gameSpeed = Midlet.maxGameSpeed;
                }
                Midlet.tickDelay = Midlet.speedTable[Midlet.gameSpeed];
            } else if (this.itemTypes[this.cursorIndex] == TILE_DIFFICULTY) {
                Midlet.difficulty++;
                if (Midlet.difficulty > 3) {
                    Midlet.difficulty = 3;
                }
            }
        } else if (key == KeyMapper.KEY_SOFT_RIGHT) {
            // The right soft key returns to a running game; outside a game it does nothing on
            // these screens.
            if (Midlet.gameActive) {
                midlet.resumeGame();
            }
        }
    }

    /**
     * Count the number of visible (non-hidden) items in a given group.
     */
    private int countVisibleInGroup(int group) {
        // Used by selectItem to size the block of rows it lays out.
        int count = 0;
        for (int i = 1; i <= this.itemCount; i++) {
            if (this.itemGroups[i] == group && !this.isHidden(i)) {
                count++;
            }
        }
        return count;
    }

    public final void paint(Graphics graphics) {
        // Cursor 0 means no menu is open.
        if (this.cursorIndex == 0) {
            return;
        }
        // The screen style comes from the group header's type; types without their own painter go
        // to the subclass through paintExtra.
        if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_EMPTY
                || this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_NEW_GAME) {
            this.paintGroup(graphics, 1);
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_HIGH_SCORES) {
            this.paintScores(graphics);
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_HIDDEN) {
            this.paintSelectList(graphics);
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_OPTIONS) {
            this.paintOptions(graphics);
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_QUESTION) {
            this.paintQuestion(graphics);
        } else {
            this.paintExtra(graphics);
        }
    }

    public final void paintQuestion(Graphics graphics) {
        // Wraps the question text to 152 pixels around originX, then draws the two soft-key
        // buttons 5 pixels in from the bottom-left and bottom-right corners.
        Midlet.fontRenderer.drawParagraph(graphics,this.itemLabels[this.cursorIndex], this.originX, this.originY, 152, 1, false);
        this.midlet.drawMenuButton(graphics,0,5, Midlet.screenHeight - 5 - this.midlet.softKeyImage.getHeight());
        this.midlet.drawMenuButton(graphics,1, Midlet.screenWidth - 5 - this.midlet.softKeyImage.getWidth(), Midlet.screenHeight - 5 - this.midlet.softKeyImage.getHeight());
    }

    
    public final void paintGroup(Graphics graphics, int align) {
        // Stacks each visible item of the cursor's group downward from originY, advancing one row
        // plus one gap per item.
        int rowY = this.originY;
        for (int i = 1; i <= this.itemCount; i++) {
            if (this.itemGroups[i] == this.itemGroups[this.cursorIndex]
                    && !this.isHidden(i)) {
                this.paintItem(graphics, this.originX, rowY, i, align);
                rowY += this.rowGap + this.rowHeight;
            }
        }
    }

    public final void paintItem(Graphics graphics, int x, int y, int item, int align) {
        // Draws the background first so the label sits on top. The label is vertically centred in
        // the row; e.g. rowHeight 20 and glyphHeight 10 give a 5 pixel offset.
        this.paintCursor(graphics, x, y, item, align);
        Midlet.fontRenderer.drawLine(graphics, this.itemLabels[item], x, y + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, align, false);
    }

    public final void paintCursor(Graphics graphics, int x, int y, int item, int align) {
        // Turns the text anchor x into the left edge of the background. Align 2 (right) steps back
        // a column less the indent, align 1 (centre) steps back half a column, and any other value
        // steps back just the indent. E.g. x 88, columnWidth 100 and align 1 give drawX 38.
        int drawX;
        if (align == 2) {
            drawX = x - this.columnWidth + TILE_TEXT_INDENT;
        } else if (align == 1) {
            drawX = x - this.columnWidth / 2;
        } else {
            drawX = x - TILE_TEXT_INDENT;
        }
        // The selected item uses the alternate button image, which is how the cursor is shown.
        if (this.cursorIndex == item) {
            graphics.drawImage(Midlet.buttonAltImage, drawX, y, 0);
        } else {
            graphics.drawImage(Midlet.buttons, drawX, y, 0);
        }
    }

    public abstract void update();

    public abstract void paintExtra(Graphics graphics);

    private void paintScores(Graphics graphics) {
        String s;

        // Draws five name and score rows, with names left at originX and scores right-aligned at
        // the mirrored x, skipping empty names. Then the cursor's own item is drawn centred on a
        // sixth row, matching the six-row height selectItem reserves.
        for (int i = 0; i < 5; i++) {
            if (this.midlet.highScoreNames[i] != null) {
                Midlet.fontRenderer.drawLine(graphics, this.midlet.highScoreNames[i].toUpperCase(), this.originX, this.originY + (this.rowHeight + this.rowGap) * i, 0, false);
            }
            if ((s = Long.toString(this.midlet.highScores[i])) != null) {
                Midlet.fontRenderer.drawLine(graphics, s, Midlet.screenWidth - this.originX, this.originY + (this.rowHeight + this.rowGap) * i, 2, false);
            }
        }
        this.paintItem(graphics, Midlet.screenWidth / 2, this.originY + (this.rowHeight + this.rowGap) * 5, this.cursorIndex, 1);
    }

    private void paintSelectList(Graphics graphics) {
        // Clears the whole screen to black, then shows the payment message at the top, centred and
        // wrapped 8 pixels narrower than the screen.
        graphics.setColor(0);
        graphics.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
        Midlet.fontRenderer.drawParagraph(graphics, this.midlet.paymentMessage, Midlet.screenWidth / 2, 5, Midlet.screenWidth - 8, 1, false);
        // Items are laid out bottom-up, with the lowest row ending 5 pixels above the lower edge.
        // The loop walks from the last item to the first, so the rows still read top to bottom in
        // item order.
        int y = Midlet.screenHeight - 5 - this.rowHeight;
        for (int item = this.itemCount; item >= 1; item--) {
            if (!(this.itemGroups[item] != this.itemGroups[this.cursorIndex] || this.isHidden(item))) {
                this.paintItem(graphics, this.originX, y, item, 1);
                y -= this.rowGap + this.rowHeight;
            }
        }

    }

    private void paintOptions(Graphics graphics) {
        // Each visible option row gets a background at originX, because align 0 subtracts the same
        // indent that is added here. Its label is left-aligned after the indent, or centred across
        // the column for back items. Toggle, counter and difficulty rows also show their current
        // value, right-aligned one indent in from the column end.
        int rowY = this.originY;
        for (int i = 1; i <= this.itemCount; i++) {
            if (this.itemGroups[i] == this.itemGroups[this.cursorIndex]
                    && !this.isHidden(i)) {
                this.paintCursor(graphics, this.originX + TILE_TEXT_INDENT, rowY, i, 0);
                if (this.itemTypes[i] != TILE_BACK) {
                    Midlet.fontRenderer.drawLine(graphics, this.itemLabels[i], this.originX + TILE_TEXT_INDENT, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 0, false);
                } else {
                    Midlet.fontRenderer.drawLine(graphics, this.itemLabels[i], this.originX + this.columnWidth / 2, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 1, false);
                }
                if (this.itemTypes[i] == TILE_TOGGLE) {
                    if (Midlet.soundEnabled) {
                        Midlet.fontRenderer.drawLine(graphics, Midlet.strings[33], this.originX + this.columnWidth - TILE_TEXT_INDENT, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 2, false);
                    } else {
                        Midlet.fontRenderer.drawLine(graphics, Midlet.strings[34], this.originX + this.columnWidth - TILE_TEXT_INDENT, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 2, false);
                    }
                }
                if (this.itemTypes[i] == TILE_COUNTER) {
                    // Speed is shown 1-based, so gameSpeed 0 reads as 1.
                    Midlet.fontRenderer.drawLine(graphics, String.valueOf(Midlet.gameSpeed + 1), this.originX + this.columnWidth - TILE_TEXT_INDENT, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 2, false);
                }
                if (this.itemTypes[i] == TILE_DIFFICULTY) {
                    // Difficulty 1..3 selects strings 30..32.
                    Midlet.fontRenderer.drawLine(graphics, Midlet.strings[29 + Midlet.difficulty], this.originX + this.columnWidth - TILE_TEXT_INDENT, rowY + (this.rowHeight - Midlet.fontRenderer.glyphHeight) / 2, 2, false);
                }
                rowY += this.rowHeight + this.rowGap;
            }
        }
    }

    /**
     * Moves the cursor to the given item, skipping forward past hidden items, and recomputes the
     * layout for that item's group; 0 closes the menu and leaves the layout untouched.
     */
    public final void selectItem(int cursor) {
        this.cursorIndex = cursor;
        if (this.cursorIndex == 0) {
            return;
        }
        // Relies on a visible item existing at or after the requested index.
        while (this.isHidden(this.cursorIndex)) {
            this.cursorIndex++;
        }
        int groupSize = countVisibleInGroup(this.itemGroups[this.cursorIndex]);
        if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_EMPTY
                || this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_NEW_GAME) {
            // A block of n rows has n-1 gaps; e.g. 3 visible items with rowHeight 20 and rowGap 4
            // give 68. Plain menus centre rows on the screen's middle, while options use the left
            // edge of a centred column.
            this.totalHeight = this.rowHeight * groupSize + this.rowGap * (groupSize - 1);
            this.originX = Midlet.screenWidth / 2;
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_OPTIONS) {
            this.totalHeight = this.rowHeight * groupSize + this.rowGap * (groupSize - 1);
            this.originX = (Midlet.screenWidth - this.columnWidth) / 2;
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_HIGH_SCORES) {
            // The score screen always reserves five score rows plus the button row.
            this.totalHeight = this.rowHeight * 6 + this.rowGap * 5;
            this.originX = (Midlet.screenWidth - this.columnWidth) / 2;
        } else if (this.itemTypes[this.itemGroups[this.cursorIndex]] != TILE_HIDDEN) {
            if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_QUESTION) {
                // A question's height is its wrapped line count plus one, in glyph rows, with text
                // wrapped 10 pixels narrower than the screen.
                this.totalHeight = (TextWrapper.countLines(Midlet.fontRenderer.wrapText(this.itemLabels[this.cursorIndex], Midlet.screenWidth - 10)) + 1) * Midlet.fontRenderer.glyphHeight;
                this.originX = Midlet.screenWidth / 2;
            }
        }
        // With FONT_LINE_HEIGHT 0, the block sits three quarters of the way down the spare height;
        // e.g. screenHeight 208 and totalHeight 68 give originY 105. Otherwise it starts at that
        // fixed offset.
        if (FontData.FONT_LINE_HEIGHT == 0) {
            this.originY = (Midlet.screenHeight - this.totalHeight) * 3 / 4;
        } else {
            this.originY = FontData.FONT_LINE_HEIGHT;
        }
    }

    /**
     * Hides items that do not apply in the current state. These are SMS items without SMS support,
     * payment items when payment is off, and new-game, out-of-game, exit and difficulty items
     * during a game. Leave-game items are hidden outside a game, and continue when there is
     * neither a game nor save data. Anything else is left to the subclass.
     */
    public final boolean isHidden(int i) {
        if (this.itemTypes[i] == TILE_CONDITIONAL && !Midlet.smsHelper.isSupported()) {
            return true;
        }
        if (this.itemTypes[i] == TILE_HIDDEN && !Midlet.paymentEnabled) {
            return true;
        }
        if (this.itemTypes[i] == TILE_NEW_GAME && Midlet.gameActive) {
            return true;
        }
        if (this.itemTypes[i] == TILE_OUT_OF_GAME && Midlet.gameActive) {
            return true;
        }
        if (this.itemTypes[i] == TILE_CONTINUE && !Midlet.gameActive && !Midlet.hasSaveData()) {
            return true;
        }
        if (this.itemTypes[i] == TILE_EXIT && Midlet.gameActive) {
            return true;
        }
        if (this.itemTypes[i] == TILE_LEAVE_GAME && !Midlet.gameActive) {
            return true;
        }
        if (this.itemTypes[i] == TILE_DIFFICULTY && Midlet.gameActive) {
            return true;
        }
        return this.isItemDisabled(i);
    }

    public abstract boolean isItemDisabled(int i);

    /**
     * Runs the action of the cursor item, chosen by that item's own type.
     */
    public final void activate() {
        
        // Navigation items open the group they head: the first item whose group equals the cursor
        // index becomes the new selection.
        if (this.itemTypes[this.cursorIndex] == TILE_EMPTY || this.itemTypes[this.cursorIndex] == TILE_HIDDEN || this.itemTypes[this.cursorIndex] == TILE_HIGH_SCORES || this.itemTypes[this.cursorIndex] == TILE_OPTIONS || this.itemTypes[this.cursorIndex] >= 60 && this.itemTypes[this.cursorIndex] <= 64 || this.itemTypes[this.cursorIndex] == TILE_QUESTION) {
            int i = 0;
            while (i <= this.itemCount) {
                if (this.itemGroups[i] != this.cursorIndex) {
                    ++i;
                    continue;
                }
                this.selectItem(i);
                break;
            }
        } else if (this.itemTypes[this.cursorIndex] == TILE_NEW_GAME) {
            this.midlet.newGame();
        } else if (this.itemTypes[this.cursorIndex] == TILE_EXIT) {
            this.midlet.exitApp();
        } else if (this.itemTypes[this.cursorIndex] == TILE_CONDITIONAL) {
            // A conditional item passes straight on to the item after it.
            this.selectItem(this.cursorIndex + 1);
        } else if (this.itemTypes[this.cursorIndex] == TILE_BACK) {
            // Leaving the options screen saves settings. Back then reselects the group header
            // itself, which shows the group the header belongs to.
            if (this.itemTypes[this.itemGroups[this.cursorIndex]] == TILE_OPTIONS) {
            	midlet.saveSettings();
            }
            this.selectItem(this.itemGroups[this.cursorIndex]);
        } else if (this.itemTypes[this.cursorIndex] == TILE_SOUND_ON) {
            // Sound choice items store the choice, save it and return to item 1.
            Midlet.soundEnabled = true;
            midlet.saveSettings();
            this.selectItem(1);
        } else if (this.itemTypes[this.cursorIndex] == TILE_SOUND_OFF) {
            Midlet.soundEnabled = false;
            midlet.saveSettings();
            this.selectItem(1);
        } else if (this.itemTypes[this.cursorIndex] == TILE_CONTINUE) {
            // Continue resumes the running game or, without one, calls startGame.
            if (Midlet.gameActive) {
                midlet.resumeGame();
            } else {
                this.midlet.startGame();
            }
        } else if (this.itemTypes[this.cursorIndex] == TILE_LEAVE_GAME) {
            // Leaving the game turns sound back on before endGame.
            Midlet.soundEnabled = true;
            this.midlet.endGame();
        } else if (this.itemTypes[this.cursorIndex] == TILE_TOGGLE) {
            toggleSound();
        } else if (this.itemTypes[this.cursorIndex] == TILE_COUNTER) {
            // Fire cycles speed, wrapping from maxGameSpeed to 0, unlike the clamping in
            // handleKey.
            Midlet.gameSpeed++;
            if (Midlet.gameSpeed > Midlet.maxGameSpeed) {
                Midlet.gameSpeed = 0;
            }
            Midlet.tickDelay = Midlet.speedTable[Midlet.gameSpeed];
        } else if (this.itemTypes[this.cursorIndex] == TILE_DIFFICULTY) {
            // Difficulty cycles 1, 2, 3, then back to 1.
            Midlet.difficulty++;
            if (Midlet.difficulty > 3) {
                Midlet.difficulty = 1;
            }
        } else {
            // Any other type is handed to the subclass.
            this.update();
        }
    }

    private static void toggleSound() {
        Midlet.soundEnabled = !Midlet.soundEnabled;
    }
}
