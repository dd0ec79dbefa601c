import org.junit.Test;

public class SceneProbeTest
{
	@Test
	public void probe() throws Exception
	{
		Game.start(null);
		Game.waitFor(() -> Game.get("a_5") != null, 5000);
		long end = System.currentTimeMillis() + 10000;
		int last = -1;
		while (System.currentTimeMillis() < end)
		{
			int r = Game.scene();
			if (r != last)
			{
				System.out.println(System.currentTimeMillis() % 100000 + " scene " + r + " P=" + Game.i("P") + " c_10=" + Game.get("c_10") + " z=" + Game.i("z") + " o_2=" + Game.z("o_2"));
				last = r;
			}
			Thread.sleep(20);
		}
		System.out.println("f_3=" + Game.z("f_3") + " g_3=" + Game.z("g_3") + " e_3=" + Game.z("e_3") + " h_2=" + Game.z("h_2") + " f_2=" + java.util.Arrays.toString((int[]) Game.get("f_2")) + " l=" + Game.i("l") + " bc=" + Game.i("bc") + " S=" + Game.i("S"));
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
		{
			for (StackTraceElement el : e.getValue()) if (el.getClassName().startsWith("AppTHQ")) System.out.println(e.getKey() + "   " + el);
		}
	}
}
