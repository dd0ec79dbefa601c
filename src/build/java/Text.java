import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the strings of the game, /frut + language for each shipped language, from
 * src/data/text/LANG.txt, and /$check from src/data/text/check.txt.
 *
 * LANG.txt: one string per line, "id text"; a line starting with '#' is a comment. In the text
 * "\-" is a soft hyphen, "\_" a zero width space and "\\" a backslash; '|' breaks the line and
 * {h}, {c}, {i}, {r}, {t} and the {n} markers are kept as they are (the game reads them).
 *
 * /frutLANG (read by AppTHQFrut.readStringOffsets() and loadNextString()): 3 free bytes, a 2-byte count, then per string,
 * in rising id order, its 2-byte id, a 2-byte length and the string as a writeUTF record (the
 * length counts the record with its own 2-byte prefix).
 *
 * check.txt: lines "ids kind check font [heading font]", ids a number or a range "a-b"; one line
 * per place a string is shown. kind 0 is one line, 1 a box of lines, 2 a text item; check is the
 * layout limit of runTextCheck() (its switch cases). /$check (read by AppTHQFrut.runTextCheck()): per string id a
 * 2-byte id, a count byte and per place its kind, check and font bytes (and the heading font
 * when kind is not 0); last the id -1.
 */
final class Text
{
	/** The languages shipped, in the order of AppTHQFrut.languageCodes. */
	static final String[] LANGUAGES = { "en", "de", "es", "fr", "it" };

	/** The number of string ids (AppTHQFrut.stringTable). */
	static final int COUNT = 161;

	static void make(File data, File out) throws Exception
	{
		for (String language : LANGUAGES)
		{
			String[] strings = strings(new File(data, "text/" + language + ".txt"));
			Out file = new Out();
			file.data.write(new byte[3]);
			file.data.writeShort(COUNT);
			for (int id = 0; id < COUNT; id++)
			{
				Out record = new Out();
				record.data.writeUTF(strings[id]);
				record.data.flush();
				file.data.writeShort(id);
				file.data.writeShort(record.bytes.size());
				file.data.write(record.bytes.toByteArray());
			}
			file.write(out, "frut" + language);
		}
		check(new File(data, "text/check.txt"), out);
	}

	/** The 161 strings of one source file; every id must be there once. */
	static String[] strings(File source) throws Exception
	{
		String[] strings = new String[COUNT];
		for (String line : Files.readAllLines(source.toPath(), StandardCharsets.UTF_8))
		{
			if (line.trim().isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			int space = line.indexOf(' ');
			int id = Integer.parseInt(space < 0 ? line : line.substring(0, space));
			if (id < 0 || id >= COUNT || strings[id] != null)
			{
				throw new IllegalArgumentException(source + ": id " + id);
			}
			strings[id] = space < 0 ? "" : unescape(line.substring(space + 1).trim());
		}
		for (int id = 0; id < COUNT; id++)
		{
			if (strings[id] == null)
			{
				throw new IllegalArgumentException(source + ": no string " + id);
			}
		}
		return strings;
	}

	static String unescape(String text)
	{
		StringBuilder result = new StringBuilder();
		for (int at = 0; at < text.length(); at++)
		{
			char ch = text.charAt(at);
			if (ch == '\\' && at + 1 < text.length())
			{
				char next = text.charAt(++at);
				result.append(next == '-' ? '\u00AD' : next == '_' ? '\u200B' : next);
			}
			else
			{
				result.append(ch);
			}
		}
		return result.toString();
	}

	static void check(File source, File out) throws Exception
	{
		List<List<int[]>> places = new ArrayList<>();
		for (int id = 0; id < COUNT; id++)
		{
			places.add(new ArrayList<>());
		}
		for (String line : Out.lines(source))
		{
			String[] words = line.split("\\s+");
			String[] ids = words[0].split("-");
			int first = Integer.parseInt(ids[0]);
			int last = ids.length > 1 ? Integer.parseInt(ids[1]) : first;
			int kind = Integer.parseInt(words[1]);
			int[] place = kind == 0
				? new int[] { kind, Integer.parseInt(words[2]), Integer.parseInt(words[3]) }
				: new int[] { kind, Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]) };
			for (int id = first; id <= last; id++)
			{
				places.get(id).add(place);
			}
		}
		Out file = new Out();
		for (int id = 0; id < COUNT; id++)
		{
			if (places.get(id).isEmpty())
			{
				continue;
			}
			file.data.writeShort(id);
			file.data.writeByte(places.get(id).size());
			for (int[] place : places.get(id))
			{
				for (int value : place)
				{
					file.data.writeByte(value);
				}
			}
		}
		file.data.writeShort(-1);
		file.write(out, "$check");
	}
}
