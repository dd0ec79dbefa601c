/*
 * Tests the saved progress in record store frutgd on one shared midlet, so the tests run in name
 * order. Each test changes progress by hand through play(), then drives the loading events that
 * load it or set up a new player, and checks the outcome field by field with assertNewPlayer().
 * The first test saves, resets and reloads; the second saves and then starts a new player; the
 * last exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Saved progress (record store frutgd), a new player and the exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		// the start-up's loader thread and loading scenes are done at the first question
		assertTrue(Game.waitFor(() -> Game.scene() == 42 || Game.scene() == 68, 30000));
		try
		{
			// Deleted once the start-up has reached its first question, so the first load finds no
			// saved progress; a missing store's exception is ignored.
			RecordStore.deleteRecordStore("frutgd");
		}
		catch (Exception none)
		{
		}
	}

	/** Runs the events of a loading scene (action 10: advanceLoading(56, 2), action 1: advanceLoading(loadMask, 8)). */
	private static void events(int bits)
	{
		// Holding gameLock keeps the frames from running the same loading scene while the test
		// drives it.
		synchronized (Game.get("gameLock"))
		{
			// Loops until advanceLoading reports the events done, yielding between tries.
			while (!(Boolean) Game.call("advanceLoading", new Class<?>[] { int.class, int.class }, 56, bits))
			{
				Thread.yield();
			}
		}
	}

	private static byte[][] levels()
	{
		return (byte[][]) Game.get("levelStates");
	}

	private static short[][] moves()
	{
		return (short[][]) Game.get("bestMoves");
	}

	/**
	 * A new player has only world 0 open, arcade difficulties 0 to 2 open, levels 0 to 4 of world
	 * 0 open (state 1), no best moves (-1), score 0, rank 1 and no keys.
	 */
	private static void assertNewPlayer()
	{
		byte[] worlds = (byte[]) Game.get("worldsOpen");
		for (int world = 0; world < 5; world++)
		{
			assertEquals(world == 0 ? 1 : 0, worlds[world]);
			assertEquals("arcade difficulty " + world, world < 3 ? 1 : 0, ((byte[]) Game.get("arcadeDifficultiesOpen"))[world]);
			for (int level = 0; level < 10; level++)
			{
				assertEquals(world == 0 && level < 5 ? 1 : 0, levels()[world][level]);
				assertEquals(-1, moves()[world][level]);
			}
		}
		assertEquals(0, Game.getInt("score"));
		assertEquals(1, Game.getInt("playerRank"));
		assertEquals(0, Game.getInt("keyCount"));
		assertEquals(0, Game.getInt("trainingPlayed"));
	}

	private static void play()
	{
		// These values all differ from a new player's, so a load that restores them is told apart
		// from one that resets.
		levels()[1][3] = 2;
		moves()[1][3] = 17;
		((byte[]) Game.get("worldsOpen"))[1] = 1;
		Game.set("score", 1234);
		Game.set("playerRank", 3);
		Game.set("keyCount", 2);
		Game.set("trainingPlayed", (byte) 1);
	}

	@Test
	public void a_progressSurvivesARestart() throws Exception
	{
		// the first start finds no progress and sets up a new player
		events(2);
		assertNewPlayer();
		play();
		Game.call("saveProgress");
		RecordStore store = RecordStore.openRecordStore("frutgd", false);
		assertEquals(183, store.getRecord(1).length);
		store.closeRecordStore();
		// Clears the progress in memory only, so the next load must bring back what was saved.
		Game.call("resetProgress");
		assertNewPlayer();
		events(2);
		assertEquals(2, levels()[1][3]);
		assertEquals(17, moves()[1][3]);
		assertEquals(1, ((byte[]) Game.get("worldsOpen"))[1]);
		assertEquals(1234, Game.getInt("score"));
		assertEquals(3, Game.getInt("playerRank"));
		assertEquals(2, Game.getInt("keyCount"));
		assertEquals(1, Game.getInt("trainingPlayed"));
	}

	@Test
	public void b_newPlayerReplacesTheSavedOne()
	{
		play();
		Game.call("saveProgress");
		events(8);
		assertNewPlayer();
		play();
		events(2);
		assertNewPlayer();
	}

	@Test
	public void z_exitEndsTheMidlet() throws Exception
	{
		Game.set("settingsChanged", true);
		Game.call("exitGame");
		assertFalse("changed settings written", Game.getBoolean("settingsChanged"));
		// Slot 3 holds the frame thread; exiting leaves it null.
		assertNull("no more frames", ((Thread[]) Game.get("threads"))[3]);
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue(destroyed.getBoolean(Game.get("midlet")));
	}
}
