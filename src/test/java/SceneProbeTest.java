import org.junit.Test;

public class SceneProbeTest
{
	@Test
	public void probe() throws Exception
	{
		Game.start(null);
		Game.waitFor(() -> Game.get("a_5") != null, 5000);
		Game.waitFor(() -> Game.scene() == 68 || Game.scene() == 42, 15000);
		for (int k : new int[] { 42, 56, 55, 56 }) { Game.press(k); System.out.println("t=" + Integer.toHexString(Game.i("t"))); }
		Game.press(35);
		System.out.println("t=" + Game.i("t") + " b=" + Game.i("b") + " a_7=" + Game.get("a_7"));
	}
}
