/*
 * Runs one level of a side-scrolling platform game on a canvas. loadLevel reads the images and
 * this level's column map, turns matching column ids into standing objects and places the player.
 * A Timer then calls tick, which moves the player, animates the objects, moves the NPCs and
 * effects, then loses a life or advances the level, scrolls the view and repaints. Key events only
 * set flags that the next tick reads. Health, lives, score, scrolling and sizes live in Midlet
 * statics shared with the rest of the program. Losing the last life or finishing the last level
 * asks for a name, and the OK command files the score and ends the game.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class GameScreen extends BlankCanvas implements CommandListener {

    /**
     * Owner used to show the menu and the name box, save settings, record high scores and end the
     * game.
     */
    public Midlet midlet;
    /**
     * Set by askName so that ticks stop and pause cannot replace the name box with the menu;
     * startLoop clears it.
     */
    public boolean exitRequested;

    // Game loop, one tick every Midlet.tickDelay milliseconds.
    public Timer loopTimer;
    /**
     * Runs tick on the Timer's thread, so ticks and key events can interleave with paint.
     */
    public TimerTask loopTask;
    /**
     * Started by startLoop only when sound is on; stopped by stopLoop and unloadLevel.
     */
    private MusicPlayer music = new MusicPlayer();

    // Entity type whose size row the level's objects use.
    private static final byte OBJECT = 19;
    // Sprite kinds: the player's shot and the short effects.
    private static final int SHOT = 1;
    /**
     * Effect kind shown where a shot kills an NPC.
     */
    private static final int KILL_EFFECT = 0;
    /**
     * Effect kind shown where a shot sets off an object.
     */
    private static final int BREAK_EFFECT = 2;
    /**
     * Effect kind shown where an NPC touches the player.
     */
    private static final int HURT_EFFECT = 4;
    /**
     * Pixels a tick, so four ticks of walking move 20 pixels.
     */
    private static final int PLAYER_SPEED = 5;
    private static final int NPC_SPEED = 2;
    /**
     * With GRAVITY 1 the player rises 9+8+...+1 = 45 pixels, then falls the same way and lands
     * about 19 ticks after the jump.
     */
    private static final int JUMP_SPEED = 10;
    private static final int GRAVITY = 1;

    // One byte a column: 0 a pit, 1 ground, else the id (levelEntryIds) of the object standing there.
    private byte[] map;
    /**
     * Top of the two rows of ground tiles, two tiles above the screen bottom; every entity stands
     * with its feet here.
     */
    private int groundY;
    // NPCs the level's spawners may still bring (levelSpawnCounts).
    public int spawnsLeft;
    public Entity player;
    public Vector enemies = new Vector();
    public Vector npcs = new Vector();
    public Vector sprites = new Vector();

    // Keys held down.
    private boolean walkLeft;
    private boolean walkRight;
    private boolean jump;
    private boolean shoot;

    private Image playerImage;
    private Image npcImage;
    private Image objectImage;
    private Image effectsImage;
    private Image tilesImage;
    public TextBox nameBox;

    public GameScreen(Midlet parent) {
        midlet = parent;
    }

    /**
     * A new Timer and task are made on each call because a cancelled java.util.Timer cannot
     * schedule again.
     */
    public final void startLoop() {
        exitRequested = false;
        loopTask = new TimerTask() {
            public final void run() {
                tick();
            }
        };
        loopTimer = new Timer();
        // The first tick comes one period after the start, then one every period.
        loopTimer.schedule(loopTask, Midlet.tickDelay, Midlet.tickDelay);
        if (Midlet.soundEnabled) {
            music.play();
        }
    }

    public final void stopLoop() {
        loopTimer.cancel();
        music.stop();
    }

    public final void pause() {
        if (!exitRequested) {
            midlet.showMenu(1);
        }
    }

    public final void redraw() {
        repaint();
    }

    /**
     * Images load again on every call, including after each lost life and each level change, since
     * unloadLevel drops them.
     */
    public final void loadLevel() {
        int level = Midlet.getLevel();
        try {
            playerImage = Image.createImage("/images/player.png");
            npcImage = Image.createImage("/images/npc.png");
            objectImage = Image.createImage("/images/object.png");
            effectsImage = Image.createImage("/images/effects.png");
            tilesImage = Image.createImage("/images/tiles.png");
        } catch (Exception ex) {
        }
        // Sizes: square frames as high as their image; the player has five frames in a row.
        Midlet.TILE_SIZE = tilesImage.getHeight();
        Midlet.SPRITE_WIDTHS = new int[23];
        Midlet.SPRITE_HEIGHTS = new int[23];
        for (int t = 1; t < 23; t++) {
            Midlet.SPRITE_WIDTHS[t] = npcImage.getHeight();
            Midlet.SPRITE_HEIGHTS[t] = npcImage.getHeight();
        }
        Midlet.SPRITE_WIDTHS[0] = playerImage.getWidth() / 5;
        Midlet.SPRITE_HEIGHTS[0] = playerImage.getHeight();
        Midlet.SPRITE_WIDTHS[OBJECT] = objectImage.getHeight();
        Midlet.SPRITE_HEIGHTS[OBJECT] = objectImage.getHeight();
        Sprite.WIDTH_TABLE = new int[9];
        Sprite.HEIGHT_TABLE = new int[9];
        for (int k = 0; k < 9; k++) {
            Sprite.WIDTH_TABLE[k] = effectsImage.getHeight();
            Sprite.HEIGHT_TABLE[k] = effectsImage.getHeight();
        }
        // levels.dat: for each level a width byte, then a byte for each column.
        ResourceReader reader = new ResourceReader("/levels.dat");
        try {
            // levels.dat has no index, so each earlier level is read over in full and only the
            // current level's columns stay in map. The width byte is read unsigned, allowing up to
            // 255 columns.
            for (int l = 0; l <= level; l++) {
                map = new byte[GameUtil.toUnsigned(reader.readByte())];
                for (int c = 0; c < map.length; c++) {
                    map[c] = reader.readByte();
                }
            }
            reader.close();
        } catch (Exception ex) {
            try {
                reader.close();
            } catch (Exception ex_0) {
            }
        }
        Midlet.mapWidth = map.length * Midlet.TILE_SIZE;
        groundY = Midlet.screenHeight - 2 * Midlet.TILE_SIZE;
        spawnsLeft = Midlet.levelSpawnCounts[level];
        enemies.removeAllElements();
        npcs.removeAllElements();
        sprites.removeAllElements();
        // A column whose byte equals an entry id gets that entry's object, standing on the ground.
        // Each matching entry adds one object.
        for (int c = 0; c < map.length; c++) {
            for (int i = 0; i < Midlet.levelEntryCounts[level]; i++) {
                if (Midlet.levelEntryIds[level][i] == GameUtil.toUnsigned(map[c])) {
                    Enemy enemy = new Enemy(this, Midlet.levelEntryTypes[level][i]);
                    // Uses the object image's size row, whatever Enemy was given.
                    enemy.type = OBJECT;
                    enemy.x = c * Midlet.TILE_SIZE;
                    enemy.y = groundY - Midlet.SPRITE_HEIGHTS[OBJECT];
                    enemies.addElement(enemy);
                }
            }
        }
        // One tile in from the left edge, feet on the ground, facing right.
        Entity hero = new Entity();
        hero.x = Midlet.TILE_SIZE;
        hero.y = groundY - hero.getHeight();
        hero.facing = 1;
        // savedHealth is startHealth after a lost life, or the health the player had when
        // finishing the previous level.
        Midlet.health = Midlet.savedHealth;
        Midlet.scrollX = 0;
        player = hero;
        // Saves progress so the saved game can resume at this level.
        midlet.saveSettings();
    }

    /**
     * With player null, tick does nothing and paint shows the loading screen.
     */
    public final void unloadLevel() {
        music.stop();
        player = null;
        enemies.removeAllElements();
        npcs.removeAllElements();
        sprites.removeAllElements();
        map = null;
        playerImage = null;
        npcImage = null;
        objectImage = null;
        effectsImage = null;
        tilesImage = null;
    }

    /**
     * Returns false once the level's spawn count is used up. For example, a count of 3 allows
     * three spawns and refuses the fourth. A spawned NPC chases the player and keeps its source so
     * its removal can call cancelPending.
     */
    public final boolean spawnNpc(int type, int x, int y, Enemy source) {
        if (spawnsLeft <= 0) {
            return false;
        }
        spawnsLeft--;
        Entity npc = addNpc(type, x, y);
        npc.speed = NPC_SPEED;
        npc.spawner = source;
        return true;
    }

    /**
     * The item gets neither speed nor spawner here, unlike spawnNpc; it moves only under gravity
     * in moveNpcs.
     */
    public final void dropPickup(int type, int x, int y, boolean falls, Enemy source) {
        addNpc(type, x, y);
    }

    private Entity addNpc(int type, int x, int y) {
        Entity npc = new Entity();
        npc.type = (byte) type;
        npc.x = x;
        npc.y = y;
        // A boss takes three shot hits to kill; any other NPC takes one.
        npc.health = (byte) (npc.isBoss() ? 3 : 1);
        npcs.addElement(npc);
        return npc;
    }

    private void removeNpc(Entity npc) {
        npcs.removeElement(npc);
        if (npc.spawner != null) {
            npc.spawner.cancelPending();
        }
    }

    /**
     * The player moves first, so NPC contact is tested against the new position. Health is checked
     * only after every move. A pit fall throws out of movePlayer and skips the rest of the tick's
     * moves. The scroll keeps the player a third of the way across the screen, within the map. For
     * example, with a 176-pixel screen, x 300 and a 1000-pixel map, scrollX = max(0, min(300 - 58,
     * 824)) = 242.
     */
    public final void tick() {
        if (Midlet.loading || exitRequested || player == null) {
            return;
        }
        try {
            movePlayer();
            for (int i = 0; i < enemies.size(); i++) {
                ((Enemy) enemies.elementAt(i)).nextAnimFrame();
            }
            moveNpcs();
            moveSprites();
            if (Midlet.health <= 0) {
                loseLife();
            } else if (player.x + player.getWidth() >= Midlet.mapWidth - Midlet.TILE_SIZE) {
                nextLevel();
            }
        } catch (PitFallException ex) {
            loseLife();
        }
        if (player != null) {
            Midlet.scrollX = Math.max(0, Math.min(player.x - Midlet.screenWidth / 3, Midlet.mapWidth - Midlet.screenWidth));
        }
        repaint();
    }

    /**
     * Left wins when both walk keys are held. A jump starts only with the feet exactly on the
     * ground over a ground column. The jump flag clears every tick, so one press gives one try. A
     * shot starts at the front edge, x + width when facing right (1) and x when facing left (0),
     * at mid-height.
     */
    private void movePlayer() throws PitFallException {
        player.deltaX = 0;
        if (walkLeft) {
            player.deltaX = -PLAYER_SPEED;
            player.facing = 0;
        } else if (walkRight) {
            player.deltaX = PLAYER_SPEED;
            player.facing = 1;
        }
        if (jump && player.y + player.getHeight() == groundY && onGround(player)) {
            player.deltaY = -JUMP_SPEED;
        }
        jump = false;
        if (shoot) {
            shoot = false;
            sprites.addElement(new Sprite(player.x + player.facing * player.getWidth(), player.y + player.getHeight() / 2, SHOT, true, player.facing, 0, 0));
        }
        if (player.deltaX != 0) {
            player.nextAnimFrame();
        } else {
            // Standing still shows the first frame; frames advance only while walking.
            player.animFrame = 0;
        }
        move(player);
        if (player.x < 0) {
            player.x = 0;
        }
        // Being below the screen can only mean a fall into a pit; tick catches this and costs a
        // life.
        if (player.y > Midlet.screenHeight) {
            throw new PitFallException(this);
        }
    }

    // Moves an entity by its speed and by gravity: it stands on ground columns and falls through pits.
    private void move(Entity e) {
        // Horizontal speed applies only while the feet are at or above the ground, so anything
        // sunk into a pit falls straight down.
        int feet = e.y + e.getHeight();
        if (feet <= groundY) {
            e.x += e.deltaX;
        }
        e.deltaY += GRAVITY;
        // A step that would cross the ground line over a ground column snaps the feet onto it. For
        // example, feet 4 pixels up with deltaY 6 lands and stops. Over a pit the entity keeps
        // falling.
        if (feet <= groundY && feet + e.deltaY >= groundY && onGround(e)) {
            e.y = groundY - e.getHeight();
            e.deltaY = 0;
        } else {
            e.y += e.deltaY;
        }
    }

    private boolean onGround(Entity e) {
        // The column under the entity's centre decides. For example, with 16-pixel tiles, x 30 and
        // width 20 give (30 + 10) / 16 = column 2. Columns outside the map count as pits.
        int column = (e.x + e.getWidth() / 2) / Midlet.TILE_SIZE;
        return column >= 0 && column < map.length && map[column] != 0;
    }

    private void moveNpcs() {
        // Counts down so that removing the current NPC does not skip the next one.
        for (int i = npcs.size() - 1; i >= 0; i--) {
            Entity npc = (Entity) npcs.elementAt(i);
            // Only NPCs with speed walk, always toward the player; others stay put apart from
            // gravity.
            if (npc.speed > 0) {
                if (npc.x > player.x) {
                    npc.deltaX = -npc.speed;
                    npc.facing = 0;
                } else {
                    npc.deltaX = npc.speed;
                    npc.facing = 1;
                }
                npc.nextAnimFrame();
            }
            move(npc);
            if (npc.y > Midlet.screenHeight) {
                // Fell into a pit.
                removeNpc(npc);
            } else if (GameUtil.rectsOverlap(player.x, player.y, player.getWidth(), player.getHeight(), npc.x, npc.y, npc.getWidth(), npc.getHeight())) {
                // The NPC is used up by the contact, so each one hurts the player at most once.
                Midlet.health = (byte) (Midlet.health - npc.getDamage());
                sprites.addElement(new Sprite(npc.x + npc.getWidth() / 2, npc.y + npc.getHeight() / 2, HURT_EFFECT, true, 0, 0, 0));
                removeNpc(npc);
            }
        }
    }

    private void moveSprites() {
        // Counts down for removals. Effects that shotHits appends sit past i and first advance on
        // the next tick.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            // A sprite goes when advance returns false, or when it is a shot that hit something.
            if (!sprite.advance() || sprite.kind == SHOT && shotHits(sprite)) {
                sprites.removeElement(sprite);
            }
        }
    }

    // A shot kills the first NPC it touches, or sets off the first breakable object.
    private boolean shotHits(Sprite shot) {
        // NPCs are tested before objects, and a shot is spent on its first hit, even a hit that
        // does not kill.
        for (int i = 0; i < npcs.size(); i++) {
            Entity npc = (Entity) npcs.elementAt(i);
            if (GameUtil.rectsOverlapLoose(shot.x, shot.y, shot.getWidth(), shot.getHeight(), npc.x, npc.y, npc.getWidth(), npc.getHeight())) {
                npc.health--;
                if (npc.health <= 0) {
                    // typeScores is indexed from type 1, so NPC types start at 1.
                    Midlet.score += Midlet.typeScores[npc.type - 1];
                    sprites.addElement(new Sprite(npc.x + npc.getWidth() / 2, npc.y + npc.getHeight() / 2, KILL_EFFECT, true, 0, 0, 0));
                    removeNpc(npc);
                }
                return true;
            }
        }
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            // Only objects whose hasAttack is true take shots; any other object lets the shot fly
            // on.
            if (enemy.hasAttack() && GameUtil.rectsOverlapLoose(shot.x, shot.y, shot.getWidth(), shot.getHeight(), enemy.x, enemy.y, enemy.getWidth(), enemy.getHeight())) {
                enemy.resetTimer();
                sprites.addElement(new Sprite(shot.x, shot.y, BREAK_EFFECT, false, 0, 0, 0));
                return true;
            }
        }
        return false;
    }

    /**
     * Running out of lives ends the game with title strings[2]; otherwise the same level reloads
     * with full starting health.
     */
    private void loseLife() {
        Midlet.lives--;
        if (Midlet.lives <= 0) {
            askName(Midlet.strings[2]);
            return;
        }
        Midlet.savedHealth = Midlet.startHealth;
        loadLevel();
    }

    private void nextLevel() {
        // The last level is the last row of levelEntryCounts; finishing it wins, with title
        // strings[3].
        if (Midlet.getLevel() >= Midlet.levelEntryCounts.length - 1) {
            askName(Midlet.strings[3]);
            return;
        }
        Midlet.setLevel((byte) (Midlet.getLevel() + 1));
        Midlet.savedHealth = Midlet.health;
        loadLevel();
    }

    // Game over or won: the player types a name for the high-score table.
    private void askName(String title) {
        // Set before the loop stops, so a tick already under way returns early and pause does
        // nothing.
        exitRequested = true;
        stopLoop();
        nameBox = new TextBox(title, "", 10, TextField.ANY);
        nameBox.addCommand(new Command(Midlet.strings[4], Command.OK, 1));
        nameBox.setCommandListener(this);
        midlet.display.setCurrent(nameBox);
    }

    /**
     * Any command on the name box lands here. Level -1 clears the saved game, so the saved game is
     * gone once settings are saved.
     */
    public final void commandAction(Command command, Displayable displayable) {
        Midlet.setLevel((byte) -1);
        midlet.addHighScore(nameBox.getString(), Midlet.score);
        midlet.saveSettings();
        midlet.endGame();
    }

    /**
     * Raw key codes go through KeyMapper to the logical buttons that setKey handles.
     */
    public final void keyPressed(int keyCode) {
        setKey(KeyMapper.mapKey(keyCode, this), true);
    }

    public final void keyReleased(int keyCode) {
        setKey(KeyMapper.mapKey(keyCode, this), false);
    }

    /**
     * Walk flags follow the key up and down. Jump and fire latch on a press and ignore the
     * release, so a press and release between two ticks still counts once. The soft keys pause on
     * a press.
     */
    private void setKey(int button, boolean down) {
        if (button == KeyMapper.KEY_LEFT) {
            walkLeft = down;
        } else if (button == KeyMapper.KEY_RIGHT) {
            walkRight = down;
        } else if (button == KeyMapper.KEY_UP) {
            jump = jump || down;
        } else if (button == KeyMapper.KEY_FIRE) {
            shoot = shoot || down;
        } else if (down && (button == KeyMapper.KEY_SOFT_LEFT || button == KeyMapper.KEY_SOFT_RIGHT)) {
            pause();
        }
    }

    /**
     * Draws back to front: sky, ground, exit, objects, NPCs, player, effects, then the status
     * line. Everything is shifted left by scrollX. A list changed by a tick mid-draw is caught
     * below.
     */
    public final void paint(Graphics g) {
        if (Midlet.loading || player == null) {
            Midlet.drawLoadingScreen(g);
            return;
        }
        try {
            int tile = Midlet.TILE_SIZE;
            int scroll = Midlet.scrollX;
            g.setColor(0x6080C0);
            g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
            // Draws only the columns from the one under the left screen edge to the first past the
            // right edge, each as two ground tiles.
            for (int c = scroll / tile; c < map.length && c * tile < scroll + Midlet.screenWidth; c++) {
                if (map[c] != 0) {
                    g.drawImage(tilesImage, c * tile - scroll, groundY, 0);
                    g.drawImage(tilesImage, c * tile - scroll, groundY + tile, 0);
                }
            }
            // The level's exit.
            drawIcon(g, 7, Midlet.mapWidth - tile - scroll, groundY - Midlet.items1Height);
            for (int i = 0; i < enemies.size(); i++) {
                Enemy enemy = (Enemy) enemies.elementAt(i);
                // Objects of kind 5 use the shared items strip; other objects are drawn only while
                // hasAttack is true.
                if (enemy.kind == 5) {
                    SpriteDrawer.drawRegion(g, Midlet.items0Image, enemy.animFrame * Midlet.itemWidth, 0, Midlet.itemWidth, Midlet.itemHeight, 0, enemy.x - scroll, enemy.y, 0);
                } else if (enemy.hasAttack()) {
                    SpriteDrawer.drawRegion(g, objectImage, enemy.animFrame * enemy.getWidth(), 0, enemy.getWidth(), enemy.getHeight(), 0, enemy.x - scroll, enemy.y, 0);
                }
            }
            for (int i = 0; i < npcs.size(); i++) {
                Entity npc = (Entity) npcs.elementAt(i);
                // NPCs pass transform 2 when facing right and 0 when facing left; the player uses
                // the reverse.
                SpriteDrawer.drawRegion(g, npcImage, npc.animFrame * npc.getWidth(), 0, npc.getWidth(), npc.getHeight(), npc.facing * 2, npc.x - scroll, npc.y, 0);
            }
            SpriteDrawer.drawRegion(g, playerImage, player.animFrame * player.getWidth(), 0, player.getWidth(), player.getHeight(), (1 - player.facing) * 2, player.x - scroll, player.y, 0);
            for (int i = 0; i < sprites.size(); i++) {
                Sprite sprite = (Sprite) sprites.elementAt(i);
                SpriteDrawer.drawRegion(g, effectsImage, sprite.frame * sprite.getWidth(), 0, sprite.getWidth(), sprite.getHeight(), 0, sprite.x - scroll, sprite.y, 0);
            }
            // Health, lives, score and level.
            int icon = Midlet.items1Height;
            drawIcon(g, 2, 4, 4);
            Midlet.fontRenderer.drawLine(g, String.valueOf(Midlet.health), 6 + icon, 4, 0, false);
            drawIcon(g, 1, Midlet.screenWidth / 4, 4);
            Midlet.fontRenderer.drawLine(g, String.valueOf(Midlet.lives), Midlet.screenWidth / 4 + 2 + icon, 4, 0, false);
            drawIcon(g, 4, Midlet.screenWidth / 2, 4);
            Midlet.fontRenderer.drawLine(g, String.valueOf(Midlet.score), Midlet.screenWidth / 2 + 2 + icon, 4, 0, false);
            // Levels are shown counting from 1.
            Midlet.fontRenderer.drawLine(g, Midlet.strings[1] + (Midlet.getLevel() + 1), Midlet.screenWidth - 4, 4 + icon, 2, false);
        } catch (Exception ex) {
            // A list changed while drawing: the next tick draws again.
        }
    }

    /**
     * Icons are square frames in one strip, so icon n starts at n times the strip height.
     */
    private void drawIcon(Graphics g, int icon, int x, int y) {
        SpriteDrawer.drawRegion(g, Midlet.items1Image, icon * Midlet.items1Height, 0, Midlet.items1Height, Midlet.items1Height, 0, x, y, 0);
    }
}
