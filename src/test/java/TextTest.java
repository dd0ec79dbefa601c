import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** Strings, fonts, the text item (TextItem) and the language of the game. */
public class TextTest
{
	static final String[] LANGUAGES = { "en", "de", "es", "fr", "it" };
	static final Class<?>[] INT = { int.class };

	@BeforeClass
	public static void start() throws Exception
	{
		// a phone locale that matches no language
		System.setProperty("microedition.locale", "ja-JP");
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		// the loader thread of the start (fonts, text items, string offsets, strings), started by
		// the first scene or else here; the frame loop (thread 3) is stopped before the tests
		// drive the loader and the texts themselves
		Game.waitFor(() -> ((Thread[]) Game.get("threads"))[2] != null || Game.getBoolean("loadingDone"), 3000);
		Game.stopFrames();
		if (((Thread[]) Game.get("threads"))[2] == null && !Game.getBoolean("loadingDone"))
		{
			Game.call("startThread", 2);
		}
		assertTrue(Game.waitFor(() -> Game.getBoolean("loadingDone"), 60000));
		Game.stopFrames();
	}

	static String[] strings()
	{
		return (String[]) Game.get("stringTable");
	}

	// reads all strings of a language through readStringOffsets(), openStringStream() and loadNextString(), as the loader does
	static String[] load(int language)
	{
		Game.call("selectLanguage", language);
		Game.call("readStringOffsets");
		Arrays.fill(strings(), null);
		Game.call("openStringStream");
		while (!(Boolean) Game.call("loadNextString"))
		{
		}
		return strings().clone();
	}

	@Test
	public void everyLanguageHasEveryStringWithItsMarkers()
	{
		// the {n} markers the game fills, per string id
		int[][] markers = { { 3, 0, 1 }, { 7, 0 }, { 70, 0 }, { 86, 0 }, { 106, 0 }, { 107, 0 }, { 108, 0 },
			{ 109, 0 }, { 125, 0, 1 }, { 128, 0, 1 }, { 139, 0 }, { 140, 0 }, { 149, 0, 1, 2, 3, 4 },
			{ 150, 0, 1 }, { 151, 2 } };
		String[][] all = new String[5][];
		for (int language = 0; language < 5; language++)
		{
			all[language] = load(language);
			assertEquals(LANGUAGES[language], Game.get("languageCode"));
			for (int id = 0; id < 161; id++)
			{
				assertNotNull(LANGUAGES[language] + " " + id, all[language][id]);
			}
			for (int[] marker : markers)
			{
				for (int n = 1; n < marker.length; n++)
				{
					assertTrue(LANGUAGES[language] + " " + marker[0],
						all[language][marker[0]].contains("{" + marker[n] + "}"));
				}
			}
		}
		for (int language = 1; language < 5; language++)
		{
			assertNotEquals(all[0][91], all[language][91]);
			assertNotEquals(all[0][16], all[language][16]);
		}
		load(0);
	}

	@Test
	public void noTextBreaksInsideAWordOrOverflowsItsWidth()
	{
		for (int language = 0; language < 5; language++)
		{
			Game.call("selectLanguage", language);
			Game.call("readStringOffsets");
			Arrays.fill(strings(), null);
			Game.set("textCheckReport", null);
			Game.call("runTextCheck");
			String report = (String) Game.get("textCheckReport");
			// 3 a break inside a word, 4 too wide, 6 too many lines; 5 (too tall) is the 12-pixel
			// system font in the 10-pixel rows of the menus
			assertFalse(LANGUAGES[language] + ": " + report, report.matches(".*:[346](,|;|$).*"));
		}
		load(0);
	}

	@Test
	public void fontOneDrawsDigitsFromTheGlyphSheet() throws Exception
	{
		byte[][] fonts = (byte[][]) Game.get("fontRecords");
		assertEquals(1, fonts[1][0]);
		for (int font = 0; font < 7; font++)
		{
			assertTrue(font == 1 || fonts[font][0] == 0);
		}
		// a sheet of 12 cells of 8 x 11, cell n in colour n + 1, as sprite 15 (anchor top left)
		Image sheet = Image.createImage(96, 11);
		Graphics graphics = sheet.getGraphics();
		for (int cell = 0; cell < 12; cell++)
		{
			graphics.setColor(cell + 1);
			graphics.fillRect(cell * 8, 0, 8, 11);
		}
		// the sheet's image number comes last
		withSprite15(new byte[] { 0, 0, 20, 1, 0, 0, 8, 11, 0, 0, 0, 1, 0, 0 }, sheet, () -> {
			Image screen = Image.createImage(40, 11);
			Game.set("frameGraphics", screen.getGraphics());
			// digits and '+' advance 7, ':' 4; each cell is drawn from its left
			assertEquals(26, Game.call("drawText", new Class<?>[] { int.class, String.class, int.class, int.class, int.class },
				1, "1:2+", 0, 0, Graphics.TOP | Graphics.LEFT));
			int[] column = new int[1];
			int[] expected = { 3, 2, 9, 11, 14, 3, 20, 12, 30, 0xFFFFFF };
			for (int n = 0; n < expected.length; n += 2)
			{
				screen.getRGB(column, 0, 1, expected[n], 5, 1, 1);
				assertEquals("x " + expected[n], expected[n + 1], column[0] & 0xFFFFFF);
			}
		});
	}

	@Test
	public void aFlippedFrameIsDrawnWithItsTransform()
	{
		// one frame: the image, flip 2 (Sprite.TRANS_MIRROR); the image red then blue
		Image image = Image.createRGBImage(new int[] { 0xFFFF0000, 0xFF0000FF }, 2, 1, false);
		withSprite15(new byte[] { 0, 0, 20, 1, 0, 0, 2, 1, 0, 1, 0, 2, 0, 0, 0, 1, 0, 0 }, image, () -> {
			Image screen = Image.createImage(2, 1);
			Game.call("drawSprite", new Class<?>[] { Graphics.class, int.class, int.class, int.class, int.class },
				screen.getGraphics(), 15, 0, 0, 0);
			int[] pixels = new int[2];
			screen.getRGB(pixels, 0, 2, 0, 0, 2, 1);
			assertEquals(0x0000FF, pixels[0] & 0xFFFFFF);
			assertEquals(0xFF0000, pixels[1] & 0xFFFFFF);
		});
	}

	/** Runs the draw with sprite 15 of the given bytes, their last the number of the image added. */
	static void withSprite15(byte[] sprite, Image image, Runnable draw)
	{
		byte[][] sprites = (byte[][]) Game.get("spriteRecords");
		Object loaded = Game.get("outfitImages");
		Image[] images = loaded != null ? (Image[]) loaded : new Image[0];
		sprite[sprite.length - 1] = (byte) images.length;
		Image[] withImage = Arrays.copyOf(images, images.length + 1);
		withImage[images.length] = image;
		byte[] old = sprites[15];
		sprites[15] = sprite;
		Game.set("outfitImages", withImage);
		try
		{
			draw.run();
		}
		finally
		{
			sprites[15] = old;
			Game.set("outfitImages", loaded);
		}
	}

	static Object field(TextItem item, String name) throws Exception
	{
		Field field = TextItem.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(item);
	}

	@Test
	public void textItemsKeepEveryLineInsideTheirBox() throws Exception
	{
		TextItem[] items = (TextItem[]) Game.get("textItems");
		Class<?>[] charWidth = { int.class, char.class };
		for (int language = 0; language < 5; language++)
		{
			String[] text = load(language);
			for (TextItem item : items)
			{
				long area = (Long) field(item, "packedArea");
				int width = ((int) (area >> 16) & 0xffff) - 2 * (Integer) field(item, "sideMargin");
				for (int id = 87; id < 161; id += id == 94 ? 45 : 1)
				{
					item.setText(text[id]);
					short[] lengths = (short[]) field(item, "lineLengths");
					int start = 0;
					int font = -1;
					for (int line = 0; line < (Integer) field(item, "lineCount"); line++)
					{
						font = AppTHQFrut.pickLineFont(font, text[id], start, 6, 2);
						// the width the drawer fills: no tags, no soft hyphen but one ending the
						// line, no trailing space or '|'
						String shown = text[id].substring(start, start + lengths[line])
							.replaceAll("\\{[a-z0-9]*\\}", "").replaceAll("[ |]+$", "")
							.replaceAll("\u00ad(?=.)", "").replace('\u00ad', '-');
						int used = 0;
						for (char ch : shown.toCharArray())
						{
							used += (Integer) Game.call("measureChar", charWidth, font, ch);
						}
						assertTrue(LANGUAGES[language] + " " + id + ": " + shown, used <= width);
						start += lengths[line];
					}
					assertEquals(text[id].length(), start);
				}
			}
		}
		load(0);
	}

	@Test
	public void scrollsToTheEndAndBackAndPagesThroughAllOfIt() throws Exception
	{
		TextItem[] items = (TextItem[]) Game.get("textItems");
		String help = strings()[93];
		TextItem.clearActiveItem();
		items[0].setText(help);
		assertFalse(TextItem.hasMoreAbove());
		int steps = 0;
		for (; TextItem.hasMoreBelow(); steps++)
		{
			items[0].moveOn();
		}
		// the last line ends at the bottom of the box
		long area = (Long) field(items[0], "packedArea");
		int view = ((int) area & 0xffff) - 2 * (Integer) field(items[0], "topMargin");
		assertTrue(steps > 3);
		assertEquals((Integer) field(items[0], "textHeight") - view, field(items[0], "viewPosition"));
		for (; TextItem.hasMoreAbove(); steps--)
		{
			items[0].moveBack();
		}
		assertEquals(0, steps);
		assertEquals(0, field(items[0], "viewPosition"));
		// the paged item shows the whole text page by page, and getActiveText() gives the page shown
		items[4].setText(help);
		StringBuilder pages = new StringBuilder(TextItem.getActiveText());
		for (; TextItem.hasMoreBelow(); pages.append(TextItem.getActiveText()))
		{
			items[4].moveOn();
		}
		assertEquals(help, pages.toString());
		// a page that begins inside a centred paragraph is still centred
		items[4].setText("{c}" + help.replaceAll("\\{h\\}|\\|", " "));
		items[4].moveOn();
		assertTrue(TextItem.getActiveText().startsWith("{c}"));
		TextItem.clearActiveItem();
		assertEquals("", TextItem.getActiveText());
	}

	@Test
	public void aStringResourceThatCannotBeReadEndsTheLoad() throws Exception
	{
		// a language with no /frut resource: each string fails and is passed over
		Game.call("selectLanguage", 0);
		Game.call("readStringOffsets");
		Game.set("languageCode", "xx");
		Arrays.fill(strings(), null);
		Game.call("openStringStream");
		Thread loader = new Thread(() -> {
			while (!(Boolean) Game.call("loadNextString"))
			{
			}
		});
		loader.start();
		loader.join(30000);
		boolean ended = !loader.isAlive();
		// a loader that hangs is let out
		Game.set("loadIndex", 161);
		loader.join(30000);
		assertTrue(ended);
		load(0);
	}

	@Test
	public void fieldsMarkersAndLinesKeepEveryCharacter()
	{
		Class<?>[] field = { String.class, int.class, char.class };
		assertEquals("c", Game.call("fieldAt", field, "a,b,c", 2, ','));
		assertEquals("b", Game.call("fieldAt", field, "a;b;c", 1, ';'));
		StringBuffer text = new StringBuffer("x{123}y");
		Game.call("fillMarker", new Class<?>[] { StringBuffer.class, int.class, String.class }, text, 123, "z");
		assertEquals("xzy", text.toString());
		// a line that ends on the first of two spaces: the next one begins with the word
		Class<?>[] charWidth = { int.class, char.class };
		int width = (Integer) Game.call("measureChar", charWidth, 2, 'a') + (Integer) Game.call("measureChar", charWidth, 2, 'b') + 1;
		assertEquals(4, Game.call("fitLineLength", new Class<?>[] { int.class, int.class, String.class, int.class }, 2, width, "ab  cd", 0));
		// the bitmap font's check of every line of a text
		assertEquals(0, Game.call("checkLineBreaks", new Class<?>[] { String.class, int.class, int.class, int.class, boolean.class },
			"11|22", 128, 1, 1, false));
	}

	@Test
	public void languageIsKeptAcrossARestart()
	{
		// the start of the game reads the language through setUpLanguages()
		Game.set("languageIndex", -1);
		Game.call("saveRecordStore", new Class<?>[] { String.class }, "la");
		Game.call("setUpLanguages");
		assertEquals(-1, Game.getInt("languageIndex"));
		assertEquals("en", Game.get("languageCode"));
		// a first start on a French phone
		System.setProperty("microedition.locale", "fr-FR");
		Game.call("setUpLanguages");
		assertEquals(3, Game.getInt("languageIndex"));
		// the player chooses German: kept in frutla, and it wins over the phone's locale
		Game.call("changeLanguage", INT, 1);
		Game.set("languageIndex", -1);
		Game.set("languageCode", null);
		Game.call("setUpLanguages");
		assertEquals(1, Game.getInt("languageIndex"));
		assertEquals("de", Game.get("languageCode"));
		assertEquals(5, Game.getInt("languageCount"));
		Game.set("currentScene", 6);
		assertEquals("Italiano", Game.call("getSelectorLabel", INT, 4));
		System.setProperty("microedition.locale", "ja-JP");
		load(0);
	}

	@Test
	public void languageChangeReloadsTheStringsAtOnce()
	{
		// the language scene's choice (languageSelection) goes through event 16 of a loading scene
		Game.set("languageSelection", 2);
		assertTrue(Game.waitFor(() -> (Boolean) Game.call("advanceLoading", new Class<?>[] { int.class, int.class }, Game.getInt("loadMask"), 16), 30000));
		assertEquals("es", Game.get("languageCode"));
		assertEquals("Opciones", strings()[10]);
		for (int id = 0; id < 161; id++)
		{
			assertNotNull("" + id, strings()[id]);
		}
		// a level row: its number through numberText() into the {0} of string 106
		Game.set("currentScene", 18);
		assertEquals("Nivel 3", Game.call("getSelectorLabel", INT, 2));
		load(0);
	}
}
