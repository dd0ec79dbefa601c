import javax.microedition.lcdui.Graphics;

/**
 * A text item: a box of text placed by its packed rectangle (x << 48 | y << 32 | w << 16 | h),
 * broken into lines by the game's line breaker and drawn by its line drawer, with {h} headings in
 * font 6 and the body in font 2. It scrolls by a step of pixels, or, with a_4 set, turns pages of
 * whole lines. While the up or down key (left or right too when paging) is held and more lies
 * that way, it claims the key press (a_4()); a() then moves on that way, b() back.
 */
final class d
{
	// the fonts of the headings and of the body
	private static final int a_2 = 6;
	private static final int b_3 = 2;
	// at most this many lines are kept (the game's check allows 200 for a text)
	private static final int c_4 = 200;

	// the item whose text was set last, and the item drawn last
	private static d d_5;
	private static d e_6;

	// pages instead of scrolling
	boolean a_4;
	// the packed rectangle, the margins inside it and the scroll step
	private long a;
	private int b;
	private int c;
	private int d;
	private String e;
	// per line its length in characters and its top in pixels; the line count
	private final short[] f = new short[c_4];
	private final short[] g = new short[c_4];
	private int h;
	// the height of all lines; the first line of each page and the page count
	private int i;
	private final short[] j = new short[c_4 + 1];
	private int k;
	// the scroll offset in pixels, or the page shown
	private int l;
	// the way of the key claimed last: 1 on, -1 back
	private int m;

	// the game makes every item with kind 0
	d(int kind)
	{
	}

	/** Places the item: its rectangle, the margins inside it and the scroll step in pixels. */
	void a(long area, int x, int y, int step)
	{
		a = area;
		b = x;
		c = y;
		d = step;
		c_2();
	}

	/** Sets the text (null for none), shows it from its start and makes this the active item. */
	void a(String text)
	{
		e = text;
		d_5 = this;
		c_2();
	}

	// the inner width and height
	private int e()
	{
		return ((int) (a >> 16) & 0xffff) - 2 * b;
	}

	private int f()
	{
		return ((int) a & 0xffff) - 2 * c;
	}

	// breaks the text into lines and pages and goes back to the start
	private void c_2()
	{
		h = 0;
		i = 0;
		k = 0;
		l = 0;
		m = 0;
		if (e == null || a == 0L)
		{
			return;
		}
		int width = e();
		int height = f();
		int length = e.length();
		int font = -1;
		int page = 0;
		j[0] = 0;
		k = 1;
		for (int pos = 0; pos < length && h < c_4; h++)
		{
			font = AppTHQFrut.a(font, e, pos, a_2, b_3);
			int count = AppTHQFrut.a(font, width, e, pos);
			// a box narrower than one character still takes one a line
			if (count <= 0)
			{
				count = 1;
			}
			int lineHeight = AppTHQFrut.a_13(font);
			if (i - page + lineHeight > height && h > j[k - 1])
			{
				j[k++] = (short) h;
				page = i;
			}
			f[h] = (short) count;
			g[h] = (short) i;
			i += lineHeight;
			pos += count;
		}
		j[k] = (short) h;
	}

	/** Draws the lines in view, the item's rectangle moved by x and y. */
	void a(Graphics graphics, int x, int y)
	{
		e_6 = this;
		if (h == 0)
		{
			return;
		}
		int height = f();
		int first;
		int last;
		int top;
		if (a_4)
		{
			first = j[l];
			last = j[l + 1];
			top = 0;
			if (k == 1 && i < height)
			{
				top = height - i >> 1;
			}
		}
		else
		{
			first = 0;
			while (first < h - 1 && g[first + 1] <= l)
			{
				first++;
			}
			last = first;
			while (last < h && g[last] < l + height)
			{
				last++;
			}
			top = i < height ? height - i >> 1 : g[first] - l;
		}
		int start = 0;
		for (int line = 0; line < first; line++)
		{
			start += f[line];
		}
		AppTHQFrut.a(a, x, y);
		AppTHQFrut.a((a >>> 48) + b << 48 | (a >> 32 & 0xffff) + c << 32 | (long) e() << 16 | f(), 0, 0);
		AppTHQFrut.a(graphics, 0, top, e, start, f, 0, first, last - first, a_2, b_3,
			Graphics.TOP | Graphics.LEFT, AppTHQFrut.a_21(e));
		AppTHQFrut.a();
		AppTHQFrut.a();
	}

	// whether more lies below or after, above or before
	private boolean g()
	{
		return a_4 ? l < k - 1 : l + f() < i;
	}

	private boolean h()
	{
		return l > 0;
	}

	/**
	 * The key claimed: 58, the event every key press sends (a digit key has no other), while a
	 * key of a way that has more is held; else -128.
	 */
	int a_4()
	{
		int keys = AppTHQFrut.a_14();
		m = 0;
		if (((keys & 4) != 0 || a_4 && (keys & 2) != 0) && g())
		{
			m = 1;
			return 58;
		}
		if (((keys & 1) != 0 || a_4 && (keys & 8) != 0) && h())
		{
			m = -1;
			return 58;
		}
		return -128;
	}

	/** Moves on: the next page or one step down; back when the key claimed last was back. */
	void a()
	{
		if (m < 0)
		{
			m = 0;
			b();
			return;
		}
		if (g())
		{
			l = a_4 ? l + 1 : Math.min(l + d, i - f());
		}
	}

	/** Moves back: the page before or one step up. */
	void b()
	{
		if (h())
		{
			l = a_4 ? l - 1 : Math.max(l - d, 0);
		}
	}

	/** Drops the active item. */
	static void c()
	{
		d_5 = null;
		e_6 = null;
	}

	// the item drawn last, else the active one
	private static d d_3()
	{
		return e_6 != null ? e_6 : d_5;
	}

	/** Whether more lies below (or on later pages) in the item drawn last. */
	static boolean a_3()
	{
		d item = d_3();
		return item != null && item.g();
	}

	/** Whether more lies above (or on earlier pages) in the item drawn last. */
	static boolean b_2()
	{
		d item = d_3();
		return item != null && item.h();
	}

	/** The text of the active item: of its page shown when it pages, "" when there is none. */
	static String a_5()
	{
		d item = d_5;
		if (item == null || item.e == null)
		{
			return "";
		}
		if (!item.a_4 || item.h == 0)
		{
			return item.e;
		}
		int start = 0;
		int line = 0;
		for (; line < item.j[item.l]; line++)
		{
			start += item.f[line];
		}
		int end = start;
		for (; line < item.j[item.l + 1]; line++)
		{
			end += item.f[line];
		}
		return item.e.substring(start, end);
	}
}
