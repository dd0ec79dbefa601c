import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.microedition.lcdui.Image;
import org.microemu.app.ui.Message;
import org.junit.BeforeClass;
import org.junit.Test;

/** The links, the demo's end and what the codes show. */
public class SceneCodesTest
{
	@BeforeClass
	public static void start()
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		assertTrue(Game.waitFor(() -> Game.scene() == 42 || Game.scene() == 68, 30000));
		if (Game.scene() == 42)
		{
			Game.press(53);
			assertTrue(Game.waitFor(() -> Game.scene() == 68, 30000));
		}
		Game.press(53);
		assertTrue(Game.waitFor(() -> Game.scene() == 14, 30000));
	}

	private static void go(int scene)
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("changeScene", new Class<?>[] { int.class, boolean.class }, scene, false);
		}
	}

	private static void code(int... keys)
	{
		Game.press(42);
		for (int key : keys)
		{
			Game.press(48 + key);
		}
		Game.press(35);
	}

	private static int[] shot()
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("requestRedraw", new Class<?>[] { boolean.class }, true);
			Image image = Game.frame();
			int[] pixels = new int[128 * 127];
			image.getRGB(pixels, 0, 128, 0, 0, 128, 127);
			return pixels;
		}
	}

	/** The messages of the emulator: its note of each link that the game asks it to open. */
	private static final StringBuffer opened = new StringBuffer();

	static
	{
		Message.addListener((level, title, text, cause) -> opened.append(text));
	}

	private static boolean opens(String url)
	{
		Game.press(53);
		return Game.waitFor(() -> opened.indexOf(url) >= 0, 30000);
	}

	@Test
	public void linksOpenFromTheirScenes()
	{
		// as readFreeContentLink() and action 63 keep them from the application properties
		Game.set("freeContentEnabled", true);
		Game.set("freeContentLabel", "More fun");
		Game.set("freeContentUrl", "http://localhost/free");
		Game.set("demoMode", true);
		Game.set("demoGameUrl", "http://localhost/full");
		go(14);
		((int[]) Game.get("selectedMenuRows"))[14] = 0;
		int[] menu = Arrays.copyOf((int[]) Game.get("menuItemIds"), Game.getInt("menuItemCount"));
		assertEquals("[0, 1, 2, 3, 4, 5, 36, 37, 6]", Arrays.toString(menu));
		// item 36, labelled freeContentLabel: scene 73 shows the link, OK opens it
		Game.press(50);
		Game.press(50);
		Game.press(50);
		Game.press(53);
		assertEquals(73, Game.scene());
		assertTrue(TextItem.getActiveText().contains("http://localhost/free"));
		assertTrue(opens("http://localhost/free"));
		assertEquals(14, Game.scene());
		// the demo offers three levels; solving them shows the full game's link (44)
		go(17);
		Game.press(53);
		assertEquals(18, Game.scene());
		assertEquals(3, Game.getInt("selectorSize"));
		Game.set("allLevelsComplete", true);
		go(36);
		Game.press(53);
		assertEquals(44, Game.scene());
		assertTrue(TextItem.getActiveText().contains("http://localhost/full"));
		assertTrue(opens("http://localhost/full"));
		assertEquals(63, Game.scene());
		assertFalse(Game.getBoolean("allLevelsComplete"));
		Game.set("demoMode", false);
	}

	@Test
	public void codesShowWhatTheySet()
	{
		// over a note, where digits do nothing else
		go(70);
		int[] note = shot();
		// *878# (2168): the memory test over the frame for 2.5 s
		code(8, 7, 8);
		assertNotNull(Game.get("testAllocation"));
		assertFalse(Arrays.equals(note, shot()));
		assertTrue(Game.waitFor(() -> Game.getInt("testNoticeTime") == 0, 30000));
		assertTrue(Arrays.equals(note, shot()));
		// *787# (1927): the text layout report, until the same code again
		code(7, 8, 7);
		assertNotNull(Game.get("textCheckReport"));
		assertFalse(Arrays.equals(note, shot()));
		code(7, 8, 7);
		assertNull(Game.get("textCheckReport"));
		assertTrue(Arrays.equals(note, shot()));
		// *368# (872): the characters of each bitmap font, then none
		code(3, 6, 8);
		assertNotNull(Game.get("fontViewerText"));
		assertFalse(Arrays.equals(note, shot()));
		while (Game.get("fontViewerText") != null)
		{
			code(3, 6, 8);
		}
		assertTrue(Arrays.equals(note, shot()));
		// a cheat acts only with Enable-Cheats: *1717# (5911) opens every world
		code(1, 7, 1, 7);
		assertEquals(0, ((byte[]) Game.get("worldsOpen"))[4]);
		Game.set("cheatsEnabled", true);
		code(1, 7, 1, 7);
		assertEquals(1, ((byte[]) Game.get("worldsOpen"))[4]);
		assertTrue(Game.getBoolean("cheatsUsed"));
	}
}
