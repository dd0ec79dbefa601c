import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes /leveldata from src/data/levels: training.txt (record 0, the first game ever),
 * world1.txt ... world5.txt (records 1-50: world currentWorld level currentLevel is record currentLevel + currentWorld * 10 + 1) and
 * arcade.txt (records 51-60, the arcade layouts).
 *
 * A source level is a line "level NAME", ten lines of ten cells and an optional line "turns ..."
 * (the recorded turns that clear it, read by the tests: R right, L left, D down, U up). Cells:
 * '+' wall (1), '.' empty (0), 'X' block (2), 'A' to 'M' the fruit colours 3 to 15, '*' joker (16).
 * The cells that are no wall make the board: one piece, without holes, inside the outer ring of
 * walls (the fall and the drops of the game work in the inner 8 x 8).
 *
 * /leveldata: records of a 2-byte length and their bytes, ended by a length of 0. A record holds
 * the 100 cells (row by row), then its segment lists; list 1, the only one, is the board's
 * outline: a count byte n and n segments of 4 bytes (row and column of one end, row and column
 * of the other). Ends are the corners of cells, rows and columns 0 to 10 (corner (r, c) is the
 * top left of cell (r, c)); the outline's corners follow one another round the board, and each
 * segment's first end is the previous segment's second.
 */
final class Levels
{
	static final String CELLS = ".+XABCDEFGHIJKLM*";

	static void make(File data, File out) throws Exception
	{
		List<byte[]> records = new ArrayList<>();
		String[] files = { "training", "world1", "world2", "world3", "world4", "world5", "arcade" };
		for (String name : files)
		{
			File file = new File(data, "levels/" + name + ".txt");
			for (byte[] cells : read(file))
			{
				records.add(record(name + " " + records.size(), cells));
			}
		}
		if (records.size() != 61)
		{
			throw new IllegalArgumentException(records.size() + " level records, not 61");
		}
		Out file = new Out();
		for (byte[] record : records)
		{
			if (record.length > Art.BUFFER)
			{
				throw new IllegalArgumentException("level record of " + record.length + " bytes");
			}
			file.data.writeShort(record.length);
			file.data.write(record);
		}
		file.data.writeShort(0);
		file.write(out, "leveldata");
	}

	/** The cells of every level of a source file. */
	static List<byte[]> read(File file) throws Exception
	{
		List<byte[]> levels = new ArrayList<>();
		List<String> lines = Out.lines(file);
		for (int line = 0; line < lines.size(); line++)
		{
			if (!lines.get(line).startsWith("level"))
			{
				continue;
			}
			byte[] cells = new byte[100];
			for (int row = 0; row < 10; row++)
			{
				String text = lines.get(line + 1 + row);
				if (text.length() != 10)
				{
					throw new IllegalArgumentException(file + ": " + text);
				}
				for (int column = 0; column < 10; column++)
				{
					int code = CELLS.indexOf(text.charAt(column));
					if (code < 0)
					{
						throw new IllegalArgumentException(file + ": " + text);
					}
					cells[row * 10 + column] = (byte) code;
				}
			}
			levels.add(cells);
		}
		return levels;
	}

	static byte[] record(String name, byte[] cells) throws Exception
	{
		int[] count = new int[17];
		for (int cell = 0; cell < 100; cell++)
		{
			int row = cell / 10;
			int column = cell % 10;
			boolean edge = row == 0 || row == 9 || column == 0 || column == 9;
			if (edge && cells[cell] != 1)
			{
				throw new IllegalArgumentException(name + ": the outer ring must be walls");
			}
			count[cells[cell]]++;
		}
		int pieces = 0;
		for (int colour = 3; colour <= 16; colour++)
		{
			pieces += count[colour];
		}
		// the game removes at most 15 pieces at once (removedCells, runCells): a board of 15 never asks for more
		if (pieces > 15)
		{
			throw new IllegalArgumentException(name + ": " + pieces + " pieces");
		}
		for (int colour = 3; colour <= 16; colour++)
		{
			// a colour of one or two pieces could never vanish
			if (count[colour] > 0 && count[colour] < 3)
			{
				throw new IllegalArgumentException(name + ": colour " + colour + " has " + count[colour]);
			}
		}
		List<int[]> corners = outline(name, cells);
		Out record = new Out();
		record.data.write(cells);
		record.data.writeByte(corners.size());
		for (int corner = 0; corner < corners.size(); corner++)
		{
			int[] from = corners.get(corner);
			int[] to = corners.get((corner + 1) % corners.size());
			record.data.write(new byte[] { (byte) from[0], (byte) from[1], (byte) to[0], (byte) to[1] });
		}
		record.data.flush();
		return record.bytes.toByteArray();
	}

	/**
	 * The corners (row, column) of the board's border, clockwise on the screen: the edges of the
	 * cells that are no wall, where a wall lies on the other side, followed round.
	 */
	static List<int[]> outline(String name, byte[] cells)
	{
		// next[r * 11 + c]: the corner that the edge leaving corner (r, c) leads to, or -1
		int[] next = new int[121];
		java.util.Arrays.fill(next, -1);
		int edges = 0;
		int start = -1;
		for (int cell = 0; cell < 100; cell++)
		{
			if (cells[cell] == 1)
			{
				continue;
			}
			int r = cell / 10;
			int c = cell % 10;
			// the four sides of the cell, clockwise: top, right, bottom, left
			int[][] sides = { { -1, 0, r, c, r, c + 1 }, { 0, 1, r, c + 1, r + 1, c + 1 },
				{ 1, 0, r + 1, c + 1, r + 1, c }, { 0, -1, r + 1, c, r, c } };
			for (int[] side : sides)
			{
				if (cells[(r + side[0]) * 10 + c + side[1]] == 1)
				{
					int from = side[2] * 11 + side[3];
					if (next[from] >= 0)
					{
						throw new IllegalArgumentException(name + ": cells touch at a corner only");
					}
					next[from] = side[4] * 11 + side[5];
					edges++;
					start = from;
				}
			}
		}
		List<int[]> corners = new ArrayList<>();
		int corner = start;
		int walked = 0;
		do
		{
			int to = next[corner];
			int after = next[to];
			// keep only the corners where the border turns
			if ((to - corner) != (after - to))
			{
				corners.add(new int[] { to / 11, to % 11 });
			}
			corner = to;
			walked++;
		}
		while (corner != start);
		if (walked != edges)
		{
			throw new IllegalArgumentException(name + ": the board is not one piece without holes");
		}
		return corners;
	}
}
