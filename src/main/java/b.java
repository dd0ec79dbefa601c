import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas. It hands its paint, keys, visibility and size changes to the MIDlet.
 */
final class b extends Canvas
{
	protected void paint(Graphics graphics)
	{
		AppTHQFrut.b_17(graphics);
	}

	protected void keyPressed(int keyCode)
	{
		AppTHQFrut.a_15(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		AppTHQFrut.b_4(keyCode);
	}

	protected void showNotify()
	{
		AppTHQFrut.c_14(true);
	}

	protected void hideNotify()
	{
		AppTHQFrut.c_14(false);
	}

	protected void sizeChanged(int width, int height)
	{
		AppTHQFrut.a_22(true);
		repaint();
	}
}
