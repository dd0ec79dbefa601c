import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Byte writing and source reading shared by the generators of the data build. */
final class Out
{
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream data = new DataOutputStream(bytes);

	void write(File folder, String name) throws IOException
	{
		data.flush();
		try (FileOutputStream file = new FileOutputStream(new File(folder, name)))
		{
			bytes.writeTo(file);
		}
	}

	/** The lines of a source file, without comments (from '#') and blank lines. */
	static List<String> lines(File file) throws IOException
	{
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			int hash = line.indexOf('#');
			if (hash >= 0)
			{
				line = line.substring(0, hash);
			}
			line = line.trim();
			if (!line.isEmpty())
			{
				lines.add(line);
			}
		}
		return lines;
	}

	/** A number written in decimal, 0x hex or 0b binary, with an optional sign. */
	static long number(String text)
	{
		boolean negative = text.startsWith("-");
		String digits = negative ? text.substring(1) : text;
		long value;
		if (digits.startsWith("0x"))
		{
			value = Long.parseLong(digits.substring(2), 16);
		}
		else if (digits.startsWith("0b"))
		{
			value = Long.parseLong(digits.substring(2), 2);
		}
		else
		{
			value = Long.parseLong(digits);
		}
		return negative ? -value : value;
	}
}
