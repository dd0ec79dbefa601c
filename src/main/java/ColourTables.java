/**
 * Colour tables of the game, read from /staticarrays by AppTHQFrut.loadColourTables(), 5 entries each: arcadeBackgroundColours and arcadeBarColours
 * the background and top bar colours per arcade difficulty arcadeTheme, worldBackgroundColours and worldBarColours the background and top bar
 * colours per world currentWorld (worldBarColours also draws the board's border and its blocks). b and d are in the file
 * and read by nobody.
 */
final class ColourTables
{
	static int[] arcadeBackgroundColours;
	static int[] b;
	static int[] arcadeBarColours;
	static int[] d;
	static int[] worldBackgroundColours;
	static int[] worldBarColours;
}
