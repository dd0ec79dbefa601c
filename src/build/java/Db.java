import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes /dbmeta, /db and /dbgame from src/data/db/bankN.txt. A bank file holds the lines
 * "file db" or "file dbgame", "flags N", "widths W W ..." (bytes per column), then one line per
 * record with one value per column. Banks of /db come first, then those of /dbgame.
 *
 * A value is a number (decimal, 0x hex, 0b binary, signed) or a name, or several of them joined
 * by '|' or '+' (no spaces, one kind in a value), each optionally shifted left by "<<N":
 * "53<<16|LOADING". A line "def NAME value" names a value for the lines after it, in its bank
 * and in the banks after it.
 *
 * A bank whose file says "index B C" instead of "widths" is made by the build: for each of C
 * records it holds the first row and the number of rows of bank B whose column 0 equals the
 * record number (bank B's rows grouped by that column, in order).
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
		java.util.Map<String, Long> names = new java.util.HashMap<>();
		List<List<long[]>> banks = new ArrayList<>();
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
				else if (words[0].equals("def"))
				{
					define(names, words);
				}
				else if (words[0].equals("index"))
				{
					// per record: the first row and the row count of the indexed bank
					List<long[]> indexed = banks.get(Integer.parseInt(words[1]));
					width = new int[] { 2, 1 };
					for (int record = 0; record < Integer.parseInt(words[2]); record++)
					{
						long[] row = { 0, 0 };
						for (int at = 0; at < indexed.size(); at++)
						{
							if (indexed.get(at)[0] == record)
							{
								if (row[1] == 0)
								{
									row[0] = at;
								}
								else if (indexed.get(at - 1)[0] != record)
								{
									throw new IllegalArgumentException("bank " + words[1] + ": rows of " + record + " apart");
								}
								row[1]++;
							}
						}
						rows.add(row);
					}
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
						row[column] = value(names, words[column]);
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
			banks.add(rows);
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
					long limit = 1L << (width[column] * 8);
					if (width[column] < 8 && (row[column] >= limit || row[column] < -limit / 2))
					{
						throw new IllegalArgumentException("bank value " + row[column] + " too wide");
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

	private static void define(java.util.Map<String, Long> names, String[] words)
	{
		if (words.length != 3 || !words[0].equals("def"))
		{
			throw new IllegalArgumentException("names: " + String.join(" ", words));
		}
		names.put(words[1], value(names, words[2]));
	}

	/** A value of a bank: numbers and names joined by '|' or '+', each optionally "<<N". */
	private static long value(java.util.Map<String, Long> names, String text)
	{
		long sum = 0;
		for (String term : text.split("[|+]"))
		{
			String[] parts = term.split("<<");
			long part;
			if (Character.isLetter(parts[0].charAt(0)) || parts[0].charAt(0) == '_')
			{
				Long named = names.get(parts[0]);
				if (named == null)
				{
					throw new IllegalArgumentException("unknown name " + parts[0]);
				}
				part = named;
			}
			else
			{
				part = Out.number(parts[0]);
			}
			if (parts.length > 1)
			{
				part <<= Integer.parseInt(parts[1]);
			}
			sum = text.indexOf('|') >= 0 ? sum | part : sum + part;
		}
		return sum;
	}
}
