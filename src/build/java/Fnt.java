import java.awt.image.BufferedImage;
import java.io.File;

/** (stub of the data build, filled by its issue) */
final class Fnt
{
	/** The sprite whose image is the glyph sheet of the bitmap font (font 1). */
	static final int SHEET = 15;

	static void make(File data, File out) throws Exception
	{
	}

	/** The glyph sheet of the bitmap font: one cell per glyph, cells side by side. */
	static BufferedImage sheet()
	{
		return new BufferedImage(cellWidth() * 12, cellHeight(), BufferedImage.TYPE_INT_ARGB);
	}

	static int cellWidth()
	{
		return 7;
	}

	static int cellHeight()
	{
		return 9;
	}
}
