import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator without a window (the system class loader, so
 * the tests see the game's statics), reads and sets its static state and calls its members.
 */
final class Game
{
	/** Starts the game from its class, or from a JAD file when one is named. */
	static void start(String jad)
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", jad != null ? jad : "AppTHQFrut" });
	}

	static Object get(String name)
	{
		try
		{
			Field field = AppTHQFrut.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(name, e);
		}
	}

	static int getInt(String name)
	{
		return ((Number) get(name)).intValue();
	}

	static boolean getBoolean(String name)
	{
		return ((Boolean) get(name)).booleanValue();
	}

	static void set(String name, Object value)
	{
		try
		{
			Field field = AppTHQFrut.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(name, e);
		}
	}

	/** Calls the static member of that name whose parameter types are the given ones. */
	static Object call(String name, Class<?>[] types, Object... args)
	{
		try
		{
			Method method = AppTHQFrut.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(method.getModifiers() == (method.getModifiers() | java.lang.reflect.Modifier.STATIC) ? null : get("midlet"), args);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			throw new IllegalStateException(name, e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(name, e);
		}
	}

	static Object call(String name)
	{
		return call(name, new Class<?>[0]);
	}

	static Object call(String name, int arg)
	{
		return call(name, new Class<?>[] { int.class }, arg);
	}

	/** Presses and releases a key as the canvas does. */
	static void press(int keyCode)
	{
		AppTHQFrut.handleKeyPress(keyCode);
		AppTHQFrut.handleKeyRelease(keyCode);
	}

	/** Ends the repaint loop (thread slot 3) and waits for its last frame. */
	static void stopFrames() throws InterruptedException
	{
		Thread loop = ((Thread[]) get("threads"))[3];
		call("stopThread", 3);
		if (loop != null)
		{
			loop.join(60000);
		}
		((Canvas) get("gameCanvas")).serviceRepaints();
	}

	/** Draws one frame into an image of the phone's screen and gives it. */
	static Image frame()
	{
		Image image = Image.createImage(176, 176);
		AppTHQFrut.paintFrame(image.getGraphics());
		return image;
	}

	/** The scene now shown. */
	static int scene()
	{
		return getInt("currentScene");
	}

	interface Condition
	{
		boolean holds();
	}

	/** Waits up to the given milliseconds for the condition; true when it came. */
	static boolean waitFor(Condition condition, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end)
			{
				return false;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
		return true;
	}
}
