import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes /audio from src/data/audio: slots.txt lists the 22 sound slots, one line each:
 * "slot tune loop|once music|effects parent", where tune names a note list tune.txt ("-" for an
 * absent slot) and parent is "-" for a root with its own data or the slot whose tune it shares.
 *
 * A note list holds "tempo N" (quarter notes a minute), "program N" (General MIDI instrument) and
 * "velocity N" lines, and notes: a name with octave (C4 = 60, sharps "#", flats "b") or "R" for a
 * rest, then a colon and the length in sixteenths, e.g. "E5:2 R:2 G#4:4"; "C4+E4+G4:4" is a chord.
 * Comments start with a '#' at the start of a line or after a space.
 * Each tune becomes a standard MIDI file, type 0, one track on channel 0.
 *
 * /audio (read by readSoundTable() and loadNextSound()): 3 header bytes, the slot count, then per slot a present flag;
 * a present slot has a looping flag, a flags byte (bit 0: the music switch rules it, else the
 * effects switch), its parent (-1 root, else the aliased root, a lower slot) and, for a root, a
 * 2-byte length and the MIDI data.
 */
final class Audio
{
	private static final int TICKS = 96;

	static void make(File data, File out) throws Exception
	{
		File folder = new File(data, "audio");
		String[][] slots = new String[22][];
		for (String line : Out.lines(new File(folder, "slots.txt")))
		{
			String[] words = line.split("\\s+");
			slots[Integer.parseInt(words[0])] = words;
		}
		Out file = new Out();
		file.data.write(new byte[] { 'S', 'N', 'D' });
		file.data.writeByte(slots.length);
		for (int slot = 0; slot < slots.length; slot++)
		{
			String[] words = slots[slot];
			if (words == null || words[1].equals("-"))
			{
				file.data.writeBoolean(false);
				continue;
			}
			file.data.writeBoolean(true);
			file.data.writeBoolean(words[2].equals("loop"));
			file.data.writeByte(words[3].equals("music") ? 1 : 0);
			if (words[4].equals("-"))
			{
				file.data.writeByte(-1);
				byte[] midi = midi(new File(folder, words[1] + ".txt"));
				file.data.writeShort(midi.length);
				file.data.write(midi);
			}
			else
			{
				int parent = Integer.parseInt(words[4]);
				// isSoundNeeded() and loadNextSound() look for aliases above their root only
				if (parent >= slot || slots[parent] == null || !slots[parent][4].equals("-"))
				{
					throw new IllegalArgumentException("audio slot " + slot + ": parent " + parent);
				}
				file.data.writeByte(parent);
			}
		}
		file.write(out, "audio");
	}

	/** The standard MIDI file of one note list. */
	static byte[] midi(File source) throws Exception
	{
		int tempo = 120;
		int program = 0;
		int velocity = 100;
		Out track = new Out();
		List<int[]> notes = new ArrayList<>();
		for (String line : java.nio.file.Files.readAllLines(source.toPath()))
		{
			// '#' also marks sharps here, so a comment is a '#' at the start or after a space
			line = (" " + line).replaceAll("\\s#.*", "").trim();
			if (line.isEmpty())
			{
				continue;
			}
			String[] words = line.split("\\s+");
			if (words[0].equals("tempo"))
			{
				tempo = Integer.parseInt(words[1]);
			}
			else if (words[0].equals("program"))
			{
				program = Integer.parseInt(words[1]);
			}
			else if (words[0].equals("velocity"))
			{
				velocity = Integer.parseInt(words[1]);
			}
			else
			{
				for (String word : words)
				{
					String[] parts = word.split(":");
					String[] chord = parts[0].split("\\+");
					int[] note = new int[chord.length + 1];
					note[0] = Integer.parseInt(parts[1]) * TICKS / 4;
					for (int n = 0; n < chord.length; n++)
					{
						note[n + 1] = pitch(chord[n]);
					}
					notes.add(note);
				}
			}
		}
		int micros = 60000000 / tempo;
		delta(track, 0);
		track.data.write(new byte[] { (byte) 0xff, 0x51, 3, (byte) (micros >> 16), (byte) (micros >> 8), (byte) micros });
		delta(track, 0);
		track.data.write(new byte[] { (byte) 0xc0, (byte) program });
		int wait = 0;
		for (int[] note : notes)
		{
			if (note[1] < 0)
			{
				wait += note[0];
				continue;
			}
			for (int n = 1; n < note.length; n++)
			{
				delta(track, n == 1 ? wait : 0);
				track.data.write(new byte[] { (byte) 0x90, (byte) note[n], (byte) velocity });
			}
			for (int n = 1; n < note.length; n++)
			{
				delta(track, n == 1 ? note[0] : 0);
				track.data.write(new byte[] { (byte) 0x80, (byte) note[n], 0 });
			}
			wait = 0;
		}
		delta(track, wait);
		track.data.write(new byte[] { (byte) 0xff, 0x2f, 0 });
		track.data.flush();
		byte[] events = track.bytes.toByteArray();
		Out midi = new Out();
		midi.data.writeBytes("MThd");
		midi.data.writeInt(6);
		midi.data.writeShort(0);
		midi.data.writeShort(1);
		midi.data.writeShort(TICKS);
		midi.data.writeBytes("MTrk");
		midi.data.writeInt(events.length);
		midi.data.write(events);
		midi.data.flush();
		return midi.bytes.toByteArray();
	}

	/** The MIDI note number of a name like "C4", "F#5" or "Bb3"; -1 for the rest "R". */
	private static int pitch(String name)
	{
		if (name.equals("R"))
		{
			return -1;
		}
		int semitone = new int[] { 9, 11, 0, 2, 4, 5, 7 }[name.charAt(0) - 'A'];
		int at = 1;
		if (name.charAt(at) == '#')
		{
			semitone++;
			at++;
		}
		else if (name.charAt(at) == 'b')
		{
			semitone--;
			at++;
		}
		return 12 * (Integer.parseInt(name.substring(at)) + 1) + semitone;
	}

	/** A variable-length delta time. */
	private static void delta(Out track, int ticks) throws Exception
	{
		int buffer = ticks & 0x7f;
		while ((ticks >>= 7) > 0)
		{
			buffer = buffer << 8 | 0x80 | ticks & 0x7f;
		}
		while (true)
		{
			track.data.writeByte(buffer);
			if ((buffer & 0x80) == 0)
			{
				break;
			}
			buffer >>= 8;
		}
	}
}
