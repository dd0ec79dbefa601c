import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The game started with a JAD that sets every application property it reads (cheats,
 * demo, both links), from the start-up's ad image to the codes, the demo and the links.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PropertiesTest
{
	/** The emulator's notes: one for each link that the game asks it to open. */
	private static final StringBuffer opened = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception
	{
		StringBuilder jad = new StringBuilder("MIDlet-Name: Frut\nMIDlet-1: Frut,,AppTHQFrut\nEnable-Cheats: TRUE\n"
				+ "Demo-Mode: TRUE\nDemo-Mode-Game-Url: http://localhost/full\nFreeContentLink-Enabled: TRUE\nGameLinkEnabled: TRUE\n");
		// the game link's name unescaped at the start, with a character past 0x7fff
		for (String lang : "en de es fr it".split(" "))
		{
			jad.append("FreeContentLink-MenuItem-" + lang + ": Free " + lang + "\nFreeContentLink-Url-" + lang
					+ ": http://localhost/" + lang + "\nGameLinkName-" + lang + ": Game \\u00e9\\u8c37\nGameUrl-" + lang + ": http://localhost/game\n");
		}
		File file = new File("target/properties.jad");
		try (FileWriter out = new FileWriter(file))
		{
			out.write(jad.toString());
		}
		// a first start (the record stores of this JVM), an English phone
		System.setProperty("microedition.locale", "en-US");
		System.setProperty("java.awt.headless", "true");
		Message.addListener((level, title, text, cause) -> opened.append(text));
		// the MIDlet from the system class loader, as Game.start, its properties from the JAD
		Headless.main(new String[] { "--appclassloader", "system", "AppTHQFrut", "--propertiesjad", file.getPath() });
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
	}

	private static void at(int scene)
	{
		assertTrue("scene " + scene, Game.waitFor(() -> Game.scene() == scene, 30000));
	}

	private static void go(int scene)
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("changeScene", new Class<?>[] { int.class, boolean.class }, scene, false);
		}
	}

	/** Types a code: '*', the digits, '#'. */
	private static void code(String digits)
	{
		Game.press(42);
		for (char digit : digits.toCharArray())
		{
			Game.press(digit);
		}
		Game.press(35);
	}

	private static int[] shot()
	{
		synchronized (Game.get("gameLock"))
		{
			Game.call("requestRedraw", new Class<?>[] { boolean.class }, true);
			int[] pixels = new int[128 * 127];
			Game.frame().getRGB(pixels, 0, 128, 0, 0, 128, 127);
			return pixels;
		}
	}

	/** A soft key as the phone gives it (0 left, 1 right), through commandAction. */
	private static void soft(int side) throws Exception
	{
		java.lang.reflect.Field command = AppTHQFrut.class.getDeclaredField(side == 0 ? "leftSoftCommand" : "rightSoftCommand");
		command.setAccessible(true);
		AppTHQFrut midlet = (AppTHQFrut) Game.get("midlet");
		synchronized (Game.get("gameLock"))
		{
			midlet.commandAction((Command) command.get(midlet), null);
		}
	}

	/** Chooses an item of the main menu with the keys. */
	private static void choose(int item)
	{
		at(14);
		((int[]) Game.get("selectedMenuRows"))[14] = 0;
		for (int row = 0; ((int[]) Game.get("menuItemIds"))[row] != item; row++)
		{
			Game.press(56);
		}
		Game.press(53);
	}

	/** Plays world 0, level currentLevel of the puzzle: set up (58), its start (29), the game (26). */
	private static void play(int level)
	{
		Game.set("gameMode", 0);
		Game.set("currentWorld", 0);
		Game.set("currentLevel", level);
		go(58);
		at(29);
		Game.press(53);
		at(26);
	}

	private static boolean opens(String url)
	{
		Game.press(53);
		return Game.waitFor(() -> opened.indexOf(url) >= 0, 30000);
	}

	@Test
	public void a_adImageOverTheSplash()
	{
		// scene 54 loads /gmg-ad.png (action 61, event 64), 55 draws it over the splash
		at(55);
		assertNotNull(Game.get("adImage"));
		int[] screen = shot();
		assertEquals(0x3C6E2E, screen[63 * 128 + 64] & 0xffffff);
		assertEquals(0x2E4A7A, screen[5 * 128 + 64] & 0xffffff);
		// 56 drops it (action 62, event 128) before the sound question (the language is the phone's)
		at(68);
		assertNull(Game.get("adImage"));
		assertEquals("en", Game.get("languageCode"));
		Game.press(53);
		at(14);
	}

	@Test
	public void b_debugCodesWithCheatsOn()
	{
		// codes outside handleKeyPress()'s cheat switch still act with Enable-Cheats, and are no cheats
		go(70);
		int[] note = shot();
		// the first bitmap font, scrolled a line down by *3682# (13954) and back by *3688# (13960)
		code("368");
		assertNotNull(Game.get("fontViewerText"));
		int[] font = shot();
		code("3682");
		assertEquals(1, Game.getInt("viewerScroll"));
		assertFalse(Arrays.equals(font, shot()));
		code("3688");
		assertEquals(0, Game.getInt("viewerScroll"));
		assertTrue(Arrays.equals(font, shot()));
		while (Game.get("fontViewerText") != null)
		{
			code("368");
		}
		code("787");
		assertNotNull(Game.get("textCheckReport"));
		code("787");
		assertNull(Game.get("textCheckReport"));
		code("878");
		assertNotNull(Game.get("testAllocation"));
		assertTrue(Game.waitFor(() -> Game.getInt("testNoticeTime") == 0, 30000));
		assertTrue(Arrays.equals(note, shot()));
		assertFalse(Game.getBoolean("cheatsUsed"));
		go(14);
	}

	@Test
	public void c_cheatsWithEnableCheats()
	{
		assertTrue(Game.getBoolean("cheatsEnabled"));
		byte[] worlds = (byte[]) Game.get("worldsOpen");
		byte[] levels = ((byte[][]) Game.get("levelStates"))[0];
		// a code of no case is no cheat
		code("1234");
		assertFalse(Game.getBoolean("cheatsUsed"));
		// *1919# (6425) opens the next locked world, and the cheat is remembered
		assertEquals("[1, 0, 0, 0, 0]", Arrays.toString(worlds));
		code("1919");
		assertEquals("[1, 1, 0, 0, 0]", Arrays.toString(worlds));
		assertTrue(Game.getBoolean("cheatsUsed"));
		// *7171# (29041) opens every level of world currentWorld, *1717# (5911) every world and solves currentWorld's levels
		Game.set("currentWorld", 0);
		code("7171");
		assertEquals("[1, 1, 1, 1, 1, 1, 1, 1, 1, 1]", Arrays.toString(levels));
		code("1717");
		assertEquals("[1, 1, 1, 1, 1]", Arrays.toString(worlds));
		assertEquals("[2, 2, 2, 2, 2, 2, 2, 2, 2, 2]", Arrays.toString(levels));
		// *7979# (31097) one more credit and rank, *2222# (8738) every arcade difficulty
		int credits = Game.getInt("keyCount");
		int rank = Game.getInt("playerRank");
		code("7979");
		assertEquals(credits + 1, Game.getInt("keyCount"));
		assertEquals(rank + 1, Game.getInt("playerRank"));
		code("2222");
		assertEquals("[1, 1, 1, 1, 1]", Arrays.toString((byte[]) Game.get("arcadeDifficultiesOpen")));
		assertEquals(1, ((Number) Game.get("trainingPlayed")).intValue());
		// *7373# (29555) scores 5000, but only in the game (26); *3333# (13107) wins it
		int score = Game.getInt("score");
		code("7373");
		assertEquals(score, Game.getInt("score"));
		play(0);
		code("7373");
		assertEquals(score + 5000, Game.getInt("score"));
		code("3333");
		at(36);
		// *7777# (30583) loses the game
		play(1);
		code("7777");
		at(37);
		go(14);
	}

	/** The time of the game clock gameClock less that of the demo clock demoClock, as the last frame took them. */
	private static int gap()
	{
		synchronized (Game.get("gameLock"))
		{
			return ((Clock) Game.get("gameClock")).getTime() - ((Clock) Game.get("demoClock")).getTime();
		}
	}

	@Test
	public void d_demo() throws Exception
	{
		assertTrue(Game.getBoolean("demoMode"));
		String url = "http://localhost/full";
		// the main menu's "Get the full game" (item 37) shows the link (45) and opens it
		choose(37);
		at(45);
		assertTrue(TextItem.getActiveText().contains(url));
		opened.setLength(0);
		assertTrue(opens(url));
		at(14);
		// three levels to choose in world 0 (the training was skipped by *2222#)
		choose(0);
		at(17);
		Game.press(53);
		at(18);
		assertEquals(3, Game.getInt("selectorSize"));
		// the demo clock runs beside the game's, and stops with it in the pause
		byte[] levels = ((byte[][]) Game.get("levelStates"))[0];
		Arrays.fill(levels, (byte) 0);
		levels[0] = levels[1] = 2;
		play(2);
		Clock game = (Clock) Game.get("gameClock");
		int start = game.getTime();
		assertTrue(Game.waitFor(() -> game.getTime() != start, 30000));
		int gap = gap();
		int time = game.getTime();
		// 1 s on, still a frame's moment apart
		assertTrue(Game.waitFor(() -> game.getTime() - time >= 1000, 30000));
		assertTrue(Math.abs(gap - gap()) < 200);
		soft(1);
		at(2);
		int paused = game.getTime();
		Thread.sleep(1000);
		soft(1);
		at(26);
		assertTrue(Game.waitFor(() -> game.getTime() > paused, 30000));
		assertTrue(Math.abs(gap - gap()) < 200);
		// the third level solved ends the demo (44) with the link
		code("3333");
		at(36);
		Game.press(53);
		at(44);
		assertTrue(TextItem.getActiveText().contains(url));
		opened.setLength(0);
		assertTrue(opens(url));
		go(14);
	}

	@Test
	public void e_links() throws Exception
	{
		// the free content link of the language: menu item 36 labelled freeContentLabel, scene 73 shows freeContentUrl
		at(14);
		assertEquals("Free en", Game.get("freeContentLabel"));
		choose(36);
		at(73);
		assertTrue(TextItem.getActiveText().contains("http://localhost/en"));
		opened.setLength(0);
		assertTrue(opens("http://localhost/en"));
		at(14);
		// another language (event 16) takes its own link
		Game.set("languageSelection", 3);
		go(60);
		at(5);
		assertEquals("fr", Game.get("languageCode"));
		assertEquals("Free fr", Game.get("freeContentLabel"));
		assertEquals("http://localhost/fr", Game.get("freeContentUrl"));
		// GameLinkEnabled only sets gameLinkEnabled, which nothing reads
		assertTrue(Game.getBoolean("gameLinkEnabled"));
	}
}
