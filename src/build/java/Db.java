import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes /dbmeta, /db and /dbgame from src/data/db/bankN.txt. A bank file holds the lines
 * "file db" or "file dbgame", "flags N", "widths W W ..." (bytes per column), then one line per
 * record with one number per column. Banks of /db come first, then those of /dbgame.
 *
 * /dbmeta: 3 bytes, the bank counts of /db and /dbgame, per bank its column count, the column
 * widths and a 2-byte record count, then a 4-byte load flag per bank.
 * /db, /dbgame: 4 bytes, then per bank a 2-byte length and its columns one after another.
 */
final class Db
{
	static void make(File data, File out) throws Exception
	{
		List<int[]> widths = new ArrayList<>();
		List<Integer> records = new ArrayList<>();
		List<Integer> flags = new ArrayList<>();
		Out[] files = { new Out(), new Out() };
		int[] counts = new int[2];
		for (Out file : files)
		{
			file.data.writeInt(0);
		}
		for (int bank = 0; new File(data, "db/bank" + bank + ".txt").exists(); bank++)
		{
			int fileIndex = 0;
			int flag = 0;
			int[] width = null;
			List<long[]> rows = new ArrayList<>();
			for (String line : Out.lines(new File(data, "db/bank" + bank + ".txt")))
			{
				String[] words = line.split("\\s+");
				if (words[0].equals("file"))
				{
					fileIndex = words[1].equals("db") ? 0 : 1;
				}
				else if (words[0].equals("flags"))
				{
					flag = (int) Out.number(words[1]);
				}
				else if (words[0].equals("widths"))
				{
					width = new int[words.length - 1];
					for (int column = 0; column < width.length; column++)
					{
						width[column] = Integer.parseInt(words[column + 1]);
					}
				}
				else
				{
					long[] row = new long[words.length];
					for (int column = 0; column < words.length; column++)
					{
						row[column] = Out.number(words[column]);
					}
					if (width == null || row.length != width.length)
					{
						throw new IllegalArgumentException("bank " + bank + ": " + line);
					}
					rows.add(row);
				}
			}
			if (fileIndex == 0 && counts[1] > 0)
			{
				throw new IllegalArgumentException("bank " + bank + ": /db banks come first");
			}
			counts[fileIndex]++;
			Out bankData = new Out();
			for (int column = 0; column < width.length; column++)
			{
				for (long[] row : rows)
				{
					for (int shift = (width[column] - 1) * 8; shift >= 0; shift -= 8)
					{
						bankData.data.writeByte((int) (row[column] >> shift));
					}
				}
			}
			bankData.data.flush();
			files[fileIndex].data.writeShort(bankData.bytes.size());
			files[fileIndex].data.write(bankData.bytes.toByteArray());
			widths.add(width);
			records.add(rows.size());
			flags.add(flag);
		}
		Out meta = new Out();
		meta.data.write(new byte[3]);
		meta.data.writeByte(counts[0]);
		meta.data.writeByte(counts[1]);
		for (int bank = 0; bank < widths.size(); bank++)
		{
			meta.data.writeByte(widths.get(bank).length);
			for (int width : widths.get(bank))
			{
				meta.data.writeByte(width);
			}
			meta.data.writeShort(records.get(bank));
		}
		for (int flag : flags)
		{
			meta.data.writeInt(flag);
		}
		for (Out file : files)
		{
			file.data.flush();
			// the game reads each file whole into its 3245-byte buffer
			if (file.bytes.size() > 3245)
			{
				throw new IllegalArgumentException("db file of " + file.bytes.size() + " bytes");
			}
		}
		meta.write(out, "dbmeta");
		files[0].write(out, "db");
		files[1].write(out, "dbgame");
	}
}
