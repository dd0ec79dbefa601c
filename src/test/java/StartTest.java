import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet starts in the emulator, the frame loop draws scene 47 and it goes on by itself. */
public class StartTest
{
	@Test
	public void startsDrawsAndGoesOn()
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		assertEquals(47, Game.scene());
		// the repaint loop (thread slot 3) counts its frames in frameCount
		assertTrue(Game.waitFor(() -> Game.getInt("frameCount") > 3, 30000));
		assertTrue(Game.waitFor(() -> Game.scene() != 47, 30000));
	}
}
