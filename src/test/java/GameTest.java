/*
 * Plays the game through GameHost with its timer stopped, so each test calls tick itself and
 * presses keys straight on the GameScreen. The game's state lives in Midlet statics shared by
 * every test, which is why setUp turns sound off, fixes the difficulty and starts a new game each
 * time. Other tests restart the host by clearing the level and calling loadSettings, then check
 * what comes back from the saved settings.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// The game itself, driven by ticks and key presses as the player plays it.
public class GameTest {
    private Midlet midlet;
    private GameScreen game;

    @Before
    public void setUp() throws Exception {
        midlet = GameHost.start();
        Midlet.soundEnabled = false;
        // Difficulty 2 uses row 1 of the per-difficulty tables checked below, which these tests
        // take to give 15 starting health.
        Midlet.difficulty = 2;
        game = GameHost.newGame();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    private void finishLevel() {
        // The right edge is then past mapWidth - TILE_SIZE, so one tick reaches the exit.
        game.player.x = Midlet.mapWidth - Midlet.TILE_SIZE;
        game.tick();
    }

    private Enemy enemyOfKind(int kind) {
        for (int i = 0; i < game.enemies.size(); i++) {
            Enemy enemy = (Enemy) game.enemies.elementAt(i);
            if (enemy.kind == kind) {
                return enemy;
            }
        }
        return null;
    }

    @Test
    public void newGameStartsLevelZeroAndIsOfferedAfterARestart() throws Exception {
        assertTrue(Midlet.gameActive);
        assertTrue(GameHost.shown(game));
        assertEquals(0, Midlet.getLevel());
        assertEquals(Midlet.startHealthByDifficulty[1], Midlet.health);
        assertEquals(3, Midlet.lives);
        assertEquals(0, Midlet.score);
        assertEquals(2, game.enemies.size());
        game.paint(Image.createImage(176, 176).getGraphics());

        // Acts as a restart: the saved level read back makes Continue (item 1) visible.
        Midlet.setLevel((byte) -1);
        midlet.loadSettings();
        assertTrue(Midlet.hasSaveData());
        assertFalse(GameHost.menu().isHidden(1));
    }

    @Test
    public void playerWalksJumpsAndShoots() throws Exception {
        int x = game.player.x;
        game.keyPressed(GameHost.RIGHT);
        ticks(4);
        game.keyReleased(GameHost.RIGHT);
        ticks(1);
        // Four ticks at 5 pixels make 20; the tick after release adds nothing.
        assertEquals(x + 20, game.player.x);
        int y = game.player.y;
        game.keyPressed(GameHost.UP);
        // Jump latches, so a press and release before any tick still jumps.
        game.keyReleased(GameHost.UP);
        ticks(3);
        assertTrue(game.player.y < y);
        // The 45-pixel jump lasts about 19 ticks, so 30 is enough to land.
        ticks(30);
        assertEquals(y, game.player.y);
        game.keyPressed(GameHost.FIRE);
        ticks(1);
        Sprite shot = (Sprite) game.sprites.lastElement();
        assertEquals(1, shot.kind);
        int shotX = shot.x;
        ticks(1);
        assertTrue(shot.x > shotX);
    }

    @Test
    public void npcsHurtThePlayerAndShotsKillThemForPoints() throws Exception {
        Enemy spawner = enemyOfKind(0);
        // Timer 0 makes the spawner bring an NPC on the next tick, as the check on npc.spawner
        // shows.
        spawner.timer = 0;
        ticks(1);
        Entity npc = (Entity) game.npcs.lastElement();
        assertSame(spawner, npc.spawner);
        // Puts the NPC on top of the player so the next tick counts the contact.
        npc.x = game.player.x + 4;
        ticks(1);
        assertEquals(15 - Midlet.damageTable[1][npc.type - 1], Midlet.health);
        assertFalse(game.npcs.contains(npc));

        spawner.timer = 0;
        ticks(1);
        npc = (Entity) game.npcs.lastElement();
        npc.x = game.player.x + 40;
        // Without speed the NPC waits 40 pixels ahead, and four ticks let the shot reach it.
        npc.speed = 0;
        game.keyPressed(GameHost.FIRE);
        for (int i = 0; i < 4 && game.npcs.contains(npc); i++) {
            ticks(1);
        }
        assertFalse(game.npcs.contains(npc));
        assertEquals(Midlet.typeScores[npc.type - 1], Midlet.score);
        // The last sprite is the kill effect, kind 0.
        assertEquals(0, ((Sprite) game.sprites.lastElement()).kind);
    }

    @Test
    public void shotBreakableObjectDropsWhatHurts() throws Exception {
        finishLevel();
        assertEquals(1, Midlet.getLevel());
        // Level 1 has a breakable object of kind 3. Its drop is added without a spawner.
        Enemy crate = enemyOfKind(3);
        game.player.x = crate.x - 40;
        game.player.facing = 1;
        game.keyPressed(GameHost.FIRE);
        ticks(4);
        Entity drop = (Entity) game.npcs.lastElement();
        assertEquals(11, drop.type);
        assertNull(drop.spawner);
    }

    @Test
    public void aPitOrNoHealthCostsALife() throws Exception {
        byte[] map = (byte[]) GameHost.field(game, "map");
        int pit = 0;
        // The first pit column; standing over it, the player drops below the screen within 40
        // ticks.
        while (map[pit] != 0) {
            pit++;
        }
        game.player.x = pit * Midlet.TILE_SIZE;
        ticks(40);
        assertEquals(2, Midlet.lives);
        // The level reloads, so the player is back one tile in.
        assertEquals(Midlet.TILE_SIZE, game.player.x);

        // At 1 health any NPC contact costs a life, and health resets to startHealth.
        Midlet.health = 1;
        Enemy spawner = enemyOfKind(0);
        spawner.timer = 0;
        ticks(1);
        ((Entity) game.npcs.lastElement()).x = game.player.x;
        ticks(1);
        assertEquals(1, Midlet.lives);
        assertEquals(Midlet.startHealth, Midlet.health);
    }

    @Test
    public void finishingLevelsSavesAndTheLastWins() throws Exception {
        Midlet.score = 12;
        Midlet.health = 9;
        finishLevel();
        assertEquals(1, Midlet.getLevel());
        // Clearing these and loading settings shows that finishing level 0 saved level 1 together
        // with the score, the lives and the health carried over.
        Midlet.setLevel((byte) -1);
        Midlet.score = 0;
        Midlet.lives = 0;
        Midlet.savedHealth = 0;
        midlet.loadSettings();
        assertEquals(1, Midlet.getLevel());
        assertEquals(12, Midlet.score);
        assertEquals(3, Midlet.lives);
        assertEquals(9, Midlet.savedHealth);

        for (int level = 2; level <= 6; level++) {
            game.loadLevel();
            finishLevel();
            assertEquals(level, Midlet.getLevel());
        }
        // Finishing level 6 wins, since the name box shows the win title strings[3].
        finishLevel();
        assertTrue(GameHost.shown(game.nameBox));
        assertEquals(Midlet.strings[3], game.nameBox.getTitle());
    }

    @Test
    public void pauseShowsTheMenuAndContinueResumes() throws Exception {
        game.keyPressed(GameHost.SOFT_LEFT);
        assertTrue(GameHost.shown(midlet.introCanvas));
        assertEquals(1, GameHost.menu().cursorIndex);
        int x = game.player.x;
        game.keyPressed(GameHost.RIGHT);
        ticks(2);
        // While the menu shows, ticks leave the player where it is.
        assertEquals(x, game.player.x);
        GameHost.press(GameHost.FIRE);
        assertTrue(GameHost.shown(game));
        // Continue restarts the timer, so it is stopped again to count ticks by hand; the
        // still-held right key then gives two steps of 5.
        game.stopLoop();
        ticks(2);
        assertEquals(x + 10, game.player.x);

        midlet.pauseApp();
        assertTrue(GameHost.shown(midlet.introCanvas));
        GameHost.press(GameHost.UP);
        // UP from Continue wraps to item 15, the leave-the-game item; choosing it ends the game.
        assertEquals(15, GameHost.menu().cursorIndex);
        GameHost.press(GameHost.FIRE);
        GameHost.loadedMenu();
        assertFalse(Midlet.gameActive);
        assertNull(midlet.gameScreen);
        assertEquals(1, GameHost.menu().cursorIndex);
    }

    @Test
    public void continueStartsTheSavedLevelAfterARestart() throws Exception {
        Midlet.score = 30;
        finishLevel();
        midlet.endGame();
        GameHost.loadedMenu();
        Midlet.setLevel((byte) -1);
        Midlet.score = 0;
        Midlet.lives = 0;
        midlet.loadSettings();
        midlet.showMenu(1);
        assertEquals(1, GameHost.menu().cursorIndex);
        GameHost.press(GameHost.FIRE);
        game = GameHost.loaded();
        assertEquals(1, Midlet.getLevel());
        assertEquals(30, Midlet.score);
        assertEquals(3, Midlet.lives);
    }

    @Test
    public void gameOverEntersTheNameAndClearsTheSavedGame() throws Exception {
        Midlet.lives = 1;
        Midlet.score = 45;
        game.player.y = Midlet.screenHeight + 1;
        ticks(1);
        assertTrue(GameHost.shown(game.nameBox));
        assertEquals(Midlet.strings[2], game.nameBox.getTitle());
        game.nameBox.setString("ACE");
        game.commandAction(null, game.nameBox);
        GameHost.loadedMenu();
        assertEquals("ACE", midlet.highScoreNames[1]);
        assertEquals(45L, midlet.highScores[1]);
        assertEquals(-1, Midlet.getLevel());
        assertFalse(Midlet.gameActive);
        midlet.loadSettings();
        assertEquals("ACE", midlet.highScoreNames[1]);
        assertTrue(GameHost.menu().isHidden(1));
    }

    @Test
    public void musicPlaysOnlyWithSoundWhileTheGameRuns() throws Exception {
        MusicPlayer music = (MusicPlayer) GameHost.field(game, "music");
        game.startLoop();
        // Without sound, startLoop never starts the music.
        assertNull(GameHost.field(music, "midiPlayer"));
        game.stopLoop();
        Midlet.soundEnabled = true;
        game.startLoop();
        assertNotNull(GameHost.field(music, "midiPlayer"));
        game.keyPressed(GameHost.SOFT_LEFT);
        // Pausing stops the music.
        assertNull(GameHost.field(music, "midiPlayer"));
    }

    @Test
    public void theSpeedOptionSetsTheTickPeriod() throws Exception {
        int[] distance = new int[2];
        for (int i = 0; i < 2; i++) {
            // Needs speedTable[5] to be well under half the period of speedTable[0], so the faster
            // setting walks more than twice as far in 600 ms.
            Midlet.tickDelay = Midlet.speedTable[i * 5];
            int x = game.player.x;
            game.keyPressed(GameHost.RIGHT);
            game.startLoop();
            Thread.sleep(600);
            game.stopLoop();
            game.keyReleased(GameHost.RIGHT);
            distance[i] = game.player.x - x;
        }
        assertTrue(distance[1] > 2 * distance[0]);
    }
}
