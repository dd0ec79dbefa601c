import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.Test;

/** The sound slots of /audio, what plays them, the switches and the phone's pause. */
public class SoundTest
{
	private static final Class<?>[] LOAD = { int.class, int[].class, boolean.class, boolean.class };

	@BeforeClass
	public static void start()
	{
		Game.start(null);
		assertTrue(Game.waitFor(() -> Game.get("midlet") != null, 30000));
		// the start-up's loader thread and loading scenes are done at the first question
		assertTrue(Game.waitFor(() -> Game.scene() == 42 || Game.scene() == 68, 30000));
		// the sound part of the loading thread (run, slot 2): the table, then the start-up group
		Game.call("readSoundTable");
		load(2);
	}

	/** Runs the loader for a key (4 a game, -5 the menus) as the loading scenes do. */
	private static void load(int key)
	{
		// the emulator's MIDI player prints each missing sound device
		java.io.PrintStream err = System.err;
		System.setErr(new java.io.PrintStream(new java.io.ByteArrayOutputStream()));
		synchronized (lock())
		{
			while (!(Boolean) Game.call("loadResources", LOAD, key, null, true, false))
			{
				Thread.yield();
			}
		}
		System.setErr(err);
	}

	private static Object lock()
	{
		return Game.get("gameLock");
	}

	private static Object[] players()
	{
		return (Object[]) Game.get("soundPlayers");
	}

	/** The player now sounding, checked to belong to the slot and to be started. */
	private static Player playing(int slot, boolean looping) throws Exception
	{
		Player player = (Player) Game.get("currentPlayer");
		assertNotNull("slot " + slot + " plays", player);
		assertSame("slot " + slot, players()[slot], player);
		assertEquals(slot, Game.getInt("currentSound"));
		assertEquals(Player.STARTED, player.getState());
		Field loops = player.getClass().getDeclaredField("iLoopCount");
		loops.setAccessible(true);
		assertEquals("slot " + slot + " loops", looping ? -1 : 1, loops.getInt(player));
		return player;
	}

	private static void end(int mode, int event)
	{
		synchronized (lock())
		{
			// the colour tables that the game scene's set-up draws with (action 63, after start-up)
			Game.call("loadColourTables");
			Game.set("gameMode", mode);
			Game.set("currentScene", 26);
			Game.call("dispatchKey", event);
		}
	}

	private static void sound(int slot)
	{
		Game.call("playSound", slot);
	}

	@Test
	public void eachStartPlaysItsSlot() throws Exception
	{
		sound(0);
		playing(0, true);
		load(4);
		// the game's group: the menu music is let go, the round-over slot shares the win tune
		assertNull(players()[0]);
		assertNotNull(players()[8]);
		assertSame(players()[8], players()[10]);
		Game.set("gameMode", 0);
		for (int world = 0; world < 5; world++)
		{
			Game.set("currentWorld", world);
			Game.call("playGameMusic");
			playing(1 + world, true);
		}
		Game.set("gameMode", 1);
		Game.set("timeLeft", 60000);
		Game.call("playGameMusic");
		playing(6, true);
		Game.set("timeLeft", 15000);
		Game.call("playGameMusic");
		playing(7, true);
		// the game's end, as the game scene's events 63 (won) and 62 (lost) run it
		Game.set("trainingPlayed", (byte) 1);
		end(0, 63);
		playing(8, false);
		end(0, 62);
		playing(9, false);
		end(1, 63);
		playing(10, false);
		sound(12);
		playing(12, false);
		sound(11);
		playing(11, false);
		load(-5);
		assertNull(players()[1]);
		sound(0);
		playing(0, true);
	}

	@Test
	public void anAudioResourceThatEndsEarlyEndsTheLoad()
	{
		Object[] kept = players().clone();
		int key = Game.getInt("loadMask");
		synchronized (lock())
		{
			// the loader's sound step, every slot wanted, on an /audio that ends before its sounds
			java.util.Arrays.fill(players(), null);
			Game.set("loadMask", -1);
			Game.set("loadStream", new java.io.DataInputStream(new java.io.ByteArrayInputStream(new byte[0])));
			Game.set("loadIndex", 0);
			Game.set("loadStreamPosition", 0);
			boolean done = false;
			for (int call = 0; call < 30 && !done; call++)
			{
				done = (Boolean) Game.call("loadNextSound");
			}
			Game.set("loadStream", null);
			Game.set("loadMask", key);
			System.arraycopy(kept, 0, players(), 0, kept.length);
			assertTrue(done);
		}
	}

	@Test
	public void switchesOffPlayNothing() throws Exception
	{
		load(-5);
		sound(0);
		Game.call("toggleAllSound");
		assertNull(Game.get("currentPlayer"));
		assertTrue(Game.getBoolean("settingsChanged"));
		sound(0);
		assertNull(Game.get("currentPlayer"));
		Game.call("toggleAllSound");
		playing(0, true);
		// music off (item 32) leaves the effects: the menu music stops, a looping one stays wanted
		Game.call("setMusicOn", new Class<?>[] { boolean.class }, false);
		assertNull(Game.get("currentPlayer"));
		Game.call("setMusicOn", new Class<?>[] { boolean.class }, true);
		playing(0, true);
	}

	@Test
	public void phonePauseAndResumeBringTheMusicBack() throws Exception
	{
		load(4);
		Game.set("gameMode", 0);
		Game.set("currentWorld", 2);
		Game.set("gamePlayState", 1);
		Game.call("playGameMusic");
		AppTHQFrut.handleCanvasVisibility(false);
		assertTrue((Boolean) Game.call("isPhonePaused"));
		assertNull(Game.get("currentPlayer"));
		Object clock = Game.get("gameClock");
		int before = clockTime(clock);
		Thread.sleep(60);
		assertEquals("the game clock stands", before, clockTime(clock));
		// keys count no actions and a sound asked for meanwhile waits for the return
		Game.set("pressedActions", 0L);
		Game.press(50);
		assertEquals(0L, Game.get("pressedActions"));
		AppTHQFrut midlet = (AppTHQFrut) Game.get("midlet");
		midlet.commandAction(command(midlet, "rightSoftCommand"), (Displayable) Game.get("gameCanvas"));
		assertTrue((Boolean) Game.call("isPhonePaused"));
		midlet.commandAction(command(midlet, "resumeCommand"), (Displayable) Game.get("gameCanvas"));
		assertFalse((Boolean) Game.call("isPhonePaused"));
		playing(3, true);
		Thread.sleep(60);
		assertTrue("the game clock goes on", clockTime(clock) > before);
	}

	private static Command command(AppTHQFrut midlet, String name) throws Exception
	{
		Field field = AppTHQFrut.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Command) field.get(midlet);
	}

	private static int clockTime(Object clock) throws Exception
	{
		clock.getClass().getDeclaredMethod("tick").invoke(clock);
		java.lang.reflect.Method a = clock.getClass().getDeclaredMethod("getTime");
		return (Integer) a.invoke(clock);
	}
}
