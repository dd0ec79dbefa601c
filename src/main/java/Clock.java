import java.util.Random;

/**
 * A clock in milliseconds. The root clock (no parent) runs on real time; a child clock reads its
 * parent and leaves out the time it was paused or stopped, and starts stopped at 0 until its first
 * resume(). getTime() gives the time taken by the last tick().
 */
final class Clock
{
	private static final Random randomSource = new Random();
	private final Clock parentClock;
	private final long startMillis;
	// the running time at which this clock was paused, or -1 while it runs
	private int pausedAt = -1;
	// the time left out while paused
	private int pausedTotal;
	// the time of this frame
	private int frameTime;

	Clock(Clock parent)
	{
		parentClock = parent;
		startMillis = currentMillis();
		if (parent != null)
		{
			pausedAt = 0;
		}
	}

	private int readRunningTime()
	{
		return parentClock == null ? (int) (currentMillis() - startMillis) : parentClock.readRunningTime();
	}

	int getTime()
	{
		return frameTime;
	}

	// takes the time of this frame
	void tick()
	{
		frameTime = (pausedAt >= 0 ? pausedAt : readRunningTime()) - pausedTotal;
	}

	// stops
	void stop()
	{
		pause();
	}

	// pauses
	void pause()
	{
		if (pausedAt < 0)
		{
			pausedAt = readRunningTime();
		}
	}

	// goes on after a pause or stop
	void resume()
	{
		if (pausedAt >= 0)
		{
			pausedTotal += readRunningTime() - pausedAt;
			pausedAt = -1;
		}
	}

	static long currentMillis()
	{
		return System.currentTimeMillis();
	}

	static int randomInt()
	{
		return randomSource.nextInt();
	}
}
