import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Arcade mode: rounds set up from bank 8 and filled by I(), won into the next, lost on time, the
 * score and level; the rules of target, level thresholds, bonus colour and big runs. The game's
 * members are driven as the scenes drive them: p_4 event 4, action 42 each frame, 41, 43, 44.
 */
public class ArcadeTest
{
	private static final Class<?>[] INT3 = { int.class, int.class, int.class };

	@BeforeClass
	public static void startGame() throws InterruptedException
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("a_5") != null, 30000));
		// the start-up load, where the scenes run it; then the tests run the frames themselves
		assertTrue(Game.waitFor(() -> Game.z("o_2") && ((Thread[]) Game.get("a_24"))[2] == null, 60000));
		Game.stopFrames();
		// the banks of a game and the colour tables (action 63 at the start)
		Game.call("e_4", 4);
		Game.call("e");
		// the four hints seen: no hint event (64) comes between the events looked for
		java.util.Arrays.fill((byte[]) Game.get("j_5"), (byte) -1);
	}

	private static int bank(int column)
	{
		return (Integer) Game.call("a", INT3, 8, Game.i("H"), column);
	}

	private static int number(String member)
	{
		return (Integer) Game.call(member);
	}

	/** Sets up round aQ of difficulty h as the game does: no event left, effects on (L), p_4 event 4. */
	private static void round(int h, int aQ, boolean next)
	{
		Game.set("S", -1);
		Game.set("aS", 1);
		Game.set("H", h);
		Game.set("aQ", aQ);
		Game.set("Q_2", next);
		Game.call("L");
		Game.set("bc", 4);
		Game.call("p_4");
	}

	/** One frame of the game scene (action 42); gives the event it sends. */
	private static int frame()
	{
		Game.call("l_2", 42);
		return Game.i("S");
	}

	/** Frames until one sends an event, not before the given ms of the game clock; gives the event. */
	private static int until(int millis) throws InterruptedException
	{
		int start = ((c) Game.get("c_11")).a();
		long end = System.currentTimeMillis() + millis + 60000;
		int event;
		while ((event = frame()) < 0)
		{
			Thread.sleep(20);
			assertTrue(System.currentTimeMillis() < end);
		}
		assertTrue(((c) Game.get("c_11")).a() - start >= millis);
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
		while (Game.z("C_2") || Game.z("D_2") || Game.i("au") != 0);
		// the effects of the runs are over (the game scene frees them when it draws them)
		Game.call("K");
	}

	/** How many running messages (effect 101) show the string. */
	private static int message(int id)
	{
		byte[] kinds = (byte[]) Game.get("y_3");
		int[] texts = (int[]) Game.get("v_4");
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
		byte[] u = (byte[]) Game.get("u_3");
		byte[] t = (byte[]) Game.get("t_3");
		int[] x = (int[]) Game.get("m_4");
		int[] y = (int[]) Game.get("n_4");
		java.util.Arrays.fill(u, (byte) -1);
		for (int k = 0; k < pieces.length / 2; k++)
		{
			t[k] = (byte) pieces[2 * k];
			u[k] = (byte) pieces[2 * k + 1];
			x[k] = (Integer) Game.call("a", new Class<?>[] { byte.class }, t[k]);
			y[k] = (Integer) Game.call("b", new Class<?>[] { byte.class }, t[k]);
		}
		Game.set("C_2", false);
		Game.set("D_2", true);
		Game.set("au", 0);
	}

	@Test
	public void roundIsSetUpFromBank8AndFilledByI() throws InterruptedException
	{
		round(3, 0, false);
		assertEquals(bank(0) - 1000, Game.i("aI"));
		assertEquals(bank(3), Game.i("at"));
		assertTrue(Game.i("ak") >= bank(8) && Game.i("ak") < bank(9));
		byte[] u = (byte[]) Game.get("u_3");
		byte[] t = (byte[]) Game.get("t_3");
		int[] count = new int[17];
		boolean[] taken = new boolean[100];
		for (int k = 0; k < u.length; k++)
		{
			assertTrue(u[k] >= 3 && u[k] < 3 + number("k_5"));
			assertTrue(t[k] / 10 >= 1 && t[k] / 10 <= 8 && t[k] % 10 >= 1 && t[k] % 10 <= 8);
			assertFalse(taken[t[k]]);
			taken[t[k]] = true;
			count[u[k]]++;
		}
		for (byte wall : (byte[]) Game.get("m_3"))
		{
			assertFalse(taken[wall]);
		}
		for (byte block : (byte[]) Game.get("l_4"))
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
		assertTrue(count[Game.i("aE")] > 0);
		assertTrue(Game.z("H_2"));
		assertTrue(Game.z("C_2"));
		settle();
		assertFalse((Boolean) Game.call("k_4"));
	}

	@Test
	public void aColourIsFilledUpToThreeAndAnEmptySlotStaysEmpty()
	{
		// no colour three times, and the last slot empty
		Game.set("at", 4);
		Game.set("u_3", new byte[] { 3, 4, 5, -1 });
		Game.call("N");
		assertArrayEquals(new byte[] { 5, 5, 5, -1 }, (byte[]) Game.get("u_3"));
	}

	@Test
	public void theFirstRoundHasItsWholeTime()
	{
		// the game clock as the program makes it at its start, seconds before the first game
		Game.set("c_11", new c((c) Game.get("a_25")));
		round(0, 0, false);
		frame();
		assertTrue(Game.i("aK") > Game.i("aI") - 1000);
	}

	@Test
	public void roundWonLeadsIntoTheNext() throws InterruptedException
	{
		round(3, 0, false);
		settle();
		int ak = Game.i("ak");
		assertEquals(bank(1), number("j_5"));
		// the progress reaches the target (as cheat 13107 sets it)
		Game.set("ae", number("j_5") << 12);
		Game.set("af", number("j_5") << 12);
		frame();
		assertEquals(1, message(56));
		int left = Game.i("aL");
		assertEquals(Game.i("aK"), left);
		// three seconds later the round is over
		assertEquals(63, until(3000));
		assertEquals(1, Game.i("aQ"));
		// scene 31 counts the round's 250 x (H + 1) up, then the next round starts
		int score = Game.i("aa");
		Game.call("l_2", 43);
		Game.call("l_2", 44);
		assertTrue(Game.i("aa") > score);
		Game.call("l_2", 41);
		assertEquals(score + 1000, Game.i("aa"));
		round(3, 1, true);
		assertEquals(left + bank(5), Game.i("aI"));
		assertEquals(bank(1) + bank(6), number("j_5"));
		assertTrue(ak != Game.i("ak"));
	}

	@Test
	public void gameLostOnTime() throws InterruptedException
	{
		round(4, 0, false);
		settle();
		// the round's time (with what the runs added) is spent by the last frame
		Game.set("aJ", ((c) Game.get("c_11")).a() - Game.i("aI"));
		frame();
		assertEquals(0, Game.i("aK"));
		assertEquals(1, message(57));
		assertEquals(0, Game.i("aL"));
		assertEquals(62, until(4500));
	}

	@Test
	public void pointsOfRunsRaiseTheLevelWithACredit()
	{
		round(2, 0, false);
		Game.set("aa", 200);
		Game.set("ad", 0);
		Game.set("ab", 0);
		Game.set("ac", 0);
		Game.set("B_2", false);
		Game.set("H_2", false);
		board(81, 3, 82, 4, 83, 5);
		Game.set("aD", 100);
		frame();
		// 300 passes 250 twice (i_5 is 250 at levels 0 and 1): two levels, two credits
		assertEquals(300, Game.i("aa"));
		assertEquals(2, Game.i("ad"));
		assertEquals(2, Game.i("ac"));
		assertEquals(1, message(62));
		assertFalse(Game.z("B_2"));
	}

	@Test
	public void levelThresholds()
	{
		Class<?>[] types = { int.class, boolean.class };
		Game.set("aa", 0);
		Game.set("ad", 0);
		Game.set("ab", 0);
		Game.set("ac", 0);
		assertFalse((Boolean) Game.call("a_25", types, 249, false));
		assertEquals(0, Game.i("ad"));
		// a check changes nothing
		assertTrue((Boolean) Game.call("a_25", types, 500, true));
		assertEquals(0, Game.i("ad"));
		Game.call("a_25", types, 1499, false);
		assertEquals(3, Game.i("ad"));
		assertEquals(1500, number("i_5"));
		Game.call("a_25", types, 3000, false);
		assertEquals(5, Game.i("ac"));
		// past level 24 no level is gained, the score is still kept
		Game.set("ab", 25);
		Game.call("a_25", types, 100000, false);
		assertEquals(5, Game.i("ad"));
		assertEquals(100000, Game.i("aa"));
	}

	@Test
	public void targetColoursAndLayoutsRiseWithTheRounds()
	{
		Game.set("H", 4);
		Game.set("aQ", 3);
		assertEquals(bank(1) + 3 * bank(6), number("j_5"));
		assertEquals(bank(2) + 3 / bank(7), number("k_5"));
		Game.set("aQ", 100);
		assertEquals(13, number("k_5"));
		int previous = -1;
		for (int aQ = 0; aQ < 12; aQ++)
		{
			round(4, aQ, false);
			int ak = Game.i("ak");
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
		int aE = Game.i("aE");
		int other = aE == 3 ? 4 : 3;
		// the plain run is found first: the bonus run then draws a new bonus colour
		board(86, aE, 87, aE, 88, aE, 81, other, 82, other, 83, other);
		Game.set("aD", 0);
		Game.set("aB", 0);
		Game.set("H_2", false);
		frame();
		// two runs at once: 30 x m for the plain one, 3 x 50 x m and 3 toward the target for the bonus
		assertEquals(30 * m + 150 * m, Game.i("aD"));
		assertEquals(3, Game.i("aB"));
		assertEquals(2, Game.i("az"));
		assertTrue(Game.z("H_2"));
		// the pass that ends the matching doubles both for the two runs
		board(11, 3, 12, 4);
		Game.set("ae", 0);
		int score = Game.i("aa");
		frame();
		assertEquals(score + 2 * 180 * m, Game.i("aa"));
		assertEquals(6, Game.i("aA"));
	}

	@Test
	public void runOfSixOrMoreIsRewardedOnce()
	{
		round(0, 0, false);
		Game.set("aE", 3);
		Game.set("I_2", true);
		Game.set("H_2", false);
		board(81, 4, 82, 5, 83, 6, 85, 4, 87, 5);
		frame();
		assertEquals(1, message(59));
		assertFalse(Game.z("I_2"));
		// a new bonus colour is drawn among the pieces, without message 58
		assertTrue(Game.i("aE") == 4 || Game.i("aE") == 5 || Game.i("aE") == 6);
		assertFalse(Game.z("H_2"));
		Game.set("D_2", true);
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
		assertEquals(12, Game.i("ax"));
		for (int cell = 81; cell <= 86; cell++)
		{
			assertEquals(3, ((byte[]) Game.get("u_3"))[(Integer) Game.call("r", cell)]);
		}
		assertTrue(Game.z("D_2"));
	}
}
