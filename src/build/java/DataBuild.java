import java.io.File;

/**
 * The data build: makes every resource that the game reads from its class path, from the
 * readable sources under src/data. Run by the Maven build (generate-resources) as
 * "DataBuild <data folder> <classes folder>".
 */
public class DataBuild
{
	public static void main(String[] args) throws Exception
	{
		File data = new File(args[0]);
		File out = new File(args[1]);
		out.mkdirs();
		Db.make(data, out);
		Text.make(data, out);
		Fnt.make(data, out);
		Art.make(data, out);
		Levels.make(data, out);
		Audio.make(data, out);
	}
}
