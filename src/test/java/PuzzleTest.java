import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The puzzle board through the game's own code: runNextLoadTask() event 4 sets up a level, turns run through
 * startTurn() and the frames of action 42, whose clock gameClock the tests move themselves (20 ms a frame).
 * main(record...) finds the shortest turns that clear a level, for src/data/levels.
 */
public class PuzzleTest
{
	static int now;

	@BeforeClass
	public static void start() throws Exception
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		// the start-up's loader is done; the tests draw the frames
		assertTrue(Game.waitFor(() -> Game.getBoolean("loadingDone") && ((Thread[]) Game.get("threads"))[2] == null && Game.getInt("pendingLoadTasks") == 0, 60000));
		Game.stopFrames();
		Game.call("loadColourTables");
	}

	/** Sets up record 0 (training) or world currentWorld level currentLevel (record currentLevel + currentWorld * 10 + 1) and starts it. */
	static void load(int record) throws Exception
	{
		Game.set("gameMode", 0);
		Game.set("trainingPlayed", (byte) (record == 0 ? 0 : 1));
		Game.set("currentWorld", record == 0 ? 0 : (record - 1) / 10);
		Game.set("currentLevel", record == 0 ? 0 : (record - 1) % 10);
		Game.set("pendingLoadTasks", 4);
		Game.call("runNextLoadTask");
		Game.call("runAction", 35);
		((Clock) Game.get("gameClock")).pause();
		now = clock().getInt(Game.get("gameClock"));
	}

	static Field clock() throws Exception
	{
		Field paused = Clock.class.getDeclaredField("pausedAt");
		paused.setAccessible(true);
		return paused;
	}

	/**
	 * Turns as action 42 does for a held key (R right, L left a quarter; D down, U up a half),
	 * then runs its frames until the pieces rest and nothing more matches.
	 */
	static void turn(char key) throws Exception
	{
		int step = key == 'R' || key == 'D' ? 1 : -1;
		Game.set("targetAngle", Game.getInt("boardAngle") + (key == 'R' || key == 'L' ? step << 7 : step << 8));
		Game.call("startTurn", now);
		int diff = (Integer) Game.call("angleDifference", new Class<?>[] { int.class, int.class }, Game.getInt("targetAngle"), Game.getInt("turnStartAngle"));
		Game.set("turnSpan", Math.abs(diff));
		Game.set("turnDirection", step);
		Game.set("boardAtRest", false);
		for (int frames = 0; frames < 1000; frames++)
		{
			now += 20;
			clock().setInt(Game.get("gameClock"), now);
			Game.call("runAction", 42);
			if (Game.getInt("turnDirection") == 0 && !Game.getBoolean("piecesFalling") && !Game.getBoolean("matchingPending"))
			{
				return;
			}
		}
		throw new AssertionError("the board does not come to rest");
	}

	/** The board: the colour of the piece on each cell, 0 for none. */
	static String board()
	{
		char[] cells = new char[100];
		java.util.Arrays.fill(cells, '.');
		byte[] colours = (byte[]) Game.get("pieceColours");
		byte[] places = (byte[]) Game.get("piecePositions");
		for (int k = 0; k < colours.length; k++)
		{
			if (colours[k] >= 0)
			{
				cells[places[k]] = colours[k] == 16 ? '*' : (char) ('A' + colours[k] - 3);
			}
		}
		return Game.getInt("boardAngle") + new String(cells);
	}

	static int pieces()
	{
		return board().replaceAll("[0-9.]", "").length();
	}

	/** 100 cells, empty but for the given pieces on the given cells. */
	static String cells(String pieces, int... at)
	{
		char[] cells = new char[100];
		java.util.Arrays.fill(cells, '.');
		for (int k = 0; k < at.length; k++)
		{
			cells[at[k]] = pieces.charAt(k);
		}
		return new String(cells);
	}

	/** Puts pieces on the board as runNextLoadTask() does: one string of 100 cells, 'A'-'M' and '*'. */
	static void put(String cells)
	{
		int at = cells.replace(".", "").length();
		byte[] places = new byte[at];
		byte[] colours = new byte[at];
		int[] x = new int[at];
		int[] y = new int[at];
		for (int cell = 0, k = 0; cell < 100; cell++)
		{
			if (cells.charAt(cell) != '.')
			{
				long pos = (Long) Game.call("cellCenter", new Class<?>[] { int.class }, cell);
				places[k] = (byte) cell;
				colours[k] = (byte) (cells.charAt(cell) == '*' ? 16 : cells.charAt(cell) - 'A' + 3);
				x[k] = (int) (pos >> 32);
				y[k++] = (int) pos;
			}
		}
		for (String unset : new String[] { "fallStartTimes", "landingTimes", "fallSpeeds", "bounceHeights" })
		{
			int[] values = new int[at];
			java.util.Arrays.fill(values, -10000);
			Game.set(unset, values);
		}
		Game.set("pieceCount", at);
		Game.set("piecePositions", places);
		Game.set("pieceColours", colours);
		Game.set("pieceXs", x);
		Game.set("pieceYs", y);
	}

	static int unpackCoordinate(long pos, int shift)
	{
		return (int) (pos >> shift) >> 12;
	}

	@Test(timeout = 300000)
	public void everyLevelIsClearedByItsTurns() throws Exception
	{
		int record = 0;
		for (String name : new String[] { "training", "world1", "world2", "world3", "world4", "world5" })
		{
			for (String line : Files.readAllLines(new File("src/data/levels/" + name + ".txt").toPath()))
			{
				if (line.startsWith("turns"))
				{
					load(record);
					for (char key : line.substring(5).replace(" ", "").toCharArray())
					{
						assertFalse("record " + record, Game.getBoolean("gameLost"));
						turn(key);
					}
					assertEquals("record " + record, 0, pieces());
					// the win message 55 is on, not the loss
					assertTrue("record " + record, Game.getInt("gameEndTime") >= 0 && !Game.getBoolean("gameLost"));
					record++;
				}
			}
		}
		assertEquals(51, record);
	}

	@Test
	public void turnsKeepTheBoardOnItsGridAtAllFourAngles() throws Exception
	{
		load(0);
		// three colours, one piece each, fall in every turn and never match
		put(cells("ABC", 45, 66, 83));
		for (int quarter = 1; quarter <= 4; quarter++)
		{
			long[] border = ((long[]) Game.get("outlineCorners")).clone();
			turn('R');
			assertEquals(quarter * 128 & 511, Game.getInt("boardAngle"));
			// the border turned a quarter clockwise on the screen round (64, 79)
			long[] turned = (long[]) Game.get("outlineCorners");
			for (int k = 0; k < border.length; k++)
			{
				assertEquals(143 - unpackCoordinate(border[k], 0), unpackCoordinate(turned[k], 32));
				assertEquals(unpackCoordinate(border[k], 32) + 15, unpackCoordinate(turned[k], 0));
			}
			// the origin is the left cell of the lowest row that holds pieces; steps go right and down
			int origin = (Integer) Game.call("boardOrigin");
			int right = (Integer) Game.call("cellStep", new Class<?>[] { boolean.class }, true);
			int down = (Integer) Game.call("cellStep", new Class<?>[] { boolean.class }, false);
			long pos = (Long) Game.call("cellCenter", new Class<?>[] { int.class }, origin);
			assertEquals(19, unpackCoordinate(pos, 32));
			assertEquals(114, unpackCoordinate(pos, 0));
			pos = (Long) Game.call("cellCenter", new Class<?>[] { int.class }, origin + right - down);
			assertEquals(29, unpackCoordinate(pos, 32));
			assertEquals(104, unpackCoordinate(pos, 0));
			// every piece fell down on the screen and rests on a wall or a piece
			byte[] walls = (byte[]) Game.get("wallCells");
			byte[] places = (byte[]) Game.get("piecePositions");
			int[] y = (int[]) Game.get("pieceYs");
			for (int k = 0; k < places.length; k++)
			{
				int below = places[k] + down;
				boolean rests = (Integer) Game.call("pieceAt", below) >= 0;
				for (byte wall : walls)
				{
					rests |= wall == below;
				}
				assertTrue(rests);
				assertEquals((int) (long) (Long) Game.call("cellCenter", new Class<?>[] { int.class }, (int) places[k]), y[k]);
			}
		}
		assertEquals(4, Game.getInt("moveCount"));
		assertEquals(3, pieces());
	}

	@Test
	public void aRunOfThreeMadeByATurnVanishesAndAColourLeftWithOneLoses() throws Exception
	{
		load(0);
		// three A apart in row 8, a fourth in row 1: the right turn lets the rows fall to column 8
		put(cells("AAAA", 11, 81, 83, 85));
		turn('R');
		assertEquals("128" + cells("A", 18), board());
		assertTrue(Game.getBoolean("gameLost") && Game.getInt("gameEndTime") >= 0);
	}

	@Test
	public void aJokerTakesTheColourOfItsNeighbours() throws Exception
	{
		load(0);
		// A, joker, A apart in row 8 and three jokers in row 6: after the right turn each three
		// lie in a run, the first joker as an A, the others as jokers
		put(cells("A*A***", 81, 83, 85, 61, 63, 65));
		turn('R');
		assertEquals(0, pieces());
		assertTrue(!Game.getBoolean("gameLost") && Game.getInt("gameEndTime") >= 0);
	}

	/** Prints the shortest turns (R, L, D) that clear each given record without a loss. */
	public static void main(String[] args) throws Exception
	{
		start();
		for (String arg : args)
		{
			load(Integer.parseInt(arg));
			String path = solve();
			System.out.println(arg + ": " + path);
		}
		System.exit(0);
	}

	static String solve() throws Exception
	{
		String[] fields = { "boardAngle", "piecePositions", "pieceColours", "pieceXs", "pieceYs" };
		ArrayDeque<Object[]> queue = new ArrayDeque<>();
		Set<String> seen = new HashSet<>();
		Object[] first = new Object[6];
		for (int f = 0; f < 5; f++)
		{
			first[f] = Game.get(fields[f]);
		}
		first[5] = "";
		queue.add(first);
		while (!queue.isEmpty() && seen.size() < 100000)
		{
			Object[] state = queue.poll();
			for (char key : "RLD".toCharArray())
			{
				for (int f = 0; f < 5; f++)
				{
					Object value = state[f];
					Game.set(fields[f], value instanceof byte[] ? ((byte[]) value).clone() : value instanceof int[] ? ((int[]) value).clone() : value);
				}
				Game.set("gameEndTime", -10000);
				Game.set("gameEnded", false);
				Game.set("gameLost", false);
				turn(key);
				String path = state[5] + "" + key;
				if (!Game.getBoolean("gameLost") && pieces() == 0)
				{
					return path;
				}
				if (!Game.getBoolean("gameLost") && seen.add(board()))
				{
					Object[] next = new Object[6];
					for (int f = 0; f < 5; f++)
					{
						next[f] = Game.get(fields[f]);
					}
					next[5] = path;
					queue.add(next);
				}
			}
		}
		return null;
	}
}
