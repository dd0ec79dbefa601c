import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The scene engine and the frame, from the start through every menu screen, by keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SceneTest
{
	@BeforeClass
	public static void start()
	{
		// a first start: the emulator keeps the record stores of this JVM only
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
	}

	private static void scene(int scene)
	{
		assertTrue("scene " + scene + ", not " + Game.scene(), Game.waitFor(() -> Game.scene() == scene, 30000));
	}

	/** A soft key as the phone gives it: 0 left, 1 right, through commandAction. */
	private static void soft(int side)
	{
		try
		{
			synchronized (Game.get("gameLock"))
			{
				Field field = AppTHQFrut.class.getDeclaredField(side == 0 ? "leftSoftCommand" : "rightSoftCommand");
				field.setAccessible(true);
				AppTHQFrut midlet = (AppTHQFrut) Game.get("midlet");
				midlet.commandAction((Command) field.get(midlet), null);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void fire()
	{
		Game.press(53);
	}

	private static void down(int times)
	{
		for (int time = 0; time < times; time++)
		{
			Game.press(56);
		}
	}

	/** The screen as the next frame draws it whole. */
	private static int[] shot()
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("requestRedraw", new Class<?>[] { boolean.class }, true);
			javax.microedition.lcdui.Image image = Game.frame();
			int[] pixels = new int[128 * 127];
			image.getRGB(pixels, 0, 128, 0, 0, 128, 127);
			return pixels;
		}
	}

	private static String label(int side)
	{
		return (String) Game.call(side == 0 ? "leftSoftKeyLabel" : "rightSoftKeyLabel");
	}

	private static String string(int id)
	{
		return ((String[]) Game.get("stringTable"))[id];
	}

	private static int[] menu()
	{
		return Arrays.copyOf((int[]) Game.get("menuItemIds"), Game.getInt("menuItemCount"));
	}

	/** The main menu's row of an item, chosen with the keys from the main menu. */
	private static void choose(int row)
	{
		scene(14);
		down((row - ((int[]) Game.get("selectedMenuRows"))[14] + 7) % 7);
		assertEquals(row, ((int[]) Game.get("selectedMenuRows"))[14]);
		fire();
	}

	@Test
	public void a_startUp()
	{
		scene(47);
		// none is kept at a first start: the phone's language, if it has one, set before scene 47
		boolean first = Game.getInt("languageIndex") < 0;
		assertTrue(Game.waitFor(() -> Game.getBoolean("loadingDone"), 30000));
		// the splash: the image loaded by event 32 is shown
		scene(52);
		assertNotNull(Game.get("splashImage"));
		assertTrue(Game.waitFor(() -> Game.scene() == 42 || Game.scene() == 68, 30000));
		assertEquals(first, Game.scene() == 42);
		if (first)
		{
			// the language choice, up and down through the languages in their own words
			assertEquals("Select", label(0));
			down(1);
			assertTrue(Game.waitFor(() -> "de".equals(Game.get("languageCode")), 30000));
			assertEquals("Wählen", label(0));
			Game.press(50);
			assertTrue(Game.waitFor(() -> "en".equals(Game.get("languageCode")), 30000));
			soft(0);
			scene(68);
			assertEquals(0, Game.getInt("languageIndex"));
		}
		assertEquals(builtInText(6), label(0));
		assertEquals(builtInText(7), label(1));
		soft(0);
		scene(14);
		assertTrue((Boolean) Game.call("isMusicOn"));
	}

	private static String builtInText(int index)
	{
		return (String) Game.call("builtInText", index);
	}

	@Test
	public void b_mainMenu()
	{
		scene(14);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6 }, menu());
		assertEquals(string(8 + 28), label(0));
		assertEquals(string(8 + 6), label(1));
		// the right soft key asks before it exits; its Back goes back along the chain
		soft(1);
		scene(71);
		soft(1);
		scene(14);
		// down moves, fire chooses
		choose(2);
		scene(5);
		soft(1);
		scene(14);
		// the free content link only when enabled, labelled by freeContentLabel
		Game.set("freeContentEnabled", true);
		Game.set("freeContentLabel", "Free!");
		Game.set("freeContentUrl", "http://localhost/");
		Game.call("refreshSceneItems");
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 36, 6 }, menu());
		Game.set("freeContentEnabled", false);
		Game.call("refreshSceneItems");
		assertEquals(7, menu().length);
	}

	@Test
	public void c_options()
	{
		choose(2);
		scene(5);
		assertArrayEquals(new int[] { 32, 33, 31, 9, 10 }, menu());
		// sound (row 2): off at once, shown, and saved on the way back
		down(2);
		int[] on = shot();
		fire();
		assertFalse((Boolean) Game.call("isSoundOn"));
		assertFalse(Arrays.equals(on, shot()));
		assertTrue(Game.getBoolean("settingsChanged"));
		soft(1);
		scene(65);
		scene(14);
		assertFalse(Game.getBoolean("settingsChanged"));
		choose(2);
		scene(5);
		fire();
		assertTrue((Boolean) Game.call("isSoundOn"));
		// language: the list on the language in use; chosen, the strings load again
		down(1);
		fire();
		scene(6);
		assertEquals(0, Game.getInt("languageSelection"));
		down(1);
		fire();
		scene(5);
		assertEquals("de", Game.get("languageCode"));
		assertNotNull(string(8 + 2));
		// the loading scenes are not on the chain: back goes to the main menu
		assertEquals(14, ((int[]) Game.get("parentScenes"))[5]);
		// reset of all progress, after the question
		Game.set("score", 700);
		down(1);
		fire();
		scene(3);
		soft(0);
		scene(70);
		assertEquals(0, Game.getInt("score"));
		soft(0);
		scene(5);
		soft(1);
		scene(14);
	}

	@Test
	public void d_help()
	{
		choose(3);
		scene(48);
		down(1);
		assertEquals(1, Game.getInt("helpTopic"));
		fire();
		scene(50);
		assertEquals(string(92), TextItem.getActiveText());
		soft(1);
		scene(48);
		soft(1);
		scene(14);
	}

	@Test
	public void e_about()
	{
		choose(4);
		scene(23);
		assertEquals(0, Game.getInt("aboutPage"));
		assertTrue(TextItem.getActiveText().contains("Not available") || TextItem.getActiveText().contains("Frut"));
		// right and left turn the page (action 34 each frame, event 61)
		Game.press(54);
		assertTrue(Game.waitFor(() -> Game.getInt("aboutPage") == 1 && TextItem.getActiveText().equals(string(4)), 30000));
		Game.press(52);
		assertTrue(Game.waitFor(() -> Game.getInt("aboutPage") == 0, 30000));
		Game.press(52);
		assertTrue(Game.waitFor(() -> Game.getInt("aboutPage") == 2 && TextItem.getActiveText().equals(string(5)), 30000));
		soft(1);
		scene(14);
	}

	@Test
	public void f_statistics()
	{
		Game.set("score", 1234);
		Game.set("keyCount", 3);
		choose(5);
		scene(15);
		assertTrue(TextItem.getActiveText(), TextItem.getActiveText().contains("1234"));
		soft(1);
		scene(14);
	}

	@Test
	public void g_conditions()
	{
		// the level list offers Unlock in place of Select on a locked level, with a key
		Game.set("trainingPlayed", (byte) 1);
		choose(0);
		scene(17);
		fire();
		scene(18);
		((byte[][]) Game.get("levelStates"))[0][9] = 0;
		Game.set("keyCount", 1);
		down(10 - Game.getInt("currentLevel") - 1);
		assertEquals(9, Game.getInt("currentLevel"));
		assertEquals(string(8 + 19), label(0));
		soft(0);
		scene(16);
		soft(0);
		scene(18);
		assertEquals(1, ((byte[][]) Game.get("levelStates"))[0][9]);
		assertEquals(0, Game.getInt("keyCount"));
		soft(1);
		scene(17);
		soft(1);
		scene(14);
	}

	@Test
	public void h_deadline()
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("startPlaying");
			Game.call("changeScene", new Class<?>[] { int.class, boolean.class }, 39, false);
			// column 1 gives the scene's deadline, 3500 ms after it starts
			assertEquals(3500, Game.getInt("sceneDeadline") - Game.getInt("sceneStartTime"));
			Game.set("sceneDeadline", ((Clock) Game.get("mainClock")).getTime());
		}
		// the frame sends key 57 once: the round's bonus is paid, then the round's end is shown
		scene(36);
		assertEquals(Integer.MAX_VALUE, Game.getInt("sceneDeadline"));
		assertEquals(250, Game.getInt("score"));
	}

	@Test
	public void z_exit() throws Exception
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("changeScene", new Class<?>[] { int.class, boolean.class }, 14, false);
		}
		choose(6);
		scene(71);
		soft(0);
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue(destroyed.getBoolean(Game.get("midlet")));
	}
}
