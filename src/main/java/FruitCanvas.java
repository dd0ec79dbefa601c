import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas. It hands its paint, keys, visibility and size changes to the MIDlet.
 */
final class FruitCanvas extends Canvas
{
	protected void paint(Graphics graphics)
	{
		AppTHQFrut.paintFrame(graphics);
	}

	protected void keyPressed(int keyCode)
	{
		AppTHQFrut.handleKeyPress(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		AppTHQFrut.handleKeyRelease(keyCode);
	}

	protected void showNotify()
	{
		AppTHQFrut.handleCanvasVisibility(true);
	}

	protected void hideNotify()
	{
		AppTHQFrut.handleCanvasVisibility(false);
	}

	protected void sizeChanged(int width, int height)
	{
		AppTHQFrut.requestRedraw(true);
		repaint();
	}
}
