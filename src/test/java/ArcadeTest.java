import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Arcade mode: rounds set up from bank 8 and filled by settleStartBoard(), won into the next, lost on time, the
 * score and level; the rules of target, level thresholds, bonus colour and big runs. The game's
 * members are driven as the scenes drive them: runNextLoadTask() event 4, action 42 each frame, 41, 43, 44.
 */
public class ArcadeTest
{
	private static final Class<?>[] INT3 = { int.class, int.class, int.class };

	@BeforeClass
	public static void startGame() throws InterruptedException
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		// the start-up load, where the scenes run it; then the tests run the frames themselves
		assertTrue(Game.waitFor(() -> Game.getBoolean("loadingDone") && ((Thread[]) Game.get("threads"))[2] == null, 60000));
		Game.stopFrames();
		// the banks of a game and the colour tables (action 63 at the start)
		Game.call("loadBanks", 4);
		Game.call("loadColourTables");
		// the four hints seen: no hint event (64) comes between the events looked for
		java.util.Arrays.fill((byte[]) Game.get("hintsShown"), (byte) -1);
	}

	private static int bank(int column)
	{
		return (Integer) Game.call("readBankValue", INT3, 8, Game.getInt("arcadeDifficulty"), column);
	}

	private static int number(String member)
	{
		return (Integer) Game.call(member);
	}

	/** Sets up round aQ of difficulty h as the game does: no event left, effects on (startPlaying()), runNextLoadTask() event 4. */
	private static void round(int h, int aQ, boolean next)
	{
		Game.set("pendingKey", -1);
		Game.set("gameMode", 1);
		Game.set("arcadeDifficulty", h);
		Game.set("arcadeRound", aQ);
		Game.set("nextRoundKeepsTime", next);
		Game.call("startPlaying");
		Game.set("pendingLoadTasks", 4);
		Game.call("runNextLoadTask");
	}

	/** One frame of the game scene (action 42); gives the event it sends. */
	private static int frame()
	{
		Game.call("runAction", 42);
		return Game.getInt("pendingKey");
	}

	/** Frames until one sends an event, not before the given ms of the game clock; gives the event. */
	private static int until(int millis) throws InterruptedException
	{
		int start = ((Clock) Game.get("gameClock")).getTime();
		long end = System.currentTimeMillis() + millis + 60000;
		int event;
		while ((event = frame()) < 0)
		{
			Thread.sleep(20);
			assertTrue(System.currentTimeMillis() < end);
		}
		assertTrue(((Clock) Game.get("gameClock")).getTime() - start >= millis);
		return event;
	}

	/** Frames until the pieces rest and nothing more matches. */
	private static void settle() throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		do
		{
			frame();
			Thread.sleep(10);
			assertTrue(System.currentTimeMillis() < end);
		}
		while (Game.getBoolean("piecesFalling") || Game.getBoolean("matchingPending") || Game.getInt("turnDirection") != 0);
		// the effects of the runs are over (the game scene frees them when it draws them)
		Game.call("clearEffects");
	}

	/** How many running messages (effect 101) show the string. */
	private static int message(int id)
	{
		byte[] kinds = (byte[]) Game.get("effectKinds");
		int[] texts = (int[]) Game.get("effectFirstValues");
		int count = 0;
		for (int k = 0; k < 10; k++)
		{
			count += kinds[k] == 101 && texts[k] == id ? 1 : 0;
		}
		return count;
	}

	/** Puts pieces {cell, colour, ...} on the unturned board, the rest empty, ready to match. */
	private static void board(int... pieces)
	{
		byte[] u = (byte[]) Game.get("pieceColours");
		byte[] t = (byte[]) Game.get("piecePositions");
		int[] x = (int[]) Game.get("pieceXs");
		int[] y = (int[]) Game.get("pieceYs");
		java.util.Arrays.fill(u, (byte) -1);
		for (int k = 0; k < pieces.length / 2; k++)
		{
			t[k] = (byte) pieces[2 * k];
			u[k] = (byte) pieces[2 * k + 1];
			x[k] = (Integer) Game.call("screenXOf", new Class<?>[] { byte.class }, t[k]);
			y[k] = (Integer) Game.call("screenYOf", new Class<?>[] { byte.class }, t[k]);
		}
		Game.set("piecesFalling", false);
		Game.set("matchingPending", true);
		Game.set("turnDirection", 0);
	}

	@Test
	public void roundIsSetUpFromBank8AndFilledByI() throws InterruptedException
	{
		round(3, 0, false);
		assertEquals(bank(0) - 1000, Game.getInt("roundTime"));
		assertEquals(bank(3), Game.getInt("pieceCount"));
		assertTrue(Game.getInt("lastArcadeLayout") >= bank(8) && Game.getInt("lastArcadeLayout") < bank(9));
		byte[] u = (byte[]) Game.get("pieceColours");
		byte[] t = (byte[]) Game.get("piecePositions");
		int[] count = new int[17];
		boolean[] taken = new boolean[100];
		for (int k = 0; k < u.length; k++)
		{
			assertTrue(u[k] >= 3 && u[k] < 3 + number("coloursForRound"));
			assertTrue(t[k] / 10 >= 1 && t[k] / 10 <= 8 && t[k] % 10 >= 1 && t[k] % 10 <= 8);
			assertFalse(taken[t[k]]);
			taken[t[k]] = true;
			count[u[k]]++;
		}
		for (byte wall : (byte[]) Game.get("wallCells"))
		{
			assertFalse(taken[wall]);
		}
		for (byte block : (byte[]) Game.get("blockCells"))
		{
			assertFalse(taken[block]);
		}
		int most = 0;
		for (int n : count)
		{
			most = Math.max(most, n);
		}
		assertTrue(most >= 3);
		// the first bonus colour is one on the board, announced after the first fall
		assertTrue(count[Game.getInt("currentBonusColor")] > 0);
		assertTrue(Game.getBoolean("bonusColorChanged"));
		assertTrue(Game.getBoolean("piecesFalling"));
		settle();
		assertFalse((Boolean) Game.call("letPiecesFall"));
	}

	@Test
	public void aColourIsFilledUpToThreeAndAnEmptySlotStaysEmpty()
	{
		// no colour three times, and the last slot empty
		Game.set("pieceCount", 4);
		Game.set("pieceColours", new byte[] { 3, 4, 5, -1 });
		Game.call("ensureColourTriple");
		assertArrayEquals(new byte[] { 5, 5, 5, -1 }, (byte[]) Game.get("pieceColours"));
	}

	@Test
	public void theFirstRoundHasItsWholeTime()
	{
		// the game clock as the program makes it at its start, seconds before the first game
		Game.set("gameClock", new Clock((Clock) Game.get("mainClock")));
		round(0, 0, false);
		frame();
		assertTrue(Game.getInt("timeLeft") > Game.getInt("roundTime") - 1000);
	}

	@Test
	public void roundWonLeadsIntoTheNext() throws InterruptedException
	{
		round(3, 0, false);
		settle();
		int ak = Game.getInt("lastArcadeLayout");
		assertEquals(bank(1), number("targetForRound"));
		// the progress reaches the target (as cheat 13107 sets it)
		Game.set("targetProgressBase", number("targetForRound") << 12);
		Game.set("targetProgress", number("targetForRound") << 12);
		frame();
		assertEquals(1, message(56));
		int left = Game.getInt("carriedTime");
		assertEquals(Game.getInt("timeLeft"), left);
		// three seconds later the round is over
		assertEquals(63, until(3000));
		assertEquals(1, Game.getInt("arcadeRound"));
		// scene 31 counts the round's 250 x (arcadeDifficulty + 1) up, then the next round starts
		int score = Game.getInt("score");
		Game.call("runAction", 43);
		Game.call("runAction", 44);
		assertTrue(Game.getInt("score") > score);
		Game.call("runAction", 41);
		assertEquals(score + 1000, Game.getInt("score"));
		round(3, 1, true);
		assertEquals(left + bank(5), Game.getInt("roundTime"));
		assertEquals(bank(1) + bank(6), number("targetForRound"));
		assertTrue(ak != Game.getInt("lastArcadeLayout"));
	}

	@Test
	public void gameLostOnTime() throws InterruptedException
	{
		round(4, 0, false);
		settle();
		// the round's time (with what the runs added) is spent by the last frame
		Game.set("roundStartTime", ((Clock) Game.get("gameClock")).getTime() - Game.getInt("roundTime"));
		frame();
		assertEquals(0, Game.getInt("timeLeft"));
		assertEquals(1, message(57));
		assertEquals(0, Game.getInt("carriedTime"));
		assertEquals(62, until(4500));
	}

	@Test
	public void pointsOfRunsRaiseTheLevelWithACredit()
	{
		round(2, 0, false);
		Game.set("score", 200);
		Game.set("rankThresholdStep", 0);
		Game.set("playerRank", 0);
		Game.set("keyCount", 0);
		Game.set("rankGained", false);
		Game.set("bonusColorChanged", false);
		board(81, 3, 82, 4, 83, 5);
		Game.set("runPoints", 100);
		frame();
		// 300 passes 250 twice (nextRankScore() is 250 at levels 0 and 1): two levels, two credits
		assertEquals(300, Game.getInt("score"));
		assertEquals(2, Game.getInt("rankThresholdStep"));
		assertEquals(2, Game.getInt("keyCount"));
		assertEquals(1, message(62));
		assertFalse(Game.getBoolean("rankGained"));
	}

	@Test
	public void levelThresholds()
	{
		Class<?>[] types = { int.class, boolean.class };
		Game.set("score", 0);
		Game.set("rankThresholdStep", 0);
		Game.set("playerRank", 0);
		Game.set("keyCount", 0);
		assertFalse((Boolean) Game.call("updateScoreRank", types, 249, false));
		assertEquals(0, Game.getInt("rankThresholdStep"));
		// a check changes nothing
		assertTrue((Boolean) Game.call("updateScoreRank", types, 500, true));
		assertEquals(0, Game.getInt("rankThresholdStep"));
		Game.call("updateScoreRank", types, 1499, false);
		assertEquals(3, Game.getInt("rankThresholdStep"));
		assertEquals(1500, number("nextRankScore"));
		Game.call("updateScoreRank", types, 3000, false);
		assertEquals(5, Game.getInt("keyCount"));
		// past level 24 no level is gained, the score is still kept
		Game.set("playerRank", 25);
		Game.call("updateScoreRank", types, 100000, false);
		assertEquals(5, Game.getInt("rankThresholdStep"));
		assertEquals(100000, Game.getInt("score"));
	}

	@Test
	public void targetColoursAndLayoutsRiseWithTheRounds()
	{
		Game.set("arcadeDifficulty", 4);
		Game.set("arcadeRound", 3);
		assertEquals(bank(1) + 3 * bank(6), number("targetForRound"));
		assertEquals(bank(2) + 3 / bank(7), number("coloursForRound"));
		Game.set("arcadeRound", 100);
		assertEquals(13, number("coloursForRound"));
		int previous = -1;
		for (int aQ = 0; aQ < 12; aQ++)
		{
			round(4, aQ, false);
			int ak = Game.getInt("lastArcadeLayout");
			int step = aQ / bank(11);
			assertTrue(ak >= Math.min(bank(10) - bank(9) + bank(8), bank(8) + step));
			assertTrue(ak < Math.min(bank(10), bank(9) + step) && ak != previous);
			previous = ak;
		}
	}

	@Test
	public void bonusColourRunPaysFiftyAndCounts()
	{
		round(3, 0, false);
		int m = bank(4);
		int aE = Game.getInt("currentBonusColor");
		int other = aE == 3 ? 4 : 3;
		// the plain run is found first: the bonus run then draws a new bonus colour
		board(86, aE, 87, aE, 88, aE, 81, other, 82, other, 83, other);
		Game.set("runPoints", 0);
		Game.set("bonusFruitCleared", 0);
		Game.set("bonusColorChanged", false);
		frame();
		// two runs at once: 30 x m for the plain one, 3 x 50 x m and 3 toward the target for the bonus
		assertEquals(30 * m + 150 * m, Game.getInt("runPoints"));
		assertEquals(3, Game.getInt("bonusFruitCleared"));
		assertEquals(2, Game.getInt("runCount"));
		assertTrue(Game.getBoolean("bonusColorChanged"));
		// the pass that ends the matching doubles both for the two runs
		board(11, 3, 12, 4);
		Game.set("targetProgressBase", 0);
		int score = Game.getInt("score");
		frame();
		assertEquals(score + 2 * 180 * m, Game.getInt("score"));
		assertEquals(6, Game.getInt("targetGain"));
	}

	@Test
	public void runOfSixOrMoreIsRewardedOnce()
	{
		round(0, 0, false);
		Game.set("currentBonusColor", 3);
		Game.set("bigRunPending", true);
		Game.set("bonusColorChanged", false);
		board(81, 4, 82, 5, 83, 6, 85, 4, 87, 5);
		frame();
		assertEquals(1, message(59));
		assertFalse(Game.getBoolean("bigRunPending"));
		// a new bonus colour is drawn among the pieces, without message 58
		assertTrue(Game.getInt("currentBonusColor") == 4 || Game.getInt("currentBonusColor") == 5 || Game.getInt("currentBonusColor") == 6);
		assertFalse(Game.getBoolean("bonusColorChanged"));
		Game.set("matchingPending", true);
		frame();
		assertEquals(1, message(59));
	}

	@Test
	public void runsPastFifteenCellsWaitForTheNextMatching()
	{
		round(0, 0, false);
		int[] pieces = new int[36];
		for (int k = 0; k < 18; k++)
		{
			// six of colour 3 on row 8, six of 4 on row 6, six of 5 on row 4 (found first)
			pieces[2 * k] = 81 + k % 6 - 20 * (k / 6);
			pieces[2 * k + 1] = 3 + k / 6;
		}
		board(pieces);
		frame();
		assertEquals(12, Game.getInt("removedCount"));
		for (int cell = 81; cell <= 86; cell++)
		{
			assertEquals(3, ((byte[]) Game.get("pieceColours"))[(Integer) Game.call("pieceAt", cell)]);
		}
		assertTrue(Game.getBoolean("matchingPending"));
	}
}
