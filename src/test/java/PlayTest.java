import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Games played from the main menu with the phone's keys through the
 * game's own frames (the emulator's repaint thread), a new player in a home of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// no saved progress or language (the record stores of this JVM): a new player
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		scene(42);
		Game.press(53);
		scene(68);
		Game.press(53);
		scene(14);
	}

	private static void scene(int scene)
	{
		assertTrue("scene " + scene + ", not " + Game.scene(), Game.waitFor(() -> Game.scene() == scene, 30000));
	}

	/** A soft key as the phone gives it: 0 left, 1 right, through commandAction. */
	private static void soft(int side) throws Exception
	{
		synchronized (Game.get("gameLock"))
		{
			Field field = AppTHQFrut.class.getDeclaredField(side == 0 ? "leftSoftCommand" : "rightSoftCommand");
			field.setAccessible(true);
			AppTHQFrut midlet = (AppTHQFrut) Game.get("midlet");
			midlet.commandAction((Command) field.get(midlet), null);
		}
	}

	/** The phone's key of a game action (its arrow keys, fire). */
	private static void key(int action)
	{
		Game.press(((Canvas) Game.get("gameCanvas")).getKeyCode(action));
	}

	private static void down(int times)
	{
		for (int time = 0; time < times; time++)
		{
			key(Canvas.DOWN);
		}
	}

	/** Main menu, Puzzle, world currentWorld, level currentLevel (both chosen with the arrow keys), up to its start. */
	private static void choose(int world, int level)
	{
		scene(14);
		down((7 - ((int[]) Game.get("selectedMenuRows"))[14]) % 7);
		key(Canvas.FIRE);
		scene(17);
		down((5 + world - Game.getInt("currentWorld")) % 5);
		key(Canvas.FIRE);
		scene(18);
		select(level);
	}

	/** Level I in the level list, moved to with the arrow keys. */
	private static void select(int level)
	{
		down((10 + level - Game.getInt("currentLevel")) % 10);
		assertEquals(level, Game.getInt("currentLevel"));
	}

	/** The level's source: its 100 cells (walls and blocks as empty) and its recorded turns. */
	private static String[] level(String file, String name) throws Exception
	{
		List<String> lines = Files.readAllLines(new File("src/data/levels/" + file + ".txt").toPath());
		int at = lines.indexOf("level " + name);
		return new String[] { String.join("", lines.subList(at + 1, at + 11)).replaceAll("[+X]", "."), lines.get(at + 11).substring(6) };
	}

	/** The pieces on the board, as the level source writes them. */
	private static String board()
	{
		synchronized (Game.get("gameLock"))
		{
			char[] cells = new char[100];
			Arrays.fill(cells, '.');
			byte[] colours = (byte[]) Game.get("pieceColours");
			for (int k = 0; k < colours.length; k++)
			{
				if (colours[k] >= 0)
				{
					cells[((byte[]) Game.get("piecePositions"))[k]] = colours[k] == 16 ? '*' : (char) ('A' + colours[k] - 3);
				}
			}
			return new String(cells);
		}
	}

	/** The board rests: no turn, fall or matching under way. */
	private static boolean rests()
	{
		synchronized (Game.get("gameLock"))
		{
			return Game.getInt("turnDirection") == 0 && !Game.getBoolean("piecesFalling") && !Game.getBoolean("matchingPending");
		}
	}

	/** Plays the turns with the arrow keys (R, L a quarter, D, U a half), each once the board rests. */
	private static void play(String turns)
	{
		for (char turn : turns.replace(" ", "").toCharArray())
		{
			assertTrue(Game.waitFor(PlayTest::rests, 30000));
			assertFalse("the game ended before " + turn, Game.getBoolean("gameEnded"));
			int angle = Game.getInt("boardAngle") + (turn == 'R' ? 128 : turn == 'L' ? -128 : turn == 'D' ? 256 : -256) & 511;
			key(turn == 'R' ? Canvas.RIGHT : turn == 'L' ? Canvas.LEFT : turn == 'D' ? Canvas.DOWN : Canvas.UP);
			assertTrue("turn " + turn, Game.waitFor(() -> Game.getInt("boardAngle") == angle && rests(), 30000));
		}
		assertTrue("the end", Game.waitFor(() -> Game.getBoolean("gameEnded"), 30000));
	}

	/** The in-game message now shown (an effect of kind 101), or -1. */
	private static int message()
	{
		synchronized (Game.get("gameLock"))
		{
			byte[] kinds = (byte[]) Game.get("effectKinds");
			for (int k = 0; kinds != null && k < kinds.length; k++)
			{
				if (kinds[k] == 101)
				{
					return ((int[]) Game.get("effectFirstValues"))[k];
				}
			}
			return -1;
		}
	}

	private static String string(int id)
	{
		return ((String[]) Game.get("stringTable"))[id];
	}

	/** The game clock gameClock now. */
	private static int clock() throws Exception
	{
		Object clock = Game.get("gameClock");
		Method now = Clock.class.getDeclaredMethod("tick");
		now.setAccessible(true);
		now.invoke(clock);
		Method time = Clock.class.getDeclaredMethod("getTime");
		time.setAccessible(true);
		return (Integer) time.invoke(clock);
	}

	@Test
	public void a_theFirstGameIsTheTraining() throws Exception
	{
		assertEquals(0, Game.getInt("trainingPlayed"));
		// Puzzle goes straight to record 0 and its how-to-play (scene 30) over the paused game
		key(Canvas.FIRE);
		scene(30);
		String[] training = level("training", "training");
		assertEquals(training[0], board());
		soft(0);
		scene(26);
		play(training[1]);
		assertEquals(55, message());
		// won: marked played, no level or score of its own, then the level list of world 0
		scene(36);
		assertEquals(1, Game.getInt("trainingPlayed"));
		assertEquals(0, Game.getInt("score"));
		soft(0);
		scene(18);
		assertEquals(0, Game.getInt("currentWorld"));
		soft(1);
		scene(17);
		soft(1);
		scene(14);
	}

	@Test
	public void b_aLevelPlayedByKeysIsWon() throws Exception
	{
		choose(0, 2);
		assertEquals(string(138), Game.call("describeLevelStatus"));
		key(Canvas.FIRE);
		scene(29);
		String[] source = level("world1", "3");
		assertEquals(source[0], board());
		soft(0);
		scene(26);
		play(source[1]);
		assertEquals(55, message());
		scene(36);
		assertEquals(2, ((byte[][]) Game.get("levelStates"))[0][2]);
		assertEquals(2, ((short[][]) Game.get("bestMoves"))[0][2]);
		// the score reaches the first rank, which gives a key
		assertEquals(250, Game.getInt("score"));
		assertEquals(2, Game.getInt("playerRank"));
		assertEquals(1, Game.getInt("keyCount"));
		soft(0);
		scene(19);
		soft(0);
		// back in the list, on the first level not won; the level shows its best moves
		scene(18);
		assertEquals(0, Game.getInt("currentLevel"));
		select(2);
		assertEquals(string(108).replace("{0}", "2"), Game.call("describeLevelStatus"));
		soft(1);
		scene(17);
		soft(1);
		scene(14);
	}

	@Test
	public void c_anUnlockedLevelPlayedByKeysIsLost() throws Exception
	{
		// world 4 (currentWorld 3) open as five won levels of world 3 open it: its level 6 is locked
		synchronized (Game.get("gameLock"))
		{
			Game.call("unlockWorld", 3);
		}
		choose(3, 5);
		assertEquals(string(137), Game.call("describeLevelStatus"));
		assertEquals(string(8 + 19), Game.call("leftSoftKeyLabel"));
		soft(0);
		scene(16);
		soft(0);
		scene(18);
		assertEquals(1, ((byte[][]) Game.get("levelStates"))[3][5]);
		assertEquals(0, Game.getInt("keyCount"));
		// the list's entry (action 32, selectFirstOpenLevel()) has moved to the first level not won
		select(5);
		key(Canvas.FIRE);
		scene(29);
		assertEquals(level("world4", "6")[0], board());
		soft(0);
		scene(26);
		// a right turn makes a run that leaves a colour with fewer than three pieces
		play("R");
		assertEquals(61, message());
		assertTrue(Game.getBoolean("gameLost"));
		scene(37);
		soft(1);
		scene(18);
		select(5);
		assertEquals(1, ((byte[][]) Game.get("levelStates"))[3][5]);
		assertEquals(-1, ((short[][]) Game.get("bestMoves"))[3][5]);
		assertEquals(250, Game.getInt("score"));
		assertEquals(string(138), Game.call("describeLevelStatus"));
		soft(1);
		scene(17);
		soft(1);
		scene(14);
	}

	@Test
	public void d_pauseResumeAndQuitByKeys() throws Exception
	{
		choose(0, 0);
		key(Canvas.FIRE);
		scene(29);
		soft(0);
		scene(26);
		String board = board();
		assertEquals(1, Game.getInt("currentSound"));
		// the right soft key pauses: the clock stands and the music stops in the pause menu
		soft(1);
		scene(2);
		assertEquals(2, Game.getInt("gamePlayState"));
		assertEquals(-1, Game.getInt("currentSound"));
		assertArrayEquals(new int[] { 7, 31, 43, 18 }, Arrays.copyOf((int[]) Game.get("menuItemIds"), Game.getInt("menuItemCount")));
		int paused = clock();
		long pausedAt = Clock.currentMillis();
		Thread.sleep(500);
		assertEquals(paused, clock());
		// Resume (row 0) goes on where it stopped: the time paused left out, the board as it was,
		// the world's music again
		key(Canvas.FIRE);
		scene(26);
		assertEquals(1, Game.getInt("gamePlayState"));
		assertEquals(1, Game.getInt("currentSound"));
		int resumed = clock();
		// the game's time source went on by the game clock's move and the 500 ms left out at least
		assertTrue(Clock.currentMillis() - pausedAt - (resumed - paused) >= 490);
		assertTrue(Game.waitFor(() -> clockNow() > resumed + 100, 30000));
		assertEquals(board, board());
		// paused again, Quit game (row 3) asks, then leaves the game for the main menu
		soft(1);
		scene(2);
		down(3);
		key(Canvas.FIRE);
		scene(38);
		soft(0);
		scene(14);
		assertEquals(0, Game.getInt("gamePlayState"));
		assertEquals(0, ((byte[][]) Game.get("levelStates"))[0][0] & 2);
	}

	private static int clockNow()
	{
		try
		{
			return clock();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
