import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Makes the art of the game: /outfits and /images (the 38 sprites), /staticarrays (the colour
 * tables of class ColourTables), /splash-thq.png and /gmg-ad.png. The art is placeholders: each sprite is one
 * image of one plain colour (the font's glyph sheet comes from Fnt), sized as its callers draw it.
 *
 * /outfits (read by AppTHQFrut.loadOutfits()): 3 header bytes, a 2-byte image count, per image 3 bytes (a
 * free byte and its 2-byte image group), a 2-byte sprite count and a free byte, then per sprite
 * 9 bytes (two free bytes, anchor, frame speed, x and y offset, width, height, draw mode 0 =
 * image), a 1-byte frame table length (4 bytes an entry), a 2-byte image count and the 2-byte
 * image numbers; last a 2-byte count of animations (none here).
 * /images (read by loadNextImage()): 5 header bytes, then per image group, in image order, a 2-byte length
 * and the PNG. Each image is a group of its own here.
 */
final class Art
{
	/** Buffer size of the game (resourceBuffer): every PNG block must fit in it. */
	static final int BUFFER = 3245;

	/** Fruit colours 3 to 15 (sprites 24 to 36), then the joker (16, sprite 37). */
	static final int[] FRUIT = { 0xE02020, 0xFF8C00, 0xFFE000, 0x30B030, 0x2060E0, 0x9030C0,
		0xFF80C0, 0x20D0D0, 0x8B4513, 0xA0FF40, 0x000080, 0x909090, 0x101010, 0xFFFFFF };

	static void make(File data, File out) throws Exception
	{
		List<BufferedImage> images = new ArrayList<>();
		List<int[]> sprites = new ArrayList<>();
		for (int sprite = 0; sprite < 38; sprite++)
		{
			// anchor 3 (HCENTER | VCENTER): callers draw at the middle of a box or a cell
			int anchor = 3;
			BufferedImage image;
			if (sprite < 10)
			{
				// arrows: 0-3 the held ones, 4-7 plain, 8-9 the other pair; 3 is also the pause icon
				image = plain(7, 7, sprite < 4 ? 0xFFE070 : sprite < 8 ? 0xF0F0F0 : 0xFFA040);
			}
			else if (sprite == 10 || sprite == 11)
			{
				// list icons won / locked, in boxes of 10 x 10
				image = plain(9, 9, sprite == 10 ? 0x40C040 : 0x808080);
			}
			else if (sprite == 12)
			{
				// the frame behind the bonus fruit of the top bar
				image = plain(14, 14, 0xFFFFFF);
			}
			else if (sprite == 13 || sprite == 14)
			{
				// timer and moves icons of the top bar
				image = plain(9, 9, sprite == 13 ? 0xC0C0FF : 0xFFD040);
			}
			else if (sprite == Fnt.SHEET)
			{
				// the glyph sheet, cut into cells drawn from their top left
				image = Fnt.sheet();
				anchor = 20;
			}
			else if (sprite < 24)
			{
				image = plain(8, 8, 0xFF00FF);
			}
			else
			{
				// fruits on the board's 10-pixel cells, one pixel apart
				image = plain(9, 9, FRUIT[sprite - 24]);
			}
			int width = sprite == Fnt.SHEET ? Fnt.cellWidth() : image.getWidth();
			int height = sprite == Fnt.SHEET ? Fnt.cellHeight() : image.getHeight();
			sprites.add(new int[] { anchor, width, height, images.size() });
			images.add(image);
		}

		Out outfits = new Out();
		outfits.data.write(new byte[3]);
		outfits.data.writeShort(images.size());
		for (int image = 0; image < images.size(); image++)
		{
			outfits.data.writeByte(0);
			outfits.data.writeShort(image + 1);
		}
		outfits.data.writeShort(sprites.size());
		outfits.data.writeByte(0);
		for (int[] sprite : sprites)
		{
			outfits.data.write(new byte[] { 0, 0, (byte) sprite[0], 1, 0, 0, (byte) sprite[1],
				(byte) sprite[2], 0 });
			outfits.data.writeByte(0);
			outfits.data.writeShort(1);
			outfits.data.writeShort(sprite[3]);
		}
		outfits.data.writeShort(0);
		outfits.write(out, "outfits");

		Out blocks = new Out();
		blocks.data.write(new byte[5]);
		for (int image = 0; image < images.size(); image++)
		{
			byte[] png = png(images.get(image));
			if (png.length > BUFFER)
			{
				throw new IllegalArgumentException("image " + image + ": " + png.length + " bytes");
			}
			blocks.data.writeShort(png.length);
			blocks.data.write(png);
		}
		blocks.write(out, "images");

		write(out, "splash-thq.png", png(plain(128, 127, 0x2E4A7A)));
		write(out, "gmg-ad.png", png(plain(128, 96, 0x3C6E2E)));
		staticArrays(out);
	}

	/**
	 * /staticarrays, as AppTHQFrut.loadColourTables() reads it: 4-byte ints arcadeBackgroundColours[5], b[5], 60 free bytes, d[5],
	 * worldBackgroundColours[5], 72 free bytes, worldBarColours[5], arcadeBarColours[5]. arcadeBackgroundColours and arcadeBarColours are the background and bar colours of the arcade
	 * difficulties arcadeTheme (the game draws arcadeTheme 2 on 0xEEE8B8 whatever arcadeBackgroundColours[2] holds), worldBackgroundColours and worldBarColours those of the
	 * worlds currentWorld (worldBarColours also draws the board's border and blocks). The game reads neither b nor d.
	 */
	static void staticArrays(File out) throws Exception
	{
		int[] arcadeBack = { 0xE6E6F0, 0xF0E0E0, 0xEEE8B8, 0xE0F0E0, 0xF0EAD8 };
		int[] arcadeBar = { 0x4A4A7A, 0x7A3A3A, 0x7A6A2A, 0x3A6A3A, 0x6A4A2A };
		int[] worldBack = { 0xDCEBD2, 0xD7E3F4, 0xF4E3D0, 0xE8D8EE, 0xD8EEEA };
		int[] worldBar = { 0x3C6E2E, 0x2E4A7A, 0x8A5A2B, 0x5E3A78, 0x2F6F66 };
		Out file = new Out();
		ints(file, arcadeBack);
		ints(file, arcadeBack);
		file.data.write(new byte[60]);
		ints(file, worldBack);
		ints(file, worldBack);
		file.data.write(new byte[72]);
		ints(file, worldBar);
		ints(file, arcadeBar);
		file.write(out, "staticarrays");
	}

	static void ints(Out file, int[] values) throws Exception
	{
		for (int value : values)
		{
			file.data.writeInt(value);
		}
	}

	static BufferedImage plain(int width, int height, int rgb)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(rgb));
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		return image;
	}

	static byte[] png(BufferedImage image) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	static void write(File out, String name, byte[] bytes) throws Exception
	{
		Out file = new Out();
		file.data.write(bytes);
		file.write(out, name);
	}
}
