import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet starts in the emulator: startApp runs and the frame loop draws scene 47. */
public class StartTest
{
	@Test
	public void startsAndDraws()
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("a_5") != null, 5000));
		assertTrue(Game.waitFor(() -> Game.i("P") > 3, 5000));
	}
}
