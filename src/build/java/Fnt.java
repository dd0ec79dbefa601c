import java.io.File;

/** (stub of the data build, filled by its issue) */
final class Fnt
{
	static void make(File data, File out) throws Exception
	{
	}
}
