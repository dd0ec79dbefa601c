import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Makes /fnt, the fonts of the game, as AppTHQFrut.loadFonts() reads it:
 *
 * 3 free bytes and the typeface count; per typeface 2 free bytes, its glyph range table (the
 * glyph cell of each character, -1 none), its accent range table and one symbol set per shipped
 * language (a count byte, then 4 bytes per symbol: character, glyph, accent); then the font
 * record count and per record 2 free bytes, a 2-byte length, the record, and for a bitmap font
 * whose byte 12 is set its advance range table. A range table is a 2-byte value count (0: no
 * table), a range count byte, then per range a 2-byte first and last character and one byte per
 * character.
 *
 * A system font record is 7 bytes: 0, the MIDP face | style | size, the RGB colour, the letter
 * spacing and the baseline offset. A bitmap font record is 15 bytes: 1, the advance, the gap of a
 * character outside the glyph table, the top and bottom padding, a free byte, the accent offset,
 * the glyph sheet sprite (2 bytes, low byte first), whether it has accents, the accent sprite,
 * whether it has an advance table, its typeface and the letter spacing.
 *
 * The seven fonts (the index each caller of the game uses):
 * 0 titles, the in-game messages and the top bar text: bold medium, dark blue;
 * 1 the digits, ':' and '+' of score, timer and moves: the bitmap font of sprite 15;
 * 2 menus, soft keys, text boxes and text bodies: plain small, dark brown;
 * 3 and 4 the fonts of the screens drawn before the loader thread reads /fnt (startApp makes
 *   them with setPlainFont(): plain medium, blue and white); kept alike here;
 * 5 a pressed soft key (drawSoftKeyButton() with true): bold small, dark brown;
 * 6 the headings ({h}) of the text items (class TextItem): bold small, blue.
 */
final class Fnt
{
	/** The sprite whose image is the glyph sheet of the bitmap font (font 1). */
	static final int SHEET = 15;

	/** The characters of the bitmap font, one sheet cell each, in cell order. */
	static final String GLYPHS = "0123456789:+";

	/** The advance of each glyph in pixels (the cell holds a one pixel outline around it). */
	static final int[] ADVANCE = { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 4, 7 };

	/** The languages shipped (AppTHQFrut.languageCodes): one symbol set each. */
	static final int LANGUAGES = 5;

	// MIDP Font constants
	static final int SYSTEM = 0, PLAIN = 0, BOLD = 1, SMALL = 8, MEDIUM = 0;

	static void make(File data, File out) throws Exception
	{
		Out file = new Out();
		file.data.write(new byte[3]);
		file.data.writeByte(1);
		// typeface 0: the bitmap font
		file.data.writeShort(0);
		int plus = GLYPHS.indexOf('+');
		int colon = GLYPHS.indexOf(':');
		byte[] digits = new byte[11];
		for (int cell = 0; cell < 11; cell++)
		{
			digits[cell] = (byte) GLYPHS.indexOf((char) ('0' + cell));
		}
		digits[10] = (byte) colon;
		ranges(file, new char[][] { { '+', '+' }, { '0', ':' } },
			new byte[][] { { (byte) plus }, digits });
		// no accents, no symbols of its own in any language
		file.data.writeShort(0);
		for (int language = 0; language < LANGUAGES; language++)
		{
			file.data.writeByte(0);
		}

		file.data.writeByte(7);
		system(file, SYSTEM | BOLD | MEDIUM, 0x0A3C78);
		bitmap(file);
		system(file, SYSTEM | PLAIN | SMALL, 0x3A2410);
		system(file, SYSTEM | PLAIN | MEDIUM, 0x006AA6);
		system(file, SYSTEM | PLAIN | MEDIUM, 0xFFFFFF);
		system(file, SYSTEM | BOLD | SMALL, 0x3A2410);
		system(file, SYSTEM | BOLD | SMALL, 0x0A4C8C);
		file.data.flush();
		if (file.bytes.size() > 3245)
		{
			throw new IllegalArgumentException("/fnt of " + file.bytes.size() + " bytes");
		}
		file.write(out, "fnt");
	}

	static void system(Out file, int style, int rgb) throws Exception
	{
		file.data.writeShort(0);
		file.data.writeShort(7);
		file.data.write(new byte[] { 0, (byte) style, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0 });
	}

	static void bitmap(Out file) throws Exception
	{
		file.data.writeShort(0);
		file.data.writeShort(15);
		file.data.write(new byte[] {
			1,
			(byte) ADVANCE[0],
			// a character outside the sheet (a space) leaves a gap of 3
			3,
			0, 0, 0, 0,
			(byte) SHEET, 0,
			0,
			(byte) SHEET, 0,
			1,
			0,
			0 });
		byte[] digits = new byte[11];
		for (int cell = 0; cell < 11; cell++)
		{
			digits[cell] = (byte) ADVANCE[GLYPHS.indexOf((char) ('0' + cell))];
		}
		ranges(file, new char[][] { { '+', '+' }, { '0', ':' } },
			new byte[][] { { (byte) ADVANCE[GLYPHS.indexOf('+')] }, digits });
	}

	static void ranges(Out file, char[][] ranges, byte[][] values) throws Exception
	{
		int count = 0;
		for (byte[] range : values)
		{
			count += range.length;
		}
		file.data.writeShort(count);
		file.data.writeByte(ranges.length);
		for (int range = 0; range < ranges.length; range++)
		{
			if (ranges[range][1] - ranges[range][0] + 1 != values[range].length)
			{
				throw new IllegalArgumentException("range " + range);
			}
			file.data.writeShort(ranges[range][0]);
			file.data.writeShort(ranges[range][1]);
			file.data.write(values[range]);
		}
	}

	/**
	 * The glyph sheet of the bitmap font: one cell per glyph of GLYPHS, cells side by side, each
	 * glyph drawn from the left of its cell in white with a dark outline, so that it reads on the
	 * light and the dark colours of the top bar.
	 */
	static BufferedImage sheet()
	{
		int width = cellWidth();
		int height = cellHeight();
		BufferedImage image = new BufferedImage(width * GLYPHS.length(), height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
		FontMetrics metrics = graphics.getFontMetrics();
		// the digits' top sits one pixel (the outline) below the cell's top
		int digit = digitHeight(metrics);
		int baseline = 1 + (height - 2 - digit) / 2 + digit;
		for (int cell = 0; cell < GLYPHS.length(); cell++)
		{
			String glyph = GLYPHS.substring(cell, cell + 1);
			int x = cell * width + 1 + (ADVANCE[cell] - 1 - metrics.stringWidth(glyph)) / 2;
			graphics.setColor(new Color(0x202020));
			for (int dy = -1; dy <= 1; dy++)
			{
				for (int dx = -1; dx <= 1; dx++)
				{
					graphics.drawString(glyph, x + dx, baseline + dy);
				}
			}
			graphics.setColor(Color.WHITE);
			graphics.drawString(glyph, x, baseline);
		}
		graphics.dispose();
		return image;
	}

	// the height of a digit above the baseline, as drawn
	private static int digitHeight(FontMetrics metrics)
	{
		return metrics.getFont().createGlyphVector(metrics.getFontRenderContext(), "0").getPixelBounds(null, 0, 0).height;
	}

	static int cellWidth()
	{
		return 8;
	}

	static int cellHeight()
	{
		return 11;
	}
}
