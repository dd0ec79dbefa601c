import java.util.Random;

/**
 * A clock in milliseconds. The root clock (no parent) runs on real time; a child clock reads its
 * parent and leaves out the time it was paused or stopped, and starts stopped at 0 until its first
 * a_4(). a() gives the time taken by the last d().
 */
final class c
{
	private static final Random a_2 = new Random();
	private final c a;
	private final long b;
	// the running time at which this clock was paused, or -1 while it runs
	private int c = -1;
	// the time left out while paused
	private int d;
	// the time of this frame
	private int e;

	c(c parent)
	{
		a = parent;
		b = a_3();
		if (parent != null)
		{
			c = 0;
		}
	}

	private int f()
	{
		return a == null ? (int) (a_3() - b) : a.f();
	}

	int a()
	{
		return e;
	}

	// takes the time of this frame
	void d()
	{
		e = (c >= 0 ? c : f()) - d;
	}

	// stops
	void c()
	{
		b_2();
	}

	// pauses
	void b_2()
	{
		if (c < 0)
		{
			c = f();
		}
	}

	// goes on after a pause or stop
	void a_4()
	{
		if (c >= 0)
		{
			d += f() - c;
			c = -1;
		}
	}

	static long a_3()
	{
		return System.currentTimeMillis();
	}

	static int b()
	{
		return a_2.nextInt();
	}
}
