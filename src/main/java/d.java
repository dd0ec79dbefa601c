import javax.microedition.lcdui.Graphics;

/**
 * A text item: a box of text placed by its packed rectangle, scrolled or paged with the key it
 * claims. (stub, filled by issue 4)
 */
final class d
{
	boolean a_4;

	d(int kind)
	{
	}

	void a(long area, int x, int y, int anim)
	{
	}

	void a(String text)
	{
	}

	void a(Graphics graphics, int x, int y)
	{
	}

	int a_4()
	{
		return -128;
	}

	void a()
	{
	}

	void b()
	{
	}

	static void c()
	{
	}

	static boolean a_3()
	{
		return false;
	}

	static boolean b_2()
	{
		return false;
	}

	static String a_5()
	{
		return "";
	}
}
