/**
 * Colour tables of the game, read from /staticarrays by AppTHQFrut.e(), 5 entries each: a and c
 * the background and top bar colours per arcade difficulty aR, e and f the background and top bar
 * colours per world G (f also draws the board's border and its blocks). b and d are in the file
 * and read by nobody.
 */
final class a
{
	static int[] a;
	static int[] b;
	static int[] c;
	static int[] d;
	static int[] e;
	static int[] f;
}
