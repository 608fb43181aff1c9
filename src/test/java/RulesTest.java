/*
 * Checks game rules on the Midlet that GameHost.start() returns before each test. Save, wrap and
 * high-score tests call their classes directly. Gameplay tests take a GameScreen from
 * GameHost.newGame(), set an enemy's timer to 0 so it acts on the next tick(), then read npcs and
 * spawnsLeft.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

// The rules the menus and the game rest on.
public class RulesTest {
    private Midlet midlet;

    @Before
    public void setUp() throws Exception {
        midlet = GameHost.start();
    }

    @Test
    public void saveFileRoundTripKeepsNegativeBytesAndAMissingStoreReadsAsEmpty() throws Exception {
        SaveFile save = new SaveFile("roundtrip", "HEADER");
        save.beginWrite("HEADER");
        save.writeByte((byte) -1);
        save.writeBoolean(true);
        // A negative int and a long past the int range check that sign and all 64 bits survive the
        // store.
        save.writeInt(-1234);
        save.writeLong(9876543210L);
        save.writeStringWithLength("ACE");
        save.save();
        SaveFile read = new SaveFile("roundtrip", "HEADER");
        read.load();
        assertFalse(read.isEmpty());
        // Values are read back in the order they were written.
        assertEquals(-1, read.readByte());
        assertTrue(read.readBoolean());
        assertEquals(-1234, read.readInt());
        assertEquals(9876543210L, read.readLong());
        assertEquals("ACE", read.readString());

        // Same store, other header: load leaves it empty rather than reading the data.
        SaveFile other = new SaveFile("roundtrip", "OTHER!");
        other.load();
        assertTrue(other.isEmpty());
        SaveFile missing = new SaveFile("missing", "HEADER");
        missing.load();
        assertTrue(missing.isEmpty());
    }

    @Test
    public void textWrapsAtTheWidthAndCountsItsLines() throws Exception {
        // 'A' is 9 pixels wide and a space 5: two words of four fit in 80 pixels, three do not.
        String wrapped = Midlet.fontRenderer.wrapText("AAAA AAAA AAAA", 80);
        assertEquals("AAAA AAAA\rAAAA\r", wrapped);
        assertEquals(2, Midlet.fontRenderer.lineCount);
        // '~' forces a break; at 40 pixels one word (36) fits but two (77) do not.
        assertEquals("AAAA\rAAAA\rAAAA\r", Midlet.fontRenderer.wrapText("AAAA AAAA~AAAA", 40));
        // Both '~' and '\r' end a line, and a last line with no terminator still counts.
        assertEquals(3, TextWrapper.countLines("A~B\rC"));
        assertEquals(2, TextWrapper.countLines(wrapped));
        assertEquals(0, TextWrapper.countLines(""));
    }

    @Test
    public void highScoresKeepTheirOrderAndNeedANameAndABetterScore() throws Exception {
        long[] scores = {50L, 40L, 30L, 20L, 10L};
        System.arraycopy(scores, 0, midlet.highScores, 0, 5);
        // A tie with the lowest score is not enough, and an empty name is refused even with a top
        // score.
        midlet.addHighScore("LOW", 10);
        midlet.addHighScore("", 100);
        assertEquals(50L, midlet.highScores[0]);
        assertEquals(10L, midlet.highScores[4]);
        // 60 beats 50, so it goes first; the rest shift down and 10 drops off the end.
        midlet.addHighScore("TOP", 60);
        assertEquals("TOP", midlet.highScoreNames[0]);
        assertEquals(50L, midlet.highScores[1]);
        assertEquals(20L, midlet.highScores[4]);
    }

    @Test
    public void damageFollowsTheDifficulty() throws Exception {
        Entity npc = new Entity();
        npc.type = 1;
        for (byte difficulty = 1; difficulty <= 3; difficulty++) {
            Midlet.difficulty = difficulty;
            // Row difficulty-1 of damageTable, column 0, gives a type-1 NPC's damage.
            assertEquals(Midlet.damageTable[difficulty - 1][0], npc.getDamage());
        }
        // After the loop the difficulty is still 3.
        assertEquals(5, npc.getDamage());
    }

    @Test
    public void aSpawnerBringsOneNpcAtATimeWithinTheLevelsCount() throws Exception {
        GameScreen game = GameHost.newGame();
        assertEquals(Midlet.levelSpawnCounts[0], game.spawnsLeft);
        Enemy spawner = (Enemy) game.enemies.elementAt(0);
        spawner.timer = 0;
        game.tick();
        assertEquals(1, game.npcs.size());
        spawner.timer = 0;
        game.tick();
        // While its NPC lives, the spawner brings no other.
        assertEquals(1, game.npcs.size());
        // Its NPC falls into a pit: the spawner may bring the next.
        ((Entity) game.npcs.elementAt(0)).y = Midlet.screenHeight + 1;
        game.tick();
        assertEquals(0, game.npcs.size());
        spawner.timer = 0;
        game.tick();
        assertEquals(1, game.npcs.size());
        // Each spawn uses one of the level's count.
        assertEquals(Midlet.levelSpawnCounts[0] - 2, game.spawnsLeft);

        game.npcs.removeAllElements();
        game.spawnsLeft = 0;
        ((Enemy) game.enemies.elementAt(1)).timer = 0;
        // With the count at 0 a ready spawner brings nothing.
        game.tick();
        assertEquals(0, game.npcs.size());
    }

    @Test
    public void aCrateOfKindThreeDropsOnlyOnce() throws Exception {
        GameScreen game = GameHost.newGame();
        Enemy crate = new Enemy(game, 3);
        crate.resetTimer();
        crate.nextAnimFrame();
        crate.resetTimer();
        // Two timer cycles drop only one NPC, of type 11.
        crate.nextAnimFrame();
        assertEquals(1, game.npcs.size());
        assertEquals(11, ((Entity) game.npcs.elementAt(0)).type);
    }
}
