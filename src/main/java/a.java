/**
 * Colour tables of the game, read from /staticarrays by AppTHQFrut.e(): a and c per arcade
 * difficulty, e and f per world, b and d as the file holds them.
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
