import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * All state is static. Instance methods are reached through midlet, which is also the listener for
 * every player.
 */
public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener
{
	private static int frameMillis = 90;
	private static FruitCanvas gameCanvas;
	private static Display display;
	private static AppTHQFrut midlet;
	private static Object gameLock = new Object();
	private static byte[] testAllocation;
	private static int testNoticeTime;

	// current graphics, clip size, offsets and the clip stack
	private static Graphics frameGraphics;
	private static int clipWidth;
	private static int clipHeight;
	private static int clipOffsetX;
	private static int clipOffsetY;
	/**
	 * Clip stack: a base frame of 2 ints, then 6 ints per push.
	 */
	private static int[] clipStack = new int[72];
	private static int clipStackSize;

	// sound table: data offsets, players, parent indices, flags
	private static int[] soundOffsets = new int[22];
	private static Object[] soundPlayers = new Object[22];
	/**
	 * Parent per slot: -2 absent, -1 root with its own data, ≥0 alias of that slot.
	 */
	private static int[] soundParents = new int[22];
	/**
	 * Sound to resume after a suspend, or -1 for none.
	 */
	private static int soundToResume = -1;
	private static final byte[] soundFlags = new byte[22];
	private static boolean musicOn = true;
	private static boolean effectsOn = true;
	/**
	 * Current sound id, or -1 for none.
	 */
	private static int currentSound = -1;
	private static Object currentPlayer;
	private static boolean soundTableRead;
	private static boolean soundSuspended;
	/**
	 * Sound counts as on while soundLevel > 0. lastSoundLevel keeps the last nonzero soundLevel.
	 */
	private static int soundLevel = 1;
	private static int lastSoundLevel = 1;

	// strings and their offsets in the string resource
	private static String[] stringTable = new String[161];
	private static final int[] stringOffsets = new int[161];
	private static String textCheckReport;
	private static int[] sineTable = new int[129];
	private static int[] loadProgress;
	private static byte[] resourceBuffer;
	private static DataInputStream loadStream;
	private static int loadMask;
	private static int loadIndex;
	private static int loadStreamPosition;
	private static int[] requestedSprites;
	private static boolean stringsLoaded;
	private static boolean imagesLoaded;
	private static boolean soundsLoaded;
	private static boolean loadTasksDone;
	private static long loadStartTime;
	private static boolean loadStarted;
	private static boolean reloadRequested;
	private static byte[][] spriteRecords;
	private static byte[][] outfitHeaders;
	private static byte[][] outfitAnimations;
	private static Image[] outfitImages;
	private static byte[] outfitsNeeded;
	private static int outfitCount;
	private static boolean groupBlockUnread;
	private static int imageGroupLength;
	private static boolean groupDataBuffered;
	private static int freeScanStart;
	private static byte[][] glyphIndices;
	private static short[][] glyphRanges;
	private static byte[][] accentIndices;
	private static short[][] accentRanges;
	private static byte[][] fontRecords;
	private static byte[][] advanceWidths;
	private static short[][] advanceRanges;
	private static Font[] systemFonts;
	private static String fontViewerText;
	private static int viewedFont;
	private static int viewerScroll;
	private static int enteredCode;
	private static long heldActionBits;
	private static long pressedActions;
	private static long releasedActions;
	private static byte[] heldKeyBits;
	private static byte[] pressedKeyBits;
	private static byte[] releasedKeyBits;
	private static int lastPressTime;
	private static int lastReleaseTime;
	private static int dbBankCount;
	private static int gameBankCount;
	private static byte[][] bankData;
	private static byte[][] bankColumnWidths;
	private static short[] bankRecordCounts;
	private static int[] bankLoadFlags;
	private Command leftSoftCommand;
	private Command rightSoftCommand;
	private Command resumeCommand;
	private static int languageCount;
	private static String languageCode;
	private static int languageIndex;
	private static String languageCodes;
	private static int A;
	private static int B;
	private static int C;
	private static int D;
	private static final TextItem[] textItems;
	private static short[] wrappedLineLengths;
	private static char lineAlignTag;
	private static int widestLineWidth;
	private static int languageSelection;
	private static int currentWorld;
	private static int arcadeDifficulty;
	private static int currentLevel;
	private static int aboutPage;
	private static int helpTopic;
	private static Thread[] threads;
	private static String[] builtInTexts;
	private static int L;
	private static int M;
	private static int N;
	private static boolean m_2;
	private static int O;
	private static int frameCount;
	private static volatile int lifecycleState;
	private static boolean n_2;
	private static volatile boolean loadingDone;
	private static byte[][] sceneItemMasks;
	private static int[] selectedMenuRows;
	private static final Clock mainClock;
	private static int currentScene;
	private static int pendingKey;
	private static int[] softKeyBindings;
	private static int[] menuItemIds;
	private static int menuItemCount;
	private static int sceneStartTime;
	private static int sceneDeadline;
	private static int framesToDraw;
	private static boolean p_2;
	private static boolean q_2;
	private static boolean r_2;
	private static TextItem sceneTextItem;
	private static int selectorSize;
	private static int selectorIndex;
	private static boolean firstLeaveDone;
	private static boolean t_2;
	private static boolean u_2;
	private static boolean sceneSwitching;
	private static int Z;
	private static int[] parentScenes;
	private static long puzzlePivot;
	private static long arcadePivot;
	private static StringBuffer textBuffer;
	private static boolean demoMode;
	private static String demoGameUrl;
	private static boolean settingsChanged;
	private static byte[] worldsOpen;
	private static byte[][] levelStates;
	private static short[][] bestMoves;
	private static byte[] arcadeDifficultiesOpen;
	private static int score;
	private static int playerRank;
	private static int keyCount;
	private static int rankThresholdStep;
	private static byte trainingPlayed;
	private static byte[] hintsShown;
	private static int targetProgressBase;
	private static int targetProgress;
	private static int moveCount;
	private static int superRunMark;
	private static boolean gameEnded;
	private static int gameStartScore;
	private static int keysAtStart;
	private static boolean gameLost;
	private static boolean boardAtRest;
	private static int lastArcadeLayout;
	private static int resumeSound;
	private static boolean rankGained;
	private static byte[] levelCells;
	private static byte[] blockCells;
	private static long[] blockPoints;
	private static byte[] wallCells;
	private static long[] outlineCorners;
	private static byte[] outlineCornerRows;
	private static byte[] outlineCornerColumns;
	private static byte[] segmentStartRows;
	private static byte[] segmentStartColumns;
	private static byte[] segmentEndRows;
	private static byte[] segmentEndColumns;
	private static int boardAngle;
	private static int targetAngle;
	private static int turnStartAngle;
	private static int turnSpan;
	private static int blockCount;
	private static int wallCount;
	private static int outlineCornerCount;
	private static int pieceCount;
	private static int turnDirection;
	private static int turnStartTime;
	private static boolean piecesFalling;
	private static boolean matchingPending;
	private static byte[] piecePositions;
	private static int[] pieceXs;
	private static int[] pieceYs;
	private static byte[] pieceColours;
	private static int[] fallStartTimes;
	private static int[] landingTimes;
	private static int[] fallSpeeds;
	private static int[] bounceHeights;
	private static int chainLength;
	private static int removedCount;
	private static int colouredJokerCount;
	private static byte[] removedCells;
	private static byte[] runCells;
	private static byte[] jokerCells;
	private static boolean cellsRemoved;
	private static boolean nextPieceJoker;
	private static int runCount;
	private static int targetGain;
	private static int bonusFruitCleared;
	private static int timeBonus;
	private static int runPoints;
	private static int currentBonusColor;
	private static boolean bonusColourDue;
	private static boolean bonusColorChanged;
	private static boolean bigRunPending;
	private static boolean cheatsEnabled;
	private static boolean cheatsUsed;
	private static boolean gameEndBlocked;
	private static byte[] effectKinds;
	private static int[] effectStartTimes;
	private static int[] effectXs;
	private static int[] effectYs;
	private static int[] effectFirstValues;
	private static int[] effectSecondValues;
	private static byte[] effectVariants;
	private static int sparkSeed;
	private static int mostEffectsDrawn;
	private static Clock demoClock;
	private static int gamePlayState;
	private static Clock gameClock;
	private static int roundTime;
	private static int roundStartTime;
	private static int timeLeft;
	private static int carriedTime;
	private static int gameFrameCount;
	private static int barFrameCount;
	private static boolean leavingGame;
	private static int gameEndTime;
	private static int pendingHint;
	private static int arcadeRound;
	private static int arcadeTheme;
	private static int gameMode;
	private static boolean worldBonusWon;
	private static boolean allLevelsComplete;
	private static boolean bestMovesBeaten;
	private static boolean nextRoundKeepsTime;
	private static int roundBonusStep;
	private static int scoreBeforeRoundBonus;
	private static boolean R_2;
	private static boolean S_2;
	private static Image boardImage;
	private static Graphics boardImageGraphics;
	private static Graphics savedFrameGraphics;
	private static int requestedBoardLayers;
	private static int cachedBoardLayers;
	private static int targetGainTime;
	private static int lastDrawnSelection;
	private static int listScrollScene;
	private static int listFirstRow;
	private static int listVisibleRowCount;
	private static boolean listSelectionMoved;
	private static boolean freeContentEnabled;
	private static boolean gameLinkEnabled;
	private static Image adImage;
	private static String freeContentLabel;
	private static String freeContentUrl;
	private static Image splashImage;
	private static int pendingLoadTasks;
	private static int requestedLoadTasks;

	static
	{
		// fixed-point sine table built by rotation
		long sin = 0L;
		long cos = 16777216L;
		long damping = 1263L;
		long step = 205882L;
		for (int idx = 0; idx < 128; idx++)
		{
			long prevCos = cos;
			// Each pass rotates by step/2^24 ≈ 0.01227 rad (π/256), so 128 passes cover a quarter
			// turn. damping/2^24 ≈ 7.5e-5 ≈ step²/2 cancels the radius growth of this simultaneous
			// update.
			cos -= (damping * cos >> 24) + (step * sin >> 24);
			sin += (step * prevCos >> 24) - (damping * sin >> 24);
			// Entries are sines scaled so 1.0 = 65536 (2^24 >> 8). sineTable[0] stays 0 and sineTable[128]
			// lands near 65536.
			sineTable[idx + 1] = (int) (sin >> 8);
		}
		loadProgress = new int[2];
		resourceBuffer = new byte[3245];
		loadStarted = false;
		spriteRecords = new byte[38][];
		fontRecords = new byte[7][];
		systemFonts = new Font[7];
		viewedFont = -1;
		viewerScroll = 0;
		enteredCode = -1;
		heldKeyBits = new byte[32];
		pressedKeyBits = new byte[32];
		releasedKeyBits = new byte[32];
		textItems = new TextItem[5];
		wrappedLineLengths = new short[22];
		threads = new Thread[4];
		builtInTexts = new String[13];
		lifecycleState = 0;
		sceneItemMasks = new byte[74][8];
		selectedMenuRows = new int[74];
		mainClock = new Clock(null);
		currentScene = 0;
		pendingKey = -1;
		softKeyBindings = new int[6];
		menuItemIds = new int[16];
		sceneDeadline = Integer.MAX_VALUE;
		sceneSwitching = false;
		Z = -128;
		parentScenes = new int[74];
		puzzlePivot = packPoint(toFixedPoint(64), toFixedPoint(79));
		arcadePivot = packPoint(toFixedPoint(64), toFixedPoint(79));
		textBuffer = new StringBuffer(1000);
		worldsOpen = new byte[5];
		levelStates = new byte[5][10];
		bestMoves = new short[5][10];
		arcadeDifficultiesOpen = new byte[5];
		hintsShown = new byte[4];
		lastArcadeLayout = -1;
		levelCells = new byte[100];
		removedCells = new byte[15];
		runCells = new byte[15];
		jokerCells = new byte[5];
		mostEffectsDrawn = 0;
		gameClock = new Clock(mainClock);
		leavingGame = false;
		savedFrameGraphics = null;
		listScrollScene = -1;
	}

	private static void resetRecord(String label)
	{
		if (label.equals("la"))
		{
			languageIndex = -1;
			return;
		}
		if (label.equals("gd"))
		{
			resetProgress();
		}
	}

	private static void loadColourTables()
	{
		readResource("/staticarrays");
		int pos = 0;
		ColourTables.arcadeBackgroundColours = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			// Values are 4-byte ints read in file order. The 60- and 72-byte gaps are skipped, and
			// ColourTables.arcadeBarColours follows ColourTables.worldBarColours in the file.
			ColourTables.arcadeBackgroundColours[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
		ColourTables.b = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			ColourTables.b[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
		pos += 20;
		pos += 40;
		ColourTables.d = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			ColourTables.d[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
		ColourTables.worldBackgroundColours = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			ColourTables.worldBackgroundColours[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
		pos += 20;
		pos += 40;
		pos += 12;
		ColourTables.worldBarColours = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			ColourTables.worldBarColours[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
		ColourTables.arcadeBarColours = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			ColourTables.arcadeBarColours[idx] = readIntAt(resourceBuffer, pos);
			pos += 4;
		}
	}

	// unpacks a rectangle packed as x/y/width/height and pushes it as a clip
	static final void pushClip(long packed, int ox, int oy)
	{
		int height = (int) packed & 0xffff;
		int width = (int) (packed >> 16) & 0xffff;
		// Stored coordinates are absolute. Subtracting the running offsets clipOffsetX and clipOffsetY make them
		// relative to the current clip's origin.
		int top = ((int) (packed >> 32) & 0xffff) - clipOffsetY;
		int left = ((int) (packed >> 48) & 0xffff) - clipOffsetX;
		pushClip(left + ox, top + oy, width, height, left, top);
	}

	// restores the clip that was active before the last push
	static final void popClip()
	{
		// Each push stores six ints: x, y, offX, offY, width, height. Dropping width and height
		// leaves this frame's offsets and origin on top, with the previous frame's size at clipStackSize-1 and
		// clipStackSize-2. This must pair with an earlier push.
		clipStackSize -= 2;
		int oldOffsetY = clipStack[--clipStackSize];
		int oldOffsetX = clipStack[--clipStackSize];
		int originY = clipStack[--clipStackSize];
		int originX = clipStack[--clipStackSize];
		clipHeight = clipStack[clipStackSize - 1];
		clipWidth = clipStack[clipStackSize - 2];
		frameGraphics.translate(-originX, -originY);
		setClipArea(frameGraphics, 0, 0, clipWidth, clipHeight);
		clipOffsetX -= oldOffsetX;
		clipOffsetY -= oldOffsetY;
	}

	private static void fillClip(int color)
	{
		frameGraphics.setColor(color);
		fillRectangle(frameGraphics, 0, 0, clipWidth, clipHeight);
	}

	private static int drawTextCentred(int width, String text, int maxLines)
	{
		if (text == null)
		{
			return 0;
		}
		return drawText(width, text, clipWidth >> 1, clipHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	private static long packRect(int x, int y, int width, int height)
	{
		// x sits in bits 48–63, y in 32–47, width in 16–31 and height in 0–15, so packRect(10, 20, 30,
		// 40) gives 0x000A0014001E0028.
		return (long) x << 48 | (long) y << 32 | width << 16 | height;
	}

	static final int unpackWidth(long packed)
	{
		return (int) (packed >> 16) & 0xffff;
	}

	static final int unpackHeight(long packed)
	{
		return (int) packed & 0xffff;
	}

	private static void beginFrame(Graphics graphics)
	{
		frameGraphics = graphics;
		clipStackSize = 0;
		clipOffsetX = 0;
		clipOffsetY = 0;
		// The base frame holds only a width and height, so a pop always finds a previous size.
		// With 72 slots that leaves room for 11 nested pushes (2 + 11 × 6 = 68).
		clipStack[clipStackSize++] = 128;
		clipWidth = 128;
		clipStack[clipStackSize++] = 127;
		clipHeight = 127;
		setClipArea(frameGraphics, 0, 0, 128, 127);
	}

	private static void endFrame()
	{
		if (testNoticeTime > 0)
		{
			if (testNoticeTime >= mainClock.getTime() - 2500)
			{
				frameGraphics.setColor(0xFFFFFF);
				frameGraphics.fillRect(0, 0, 128, 127);
				frameGraphics.setColor(0x000000);
				frameGraphics.drawString("TST " + (testAllocation != null), 64, 63, Graphics.TOP | Graphics.HCENTER);
				requestRedraw(true);
			}
			else
			{
				testNoticeTime = 0;
			}
		}
		// Drawing state is dropped after each frame. Clip pushes need beginFrame(Graphics) again before
		// use.
		frameGraphics = null;
	}

	private static final void pushClip(int x, int y, int width, int height, int offX, int offY)
	{
		clipStack[clipStackSize++] = x;
		clipStack[clipStackSize++] = y;
		clipStack[clipStackSize++] = offX;
		clipStack[clipStackSize++] = offY;
		clipStack[clipStackSize++] = clipWidth = width;
		clipStack[clipStackSize++] = clipHeight = height;
		frameGraphics.translate(x, y);
		frameGraphics.clipRect(0, 0, width, height);
		// clipOffsetX and clipOffsetY accumulate offsets, so nested packed rectangles resolve against the innermost
		// clip.
		clipOffsetX += offX;
		clipOffsetY += offY;
	}

	private static int getMusicLevel()
	{
		return isMusicOn() ? soundLevel : 0;
	}

	private static void stopSound()
	{
		if (currentPlayer != null)
		{
			stopPlayer(currentPlayer);
			midlet.detachPlayer(currentPlayer);
			currentPlayer = null;
		}
		soundToResume = -1;
		currentSound = -1;
	}

	private static void playSound(int id)
	{
		if (soundPlayers[id] == null)
		{
			return;
		}
		if (isMusicSound(id))
		{
			if (isSoundPlaying(id))
			{
				return;
			}
			// A sound aliasing the playing one shares its Player object, so only the id is
			// retargeted and playback is not restarted.
			if (currentSound != -1 && soundPlayers[id] == soundPlayers[currentSound] && isSoundPlaying(currentSound) && isMusicSound(currentSound))
			{
				currentSound = id;
				return;
			}
		}
		stopSound();
		// While suspended, only looping sounds are remembered for resume. One-shot sounds are
		// dropped.
		if (soundSuspended)
		{
			if (isLoopingSound(id))
			{
				soundToResume = id;
			}
			return;
		}
		// The id is kept even when its switch is off, so applySoundSwitches() can start it once sound is enabled.
		currentSound = id;
		if (!isSoundEnabled(id))
		{
			return;
		}
		currentPlayer = midlet.startSoundPlayer(id);
	}

	private static boolean isMusicSound(int id)
	{
		// Bit 0 of the flags makes isSoundEnabled(int) use musicOn instead of effectsOn as this sound's switch.
		if ((soundFlags[id] & 1) == 1)
		{
			return true;
		}
		return false;
	}

	private static boolean isLoopingSound(int id)
	{
		// Bit 1 is set by readSoundTable() for looping sounds.
		if ((soundFlags[id] & 2) != 0)
		{
			return true;
		}
		return false;
	}

	private static void setMusicOn(boolean on)
	{
		if (on != musicOn)
		{
			if (on && getMusicLevel() == 0)
			{
				// musicOn is still false here, so getMusicLevel() is 0 and soundLevel is set to 1 whenever this switches
				// on.
				soundLevel = 1;
			}
			musicOn = on;
			applySoundSwitches();
		}
	}

	private static void setSoundOn(boolean on)
	{
		if (on != isSoundOn())
		{
			musicOn = on;
			effectsOn = on;
			if (on)
			{
				soundLevel = lastSoundLevel;
			}
			else
			{
				if (soundLevel != 0)
				{
					// lastSoundLevel keeps the last nonzero soundLevel so switching on restores it. Both start at 1.
					lastSoundLevel = soundLevel;
				}
				soundLevel = 0;
			}
			applySoundSwitches();
		}
	}

	private static boolean isMusicOn()
	{
		if (isSoundOn() && musicOn)
		{
			return true;
		}
		return false;
	}

	private static boolean isSoundOn()
	{
		if (soundLevel > 0)
		{
			return true;
		}
		return false;
	}

	// loads one sound per call; returns true once all are loaded
	private static boolean loadNextSound()
	{
		if (loadIndex < 22)
		{
			try
			{
				// Only roots that are needed themselves or through an alias get a player. The skip
				// only moves forward, so soundOffsets must rise with the slot index and loadStreamPosition must equal the
				// current stream position.
				if (isSoundNeeded(loadIndex) && soundPlayers[loadIndex] == null)
				{
					loadStream.skipBytes(soundOffsets[loadIndex] - loadStreamPosition);
					int chunkSize = loadStream.readUnsignedShort();
					soundPlayers[loadIndex] = midlet.createSoundPlayer(loadIndex, loadStream, chunkSize);
					// loadStreamPosition becomes the stream position just past this entry: the 2-byte length plus
					// chunkSize data bytes.
					loadStreamPosition = soundOffsets[loadIndex] + 2 + chunkSize;
					loadProgress[1]++;
				}
			}
			catch (Exception cause)
			{
			}
			// loadIndex moves on even when the slot fails, as in loadNextImage(), so the load ends
			loadIndex++;
		}
		if (loadIndex == 22)
		{
			if (loadStream != null)
			{
				try
				{
					loadStream.close();
				}
				catch (Exception cause)
				{
				}
				loadStream = null;
			}
			// isSoundNeeded counts only aliases above their root. Walking down lets those aliases copy the
			// root's player before an unneeded root slot is cleared.
			for (int slot = 21; slot >= 0; slot--)
			{
				if ((readBankValue(7, slot, 0) & loadMask) == 0)
				{
					if (soundParents[slot] == -1)
					{
						soundPlayers[slot] = null;
					}
				}
				else if (soundParents[slot] >= 0)
				{
					soundPlayers[slot] = soundPlayers[soundParents[slot]];
				}
			}
			loadProgress[1]++;
			return true;
		}
		return false;
	}

	private static void suspendSound()
	{
		// With the table unread and no current sound there is nothing to stop. Later playSound() calls
		// only record looping sounds.
		if (!soundTableRead && currentSound == -1)
		{
			soundSuspended = true;
			return;
		}
		int wasPlaying = currentSound;
		stopSound();
		if (wasPlaying != -1)
		{
			soundToResume = wasPlaying;
		}
		soundSuspended = true;
	}

	private static void applySoundSwitches()
	{
		// Re-applies the switches to the current sound. An enabled looping sound is restarted, and
		// a disabled one is stopped while i stays set.
		if (currentSound == -1)
		{
			return;
		}
		if (isSoundEnabled(currentSound))
		{
			if (isLoopingSound(currentSound))
			{
				int id = currentSound;
				stopSound();
				playSound(id);
				return;
			}
		}
		else if (currentPlayer != null)
		{
			stopPlayer(currentPlayer);
			midlet.detachPlayer(currentPlayer);
			currentPlayer = null;
		}
	}

	private static boolean isSoundNeeded(int id)
	{
		// -1 marks a root with its own data, -2 an absent slot, and n ≥ 0 an alias of slot n. Only
		// roots are loaded.
		if (soundParents[id] == -1)
		{
			if ((readBankValue(7, id, 0) & loadMask) != 0)
			{
				return true;
			}
			for (int slot = id + 1; slot < 22; slot++)
			{
				if (soundParents[slot] == id && (readBankValue(7, slot, 0) & loadMask) != 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	private static final boolean isSoundPlaying(int id)
	{
		if (currentSound == id && currentPlayer != null)
		{
			if (isLoopingSound(id))
			{
				return true;
			}
			Player player = (Player) currentPlayer;
			if (player.getState() == Player.STARTED)
			{
				return true;
			}
		}
		return false;
	}

	private static final boolean isSoundEnabled(int id)
	{
		if (!isSoundOn())
		{
			return false;
		}
		if (isMusicSound(id))
		{
			return musicOn;
		}
		return effectsOn;
	}

	// reads the sound table from the audio resource
	private static void readSoundTable()
	{
		for (int slot = 0; slot < 22; slot++)
		{
			// Slots the resource lists as absent, or never lists, stay at -2.
			soundParents[slot] = -2;
		}
		try
		{
			InputStream is = midlet.getClass().getResourceAsStream("/audio");
			if (is == null)
			{
				return;
			}
			DataInputStream dis = new DataInputStream(is);
			dis.skipBytes(3);
			int count = dis.readUnsignedByte();
			// pos tracks the absolute offset by hand because DataInputStream has no position. The
			// header is 3 skipped bytes plus the count byte.
			int pos = 4;
			for (int slot = 0; slot < count; slot++)
			{
				pos++;
				if (dis.readBoolean())
				{
					boolean looping = dis.readBoolean();
					int flags = dis.readUnsignedByte();
					soundFlags[slot] = (byte) (flags | (looping ? 2 : 0));
					byte parent = dis.readByte();
					pos += 3;
					// soundOffsets points at the 2-byte length that loadNextSound() reads before the data.
					soundOffsets[slot] = pos;
					if (parent == -1)
					{
						int length = dis.readUnsignedShort();
						dis.skipBytes(length);
						pos += length + 2;
					}
					else
					{
						// Players are not loaded yet, so this copies null. loadNextSound() redoes the
						// aliasing after loading.
						soundPlayers[slot] = soundPlayers[parent];
					}
					soundParents[slot] = parent;
				}
			}
			dis.close();
		}
		catch (Exception cause)
		{
		}
		// This is set even when parsing fails midway. A missing resource leaves soundTableRead false.
		soundTableRead = true;
	}

	private Object createSoundPlayer(int id, DataInputStream input, int length)
	{
		try
		{
			byte[] buffer = new byte[length];
			readBytes(input, buffer, 0, length);
			Player midiPlayer = Manager.createPlayer(new ByteArrayInputStream(buffer), "audio/midi");
			// In MMAPI a loop count of -1 plays indefinitely.
			midiPlayer.setLoopCount(isLoopingSound(id) ? -1 : 1);
			try
			{
				midiPlayer.realize();
				midiPlayer.prefetch();
			}
			catch (Exception cause)
			{
			}
			// A player that fails to realize or prefetch is still returned. Only a creation
			// failure gives null, which playSound() then ignores.
			return midiPlayer;
		}
		catch (Exception cause)
		{
			return null;
		}
	}

	private Object startSoundPlayer(int id)
	{
		Player player = attachPlayer(id);
		if (player != null)
		{
			try
			{
				player.start();
			}
			catch (Exception cause)
			{
			}
		}
		return player;
	}

	private static void stopPlayer(Object obj)
	{
		Player player = (Player) obj;
		try
		{
			player.stop();
		}
		catch (Exception cause)
		{
		}
	}

	private void detachPlayer(Object obj)
	{
		Player midiPlayer = (Player) obj;
		// removePlayerListener throws IllegalStateException on a closed player.
		if (midiPlayer.getState() != Player.CLOSED)
		{
			midiPlayer.removePlayerListener(this);
		}
	}

	public final void playerUpdate(Player player, String event, Object value)
	{
		if ("deviceAvailable".equals(event))
		{
			applySoundSwitches();
			return;
		}
		if ("deviceUnavailable".equals(event))
		{
			try
			{
				// wait two seconds before trying to resume
				int start = (int) Clock.currentMillis();
				// The remaining wait is recomputed from Clock.currentMillis() after every sleep, so an early
				// wake still waits out the full two seconds before applySoundSwitches().
				for (int sleepFor = start + 2000 - (int) Clock.currentMillis(); sleepFor >= 0; sleepFor = start + 2000 - (int) Clock.currentMillis())
				{
					try
					{
						Thread.sleep(sleepFor);
					}
					catch (Exception cause)
					{
					}
				}
			}
			catch (Exception cause)
			{
			}
			applySoundSwitches();
		}
	}

	private final Player attachPlayer(int id)
	{
		Player player = null;
		try
		{
			player = (Player) soundPlayers[id];
			player.addPlayerListener(this);
		}
		catch (Exception cause)
		{
		}
		return player;
	}

	private static String lookupString(int id)
	{
		if (id < 0)
		{
			return null;
		}
		return stringTable[id];
	}

	private static String getMenuItemText(int id)
	{
		// Ids from 46 go to builtInText, so getMenuItemText(46) reads builtInText(3). Lower ids shift by 8, so getMenuItemText(0) reads
		// stringTable[8].
		if (id >= 46)
		{
			return builtInText(id + 3 - 46);
		}
		return stringTable[id + 8];
	}

	// reads the offsets of the strings in the string resource
	private static void readStringOffsets()
	{
		try
		{
			DataInputStream dis = new DataInputStream(midlet.getClass().getResourceAsStream("/frut" + languageCode));
			dis.readUnsignedByte();
			dis.readUnsignedByte();
			dis.readUnsignedByte();
			int count = dis.readUnsignedShort();
			// The header is five bytes: three skipped and the 2-byte count. Each entry is a 2-byte
			// id, a 2-byte length and the data. stringOffsets points at the length, so a stored offset is at
			// least 7 and 0 means absent.
			int pos = 5;
			for (int idx = 0; idx < count; idx++)
			{
				int id = dis.readUnsignedShort();
				pos += 2;
				stringOffsets[id] = pos;
				int len = dis.readUnsignedShort();
				dis.skipBytes(len);
				pos += len + 2;
			}
			dis.close();
		}
		catch (Exception cause)
		{
		}
	}

	private static int releaseUnusedStrings()
	{
		int count = 0;
		for (int id = 0; id < 161; id++)
		{
			// Strings outside the mask are freed. The returned count covers needed strings that
			// are not yet loaded.
			if ((readBankValue(5, id, 0) & loadMask) != 0)
			{
				if (stringTable[id] == null && stringOffsets[id] != 0)
				{
					count++;
				}
			}
			else
			{
				stringTable[id] = null;
			}
		}
		return count;
	}

	private static void openStringStream()
	{
		if (loadStream == null)
		{
			loadStream = new DataInputStream(midlet.getClass().getResourceAsStream("/frut" + languageCode));
			// loadStreamPosition is the stream position and is 0 right after opening.
			loadStreamPosition = 0;
			loadIndex = -1;
			skipToNextString();
		}
	}

	// loads one missing string per call; returns true once all are loaded
	private static boolean loadNextString()
	{
		boolean loaded = false;
		// At most one string is read per call. Strings already present are skipped in the stream.
		while (loadIndex < 161 && !loaded)
		{
			try
			{
				loadStream.skipBytes(stringOffsets[loadIndex] - loadStreamPosition);
				// The outer length covers a whole readUTF record including its own 2-byte prefix,
				// so loadStreamPosition ends right after the record on either branch.
				int length = loadStream.readUnsignedShort();
				if (stringTable[loadIndex] == null)
				{
					stringTable[loadIndex] = loadStream.readUTF();
					loadProgress[1]++;
					loaded = true;
				}
				else
				{
					loadStream.skipBytes(length);
				}
				loadStreamPosition = stringOffsets[loadIndex] + 2 + length;
				skipToNextString();
			}
			catch (Exception cause)
			{
				skipToNextString();
			}
		}
		if (loadIndex == 161)
		{
			try
			{
				loadStream.close();
			}
			catch (Exception cause)
			{
			}
			loadStream = null;
			return true;
		}
		return false;
	}

    /**
     * Checks every text entry listed in /$check against its layout limits and keeps the
     * result as a report string. Calling it again while a report is held drops the report.
     */
    private static void runTextCheck() {
        if (textCheckReport != null) {
            textCheckReport = null;
            requestRedraw(true);
            return;
        }
        int saved = loadMask;
        // With loadMask = -1 every "& loadMask" mask test passes, so the load steps below cover every entry
        // while the texts are measured. The saved value is put back, and the same steps run again,
        // once the report is built.
        loadMask = -1;
        releaseUnusedStrings();
        openStringStream();
        while (!loadNextString()) {
        }
        StringBuffer rep = new StringBuffer();
        StringBuffer ent = new StringBuffer();
        try {
            DataInputStream ds = new DataInputStream(midlet.getClass().getResourceAsStream("/$check"));
            // The stream is a list of records that ends with the key -1. Each record holds a short
            // key, a count byte, and then per text a kind, a check byte and a font, plus a second
            // font only when kind is not 0.
            for (short key = ds.readShort(); key != -1; key = ds.readShort()) {
                byte texts = ds.readByte();
                for (int index = 0; index < texts; index++) {
                    byte kind = ds.readByte();
                    int check = ds.readUnsignedByte();
                    byte font = ds.readByte();
                    byte altFont = font;
                    if (kind != 0) {
                        altFont = ds.readByte();
                    }
                    String t = lookupString(key);
                    ent.setLength(0);
                    if (t != null) {
                        boolean isText = kind == 2;
                        long limits;
                        switch (check) {
                            case 5:
                                limits = 16607496076722192L;
                                break;
                            case 42:
                                limits = 8388735L;
                                break;
                            case 44:
                                limits = 8388625L;
                                break;
                            case 92:
                                limits = 5911215034728458L;
                                break;
                            case 102:
                                limits = 5066635486167060L;
                                break;
                            case 107:
                                limits = 5066665550938185L;
                                break;
                            case 109:
                                limits = 3940898788605994L;
                                break;
                            case 110:
                                limits = 5066631191199754L;
                                break;
                            case 111:
                                limits = 5066678435840020L;
                                break;
                            case 116:
                                limits = 4222266391068732L;
                                break;
                            case 118:
                                limits = 3096383664554002L;
                                break;
                            case 121:
                                limits = 3096345009848390L;
                                break;
                            default:
                                limits = -1L;
                                break;
                        }
                        // low 16 bits: height limit, next 16 bits: width limit
                        int heightLimit = (int) limits & 0xffff;
                        int widthLimit = (int) (limits >> 16) & 0xffff;
                        int code;
                        result: {
                            if (kind != 0) {
                                if (!isText) {
                                    if (layoutTextLines(widthLimit, heightLimit, t, altFont, font) > heightLimit) {
                                        code = 5;
                                        break result;
                                    }
                                } else if (fontHeight(t.indexOf("{h}") >= 0 ? altFont : font) > heightLimit
                                        && heightLimit > 0) {
                                    code = 5;
                                    break result;
                                }
                                code = checkLineBreaks(t, widthLimit, altFont, font, isText);
                            } else {
                                if (fontRecords[font][0] == 1 && hasMissingGlyph(t, 0, font)) {
                                    code = 2;
                                    break result;
                                }
                                if (measureText(font, (Object) t) > widthLimit && widthLimit > 0) {
                                    code = 4;
                                } else if (fontHeight(font) > heightLimit && heightLimit > 0) {
                                    code = 5;
                                } else {
                                    code = 0;
                                }
                            }
                        }
                        if (code != 0) {
                            if (ent.length() != 0) {
                                ent.append(",");
                            }
                            ent.append(index);
                            ent.append(":");
                            ent.append(code);
                        }
                    }
                }
                if (ent.length() != 0) {
                    if (rep.length() != 0) {
                        rep.append("; ");
                    }
                    rep.append(key);
                    rep.append("=");
                    rep.append(ent);
                }
            }
            ds.close();
            System.gc();
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        loadMask = saved;
        releaseUnusedStrings();
        openStringStream();
        while (!loadNextString()) {
        }
        // The report format is "key=index:code" with "," between texts and "; " between keys, for
        // example "12=0:4; 15=2:5". Code 2 comes from the hasMissingGlyph(t, first, font) test, 3 means a break
        // inside a word, 4 too wide, 5 too tall and 6 too many lines.
        textCheckReport = rep.toString();
    }

    /** Skip to the next entry that the current level uses. */
    private static void skipToNextString() {
        loadIndex++;
        // Stops at 161, the length of stringOffsets, so loadIndex == 161 means no later entry is left. An entry is
        // skipped when its readBankValue(5, loadIndex, 0) value shares no bit with loadMask, or when its stringOffsets value is zero.
        while (loadIndex < 161 && ((readBankValue(5, loadIndex, 0) & loadMask) == 0 || stringOffsets[loadIndex] == 0)) {
            loadIndex++;
        }
    }

    /**
     * Wraps t into lines no wider than width. The font for each line is chosen again from altFont
     * or font. Wrapping stops when a line span of 0 comes back.
     */
    private static final int checkLineBreaks(String t, int width, int altFont, int font, boolean isText) {
        int len = t.length();
        int first = 0;
        int req = -1;
        int lines = 0;
        int span;
        while (first < len && (span = fitLineLength(req = pickLineFont(req, t, first, altFont, font), width, t, first)) != 0) {
            lines++;
            if (fontRecords[req][0] == 1 && hasMissingGlyph(t, first, req)) {
                return 2;
            }
            if ((first += span) >= len) {
                break;
            }
            char seg;
            // A line may only end after a space, a hyphen, a soft hyphen, a zero-width space or
            // '|'.
            if ((seg = t.charAt(first - 1)) != ' ' && seg != '-' && seg != '\u00AD' && seg != '\u200B'
                    && seg != '|') {
                return 3; // the line breaks inside a word
            }
        }
        // Text entries may have up to 200 lines; other kinds may have up to 22.
        if (isText && lines > 200 || !isText && lines > 22) {
            return 6;
        }
        return 0;
    }

    /** Unescape \\uXXXX sequences. */
    private static String unescapeUnicode(String s) {
        StringBuffer result = new StringBuffer();
        if (s != null) {
            int i = s.indexOf("\\u");
            int last = -2;
            int n = s.length();
            while (i >= 0 && i < n) {
                if (i > 0) {
                    result.append(s.substring(last >= 0 ? last + 6 : 0, i));
                }
                result.append((char) Integer.parseInt(s.substring(i + 2, i + 6).trim(), 16));
                last = i;
                i = s.indexOf("\\u", i + 1);
            }
            if (last >= 0) {
                result.append(s.substring(last + 6));
            } else if (last == -2) {
                result.append(s);
            }
        }
        return result.toString();
    }

    /** Angle difference wrapped to [-256, 256] (512 units per turn). */
    private static int angleDifference(int a, int b) {
        int diff;
        // For example, a = 500 and b = 10 gives 490, which wraps to -22.
        if ((diff = a - b) > 256) {
            diff -= 512;
        } else if (diff < -256) {
            diff += 512;
        }
        return diff;
    }

    private static int absoluteValue(int x) {
        if (x < 0) {
            return -x;
        }
        return x;
    }

    static final int maxOf(int a, int b) {
        if (a > b) {
            return a;
        }
        return b;
    }

    private static int minOf(int a, int b) {
        if (a < b) {
            return a;
        }
        return b;
    }

    private static int scaledCosine(int angle, int v) {
        // Adding a quarter turn (128) to the angle turns the sine lookup into cosine.
        return scaledSine(angle + 128, v);
    }

    /**
     * 512 units make a turn and each quarter of 128 uses sineTable mirrored or negated. The result is v
     * times the table value, shifted right by 16, so an angle of 128 gives v scaled by sineTable[128].
     */
    private static int scaledSine(int angle, int v) {
        int phase = angle & 0x1ff;
        long s = 0L;
        switch (phase >> 7) {
            case 0:
                s = sineTable[phase];
                break;
            case 1:
                s = sineTable[256 - phase];
                break;
            case 2:
                s = -sineTable[phase - 256];
                break;
            case 3:
                s = -sineTable[512 - phase];
                break;
            default:
                break;
        }
        return (int) (s * v >> 16);
    }

    private static int randomBelow(int n) {
        // Gives a value in 0..n-1; n must not be 0.
        return absoluteValue(Clock.randomInt()) % n;
    }

    /** Replaces each "{id}" marker whose number is sourceId with sub. */
    private static void fillMarker(StringBuffer buffer, int sourceId, String sub) {
        for (int pos = 0; pos < buffer.length(); pos++) {
            if (buffer.charAt(pos) == '{') {
                int id = 0;
                int end = pos + 1;
                // The id may have at most three digits, as in "{123}". Any other character ends
                // the scan of that marker.
                while (end < pos + 5 && end < buffer.length()) {
                    int digit;
                    if ((digit = buffer.charAt(end) - '0') >= 0 && digit < 10) {
                        id = id * 10 + digit;
                        end++;
                        continue;
                    }
                    if (digit == '}' - '0' && id == sourceId) {
                        end++;
                        buffer.delete(pos, end);
                        buffer.insert(pos, sub);
                        // This moves pos past the inserted text so it is not scanned again. An empty
                        // sub leaves pos where it was, so scanning continues from the same place.
                        pos += sub.length() - 1;
                    }
                    break;
                }
            }
        }
    }

    /** @return the field number idx of s, whose fields are separated by sep, or null */
    private static String fieldAt(String s, int idx, char sep) {
        int n = s.length();
        int end;
        // For example, s = "a,b,c" with idx 1 gives "b". An idx past the last field gives null.
        for (int start = 0; start < n; start = end + 1) {
            if ((end = s.indexOf(sep, start)) == -1) {
                end = n;
            }
            if (idx == 0) {
                return s.substring(start, end);
            }
            idx--;
        }
        return null;
    }

    private static int countBits(int m) {
        int n = 0;
        while (m != 0) {
            // Each step clears the lowest set bit, so 0b1011 gives 3.
            m &= m - 1;
            n++;
        }
        return n;
    }

    private static int horizontalStep(int pat) {
        // Bit 1 counts +1 and bit 3 counts -1. Bits 2 and 0 do the same for verticalStep(pat).
        return ((pat & 2) >> 1) - ((pat & 8) >> 3);
    }

    private static int verticalStep(int pat) {
        return ((pat & 4) >> 2) - (pat & 1);
    }

    private static long packPoint(int hi, int lo) {
        // lo is masked so its sign does not spread into hi. For example, packPoint(1, -1) is
        // 0x1FFFFFFFF.
        return (long) hi << 32 | lo & 0xffffffffL;
    }

    /** Rotates the packed point v by step. */
    private static long rotatePoint(long v, int step) {
        int px = (int) (v >> 32);
        int py = (int) v;
        // This is a standard rotation: x' = x·cos − y·sin and y' = y·cos + x·sin.
        return packPoint(scaledCosine(step, px) - scaledSine(step, py), scaledCosine(step, py) + scaledSine(step, px));
    }

    private static int readResource(String path) {
        int n = 0;
        try {
            DataInputStream ds = new DataInputStream(midlet.getClass().getResourceAsStream(path));
            // This is a single read, so it may return fewer bytes than the file holds, and -1 when
            // the file is empty.
            n = ds.read(resourceBuffer);
            ds.close();
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * Read a resource record's bytes into resourceBuffer (each record has a leading unsigned short length).
     * @param i 0-based record index
     */
    private static int readResourceRecord(String path, int i, boolean raw) {
        int n = 0;
        DataInputStream ds = null;
        try {
            ds = new DataInputStream(midlet.getClass().getResourceAsStream(path));
            n = ds.readUnsignedShort();
            int current = 0;
            // A length of 0 ends the records. If record i does not exist, the result is 0, and resourceBuffer
            // must be large enough for the record that is read.
            while (n > 0) {
                if (current == i) {
                    ds.readFully(resourceBuffer, 0, n);
                    break;
                }
                ds.skipBytes(n);
                n = ds.readUnsignedShort();
                current++;
            }
            ds.close();
            return n;
        } catch (Exception e) {
        }
        return n;
    }

    private static int readBytes(DataInputStream ds, byte[] buf, int off, int len) throws IOException {
        ds.readFully(buf, off, len);
        return len;
    }

    /**
     * Loads the resources of a level step by step; each call does a bounded amount of work.
     * @return true once everything is loaded and the grace time has passed
     */
    private static final boolean loadResources(int key, int[] groups, boolean flag, boolean flag2) {
        long now = Clock.currentMillis();
        // The first call only sets up the progress counters: loadProgress[0] is the amount of work and
        // loadProgress[1] the amount done. loadStartTime records the start time. The call always returns false.
        if (!loadStarted) {
            loadStartTime = now;
            loadBanks(key);
            int miss = 0;
            int ow;
            if ((ow = requestedLoadTasks & 0xffffff) != 0) {
                pendingLoadTasks |= ow;
                miss += countBits(ow);
            }
            // Bit 24 is always added to pendingLoadTasks, so miss is at least 1 and loadTasksDone starts false.
            ow = 16777216;
            pendingLoadTasks |= ow;
            miss += countBits(ow);
            if (!(loadTasksDone = miss == 0)) {
                loadProgress[0] = miss;
                loadProgress[1] = 0;
            }
            loadStarted = true;
            return false;
        }
        if (!reloadRequested && key == loadMask) {
            boolean changed;
            if (groups != null && requestedSprites != null) {
                changed = groups.length != requestedSprites.length;
                for (int j = groups.length - 1; !changed && j >= 0; j--) {
                    changed = groups[j] != requestedSprites[j];
                }
            } else {
                changed = groups != null || requestedSprites != null;
            }
            // A different key, a changed groups list or reloadRequested leads to the rebuild below instead of
            // more loading.
            if (!changed) {
                if (stringsLoaded && imagesLoaded && soundsLoaded && loadTasksDone) {
                    // Everything is loaded, but true is held back until 1000 Clock.currentMillis() units have
                    // passed since the first call. Clearing loadStarted makes the next call start over.
                    if (now - loadStartTime < 1000L) {
                        return false;
                    }
                    loadStarted = false;
                    return true;
                }
                // Each call works until frameMillis (90) Clock.currentMillis() units have passed. Unused images are
                // freed first, then imagesLoaded, soundsLoaded, stringsLoaded and loadTasksDone are worked on in that order, one step
                // each time round.
                int budget = frameMillis;
                while (true) {
                    // free one image the level no longer needs
                    boolean freed = false;
                    for (int slot = freeScanStart; slot < outfitCount; slot++) {
                        if (outfitsNeeded[slot] == 0) {
                            outfitImages[slot] = null;
                            System.gc();
                            // freeScanStart lets the next scan resume after the slot just freed, so each
                            // unused slot is cleared and counted only once.
                            freeScanStart = slot + 1;
                            loadProgress[1]++;
                            freed = true;
                            break;
                        }
                    }
                    if (freed) {
                        if (Clock.currentMillis() - now < budget) {
                            continue;
                        }
                    } else {
                        boolean worked;
                        if (!imagesLoaded) {
                            imagesLoaded = loadImages();
                            worked = true;
                        } else if (!soundsLoaded) {
                            if (loadStream == null) {
                                loadStream = new DataInputStream(midlet.getClass().getResourceAsStream("/audio"));
                                loadStreamPosition = 0;
                                loadIndex = 0;
                            }
                            soundsLoaded = loadNextSound();
                            worked = true;
                        } else if (!stringsLoaded) {
                            openStringStream();
                            stringsLoaded = loadNextString();
                            worked = true;
                        } else if (!loadTasksDone) {
                            loadTasksDone = midlet.runNextLoadTask();
                            worked = true;
                        } else {
                            worked = false;
                        }
                        if (worked && Clock.currentMillis() - now < budget) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        reloadRequested = false;
        loadMask = key;
        if (groups != null) {
            if (requestedSprites == null || requestedSprites.length != groups.length) {
                requestedSprites = new int[groups.length];
            }
            System.arraycopy(groups, 0, requestedSprites, 0, groups.length);
        } else {
            requestedSprites = null;
        }
        if (loadTasksDone) {
            loadProgress[0] = 0;
            loadProgress[1] = 0;
        }
        int unused = 0;
        int missing = 0;
        for (int slot = 0; slot < outfitCount; slot++) {
            outfitsNeeded[slot] = 0;
        }
        // mark the image slots of every sprite the level uses
        for (int sprite = 0; sprite < 38; sprite++) {
            boolean inScope;
            if (spriteRecords[sprite] != null) {
                if ((readBankValue(6, sprite, 0) & loadMask) == 0) {
                    inScope = false;
                    if (requestedSprites != null) {
                        for (int j = requestedSprites.length - 1; j >= 0; j--) {
                            if (requestedSprites[j] == sprite) {
                                inScope = true;
                                break;
                            }
                        }
                    }
                } else {
                    inScope = true;
                }
            } else {
                inScope = false;
            }
            if (inScope) {
                int frames = frameCount(sprite);
                for (int frame = 0; frame < frames; frame++) {
                    outfitsNeeded[frameOutfit(sprite, frame)] = 1;
                }
            }
        }
        freeScanStart = 0;
        for (int slot = 0; slot < outfitCount; slot++) {
            if (outfitsNeeded[slot] == 0) {
                unused++;
            } else if (outfitImages[slot] == null) {
                missing++;
            }
        }
        loadIndex = 0;
        groupBlockUnread = true;
        imagesLoaded = missing == 0;
        int imageWork = missing + unused;
        int toLoad = 1;
        for (int slot = 0; slot < 22; slot++) {
            if (isSoundNeeded(slot)) {
                for (int other = slot + 1; other < 22; other++) {
                    // When a later slot marks this one in soundParents and already holds data, that data is
                    // reused here instead of being loaded again.
                    if (soundParents[other] == slot && soundPlayers[other] != null) {
                        soundPlayers[slot] = soundPlayers[other];
                        break;
                    }
                }
                if (soundPlayers[slot] == null) {
                    toLoad++;
                }
            } else {
                // Clearing a slot also clears every later slot that soundParents ties to it.
                soundPlayers[slot] = null;
                for (int other = slot + 1; other < 22; other++) {
                    if (soundParents[other] == slot) {
                        soundPlayers[other] = null;
                    }
                }
            }
        }
        soundsLoaded = toLoad == 0;
        int pending;
        stringsLoaded = (pending = releaseUnusedStrings()) == 0;
        loadProgress[0] += imageWork + toLoad + pending;
        return false;
    }

    private static void drawSprite(Graphics graphics, int id, int x, int y, int step) {
        byte[] data = spriteRecords[id];
        int ox = x + data[4];
        int oy = y + data[5];
        int w = spriteWidth(id);
        int h = spriteHeight(id);
        byte anchor = data[2];
        int animLen = animationLength(id);
        int mode;
        if ((mode = data[8] & 0xff) > 0) {
            switch (mode) {
                case 1:
                    drawShadowFrame(16772761, graphics, ox, oy, w, h, step);
                    return;
                case 2:
                    drawShadowFrame(16777215, graphics, ox, oy, w, h, step);
                    return;
                case 3:
                    drawStepMeter(16772761, graphics, ox, oy, w, h, step);
                    return;
                case 4:
                    drawStepMeter(16777215, graphics, ox, oy, w, h, step);
                    break;
                default:
                    break;
            }
            return;
        }
        byte speed;
        int thr;
        // If the high bit is set, the low 7 bits count in tens: 0x85 gives 50 and 0x05 gives 5.
        if (((speed = data[3]) & 0x80) != 0) {
            thr = (speed & 0x7f) * 10;
        } else {
            thr = speed & 0x7f;
        }
        int frame = step;
        byte flip = 0;
        if (animLen > 0) {
            // Frame table entries are 4 bytes each from offset 10: frame, flip (a Sprite transform,
            // 0 none), x offset, y offset. For example, step 12 with thr 5 and animLen 3 picks
            // entry 2, at offset 18.
            int ep = 10 + (step / thr % animLen << 2);
            flip = data[ep + 1];
            ox += data[ep + 2];
            oy += data[ep + 3];
            frame = data[ep + 0] & 0xff;
        }
        // Frames cut from one sheet image when the sprite has no frame table of its own
        boolean want = true;
        Image img = null;
        // A sprite with no bytes beyond the frame table plus 5 draws its frames from one image.
        // That only happens when the image is bigger than one w by h cell in both orientations.
        if (data.length <= 10 + (animLen << 2) + 2 + 3) {
            int iw = (img = spriteImage(id, 0)).getWidth();
            int ih = img.getHeight();
            if (w == 0 || h == 0 || iw <= w && ih <= h || ih <= w && iw <= h) {
                want = false;
            }
        } else {
            want = false;
        }
        if (want) {
            if ((anchor & Graphics.RIGHT) > 0) {
                ox -= w;
            } else if ((anchor & Graphics.HCENTER) > 0) {
                ox -= w >> 1;
            }
            if ((anchor & Graphics.BOTTOM) > 0) {
                oy -= h;
            } else if ((anchor & Graphics.VCENTER) > 0) {
                oy -= h >> 1;
            }
            int cx = graphics.getClipX();
            int cy = graphics.getClipY();
            int cw = graphics.getClipWidth();
            int ch = graphics.getClipHeight();
            int cols = img.getWidth() / w;
            // For example, with an image 4 cells wide, frame 5 is at column 1 and row 1, so the
            // image is shifted by w to the left and h up.
            int frameCol = frame % cols * w;
            int frameRow = frame / cols * h % img.getHeight();
            // The area passed on is the frame cell cut down to the current clip. The clip values
            // read above are passed back after drawing.
            int nx = maxOf(ox, cx);
            int ny = maxOf(oy, cy);
            setClipArea(graphics, nx, ny, minOf(ox + w, cx + cw) - nx, minOf(oy + h, cy + ch) - ny);
            graphics.drawImage(img, ox - frameCol, oy - frameRow, Graphics.TOP | Graphics.LEFT);
            setClipArea(graphics, cx, cy, cw, ch);
            return;
        }
        Image frameImage = spriteImage(id, frame);
        if (flip == 0) {
            graphics.drawImage(frameImage, ox, oy, anchor);
        } else {
            graphics.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), flip, ox, oy, anchor);
        }
    }

    private static int animationLength(int id) {
        return spriteRecords[id][9] & 0xff;
    }

    private static int spriteWidth(int id) {
        return spriteRecords[id][6] & 0xff;
    }

    private static int spriteHeight(int id) {
        return spriteRecords[id][7] & 0xff;
    }

    private static Image spriteImage(int id, int frame) {
        int slot = frameOutfit(id, frame);
        return outfitImages[slot];
    }

    private static void loadOutfits() {
        // Any read or index error leaves the whole parse. The arrays keep what was filled so far
        // and nothing is reported.
        DataInputStream in = null;
        try {

            // read resource outfits
            in = new DataInputStream(
                midlet.getClass().getResourceAsStream("/outfits"));

            // first 3 bytes are header
            in.skipBytes(3);

            // number of outfits
            outfitHeaders = new byte[outfitCount = in.readUnsignedShort()][];
            outfitsNeeded = new byte[outfitCount];
            outfitImages = new Image[outfitCount];

            // read headers for each outfit
            for (int outfit = 0; outfit < outfitCount; outfit++) {
                byte[] header = new byte[6];
                readBytes(in, header, 2, 3);
                outfitHeaders[outfit] = header;
            }

            // number of triggers
            int triggerCount = in.readUnsignedShort();
            in.readByte(); // padding

            // process each trigger
            for (int trigger = 0; trigger < triggerCount; trigger++) {

                // base trigger data
                byte[] baseData = new byte[9];
                readBytes(in, baseData, 0, 9);

                // value data
                int valueCount = in.readByte() & 0xFF;
                // valueCount comes from an unsigned byte, 0 to 255, with 4 bytes per value.
                byte[] valueData = new byte[valueCount * 4];
                readBytes(in, valueData, 0, valueCount * 4);

                // body part data
                int bodyPartCount = in.readUnsignedShort();
                byte[] bodyPartData = new byte[bodyPartCount << 1];
                readBytes(in, bodyPartData, 0, bodyPartCount << 1);

                // assemble trigger data
                byte[] triggerData = new byte[
                    10 + valueCount * 4 + 2 + (bodyPartCount << 1)
                ];
                spriteRecords[trigger] = triggerData;
                System.arraycopy(baseData, 0, triggerData, 0, 9);
                triggerData[9] = (byte) valueCount;
                System.arraycopy(
                    valueData,
                    0,
                    triggerData,
                    10,
                    valueCount * 4
                );
                triggerData[
                    10 + valueCount * 4
                ] = (byte) (bodyPartCount >> 8);
                triggerData[
                    10 + valueCount * 4 + 1
                ] = (byte) bodyPartCount;
                System.arraycopy(
                    bodyPartData,
                    0,
                    triggerData,
                    10 + valueCount * 4 + 2,
                    bodyPartCount << 1
                );

                // copy trigger data back to the header of each linked outfit
                int bodyCount = frameCount(trigger);
                for (int body = 0; body < bodyCount; body++) {
                    int outfitIndex = frameOutfit(trigger, body);
                    outfitHeaders[outfitIndex][0] = baseData[0];
                    outfitHeaders[outfitIndex][1] = baseData[1];
                    outfitHeaders[outfitIndex][5] = baseData[8];
                }
            }

            // animation data
            int animCount = in.readUnsignedShort();
            outfitAnimations = new byte[animCount][];
            for (int anim = 0; anim < animCount; anim++) {
                // The stored short is an entry count; each animation entry is 3 bytes.
                int animSize = in.readUnsignedShort() * 3;
                byte[] animData = new byte[animSize];
                readBytes(in, animData, 0, animSize);
                outfitAnimations[anim] = animData;
            }

            in.close();

        } catch (Exception exception) {
            try {
                in.close();
            } catch (Exception cause) {
            }
        }
    }

    // loads images until one is created or all are done; true once all are done
    private static boolean loadImages() {
        // The loop body is empty because loadNextImage() advances loadIndex itself. Since loadIndex persists, loading
        // spreads over several calls.
        for (boolean loaded = false; loadIndex < outfitCount && !loaded; loaded = loadNextImage()) {}
        if (loadIndex == outfitCount) {
            try {
                loadStream.close();
            } catch (Exception exception) {
            }
            loadStream = null;
            return true;
        }
        return false;
    }

    /**
     * Handles exactly one outfit per call. loadIndex advances even when the image fails, so a failed
     * outfit is never retried. All images of one group share one length-prefixed block in
     * "/images", read in outfit order.
     */
    private static boolean loadNextImage() {
        boolean loaded = false;

        try {

            // Opened lazily and closed by loadImages() after the last outfit. The 5-byte header is
            // skipped only on opening.
            if (loadStream == null) {
                loadStream = new DataInputStream(
                    midlet.getClass().getResourceAsStream("/images")
                );
                loadStream.skipBytes(5);
            }

            // get header value for current outfit
            int currentHeaderValue = imageGroupOf(loadIndex);

            // a new image group starts: skip the data of the previous group if it was never read
            if (
                loadIndex != 0 &&
                currentHeaderValue != imageGroupOf(loadIndex - 1)
            ) {
                // groupBlockUnread tells whether the previous group's block is still unread, and that block
                // must be skipped to reach the new group's length prefix. groupDataBuffered is cleared because
                // resourceBuffer no longer holds this group's data.
                groupDataBuffered = false;
                if (groupBlockUnread) loadStream.skipBytes(loadStream.readUnsignedShort());
                groupBlockUnread = true;
            }

            // Checked before reading. When an earlier image of this group was already created from
            // resourceBuffer, the same bytes and length imageGroupLength are decoded again instead of reading the stream.
            boolean cached = isGroupCached(currentHeaderValue, loadIndex);
            if (
                outfitsNeeded[loadIndex] == 1 &&
                outfitImages[loadIndex] == null
            ) {
                // Only outfits flagged 1 in outfitsNeeded and not yet created consume the block. The others
                // leave it for the skip at the next group change.
                groupBlockUnread = false;
                if (!cached) {
                    imageGroupLength = loadStream.readUnsignedShort();
                    readBytes(loadStream, resourceBuffer, 0, imageGroupLength);
                    groupDataBuffered = true;
                }
                Image img = Image.createImage(resourceBuffer, 0, imageGroupLength);
                // loadProgress[1] counts created images.
                loadProgress[1]++;
                outfitImages[loadIndex] = img;
                loaded = true;
            }
        } catch (Exception ex) {
            // ignore
        }

        loadIndex++;
        return loaded;
    }

    // whether an earlier image of the same group already holds the group's data
    private static boolean isGroupCached(int group, int index) {
        // Walks back while the previous outfit is in the same group, so recursion depth is at most
        // the group's size. Requires groupDataBuffered, meaning resourceBuffer was filled for the current group.
        if (groupDataBuffered && index > 0 && group == imageGroupOf(index - 1)) {
            return outfitImages[index - 1] != null ?
                true :
                isGroupCached(group, index - 1);
        }
        else {
            return false;
        }
    }

    private static int imageGroupOf(int outfit) {
        byte[] header = outfitHeaders[outfit];
        // Big-endian group key from header bytes 3 and 4.
        return (header[3] & 255) << 8 | header[4] & 255;
    }

    private static int frameCount(int trigger) {
        byte[] triggerData = spriteRecords[trigger];
        // Offset 10 + 4 * animationLength(trigger) has to land on the big-endian body-part count written by loadOutfits().
        int ofs = 10 + (animationLength(trigger) << 2);
        return (triggerData[ofs] & 255) << 8 | triggerData[ofs + 1] & 255;
    }

    private static int frameOutfit(int trigger, int body) {
        byte[] triggerData = spriteRecords[trigger];
        int ofs = 10 + (animationLength(trigger) << 2);
        // The body index wraps modulo the count, so body 4 of 3 reads entry 1 at ofs + 4. A count
        // of 0 throws ArithmeticException.
        int bodyOfs = ofs + 2 +
            (body % ((triggerData[ofs] & 255) << 8 | triggerData[ofs + 1] & 255) << 1);
        return (triggerData[bodyOfs] & 255) << 8 | triggerData[bodyOfs + 1] & 255;
    }

    /**
     * Makes the slot a plain medium system font with no spacing or baseline offset, drawn in the
     * given RGB color. 0x336699 stores 0x33, 0x66, 0x99 in bytes 2 to 4.
     */
    private static void setPlainFont(int font, int color) {
        byte[] info = new byte[]{
            0,
            0,
            (byte) (color >> 16),
            (byte) (color >> 8),
            (byte) color,
            0,
            0
        };

        fontRecords[font] = info;
        systemFonts[font] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    private static int drawText(int font, String text, int x, int y, int anchor) {
        return drawTextRange(
            font,
            frameGraphics,
            text,
            0,
            text.length(),
            x,
            y,
            anchor
        );
    }

    private static int drawTextRange(
        /* @param font
         *   the typeface */
        int font,
        /* @param graphics
         *   the graphics context where the string will be drawn */
        Graphics graphics,
        /* @param text
         *   the text to be drawn (String or char[]) */
        Object text,
        /* @param offset
         *   the offset of the first character */
        int offset,
        /* @param length
         *   the number of characters */
        int length,
        /* @param x
         *   the x coordinate of the anchor point */
        int x,
        /* @param y
         *   the y coordinate of the anchor point */
        int y,
        /* @param anchor
         *   the anchor point of the string */
        int anchor
    ) {
        byte type;
        if ((type = fontRecords[font][0]) == 0) {
            // system font
            if (length == 0) {
                return 0;
            }
            byte[] info = fontRecords[font];
            int color = (info[2] & 255) << 16 | (info[3] & 255) << 8 | info[4] & 255;
            graphics.setColor(color);
            Font systemFont = systemFonts[font];
            graphics.setFont(systemFont);
            // vertical centering is done by hand, text is then drawn from the top
            if ((anchor & Graphics.VCENTER) != 0) {
                anchor = (anchor ^ Graphics.VCENTER) | Graphics.TOP;
                y -= fontHeight(font) / 2;
            }
            int baseline = y + info[6];
            boolean isString = text instanceof String;
            byte spacing;
            // With letter spacing, each character is drawn on its own. The returned width leaves
            // out the spacing after the last one, so widths 5 and 6 with spacing 1 give 12.
            if ((spacing = info[5]) != 0) {
                int startX = x;
                for (; length > 0; length--) {
                    char ch = isString ?
                        ((String) text).charAt(offset) :
                        ((char[]) text)[offset];
                    graphics.drawChar(ch, x, baseline, anchor);
                    x += systemFont.charWidth(ch) + spacing;
                    offset++;
                }
                return x - startX - spacing;
            }
            if (isString) {
                String string = (String) text;
                graphics.drawSubstring(string, offset, length, x, baseline, anchor);
                return systemFont.substringWidth(string, offset, length);
            }
            char[] chars = (char[]) text;
            graphics.drawChars(chars, offset, length, x, baseline, anchor);
            return systemFont.charsWidth(chars, offset, length);
        }
        else if (type == 1) {
            // bitmap font
            if (length == 0) {
                return 0;
            }
            byte[] info = fontRecords[font];
            boolean isString = text instanceof String;
            int top = y + info[3];
            int glyphImage = glyphImageId(info);
            int accentImage = accentImageId(info);
            int hasAccents = info[9] != 0 ? 1 : 0;
            int lineHeight = fontLineHeight(font);
            int glyphWidth = spriteWidth(glyphImage);
            byte accentOffset = info[6];
            // Bits follow the Graphics anchors. 8 RIGHT and 1 HCENTER shift x by the measured
            // width; 32 BOTTOM, 2 VCENTER and 64 BASELINE shift the top. With BASELINE, info[4]
            // pixels lie below y.
            if ((anchor & Graphics.RIGHT) > 0) {
                x -= measureTextWidth(font, text, offset, length);
            } else if ((anchor & Graphics.HCENTER) > 0) {
                x -= measureTextWidth(font, text, offset, length) >> 1;
            }

            if ((anchor & Graphics.BOTTOM) > 0) {
                top -= lineHeight;
            } else if ((anchor & Graphics.VCENTER) > 0) {
                top -= lineHeight >> 1;
            } else if ((anchor & Graphics.BASELINE) > 0) {
                top -= lineHeight - info[4];
            }

            int startX = x;
            int trail = 0;

            for (int index = offset; index < offset + length; index++) {
                // The trail of the previous character, from spaceAfterChar(), shifts where this one starts.
                int charX = x + trail;
                char ch = isString ?
                    ((String) text).charAt(index) :
                    ((char[]) text)[index];
                int glyph = glyphIndex(font, ch);
                trail = spaceAfterChar(font, ch);
                if (glyph == -2) {
                    // unsupported character is marked in red
                    graphics.setColor(16711680);
                    fillRectangle(graphics, charX, top, glyphWidth, lineHeight);
                } else if (glyph != -1) {
                    drawSprite(graphics, glyphImage, charX, top, glyph);
                    if (hasAccents != 0) {
                        byte accentSet = fontRecords[font][13];
                        short[] ranges = accentRanges[accentSet];
                        int range = findCharRange(ranges, ch);
                        // The accent table uses the same set index from byte 13 as the glyph
                        // table; -1 means no accent.
                        byte accent = range >= 0 ?
                            accentIndices[accentSet][ranges[range * 3 + 2] + ch - ranges[range * 3]] :
                            (byte) -1;

                        if (accent != -1) {
                            drawSprite(graphics, accentImage, charX, top + accentOffset, accent);
                        }
                    }
                }

                // Letter spacing from byte 14 is subtracted between characters only, not after the
                // last. measureTextWidth() measures the same way.
                x = charX + charAdvance(font, ch);
                if (index < offset + length - 1) {
                    x -= fontRecords[font][14];
                }

                // A final character without a glyph still adds its trail to the returned width.
                if (glyph == -1 && index == offset + length - 1) {
                    x += trail;
                }
            }

            if (length == 0) {
                return 0;
            }
            return x - startX;
        }
        return 0;
    }

    private static int measureChar(int font, char ch) {
        byte type;
        if ((type = fontRecords[font][0]) == 0) {
            return systemFonts[font].charWidth(ch);
        } else {
            return type == 1 ? charAdvance(font, ch) : 0;
        }
    }

    private static int measureText(int font, Object text) {
        return text instanceof String ?
            measureText(font, text, 0, ((String) text).length()) :
            measureText(font, text, 0, ((char[]) text).length);
    }

    private static int measureText(int font, Object text, int offset, int length) {
        byte type;
        if ((type = fontRecords[font][0]) == 0) {
            if (length == 0) {
                return 0;
            }
            else {
                boolean isString = text instanceof String;
                int end = offset + length;

                // skip leading {...} tags
                boolean inTag =
                    (isString ?
                        ((String) text).charAt(offset) :
                        ((char[]) text)[offset]) ==
                    '{';

                while (offset < end && inTag) {
                    offset++;
                    inTag =
                        (isString ?
                            ((String) text).charAt(offset) :
                            ((char[]) text)[offset]) !=
                        '}';
                    if (!inTag && ++offset < end) {
                        inTag =
                            (isString ?
                                ((String) text).charAt(offset) :
                                ((char[]) text)[offset]) ==
                            '{';
                    }
                }

                int count = end - offset;
                // a trailing space is not measured
                if ((isString ?
                        ((String) text).charAt(offset + count - 1) :
                        ((char[]) text)[offset + count - 1]) ==
                    ' ') {
                    count--;
                }
                byte spacing = fontRecords[font][5];
                int width;
                if (text instanceof String) {
                    width = systemFonts[font].substringWidth(
                        (String) text,
                        offset,
                        count
                    );
                } else {
                    width = systemFonts[font].charsWidth((char[]) text, offset, count);
                }
                // Spacing counts between characters only: 3 characters 18 wide with spacing 2 give
                // 22.
                return width + spacing * (count - 1);
            }
        }
        else {
            return type == 1 ? measureTextWidth(font, text, offset, length) : 0;
        }
    }

    static final int fontHeight(int font) {
        byte type;
        if ((type = fontRecords[font][0]) == 0) {
            return systemFonts[font].getHeight();
        }
        else {
            return type == 1 ? fontLineHeight(font) : 0;
        }
    }

    /**
     * True as soon as one character would be drawn as the red box. Braces, '|', soft hyphen and
     * zero-width space are markup and are never checked.
     */
    private static boolean hasMissingGlyph(String text, int offset, int font) {
        int length = text.length();

        for (int index = offset; index < length; ++index) {
            char ch = text.charAt(index);
            if (ch != '{' && ch != '}' && ch != '|' && ch != '\u00ad' && ch != '\u200b') {
                if (glyphIndex(font, ch) == -2) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parses one range table from resourceBuffer at pos and returns the position after it. The layout is a
     * 2-byte value count, a 1-byte range count, then for each range a 2-byte start, a 2-byte end
     * and end - start + 1 value bytes. With 'A'-'Z' then 'a'-'z', rawSet holds 65,90,0 and
     * 97,122,26, slot 24 holds 2, and 'c' maps to values[26 + 2]. A count of 0 reads nothing more
     * and leaves both slots as they were.
     */
    private static final int readRangeTable(
        int index,
        byte[][] values,
        short[][] ranges,
        int pos
    ) {
        // number of values
        short count = readShortAt(resourceBuffer, pos);
        pos += 2;

        // if there are ranges to read
        if (count > 0) {

            // create range array
            short[] rawSet = new short[27];
            ranges[index] = rawSet;

            // create data array
            values[index] = new byte[count];

            // pointer inside data array
            int dataPos = 0;

            // read range count
            byte rangeCount = resourceBuffer[pos++];

            // process each range
            for (int range = 0; range < rangeCount; range++) {

                // read range start and end chars
                short rangeStart = readShortAt(resourceBuffer, pos);
                pos += 2;
                short rangeEnd = readShortAt(resourceBuffer, pos);
                pos += 2;

                // number of elements in this range
                int rangeLength = rangeEnd - rangeStart + 1;

                // copy data for this range
                System.arraycopy(
                    resourceBuffer,
                    pos,
                    values[index],
                    dataPos,
                    rangeLength
                );
                pos += rangeLength;

                // store range info in rawSet
                rawSet[range * 3] = rangeStart;
                rawSet[range * 3 + 1] = rangeEnd;
                rawSet[range * 3 + 2] = (short) dataPos;

                // move data pointer
                dataPos += rangeLength;
            }

            // store total range count
            rawSet[24] = (short) rangeCount;

            // store global start of first character
            rawSet[25] = rawSet[0];

            // store global end of last character
            rawSet[26] = rawSet[3 * (rangeCount - 1) + 1];
        }

        return pos;
    }

    /**
     * Layout of "/fnt": the typeface count at byte 3; per typeface 2 skipped bytes, a glyph range
     * table, an accent range table and languageCount symbol sets; then the font records.
     */
    private static void loadFonts() {

        // read 'fnt' resource into data array
        readResource("/fnt");

        // pointer for parsing of data array
        int pos = 3;

        // number of typefaces
        pos++;
        byte typefaces = resourceBuffer[3];

        // create arrays with number of typefaces
        glyphRanges = new short[typefaces][];
        glyphIndices = new byte[typefaces][];
        accentRanges = new short[typefaces][];
        accentIndices = new byte[typefaces][];

        // process each typeface
        for (int typeface = 0; typeface < typefaces; typeface++) {

            // read glyph ranges
            pos += 2;
            pos = readRangeTable(typeface, glyphIndices, glyphRanges, pos);

            // read accent ranges
            pos = readRangeTable(typeface, accentIndices, accentRanges, pos);

            // process each symbol set
            for (int set = 0; set < languageCount; set++) {
                byte symbolCount = resourceBuffer[pos];
                pos++;

                // process each symbol
                for (int symbolIdx = 0; symbolIdx < symbolCount; symbolIdx++) {
                    // only the selected set is applied
                    if (set == languageIndex) {
                        int rangeIdx;
                        // Each symbol takes 4 bytes: a big-endian character, a glyph and an
                        // accent. It must lie inside a range of both the glyph and the accent
                        // table, otherwise the -1 range index fails the array access.
                        char symbol = (char) (resourceBuffer[pos] << 8 |
                            (resourceBuffer[pos + 1] & 255));
                        pos += 2;

                        // glyph and accent of current symbol
                        byte glyph = resourceBuffer[pos];
                        pos++;
                        byte accent = resourceBuffer[pos];
                        pos++;

                        // update glyph of current symbol
                        rangeIdx = findCharRange(
                            glyphRanges[typeface],
                            symbol
                        );
                        glyphIndices[
                            typeface
                        ][
                            glyphRanges[
                                typeface
                            ][rangeIdx * 3 + 2] +
                            symbol - glyphRanges[
                                typeface
                            ][rangeIdx * 3]
                        ] = glyph;

                        // update accent of current symbol
                        rangeIdx = findCharRange(
                            accentRanges[typeface],
                            symbol
                        );
                        accentIndices[
                            typeface
                        ][
                            accentRanges[
                                typeface
                            ][rangeIdx * 3 + 2] +
                            symbol - accentRanges[
                                typeface
                            ][rangeIdx * 3]
                        ] = accent;
                    } else {

                        // skip the symbol of another set
                        pos += 4;
                    }
                }
            }
        }

        // number of font records
        byte records = resourceBuffer[pos];
        pos++;

        // create advance arrays
        advanceRanges = new short[records][];
        advanceWidths = new byte[records][];

        // process each font record
        for (int record = 0; record < records; record++) {

            // read content sub-array length
            pos += 2;
            short length = readShortAt(resourceBuffer, pos);
            pos += 2;

            // read data and store in array
            fontRecords[record] = new byte[length];
            System.arraycopy(resourceBuffer, pos, fontRecords[record], 0, length);
            pos += length;

            // read advance ranges of bitmap fonts
            if (
                fontRecords[record][0] == 1 &&
                fontRecords[record][12] == 1
            ) {
                pos = readRangeTable(record, advanceWidths, advanceRanges, pos);
            }
        }

        // Needs at least 7 font records. The style byte packs MIDP Font constants: 0x60 face, 0x07
        // style, 0x18 size.
        for (int font = 0; font < 7; font++) {
            if (fontRecords[font][0] == 0) {
                byte style = fontRecords[font][1];
                systemFonts[font] = Font.getFont(
                    style & 0x60,
                    style & 0x07,
                    style & 0x18
                );
            }
        }
    }

    // various field reading
    private static final int accentImageId(byte[] field) {
        // Little-endian, unlike the big-endian values elsewhere. Bytes 10 and 11 give the accent
        // image id used when drawing, and bytes 7 and 8 (glyphImageId below) give the glyph image id. Bytes
        // 0x34, 0x12 give 0x1234.
        return (field[10] & 255) | ((field[11] & 255) << 8);
    }
    private static final int glyphImageId(byte[] field) {
        return (field[7] & 255) | ((field[8] & 255) << 8);
    }

    /**
     * Linear search that returns -1 when no range holds the character. Bounds are signed shorts,
     * so a character above U+7FFF never matches.
     */
    private static int findCharRange(short[] field, char target) {
        for (int range = 0; range < field[24]; range++) {
            int ofs = range * 3;
            if (target >= field[ofs] && target <= field[ofs + 1]) {
                return range;
            }
        }
        return -1;
    }

    // return glyph index (-1 no glyph, -2 unsupported)
    private static final int glyphIndex(int font, char search) {
        byte glyphSet = fontRecords[font][13];
        short[] field = glyphRanges[glyphSet];
        int searchOfs = findCharRange(field, search);
        return searchOfs >= 0 ? glyphIndices[
            glyphSet
        ][
            field[searchOfs * 3 + 2] +
            search -
            field[
                searchOfs * 3
            ]
        ] : -1;
    }

    /**
     * Advance width is 0 outside the overall range bounds. With a table entry it is that entry
     * minus info[1] plus spriteWidth(glyphImageId(info)), e.g. 7 - 5 + 8 = 10; otherwise it is spriteWidth(glyphImageId(info)). advanceRanges[font] is
     * only read when byte 12 is set.
     */
    private static final int charAdvance(int font, char ch) {
        byte[] info = fontRecords[font];
        short[] field = glyphRanges[info[13]];
        short[] advanceTable = advanceRanges[font];
        if (ch < field[25] || ch > field[26]) {
            return 0;
        } else {
            int advanceIdx = -1;
            if (info[12] != 0) {
                advanceIdx = findCharRange(advanceTable, ch);
            }

            return advanceIdx >= 0 ?
                (advanceWidths[
                    font
                ][
                    advanceTable[advanceIdx * 3 + 2] +
                    ch - advanceTable[
                        advanceIdx * 3
                    ]
                ] -
                    info[
                        1
                    ] + spriteWidth(glyphImageId(info))) :
                spriteWidth(glyphImageId(info));
        }
    }

    /**
     * Trail added before the next character: info[1] - spriteWidth(glyphImageId(info)) inside the bounds, otherwise
     * info[2], or spriteWidth(glyphImageId(info)) when info[2] is negative.
     */
    private static final int spaceAfterChar(int font, char ch) {
        byte[] info = fontRecords[font];
        short[] field = glyphRanges[info[13]];
        if (ch >= field[25] && ch <= field[26]) {
            return info[1] - spriteWidth(glyphImageId(info));
        } else {
            return info[2] < 0 ?
                spriteWidth(glyphImageId(info)) :
                info[2];
        }
    }

    /**
     * Measures backwards from the last character; '|' and {...} tags add nothing.
     */
    private static final int measureTextWidth(
        int font,
        Object text,
        int offset,
        int length
    ) {
        if (length == 0) {
            return 0;
        }

        int width = 0;
        String string = null;
        char[] chars = null;
        if (text instanceof String) {
            string = (String) text;
        } else {
            chars = (char[]) text;
        }

        byte spacing = fontRecords[font][14];
        int last = -1;                // index of the last visible character
        for (int index = length - 1; index >= 0; index--) {
            char ch = string != null ?
                string.charAt(
                    offset + index
                ) :
                chars[offset + index];

            if (ch == '|') {
                continue;
            }

            // skip {...} tags
            if (ch == '}') {
                do {
                    index--;
                } while ((string != null ?
                        string.charAt(
                            offset + index
                        ) :
                        chars[offset + index]) != '{' && index >= 0);
                continue;
            }

            if (ch != '\u00ad' && ch != '\u200b') {
                if (last == -1) {
                    last = index;
                }
            } else {
                index--;
            }

            width += charAdvance(font, ch);

            if (index <= last) {
                width = width + spaceAfterChar(font, ch) - spacing;
            }
        }

        // Every counted character subtracted the spacing once, so adding it back once leaves it
        // only between characters.
        return width + spacing;
    }

    /**
     * info[3] is the top offset also applied when drawing; info[4] is the part below the baseline.
     */
    private static final int fontLineHeight(int font) {
        byte[] info = fontRecords[font];
        return spriteHeight(glyphImageId(info)) + info[3] + info[4];
    }

    // moves to the next bitmap font and collects its drawable characters
    private static void showNextFont() {
        ++viewedFont;
        viewerScroll = 0;
        // After font 6 the cycle ends: viewedFont returns to -1, fontViewerText is cleared and requestRedraw(true) runs.
        if (viewedFont >= 7) {
            viewedFont = -1;
            fontViewerText = null;
            requestRedraw(true);
        } else {
            if (fontRecords[viewedFont][0] == 1 && spriteImage(glyphImageId(fontRecords[viewedFont]), 0) != null && spriteImage(accentImageId(fontRecords[viewedFont]), 0) != null) {
                short[] ranges = glyphRanges[fontRecords[viewedFont][13]];
                StringBuffer buffer = new StringBuffer();

                for (int range = 0; range < ranges[24]; ++range) {
                    for (int code = ranges[range * 3]; code <= ranges[range * 3 + 1]; ++code) {
                        int glyph;
                        if ((glyph = glyphIndex(viewedFont, (char) code)) != -1 && glyph != -2) {
                            buffer.append((char) code);
                        }
                    }
                }

                fontViewerText = buffer.toString();
            } else {
                // Recursion skips fonts that are not bitmap or whose spriteImage lookups return null, at
                // most 7 levels deep.
                showNextFont();
            }
        }
    }

    /**
     * Checks run in a fixed order and the first true one decides; 1, 4, 8 and 2 are never
     * combined.
     */
    static final int heldDirection() {
        if (isUpKey(false)) {
            return 1;
        }
        if (isDownKey(false)) {
            return 4;
        }
        if (isLeftKey(false)) {
            return 8;
        }
        if (isRightKey(false)) {
            return 2;
        }
        return 0;
    }

    /**
     * Keys -127 to 127 map into a 256-bit set held in 32 bytes of heldKeyBits. Negative keys land at key &
     * 255, so -5 uses byte 31, bit 3, and 10 uses byte 1, bit 2. -128 is rejected.
     */
    private static boolean isKeyHeld(int key) {
        if (key < -127 || key > 127) {
            return false;
        }
        else {
            return (heldKeyBits[(key & 255) >> 3] & 1 << (key & 7)) != 0;
        }
    }

    private static boolean isActionHeld(int bit) {
        // Meaningful for bits 0 to 62. Bit 63 makes the masked value negative, so the > 0 test
        // reads false for it.
        return (heldActionBits & 1L << bit) > 0L;
    }

    private static void clearHeldKeys() {
        // Clears all 32 bytes of the key set read by isKeyHeld.
        int index = 32;
        while (--index >= 0) {
            heldKeyBits[index] = 0;
        }
    }

	// Negative when the given time is the latest press and the key is still held or was pressed less than 800 ticks ago.
	static final int checkLatestPress(int time, int unused) {
		int now = mainClock.getTime();
		int pressed = AppTHQFrut.lastPressTime;
		int released = AppTHQFrut.lastReleaseTime;
		if (time == pressed && (released < pressed || now - pressed < 800)) {
			return -pressed;
		}
		return pressed;
	}

	static final void handleKeyPress(int keyCode) {
		// Key press, key release and commandAction all lock on gameLock, so the key and action bit sets
		// are never changed halfway through by another thread.
		synchronized (gameLock) {
			if (keyCode == 0) {
				return;
			}
			lastPressTime = mainClock.getTime();
			// Only codes from -127 to 127 get a raw key bit. The index is the low byte shifted by
			// 3, so negative codes land in the upper half: 50 gives byte 6 bit 2, and -1 gives
			// byte 31 bit 7. The three byte arrays need 32 entries.
			if (keyCode >= -127 && keyCode <= 127) {
				int index = (keyCode & 0xff) >> 3;
				int bit = keyCode & 7;
				pressedKeyBits[index] |= 1 << bit;
				heldKeyBits[index] |= 1 << bit;
				releasedKeyBits[index] &= ~(1 << bit);
			}
			if (isPhonePaused()) {
				return;
			}
			int action = gameActionOf(keyCode);
			// Fire as reported by getGameAction is dropped here. Action 8 comes only from the isFireKey
			// check, and zero means no action.
			if (action == 8) {
				action = 0;
			}
			if (isFireKey(keyCode)) {
				action = 8;
			}
			if (action != 0) {
				// The action mask is 1L << action, so every action value must stay below 64.
				pressedActions |= 1L << action;
				heldActionBits |= 1L << action;
				releasedActions &= ~(1L << action);
			}
			// '*' starts a code, digits are shifted in as hex nibbles and '#' runs it.
			if (keyCode == Canvas.KEY_STAR) {
				// enteredCode becomes 0 here, so the nibbles start clean. For example, '*', 5, 9 gives 0x59
				// = 89.
				enteredCode = 0;
			} else if (keyCode == Canvas.KEY_POUND) {
				// A '#' straight after '*' runs no code. It only clears the entry.
				if (enteredCode == 0) {
					enteredCode = -1;
				} else {
					int code = enteredCode;
					if (cheatsEnabled) {
						boolean known = true;
						int state = currentScene;
						switch (code) {
							case 5911:
								for (int n = 0; n < 5; n++) {
									unlockWorld(n);
								}
								// This code fills 9 levels when currentWorld is 4 and 10 levels for any other
								// world.
								for (int n = 0; n < (currentWorld == 4 ? 9 : 10); n++) {
									levelStates[currentWorld][n] = 2;
								}
								break;
							case 6425:
								for (int n = 0; n < 5; n++) {
									if (worldsOpen[n] == 0) {
										unlockWorld(n);
										break;
									}
								}
								break;
							case 8738:
								for (int n = 0; n < 5; n++) {
									arcadeDifficultiesOpen[n] = 1;
								}
								trainingPlayed = 1;
								break;
							case 13107:
								if (state == 26) {
									if (gameMode == 1) {
										targetProgressBase = targetProgress = targetForRound() << 12;
									}
									endRound(gameMode == 0 ? 55 : 56);
								}
								break;
							case 17476:
								for (int n = 0; n < 5; n++) {
									unlockWorld(n);
								}
								trainingPlayed = 1;
								break;
							case 29041:
								for (int n = 0; n < 10; n++) {
									if (levelStates[currentWorld][n] == 0) {
										levelStates[currentWorld][n] = 1;
									}
								}
								break;
							case 29555:
								if (state == 26) {
									updateScoreRank(score + 5000, false);
								}
								break;
							case 30005:
								nextPieceJoker = true;
								break;
							case 30583:
								if (state == 26) {
									if (gameMode == 1) {
										roundTime = gameClock.getTime() - roundStartTime;
										break;
									}
									gameLost = true;
									endRound(61);
								}
								break;
							case 30995:
								gameEndBlocked = !gameEndBlocked;
								break;
							case 31097:
								// The increment stops once playerRank reaches 25.
								if (playerRank < 25) {
									keyCount++;
									playerRank++;
								}
								break;
							case 33153:
								break;
							case 38165:
								rewardBigRun();
								break;
							default:
								known = false;
								break;
						}
						cheatsUsed |= known;
					}
					// These codes are checked whether or not cheatsEnabled is set.
					if (enteredCode == 2168) {
						if (testAllocation == null) {
							testAllocation = new byte[2048];
						} else {
							testAllocation = null;
						}
						testNoticeTime = mainClock.getTime();
						requestRedraw(true);
					} else if (enteredCode == 1927 && languageCode != null) {
						runTextCheck();
					} else if (enteredCode == 872) {
						showNextFont();
					} else if (enteredCode == 13954) {
						viewerScroll++;
					} else if (enteredCode == 13960) {
						viewerScroll--;
					}
					// enteredCode goes back to -1 after every '#'. Digits shifted onto -1 stay negative, so
					// no code can match until the next '*'.
					enteredCode = -1;
				}
			} else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				enteredCode = (enteredCode << 4) | (keyCode - 48);
			}
			if (handlePendingKey()) {
				return;
			}
			boolean handled;
			// In states 2, 5 and 14 the key moves selectedMenuRows[currentScene] through menuItemCount entries in a cycle. Only a real
			// change counts as handled.
			if (menuItemCount != 0) {
				int current = selectedMenuRows[currentScene];
				int value = current;
				switch (currentScene) {
					case 2:
					case 5:
					case 14:
						value = stepByDirection(selectedMenuRows[currentScene], menuItemCount, true);
						break;
					default:
						break;
				}
				if (value != current) {
					selectMenuRow(value);
					handled = true;
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
			if (handled) {
				return;
			}
			if (action != 0) {
				if (action == 8 && pressSoftKey(5) || action == -8 && pressSoftKey(4) || dispatchKey(-action)) {
					return;
				}
			}
			dispatchKey(58);
		}
	}

	static final void handleKeyRelease(int keyCode) {
		synchronized (gameLock) {
			if (keyCode == 0) {
				return;
			}
			lastReleaseTime = mainClock.getTime();
			if (keyCode >= -127 && keyCode <= 127) {
				int index = (keyCode & 0xff) >> 3;
				int bit = keyCode & 7;
				// This follows the same rule as the action bits: a release during a pending press
				// sets releasedKeyBits and leaves heldKeyBits on.
				if ((pressedKeyBits[index] & 1 << bit) != 0) {
					releasedKeyBits[index] |= 1 << bit;
				} else {
					heldKeyBits[index] &= ~(1 << bit);
				}
			}
			int action = gameActionOf(keyCode);
			if (action == 8) {
				action = 0;
			}
			if (isFireKey(keyCode)) {
				action = 8;
			}
			if (action != 0) {
				// The press bit is still set in pressedActions, so the release is only recorded in releasedActions and
				// the held bit stays on. A tap shorter than one check interval is therefore still
				// seen.
				if ((pressedActions & 1L << action) != 0L) {
					releasedActions |= 1L << action;
				} else {
					heldActionBits &= ~(1L << action);
				}
			}
		}
	}

	private static int stepByDirection(int value, int count, boolean cyclic) {
		int step = verticalStep(heldDirection());
		boolean wrap = true;
		int last = count;
		int result = value;
		if (step != 0) {
			// The step wraps in both directions. With count 3, going up from 2 gives 0 and going
			// down from 0 gives 2.
			result += step;
			last--;
			if (result < 0) {
				result = wrap ? last : 0;
			}
			if (result > last) {
				result = wrap ? 0 : last;
			}
			// All held action bits are cleared, so one press moves the value only one step.
			heldActionBits = 0L;
			clearHeldKeys();
		}
		return result;
	}

	private static int gameActionOf(int keyCode) {
		if (keyCode == 0) {
			return 8;
		}
		if (keyCode == -6) {
			return 0;
		}
		if (keyCode == -7) {
			return 0;
		}
		return gameCanvas.getGameAction(keyCode);
	}

	private static void loadRecordStore(String slot) {
		String fullName = new StringBuffer().append("frut").append(slot).toString();
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(fullName, false);
			if (rs == null) {
				resetRecord(slot);
				return;
			}
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				resetRecord(slot);
				return;
			}
			// A record larger than resourceBuffer throws, and the catch then falls back to resetRecord(slot), just like
			// a missing or empty store.
			rs.getRecord(1, resourceBuffer, 0);
			byte[] data = resourceBuffer;
			if (slot.equals("la")) {
				int pos = 0;
				// languageIndex is read back as a signed byte, so a saved -1 restores as -1.
				languageIndex = data[pos++];
			} else if (slot.equals("gd")) {
				// This is the "gd" layout, and it must stay in the same order as saveRecordStore("gd"). It holds
				// four big-endian ints (playerRank, keyCount, rankThresholdStep, score). Then, for each of 5 worlds, one byte plus
				// 10 levels of one byte and one short each. Then 5 bytes, trainingPlayed, 4 bytes, the cheatsUsed
				// flag and one last flag byte. The total is 183 bytes.
				int pos = 0;
				playerRank = readIntAt(data, pos);
				pos += 4;
				keyCount = readIntAt(data, pos);
				pos += 4;
				rankThresholdStep = readIntAt(data, pos);
				pos += 4;
				score = readIntAt(data, pos);
				pos += 4;
				for (int world = 0; world < 5; world++) {
					worldsOpen[world] = data[pos++];
					for (int level = 0; level < 10; level++) {
						levelStates[world][level] = data[pos++];
						bestMoves[world][level] = readShortAt(data, pos);
						pos += 2;
					}
				}
				for (int n = 0; n < 5; n++) {
					arcadeDifficultiesOpen[n] = data[pos++];
				}
				trainingPlayed = data[pos++];
				for (int n = 0; n < 4; n++) {
					hintsShown[n] = data[pos++];
				}
				cheatsUsed = data[pos++] != 0;
				boolean previous = isSoundOn();
				byte savedLevel = data[pos++];
				setMusicOn(savedLevel != 0);
				if (soundLevel != savedLevel) {
					soundLevel = savedLevel;
				}
				setSoundOn(previous);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception cause) {
			}
			resetRecord(slot);
		}
	}

	private static void saveRecordStore(String slot) {
		String fullName = new StringBuffer().append("frut").append(slot).toString();
		try {
			byte[] data = resourceBuffer;
			int size;
			if (slot.equals("la")) {
				int pos = 0;
				data[pos++] = (byte) languageIndex;
				size = pos;
			} else if (slot.equals("gd")) {
				// The calls nest so that playerRank is written first, matching the read order.
				int pos = writeIntAt(data, writeIntAt(data, writeIntAt(data, writeIntAt(data, 0, playerRank), keyCount), rankThresholdStep), score);
				for (int world = 0; world < 5; world++) {
					pos = writeByteAt(data, pos, worldsOpen[world]);
					for (int level = 0; level < 10; level++) {
						pos = writeByteAt(data, pos, levelStates[world][level]);
						short val = bestMoves[world][level];
						data[pos++] = (byte) (val >> 8);
						data[pos++] = (byte) val;
					}
				}
				for (int n = 0; n < 5; n++) {
					pos = writeByteAt(data, pos, arcadeDifficultiesOpen[n]);
				}
				pos = writeByteAt(data, pos, trainingPlayed);
				for (int n = 0; n < 4; n++) {
					pos = writeByteAt(data, pos, hintsShown[n]);
				}
				data[pos++] = (byte) (cheatsUsed ? 1 : 0);
				pos = writeByteAt(data, pos, (byte) getMusicLevel());
				settingsChanged = false;
				size = pos;
			} else {
				size = 0;
			}
			RecordStore rs = RecordStore.openRecordStore(fullName, true);
			// Only record 1 is used. The first save creates it with addRecord.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(resourceBuffer, 0, size);
			} else {
				rs.setRecord(1, resourceBuffer, 0, size);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	private static int readIntAt(byte[] data, int pos) {
		// Big-endian signed int. The top byte is not masked, so its sign carries into the result.
		return data[pos] << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
	}

	private static short readShortAt(byte[] data, int pos) {
		return (short) (data[pos] << 8 | data[pos + 1] & 0xff);
	}

	private static int readUnsignedShortAt(byte[] data, int pos) {
		// Unsigned 16-bit value, from 0 to 65535.
		return (data[pos] & 0xff) << 8 | data[pos + 1] & 0xff;
	}

	private static int writeByteAt(byte[] data, int pos, int val) {
		data[pos++] = (byte) val;
		return pos;
	}

	private static int writeIntAt(byte[] data, int pos, int val) {
		data[pos++] = (byte) (val >> 24);
		data[pos++] = (byte) (val >> 16);
		data[pos++] = (byte) (val >> 8);
		data[pos++] = (byte) val;
		return pos;
	}

	// Reads a value of the given column and record from a table stored column by column.
	private static int readBankValue(int bank, int record, int column) {
		byte[] data = bankData[bank];
		int recordCount = bankRecordCounts[bank] & 0xffff;
		byte columnWidth = bankColumnWidths[bank][column];
		int offset = 0;
		// Columns are stored one after another, each recordCount * width bytes long. With widths
		// {1,2,4} and 10 records, column 2 of record 3 starts at 10 + 20 + 12 = 42.
		for (int n = 0; n < column; n++) {
			offset += recordCount * bankColumnWidths[bank][n];
		}
		offset += record * columnWidth;
		int result = 0;
		for (int n = 0; n < columnWidth; n++) {
			int part = data[offset + n];
			// Only the first byte keeps its sign, so a value is signed at its own width. A width
			// of 0 returns 0.
			if (n > 0) {
				part &= 0xff;
			}
			result = result << 8 | part;
		}
		return result;
	}

	private static void loadBanks(int stage) {
		int count = stage == 0 ? dbBankCount : gameBankCount;
		int base = stage == 0 ? 0 : dbBankCount;
		String path = (stage == 0) ? "/db" : "/dbgame";
		boolean opened = false;
		// After 4 header bytes, each bank is stored as a 2-byte unsigned length followed by its
		// data.
		int pos = 4;
		for (int n = 0; n < count; n++) {
			// A flag of 0 means a bank is always loaded. Otherwise its bits must match stage, so
			// stage 0 loads only flag-0 banks.
			boolean load = (bankLoadFlags[n] == 0) || ((bankLoadFlags[n] & stage) != 0);
			if (bankData[base + n] == null && load) {
				// The file is read only when the first missing bank is needed. Banks before it are
				// skipped by their length prefixes.
				if (!opened) {
					readResource(path);
					opened = true;
					for (int skip = 0; skip < n; skip++) {
						pos += readUnsignedShortAt(resourceBuffer, pos) + 2;
					}
				}
				int length = readUnsignedShortAt(resourceBuffer, pos);
				byte[] data = new byte[length];
				System.arraycopy(resourceBuffer, pos + 2, data, 0, length);
				bankData[base + n] = data;
			} else if (!load) {
				// A bank that this stage does not need is dropped to free memory.
				bankData[base + n] = null;
			}
			if (opened) {
				pos += readUnsignedShortAt(resourceBuffer, pos) + 2;
			}
		}
	}

	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	private void addSoftKeyCommands() {
		gameCanvas.setCommandListener(this);
		try {
			System.getProperty("microedition.platform");
		} catch (Exception e) {
		}
		leftSoftCommand = new Command(" -", Command.ITEM, 0);
		rightSoftCommand = new Command("- ", Command.ITEM, 1);
		((Displayable) gameCanvas).addCommand(leftSoftCommand);
		((Displayable) gameCanvas).addCommand(rightSoftCommand);
		resumeCommand = leftSoftCommand;
	}

	public final void commandAction(Command command, Displayable displayable) {
		synchronized (gameLock) {
			if (isPhonePaused()) {
				if (command == resumeCommand) {
					resumeRunning(false);
				}
			} else if (command == leftSoftCommand) {
				if (!runSoftKeyBinding(0)) {
					runSoftKeyBinding(5);
				}
			} else if (command == rightSoftCommand && !runSoftKeyBinding(1)) {
				runSoftKeyBinding(3);
			}
		}
	}

	private static boolean isLanguageChoiceScene() {
		return currentScene == 42;
	}

	private void changeLanguage(int lang) {
		// first is true only when no language was set yet. On a real change, the 161 cached
		// strings are cleared so they are fetched again in the new language.
		boolean first = languageCode == null;
		selectLanguage(lang);
		saveRecordStore("la");
		if (!first) {
			loadFonts();
			readStringOffsets();
			for (int n = 0; n < 161; n++) {
				stringTable[n] = null;
			}
			// the loader's string step runs again (it had ended) and reads the new language, counted
			// in the loading bar
			loadProgress[0] += releaseUnusedStrings();
			stringsLoaded = false;
			System.gc();
		}
	}

	private static String builtInText(int idx) {
		int langIdx;
		if (languageCode == null) {
			langIdx = 0;
		} else {
			// Each text entry holds one comma-separated field per language, in the order en, de,
			// es, fr, it.
			langIdx = indexInList("en,de,es,fr,it", languageCode);
		}
		return fieldAt(builtInTexts[idx], langIdx, ',');
	}

	private static String[] languageNames() {
		String[] names = new String[languageCount];
		for (int n = 0; n < languageCount; n++) {
			names[n] = fieldAt("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", indexInList("en,de,es,fr,it", fieldAt(languageCodes, n, ',')), ',');
		}
		return names;
	}

	private static int indexInList(String list, String needle) {
		int count = countListItems(list);
		for (int n = 0; n < count; n++) {
			String item = fieldAt(list, n, ',');
			if (item.equals(needle)) {
				return n;
			}
		}
		return -1;
	}

	private static int countListItems(String list) {
		int count = 0;
		int pos = -1;
		// This counts commas plus one, but a comma at position 0 is not counted. "a,b,c" gives 3,
		// and "" gives 1.
		do {
			pos = list.indexOf(",", pos + 1);
			if (pos != 0) {
				count++;
			}
		} while (pos != -1);
		return count;
	}

	private static void chooseLocaleLanguage() {
		String sys = readLocaleLanguage();
		if (sys != null) {
			for (int n = 0; n < languageCount; n++) {
				String item = fieldAt(languageCodes, n, ',');
				if (item.equals(sys)) {
					selectLanguage(n);
					return;
				}
			}
		}
		// languageIndex is -1 when the device locale matches none of the entries in languageCodes.
		languageIndex = -1;
	}

	private static String readLocaleLanguage() {
		String loc = null;
		try {
			loc = System.getProperty("microedition.locale");
		} catch (Exception e) {
		}
		if (loc != null && !loc.equals("")) {
			// Only the language part is kept: "de-DE" or "de_DE" becomes "de".
			int pos = loc.indexOf('-');
			if (pos == -1) {
				pos = loc.indexOf('_');
			}
			if (pos != -1) {
				loc = loc.substring(0, pos);
			}
			if (!loc.equals("") && "en,de,es,fr,it".indexOf(loc) != -1) {
				if (loc.equals("ml")) {
					loc = "en";
				}
				return loc;
			}
		}
		return null;
	}

	private static void selectLanguage(int lang) {
		// Indexes wrap around, so stepping left from 0 selects the last language.
		if (lang < 0) {
			lang = languageCount - 1;
		}
		if (lang >= languageCount) {
			lang = 0;
		}
		languageIndex = lang;
		languageCode = fieldAt(languageCodes, languageIndex, ',');
	}

	private static void setClipArea(Graphics graphics, int x, int y, int w, int h) {
		graphics.setClip(x, y, w, h);
	}

	private static void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	private static void drawRectangle(Graphics graphics, int x, int y, int w, int h) {
		graphics.drawRect(x, y, w, h);
	}

	private static void fillRectangle(Graphics graphics, int x, int y, int w, int h) {
		// Zero or negative sizes draw nothing.
		if (w > 0 && h > 0) {
			graphics.fillRect(x, y, w, h);
		}
	}

	private static void fillRoundRectangle(Graphics graphics, int x, int y, int w, int h, int arcWidth, int arcHeight) {
		graphics.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
	}

	private static void drawHorizontalLine(Graphics graphics, int x1, int y, int x2) {
		graphics.drawLine(x1, y, x2, y);
	}

	private static TextItem sceneTextItem() {
		int state = readBankValue(0, currentScene, 2);
		// The low byte must be 1. The next byte picks the textItems slot, so 0x0301 gives slot 3.
		if ((state & 255) != 1) {
			return null;
		}
		return textItems[(state >> 8) & 255];
	}

	private static void placeTextItem(TextItem sprite, int slot, long speed, int x, int y, int anim) {
		sprite.place(speed, x, y, 12);
		textItems[slot] = sprite;
	}

	private static void drawTextBox(Graphics graphics, int x, int y, int w, int h, String text, int colorIndex, int align, int flags) {
		drawTextBox(graphics, x, y, w, h, text, colorIndex, align, flags, true);
	}

	private static void drawTextBox(Graphics graphics, int x, int y, int w, int h, String text, int colorIndex, int align, int flags, boolean wrap) {
		boolean mirror = hasSoftBreaks(text);
		int totalH = layoutTextLines(w, h, text, colorIndex, align);
		int pos = 0;
		int prev = -1;
		for (int n = 0; n < 22; n++) {
			short length = wrappedLineLengths[n];
			// wrappedLineLengths holds line lengths. A negative entry ends the list, and at most 22 lines are
			// drawn.
			if (length < 0) {
				break;
			}
			int next = pickLineFont(prev, text, pos, colorIndex, align);
			prev = next;
			int advance = fontHeight(next);
			if (n == 0) {
				// Flags 2 and 32 are Graphics.VCENTER and Graphics.BOTTOM. They are applied once
				// to the whole block, for example y + 30 for h = 100 and a total of 40. Later
				// lines then use 16 (TOP).
				if ((flags & Graphics.VCENTER) != 0) {
					y += (h - totalH) >> 1;
					flags = (flags & ~Graphics.VCENTER) | Graphics.TOP;
				} else if ((flags & Graphics.BOTTOM) != 0) {
					y = y + h - totalH;
					flags = (flags & ~Graphics.BOTTOM) | Graphics.TOP;
				}
			}
			drawTextLine(graphics, next, text, pos, length, -1, x, y, flags, mirror, w);
			y += advance;
			pos += length;
		}
	}

    // Splits the text into at most 22 lines and stores their lengths in wrappedLineLengths;
    // returns the total height, or more than maxHeight when the lines overflow.
    private static int layoutTextLines(int maxWidth, int maxHeight, String content, int headingFont, int bodyFont) {
        int height = 0;
        int pos = 0;
        int line = 0;
        int font = -1;
        int length = content.length();
        // The last line taken may push height past maxHeight; the caller sees that as overflow.
        while (line < 22 && pos < length && height < maxHeight) {
            font = pickLineFont(font, content, pos, headingFont, bodyFont);
            int lineHeight = fontHeight(font);
            wrappedLineLengths[line] = (short) fitLineLength(font, maxWidth, content, pos);
            height += lineHeight;
            pos += wrappedLineLengths[line];
            line++;
        }
        // A text that fills all 22 lines counts as overflow even when its height fits.
        if (line >= 22) {
            return maxHeight + 1;
        }
        // Unused entries get -1 so readers of wrappedLineLengths can tell where the lines end.
        for (; line < 22; line++) {
            wrappedLineLengths[line] = -1;
        }
        return height;
    }

    // Returns the number of characters of the line starting at start that fit in maxWidth.
    static final int fitLineLength(int font, int maxWidth, String text, int start) {
        int length;
        if ((length = text.length()) >= 1 && start < length) {
            int breakPos = -1;
            boolean forcedBreak = false;
            int pos = start;
            int kerning = 0;
            // Sets lineAlignTag to the alignment in effect just before this line; a negative position
            // leaves it cleared.
            findAlignment(text, start - 2);
            // The {i} alignment starts 12 pixels in, the same indent the drawing code adds.
            int currentX = 'i' == lineAlignTag ? 12 : 0;
            while (!forcedBreak && currentX < maxWidth && pos < length) {
                char ch;
                if ((ch = text.charAt(pos)) == '{') {
                    pos++;
                    for (; ch != '}' && pos < length; pos++) {
                        if ((ch = text.charAt(pos)) == 't') {
                            // Tab stops sit every 12 pixels and always move to the next one, even
                            // from a stop: 30 becomes 36, and 36 becomes 48.
                            currentX = (currentX / 12 + 1) * 12;
                        }
                    }
                    continue;
                }
                int advanced = currentX + kerning;
                byte kerningMode = fontRecords[font][0];
                // The kerning for this character is added before the next one, so the last
                // character's kerning never widens the line.
                kerning = kerningMode != 0 && kerningMode == 1 ? spaceAfterChar(font, ch) : 0;
                currentX = advanced + measureChar(font, ch);
                if (ch != ' ' && ch != '\t') {
                    // A hyphen after a non-space is a break point after the hyphen, taken only
                    // while it still fits.
                    if (pos > 0 && ch == '-' && currentX < maxWidth) {
                        char prev;
                        if ((prev = text.charAt(pos - 1)) != ' ' && prev != '}') {
                            breakPos = pos;
                            if (currentX > widestLineWidth) {
                                widestLineWidth = currentX;
                            }
                        }
                        pos++;
                        continue;
                    }
                    // A soft break character that no longer fits is handled like an ordinary
                    // character, so it ends the line.
                    if (ch != '\u00ad' && ch != '\u200b' || currentX >= maxWidth) {
                        if (ch == '|') {
                            forcedBreak = true;
                            pos++;
                            continue;
                        }
                        // Only a character that fits is taken; the one that overflows starts the
                        // next line.
                        if (0 < currentX && currentX < maxWidth) {
                            pos++;
                        }
                        continue;
                    }
                    // soft hyphen or zero width space: possible break, takes no room
                    breakPos = pos;
                    if (currentX > widestLineWidth) {
                        widestLineWidth = currentX;
                    }
                    pos++;
                    // A soft hyphen or zero width space gives a break point, but its width and
                    // kerning are taken back, so it uses no room unless the line ends on it.
                    currentX -= measureChar(font, ch) + kerning;
                    continue;
                }
                // A space before a digit is a break point only when the character before it is not
                // a digit, so digit groups such as "1 000" stay together.
                if (pos < length - 1) {
                    char next;
                    if ((next = text.charAt(pos + 1)) >= '0' && next <= '9') {
                        char prev;
                        if (pos > 0 && ((prev = text.charAt(pos - 1)) < '0' || prev > '9')) {
                            breakPos = pos;
                            if (currentX > widestLineWidth) {
                                widestLineWidth = currentX;
                            }
                        }
                    } else if (next != ':' && next != '?' && next != '!') {
                        breakPos = pos;
                        if (currentX > widestLineWidth) {
                            widestLineWidth = currentX;
                        }
                    }
                } else {
                    breakPos = pos;
                    if (currentX > widestLineWidth) {
                        widestLineWidth = currentX;
                    }
                }
                pos++;
            }
            if (!forcedBreak && pos < length) {
                char ch;
                if ((ch = text.charAt(pos)) == ' ' || ch == '\t') {
                    while (pos < length && ((ch = text.charAt(pos)) == ' ' || ch == '\t')) {
                        pos++;
                    }
                } else if (breakPos > -1) {
                    pos = breakPos + 1;
                }
            }
            // widestLineWidth holds the widest line measured so far and is only ever raised, never reset here;
            // the caller must reset it before measuring.
            if (currentX < maxWidth && currentX > widestLineWidth) {
                widestLineWidth = currentX;
            }
            return pos - start;
        }
        return 0;
    }

    static final void drawTextLines(Graphics graphics, int x, int y, String text, int start, short[] lineLengths, int unused,
            int firstLine, int lineCount, int headingFont, int bodyFont, int anchor, boolean softBreaks) {
        int position = start;
        int font = -1;
        for (int line = 0; line < lineCount; line++) {
            short len = lineLengths[firstLine + line];
            // The alignment is looked up near the end of each line, so the last alignment tag
            // before that point applies to the whole line.
            findAlignment(text, position + len - 2);
            font = pickLineFont(font, text, position, headingFont, bodyFont);
            int depth = clipStackSize;
            drawTextLine(graphics, font, text, position, len, -1, x, y, anchor, softBreaks,
                    unpackWidth(depth < 6 ? packRect(0, 0, 128, 127) : packRect(clipStack[depth - 6], clipStack[depth - 5], clipStack[depth - 2], clipStack[depth - 1])));
            y += fontHeight(font);
            position += len;
        }
    }

    // Picks the heading font for lines that start with "{h}", otherwise the body font.
    static final int pickLineFont(int font, String text, int pos, int headingFont, int bodyFont) {
        int length = text.length();
        // A negative font means no earlier line is known, so it scans back to the paragraph start,
        // '|' or the string start, to see whether the paragraph opened with {h}.
        if (font < 0) {
            if (length - pos > 2) {
                char next = text.charAt(pos + 1);
                char afterNext = text.charAt(pos + 2);
                for (int k = pos; k >= 0; k--) {
                    char ch;
                    if ((ch = text.charAt(k)) == '{' && next == 'h' && afterNext == '}'
                            && (k == 0 || text.charAt(k - 1) == '|')) {
                        return headingFont;
                    }
                    if (ch == '|') {
                        return bodyFont;
                    }
                    // next and afterNext hold the two characters after k as the scan moves left.
                    afterNext = next;
                    next = ch;
                }
            }
            return bodyFont;
        }
        // Inside a paragraph the previous line's font carries over; only a line right after '|' or
        // at the string start can switch.
        if (pos > 0 && text.charAt(pos - 1) != '|') {
            return font;
        }
        if (length - pos > 2 && text.charAt(pos) == '{' && text.charAt(pos + 1) == 'h' && text.charAt(pos + 2) == '}') {
            return headingFont;
        }
        return bodyFont;
    }

    // Returns the index of the tag "{c}" between from and to, or -1.
    static final int findTag(String text, char c, int from, int to) {
        // The tag must end before to: open < to - 2 keeps open + 2 inside the range.
        for (int open = text.indexOf('{', from); open >= from && open < to - 2; open = text.indexOf('{', open + 3)) {
            if (text.charAt(open + 1) == c && text.charAt(open + 2) == '}') {
                return open;
            }
        }
        return -1;
    }

    /**
     * True when the text holds a soft hyphen or zero width space, the characters the drawing code
     * strips when softBreaks is set.
     */
    static final boolean hasSoftBreaks(String text) {
        if (text.indexOf('\u00ad') < 0 && text.indexOf('\u200b') < 0) {
            return false;
        }
        return true;
    }

    private static final void drawTextLine(Graphics graphics, int font, String lineText, int start, int length, int cut, int currentX,
            int currentY, int anchor, boolean softBreaks, int width) {
        int visible;
        char ch;
        // visible leaves out trailing spaces, tabs and '|', so centering uses only the drawn
        // width.
        for (visible = length; visible > 0
                && ((ch = lineText.charAt(start + visible - 1)) == ' ' || ch == '\t' || ch == '|'); visible--) {}
        if (cut >= 0) {
            length = cut;
        }
        char lastChar;
        for (; length > 0 && ((lastChar = lineText.charAt(start + length - 1)) == ' ' || lastChar == '\t' || lastChar == '|'); length--) {}
        // Soft break characters are dropped; only one that ends the line is shown, as '-' for a
        // soft hyphen or a space for a zero width space. The rebuilt string replaces lineText, so start
        // becomes 0.
        if (softBreaks) {
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < length; k++) {
                char c;
                if ((c = lineText.charAt(start + k)) != '\u00ad' && c != '\u200b') {
                    sb.append(c);
                } else if (k == length - 1) {
                    if (c == '\u00ad') {
                        sb.append('-');
                    } else {
                        sb.append(' ');
                    }
                }
            }
            lineText = sb.toString();
            start = 0;
            visible = length = lineText.length();
        }
        int end = start + length;
        int tag;
        // Text after an {r} tag is drawn by the recursive call below, right aligned.
        if ((tag = findTag(lineText, 'r', start, end)) >= start) {
            end = tag + 3;
        }
        if (AppTHQFrut.lineAlignTag != '\0') {
            if (AppTHQFrut.lineAlignTag == 'c') {
                // {c} forces HCENTER and clears LEFT and RIGHT; the other tags force LEFT and
                // clear HCENTER and RIGHT.
                anchor = (anchor | Graphics.HCENTER) & ~(Graphics.LEFT | Graphics.RIGHT);
            } else {
                anchor = (anchor | Graphics.LEFT) & ~(Graphics.HCENTER | Graphics.RIGHT);
                if (AppTHQFrut.lineAlignTag == 'i') {
                    int idxI = lineText.indexOf("{i}", start);
                    // The 12 pixel indent is skipped when {i} sits inside this line and not right
                    // after another tag.
                    boolean inlineTag = start < idxI && idxI < start + length && lineText.charAt(idxI - 1) != '}';
                    if (!inlineTag) {
                        currentX += 12;
                    }
                }
            }
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            // Centering is done here: x moves by half the free width and the anchor becomes LEFT.
            // A width of 100 with text 60 wide moves x by 20.
            currentX += width - measureText(font, lineText, start, visible) >> 1;
            anchor = (anchor & ~Graphics.HCENTER) | Graphics.LEFT;
        } else if ((anchor & 8) != 0) {
            // With a RIGHT anchor, x moves to the right edge of the width.
            currentX += width;
        }
        int wordIdx = start;
        for (int open = lineText.indexOf('{', wordIdx); open >= 0 && open < end; open = lineText.indexOf('{', wordIdx)) {
            currentX += drawTextRange(font, graphics, lineText, wordIdx, open - wordIdx, currentX, currentY, anchor);
            // A tag with no '}' before end stops drawing at end.
            if ((wordIdx = lineText.indexOf('}', wordIdx)) < 0 || wordIdx >= end) {
                wordIdx = end;
                break;
            }
            // A tag ending in 't' moves to the next 12 pixel tab stop, matching the measuring
            // code.
            if (lineText.charAt(wordIdx - 1) == 't') {
                currentX = (currentX / 12 + 1) * 12;
            }
            wordIdx++;
        }
        drawTextRange(font, graphics, lineText, wordIdx, end - wordIdx, currentX, currentY, anchor);
        if (end < start + length) {
            // lineAlignTag is shared state, so it is cleared for the right aligned part and restored for
            // the caller. Anchor 24 is TOP | RIGHT.
            char savedAlign = AppTHQFrut.lineAlignTag;
            AppTHQFrut.lineAlignTag = '\0';
            drawTextLine(graphics, font, lineText, end, length + start - end, cut, 0, currentY, 24, softBreaks, width);
            AppTHQFrut.lineAlignTag = savedAlign;
        }
    }

    // Finds the alignment tag ({l}, {c} or {i}) in effect at the given position.
    private static final void findAlignment(String text, int pos) {
        // Scans back only to the paragraph start '|'; a negative pos finds nothing and clears
        // lineAlignTag.
        for (int k = pos; k >= 0; k--) {
            char ch;
            if ((ch = text.charAt(k)) == '|') {
                lineAlignTag = '\0';
                return;
            }
            char tag;
            if (ch == '}' && k > 1 && text.charAt(k - 2) == '{'
                    && ((tag = text.charAt(k - 1)) == 'l' || tag == 'c' || tag == 'i')) {
                lineAlignTag = tag;
                return;
            }
        }
        lineAlignTag = '\0';
    }

    private static TextItem newScrollingItem() {
        return new TextItem(0);
    }

    private static TextItem newPagedItem() {
        TextItem ldVar = new TextItem(0);
        ldVar.paged = true;
        return ldVar;
    }

    /**
     * The listed values of currentScene have their own fields; any other currentScene reads selectedMenuRows[currentScene].
     */
    private static int getSelectorValue() {
        switch (currentScene) {
            case 6:
                return languageSelection;
            case 17:
                return currentWorld;
            case 18:
                return currentLevel;
            case 21:
                return arcadeDifficulty;
            case 22:
                return aboutPage;
            case 48:
                return helpTopic;
            default:
                return selectedMenuRows[currentScene];
        }
    }

    /**
     * refreshSceneItems() runs only when the stored value actually changes.
     */
    private static void setSelectorValue(int value) {
        int oldValue = getSelectorValue();
        switch (currentScene) {
            case 6:
                languageSelection = value;
                break;
            case 17:
                currentWorld = value;
                break;
            case 18:
                currentLevel = value;
                break;
            case 21:
                arcadeDifficulty = value;
                break;
            case 22:
                aboutPage = value;
                break;
            case 48:
                helpTopic = value;
                break;
            default:
                selectMenuRow(value);
                break;
        }
        if (value != oldValue) {
            refreshSceneItems();
        }
    }

    private static int getSelectorSize() {
        switch (currentScene) {
            case 6:
                return languageCount;
            case 17:
                return 5;
            case 18:
                return demoMode ? 3 : 10;
            case 21:
                return 5;
            case 22:
                return 3;
            case 48:
                return 4;
            default:
                return menuItemCount;
        }
    }

    private static String getSelectorLabel(int index) {
        switch (currentScene) {
            case 6:
                return languageNames()[index];
            case 17:
                return lookupString(index + 115);
            case 18:
                String value = numberText(index + 1);
                setFillText(lookupString(106));
                fillMarker(textBuffer, 0, value);
                return textBuffer.toString();
            case 21:
                return lookupString(index + 120);
            case 22:
                return lookupString(index);
            case 48:
                return lookupString(index + 87);
            default:
                return getMenuItemText(menuItemIds[index]);
        }
    }

    /**
     * Each thread finds its role by its slot in threads; a thread in none of the first 4 slots
     * returns at once.
     */
    public final void run() {
        int index;
        synchronized (threads) {
            Thread thread = Thread.currentThread();
            int k = 0;
            while (true) {
                if (k >= 4) {
                    index = -1;
                    break;
                }
                if (threads[k] == thread) {
                    index = k;
                    break;
                }
                k++;
            }
            if (index == -1) {
                return;
            }
        }
        try {
            switch (index) {
                case 2:
                    try {
                        Thread.sleep(500L);
                    } catch (Exception ex) {
                    }
                    loadFonts();
                    loadOutfits();
                    placeTextItem(newScrollingItem(), 0, 5066665550938185L, 6, 6, 12);
                    placeTextItem(newScrollingItem(), 1, 5066665550938185L, 2, 2, 12);
                    placeTextItem(newScrollingItem(), 2, 3940898788605994L, 2, 2, 12);
                    placeTextItem(newPagedItem(), 3, 5066635486167060L, 2, 2, 12);
                    placeTextItem(newPagedItem(), 4, 4222266391068732L, 2, 2, 12);
                    readSoundTable();
                    readStringOffsets();
                    // Polled every 50 ms until it returns true; only then is loadingDone set, which
                    // destroyApp checks before calling stopSound().
                    while (!loadResources(2, null, true, false)) {
                        try {
                            Thread.sleep(50L);
                        } catch (Exception ex) {
                        }
                    }
                    loadingDone = true;
                    refreshSceneItems();
                    break;
                case 3:
                    // repaint loop
                    while (!isThreadStopped(3)) {
                        long frameStart = Clock.currentMillis();
                        synchronized (gameLock) {
                            frameCount++;
                        }
                        int elapsed = (int) (Clock.currentMillis() - frameStart);
                        gameCanvas.repaint();
                        // The pause is based on frameMillis minus the time spent in this frame.
                        int sleepMs = maxOf(10, frameMillis - elapsed);
                        try {
                            Thread.sleep(sleepMs);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
        // The slot is cleared only if it still holds this thread, so a replacement started
        // meanwhile is kept.
        synchronized (threads) {
            if (!isThreadStopped(index)) {
                stopThread(index);
            }
        }
    }

    private static boolean isThreadStopped(int index) {
        boolean stopped;
        synchronized (threads) {
            stopped = threads[index] != Thread.currentThread();
        }
        return stopped;
    }

    private static void stopThread(int index) {
        synchronized (threads) {
            threads[index] = null;
        }
    }

    private static void startThread(int index) {
        Thread thread = new Thread(midlet);
        // Priority 1 is Thread.MIN_PRIORITY.
        thread.setPriority(Thread.MIN_PRIORITY);
        // The thread is put in its slot before start, so run() finds it there.
        synchronized (threads) {
            threads[index] = thread;
        }
        thread.start();
    }

    public void destroyApp(boolean unconditional) {
        synchronized (gameLock) {
            // Runs under gameLock, the same lock startApp holds. Clearing slot 3 ends the repaint loop
            // at its next check.
            mainClock.stop();
            stopThread(3);
            if (loadingDone) {
                stopSound();
            }
        }
    }

    public void startApp() {
        synchronized (gameLock) {
            // lifecycleState is 0 only before the first start, so resuming after a pause skips setup.
            if (lifecycleState == 0) {
                lifecycleState = 2;
                midlet = this;
                display = Display.getDisplay(this);
                gameCanvas = new FruitCanvas();
                // Each entry holds the same text in five languages, separated by commas.
                builtInTexts[0] = "Paused,Pausiert,En pausa,Pause,In pausa";
                builtInTexts[1] = "Enable Sounds?,Ton an?,\u00bfCon sonido?,Activer le son ?,Abilitare il suono?";
                builtInTexts[2] = "Loading,Laden,Cargando,Chargement,Caricamento";
                builtInTexts[3] = "Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.";
                builtInTexts[4] = "Exit,Been.,Salir,Quit.,Esci";
                builtInTexts[5] = "Resume,Weiter,Seguir,Retour,Riprendi";
                builtInTexts[6] = "Yes,Ja,S\u00ed,Oui,S\u00ec";
                builtInTexts[7] = "No,Nein,No,Non,No";
                builtInTexts[8] = "More,Mehr,M\u00e1s,Plus,Altro";
                builtInTexts[9] = "Back,Zur\u00fcck,Atr\u00e1s,Retour,Ind.";
                builtInTexts[10] = "Accept,Akzept,Aceptar,Accepter,Accetta";
                builtInTexts[11] = "Start,Start,Com.,Lancer,Avvia";
                builtInTexts[12] = "The game is not playable in this mode. Please rotate your display.,In diesem Format ist das Spiel nicht spielbar. Bitte das Bildschirmformat wechseln.,No es posible jugar en este modo. Por favor cambia a vista normal.,Le jeu ne fonctionne pas dans ce mode. Basculer l'affichage S.V.P.,Non \u00e8 possibile usare il gioco in questa modalit\u00e0. Ruota lo schermo per continuare.";
                setUpLanguages();
                setPlainFont(3, 27302);
                setPlainFont(4, 16777215);
                readResource("/dbmeta");
                // read the resource table from the loaded metadata
                int offset = 3;
                dbBankCount = resourceBuffer[offset++] & 0xff;
                gameBankCount = resourceBuffer[offset++] & 0xff;
                int count = dbBankCount + gameBankCount;
                bankColumnWidths = new byte[count][];
                bankRecordCounts = new short[count];
                for (int n = 0; n < count; n++) {
                    // Each entry is a length byte, that many bytes, then a 16-bit big-endian
                    // value: a length of 5 takes 1 + 5 + 2 = 8 bytes.
                    int len = resourceBuffer[offset++] & 0xff;
                    byte[] bytes = new byte[len];
                    for (int m = 0; m < len; m++) {
                        bytes[m] = resourceBuffer[offset++];
                    }
                    bankColumnWidths[n] = bytes;
                    // Operands are evaluated left to right, so the high byte is read first.
                    bankRecordCounts[n] = (short) (((resourceBuffer[offset++] & 0xff) << 8) | resourceBuffer[offset++] & 0xff);
                }
                // After the entries come count 4-byte values, one per entry.
                bankLoadFlags = new int[count];
                for (int n = 0; n < count; n++) {
                    bankLoadFlags[n] = readIntAt(resourceBuffer, offset);
                    offset += 4;
                }
                bankData = new byte[count][];
                loadBanks(0);
                addSoftKeyCommands();
                resumeRunning(true);
                display.setCurrent(gameCanvas);
                clearKeyState();
                sceneItemMasks[2][0] = -64;
                sceneItemMasks[2][2] = 4;
                sceneItemMasks[2][3] = Byte.MIN_VALUE;
                sceneItemMasks[2][5] = 12;
                sceneItemMasks[3][0] = 24;
                sceneItemMasks[5][0] = 64;
                sceneItemMasks[5][2] = 6;
                sceneItemMasks[5][3] = -32;
                sceneItemMasks[5][4] = 32;
                sceneItemMasks[5][5] = 48;
                sceneItemMasks[6][0] = -64;
                sceneItemMasks[14][0] = 64;
                sceneItemMasks[14][1] = 2;
                sceneItemMasks[14][2] = Byte.MIN_VALUE;
                sceneItemMasks[14][3] = 31;
                sceneItemMasks[14][4] = -8;
                sceneItemMasks[15][0] = Byte.MIN_VALUE;
                sceneItemMasks[16][0] = 24;
                sceneItemMasks[17][0] = -64;
                sceneItemMasks[18][0] = -64;
                sceneItemMasks[18][2] = 1;
                sceneItemMasks[19][0] = 24;
                sceneItemMasks[20][0] = 24;
                sceneItemMasks[21][0] = -64;
                sceneItemMasks[23][0] = Byte.MIN_VALUE;
                sceneItemMasks[24][1] = Byte.MIN_VALUE;
                sceneItemMasks[25][2] = 64;
                sceneItemMasks[26][1] = 32;
                sceneItemMasks[28][1] = Byte.MIN_VALUE;
                sceneItemMasks[29][1] = 8;
                sceneItemMasks[30][1] = Byte.MIN_VALUE;
                sceneItemMasks[31][0] = 1;
                sceneItemMasks[31][1] = 64;
                sceneItemMasks[31][2] = 1;
                sceneItemMasks[32][0] = 1;
                sceneItemMasks[33][0] = 1;
                sceneItemMasks[34][0] = 1;
                sceneItemMasks[35][0] = 1;
                sceneItemMasks[36][0] = 24;
                sceneItemMasks[37][0] = 24;
                sceneItemMasks[38][0] = 24;
                sceneItemMasks[40][6] = 64;
                sceneItemMasks[42][5] = -64;
                sceneItemMasks[43][2] = 17;
                sceneItemMasks[44][0] = 1;
                sceneItemMasks[45][0] = 1;
                sceneItemMasks[46][2] = 33;
                sceneItemMasks[48][0] = Byte.MIN_VALUE;
                sceneItemMasks[48][2] = 8;
                sceneItemMasks[50][0] = Byte.MIN_VALUE;
                sceneItemMasks[66][0] = 1;
                sceneItemMasks[68][6] = 6;
                sceneItemMasks[70][0] = 1;
                sceneItemMasks[71][0] = 24;
                sceneItemMasks[73][0] = 1;
                changeScene(47, false);
            }
        }
    }

    private static final void drawBlankScreen() {
        if (shouldDrawFrame()) {
            pushClip(8388735L, 0, 0);
            fillClip(16777215);
            popClip();
        }
    }

    // Switches to another scene and builds its text or selector
    private static final void changeScene(int newScene, boolean back)
    {
        int oldScene = currentScene;

        // history chain of visited scenes
        if (!back)
        {
            if (parentScenes[newScene] != 0)
            {
                int next;
                for (int prev = oldScene; prev != newScene && prev != 0; prev = next)
                {
                    next = parentScenes[prev];
                    parentScenes[prev] = 0;
                }
            }
            else
            {
                parentScenes[newScene] = oldScene;
            }
        }
        else
        {
            // Going back only unlinks the scene being left. Its parent stays linked for the next
            // back step.
            parentScenes[oldScene] = 0;
        }

        // Marks a switch in progress until the end of this method.
        sceneSwitching = true;

        int enc = readBankValue(0, currentScene, 0);
        // The old scene's top byte is passed on only once per scene; firstLeaveDone is cleared again after
        // the switch. Bits 8..15 of the old scene's word always go to runAction on leaving.
        if (!firstLeaveDone)
        {
            runAction(enc >>> 24);
            firstLeaveDone = true;
        }
        runAction(enc >> 8 & 0xff);

        // clear old item
        if (sceneTextItem != null)
        {
            TextItem.clearActiveItem();
        }
        sceneTextItem = null;
        selectorSize = 0;
        selectorIndex = 0;
        clearKeyState();
        lastPressTime = 0;
        lastReleaseTime = 0;

        currentScene = newScene;

        firstLeaveDone = false;
        u_2 = false;
        t_2 = false;
        // Entry value, taken from bits 16..23 of the new scene's word.
        runAction(readBankValue(0, currentScene, 0) >> 16 & 0xff);

        // The low byte selects the kind: 1 builds text, 2 restores a selector, and anything else
        // builds neither.
        int type = readBankValue(0, currentScene, 2) & 0xff;

        if (type == 1)   // text
        {
            TextItem item = sceneTextItem();
            sceneTextItem = item;
            int strId = readBankValue(0, currentScene, 2) >> 16 & 0xff;
            String txt;

            if (strId == 0)
            {
                // scene-specific text
                switch (currentScene)
                {
                case 15:
                {
                    String dict = numberText(score);
                    String toy = playerRank < 25 ? numberText(nextRankScore()) : lookupString(111);
                    String coin = numberText(keyCount);
                    String life = numberText(playerRank);

                    int total = 0;
                    for (int st = 0; st < 5; st++)
                    {
                        for (int ss = 0; ss < 10; ss++)
                        {
                            // Only positive counts are summed, so zero or negative entries add
                            // nothing.
                            if (bestMoves[st][ss] > 0)
                            {
                                total += bestMoves[st][ss];
                            }
                        }
                    }
                    String pot = numberText(total);

                    setFillText(lookupString(149));
                    fillMarker(textBuffer, 0, dict);
                    fillMarker(textBuffer, 1, toy);
                    fillMarker(textBuffer, 2, life);
                    fillMarker(textBuffer, 3, coin);
                    fillMarker(textBuffer, 4, pot);
                    txt = textBuffer.toString();
                    break;
                }
                case 19:
                {
                    String sr = numberText(nextRankScore());
                    setFillText(lookupString(139));
                    fillMarker(textBuffer, 0, sr);
                    txt = textBuffer.toString();
                    break;
                }
                case 20:
                {
                    String sr = numberText(nextRankScore());
                    setFillText(lookupString(140));
                    fillMarker(textBuffer, 0, sr);
                    txt = textBuffer.toString();
                    break;
                }
                case 23:
                {
                    switch (aboutPage)
                    {
                        case 0:
                        {
                            String _version = midlet.getAppProperty("MIDlet-Version");
                            if (_version == null)
                            {
                                // getAppProperty returns null when the attribute is absent from
                                // the descriptor and manifest.
                                _version = "Not available";
                            }
                            String _name = midlet.getAppProperty("MIDlet-Name");
                            if (_name == null)
                            {
                                _name = "Not available";
                            }
                            StringBuffer ver_nam = new StringBuffer(lookupString(3));
                            fillMarker(ver_nam, 0, _version);
                            fillMarker(ver_nam, 1, _name);
                            txt = ver_nam.toString();
                            break;
                        }
                        default:
                            txt = lookupString(3 + aboutPage);
                        break;
                    }
                    break;
                }
                case 24:
                    if (gameMode == 0)
                    {
                        txt = lookupString(154);
                    }
                    else
                    {
                        txt = lookupString(157);
                    }
                    break;

                case 25:
                    txt = lookupString(152);
                break;

                case 28:
                    txt = lookupString(pendingHint + 158);
                    break;

                case 30:
                {
                    txt = lookupString(155);
                    break;
                }
                case 31:
                {
                    String next = numberText(score - gameStartScore);
                    String reqried = numberText(score);
                    String left = numberText(keyCount - keysAtStart);
                    setFillText(lookupString(150));
                    fillMarker(textBuffer, 0, next);
                    fillMarker(textBuffer, 1, reqried);

                    if ((keyCount - keysAtStart) > 0)
                    {
                        // Copy the first text out before textBuffer is reused for the second. The two
                        // are then joined as first, "||", then second.
                        String scorePart = textBuffer.toString();
                        setFillText(lookupString(151));
                        fillMarker(textBuffer, 2, left);
                        String keysPart = textBuffer.toString();

                        setFillText(scorePart);
                        textBuffer.append('|').append('|');
                        textBuffer.append(keysPart);
                    }

                    txt = textBuffer.toString();
                    break;
                }
                case 32:
                {
                    txt = lookupString(148);
                    break;
                }
                case 33:
                {
                    txt = lookupString(arcadeDifficultiesOpen[3] == 1 ? 146 : 145);
                    break;
                }
                case 34:
                {
                    txt = lookupString(147);
                    break;
                }
                case 36:
                    txt = lookupString(gameMode == 0 ? 141 : 142);
                break;
                case 37:
                    txt = lookupString(gameMode == 0 ? 143 : 144);
                break;
                case 44:
                {
                    setFillText(lookupString(70));
                    fillMarker(textBuffer, 0, demoGameUrl);
                    txt = textBuffer.toString();
                    break;
                }
                case 45:
                {
                    setFillText(lookupString(70));
                    fillMarker(textBuffer, 0, demoGameUrl);
                    txt = textBuffer.toString();
                    break;
                }
                case 50:
                    txt = lookupString(91 + helpTopic);
                    break;

                case 73:
                {
                    setFillText(lookupString(7));
                    fillMarker(textBuffer, 0, freeContentUrl);
                    txt = textBuffer.toString();
                    break;
                }
                default:
                    // Scenes without a case pass null text to the item.
                    txt = null;
                break;
                }
            }
            else
            {
                // A nonzero id in bits 16..23 picks a fixed string, offset by 134, in place of the
                // per-scene cases.
                txt = lookupString(strId + 134);
            }
            item.setText(txt);
        }
        else if (type == 2)   // selector
        {
            selectorSize = getSelectorSize();
            selectorIndex = getSelectorValue();
            // Clamps a stored index that is past the end to the last item. If selectorSize is 0, selectorIndex becomes
            // -1.
            if (selectorIndex >= selectorSize)
            {
                selectorIndex = selectorSize - 1;
                setSelectorValue(selectorIndex);
            }
        }

        setUpSceneItems();

        mainClock.tick();
        sceneStartTime = mainClock.getTime();

        // deadline for the scene, if it has one
        if (conditionHolds(findSceneWord(57) & 0xff))
        {
            // The unsigned shift reads the top 16 bits as 0..65535. For example, sceneStartTime=1000 and
            // duration=250 give sceneDeadline=1250. A duration of 0 means no deadline, so sceneDeadline is pushed to
            // Integer.MAX_VALUE.
            int duration = readBankValue(0, currentScene, 1) >>> 16;
            if (duration > 0)
            {
                sceneDeadline = sceneStartTime + duration;
            }
            else
            {
                sceneDeadline = Integer.MAX_VALUE;
            }
        }

        sceneSwitching = false;

        // Tells requestRedraw whether the scene actually changed. Re-entering the same scene passes false.
        requestRedraw(oldScene != newScene);
    }

    private static final boolean pressSoftKey(int index)
    {
        // -128 marks an empty entry, so nothing is done and false is returned.
        if (softKeyBindings[index] != -128)
        {
            runSoftKeyBinding(index);
            clearHeldKeys();
            return true;
        }
        return false;
    }

    // Handles the pending key, if any
    private static boolean handlePendingKey()
    {
        // -1 means no key is pending.
        if (pendingKey != -1)
        {
            return dispatchKey(pendingKey);
        }
        else
        {
            return false;
        }
    }

    // Dispatch key to appropriate handler
    private static boolean dispatchKey(int keyCode)
    {
        // Clear the pending key first so it is handled only once.
        pendingKey = -1;

        if (selectorSize > 0)
        {
            int oldIndex = selectorIndex;
            switch (currentScene)
            {
            case 6:
            case 17:
            case 18:
            case 21:
            case 22:
            case 48:
                selectorIndex = stepByDirection(selectorIndex, selectorSize, true);
                break;
            default:
                break;
            }

            if (selectorIndex != oldIndex)
            {
                requestRedraw(false);
                setSelectorValue(selectorIndex);
            }
        }

        // A key claimed by the current item is consumed here and never reaches the scene's action
        // table.
        if ((sceneTextItem != null) && (sceneTextItem.claimKey() == keyCode))
        {
            sceneTextItem.moveOn();
            noteTextScrolled();
            return true;
        }

        int scene = currentScene;
        int action = findSceneWord(keyCode);
        // The low byte of the action decides whether the key applies at all.
        if (!conditionHolds(action & 0xff))
        {
            return false;
        }

        runAction(action >> 8 & 0xff);

        if (scene == currentScene)
        {
            // Reached only if runAction left currentScene unchanged. If that action switched scenes, the key counts
            // as not handled and the rest of the action is dropped.
            return runActionRest(action >> 16);
        }

        return false;
    }

    /**
     * Dispatches an action id. Ids 7, 19, 50 to 52, 59, 60 and anything outside 1 to 72 do
     * nothing.
     */
    private static final void runAction(int action) {
        switch (action) {
            case 1:
                if (advanceLoading(loadMask, 8)) {
                    playSound(0);
                }
                return;
            case 2:
                toggleAllSound();
                return;
            case 3:
                advanceLoading(loadMask, 16);
                return;
            case 4:
                advanceLoading(loadMask, 0);
                return;
            case 5:
                stopSound();
                reloadRequested = true;
                return;
            case 6:
                setSelectorValue(languageIndex);
                return;
            case 7:
                return;
            case 8:
                playSound(0);
                return;
            case 9:
                stopSound();
                return;
            case 10:
                advanceLoading(56, 2);
                return;
            case 11:
                advanceLoading(56, 0);
                return;
            case 12:
                if (advanceLoading(4, 32)) {
                    System.gc();
                }
                return;
            case 13:
                if (advanceLoading(4, 0)) {
                    System.gc();
                }
                return;
            case 14:
                midlet.exitGame();
                return;
            case 15:
                midlet.exitGame();
                return;
            case 16: {
                // Only items 31, 32 and 33 act. Item 31 and any other item return without calling
                // requestRedraw(false).
                int item = menuItemAt(selectedMenuRows[currentScene]);
                if (item == 32) {
                    settingsChanged = true;
                    setMusicOn(!isMusicOn());
                } else if (item == 31) {
                    toggleAllSound();
                    return;
                } else if (item != 33) {
                    return;
                } else {
                    settingsChanged = true;
                    // enabled is false only when isSoundOn() is true and effectsOn was set; otherwise it is
                    // true. Turning on while getMusicLevel() is 0 resets soundLevel to 1.
                    boolean enabled = !(isSoundOn() && effectsOn);
                    if (enabled != effectsOn) {
                        if (enabled && getMusicLevel() == 0) {
                            soundLevel = 1;
                        }
                        effectsOn = enabled;
                        applySoundSwitches();
                    }
                }
                requestRedraw(false);
                return;
            }
            case 17:
                playSound(0);
                leavingGame = true;
                clearEffects();
                return;
            case 18:
                aboutPage = 0;
                return;
            case 19:
                return;
            case 20:
                saveProgress();
                return;
            case 21:
                gameMode = 0;
                return;
            case 22:
                gameMode = 1;
                arcadeTheme = randomBelow(5);
                arcadeRound = 0;
                return;
            case 23:
                gameMode = 1;
                arcadeRound = 0;
                return;
            case 24:
                arcadeRound = 0;
                return;
            case 25:
                R_2 = true;
                return;
            case 26:
                R_2 = false;
                return;
            case 27:
                levelStates[currentWorld][currentLevel] = 1;
                keyCount--;
                saveProgress();
                gameMode = 0;
                return;
            case 28:
                S_2 = true;
                selectFirstOpenLevel();
                return;
            case 29:
                S_2 = false;
                return;
            case 30: {
                int keys = heldDirection();
                // +1 for bit 2, -1 for bit 8
                int direction = ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
                if (direction != 0) {
                    TextItem menu = textItems[3];
                    if (menu != null) {
                        if (direction > 0 && TextItem.hasMoreBelow()) {
                            menu.moveOn();
                        } else if (direction < 0 && TextItem.hasMoreAbove()) {
                            menu.moveBack();
                        }
                        clearHeldKeys();
                        heldActionBits = 0L;
                    }
                }
                return;
            }
            case 31:
                textItems[3].setText(isWorldLocked(currentWorld) ? lookupString(135) : describeWorldProgress());
                return;
            case 32:
                if (!demoMode || currentLevel < 2) {
                    selectFirstOpenLevel();
                }
                textItems[3].setText(describeLevelStatus());
                return;
            case 33:
                timeBonus = 0;
                arcadeDifficulty = 0;
                textItems[3].setText(lookupString(isDifficultyLocked(arcadeDifficulty) ? 136 : 153));
                return;
            case 34: {
                int step = horizontalStep(heldDirection());
                if (step < 0) {
                    // aboutPage cycles through 0..2 in both directions: 0 minus one wraps to 2, and 2 plus
                    // one wraps to 0.
                    if (--aboutPage < 0) {
                        aboutPage = 2;
                    }
                    pendingKey = 61;
                    clearHeldKeys();
                    return;
                }
                if (step > 0) {
                    if (++aboutPage >= 3) {
                        aboutPage = 0;
                    }
                    pendingKey = 61;
                    clearHeldKeys();
                }
                return;
            }
            case 35:
                startPlaying();
                return;
            case 36: {
                gameClock.pause();
                if (demoMode) {
                    demoClock.pause();
                }
                gamePlayState = 2;
                int state = currentScene;
                // barFrameCount becomes 0 only when currentScene is 24 or 25. Any other state calls stopSound() and sets barFrameCount to
                // -1.
                if (state != 24 && state != 25) {
                    stopSound();
                    barFrameCount = -1;
                    return;
                }
                barFrameCount = 0;
                return;
            }
            case 37:
                gameClock.resume();
                if (demoMode) {
                    demoClock.resume();
                }
                gamePlayState = 1;
                if (currentSound < 0) {
                    if (gameEndTime < 0) {
                        playGameMusic();
                        return;
                    }
                    if (resumeSound >= 0) {
                        playSound(resumeSound);
                    }
                }
                return;
            case 38:
                stopPlaying();
                return;
            case 39:
                stopPlaying();
                clearEffects();
                return;
            case 40:
                if (gameMode == 0) {
                    boolean wasComplete = allLevelsSolved();
                    // Adds 25 * (currentWorld + 1) when this entry is already 2, otherwise 250 * (currentWorld + 1); currentWorld =
                    // 2 gives 75 or 750. allLevelsSolved() is read before the entry is set to 2, and allLevelsComplete is
                    // only updated when that read was false.
                    updateScoreRank(score + (levelStates[currentWorld][currentLevel] == 2 ? 25 : 250) * (currentWorld + 1), false);
                    levelStates[currentWorld][currentLevel] = 2;
                    if (!wasComplete) {
                        allLevelsComplete = allLevelsSolved();
                        if (arcadeDifficultiesOpen[4] == 0 && allLevelsComplete) {
                            arcadeDifficultiesOpen[4] = 1;
                        }
                    }
                    int completed = 0;
                    // Five or more entries of 2 among the first 10 in row currentWorld earn 1000 * (currentWorld + 1).
                    // This pays only once, guarded by the worldsOpen slot.
                    for (int level = 0; level < 10; level++) {
                        if (levelStates[currentWorld][level] == 2) {
                            completed++;
                        }
                    }
                    if (completed > 4 && worldsOpen[minOf(currentWorld + 1, 4)] == 0) {
                        unlockWorld(minOf(currentWorld + 1, 4));
                        worldBonusWon = true;
                        updateScoreRank(score + 1000 * (currentWorld + 1), false);
                    }
                    // Keeps the smallest non-negative moveCount per entry, with a negative entry counting
                    // as unset. bestMovesBeaten is only set when an earlier positive value is beaten.
                    if (bestMoves[currentWorld][currentLevel] < 0 || bestMoves[currentWorld][currentLevel] > moveCount) {
                        if (bestMoves[currentWorld][currentLevel] > 0) {
                            bestMovesBeaten = true;
                        }
                        bestMoves[currentWorld][currentLevel] = (short) moveCount;
                    }
                }
                return;
            case 41:
                arcadeTheme = randomBelow(5);
                updateScoreRank(scoreBeforeRoundBonus + 250 * (arcadeDifficulty + 1), false);
                nextRoundKeepsTime = true;
                carriedTime += readBankValue(8, arcadeDifficulty, 5);
                stopPlaying();
                return;
            case 42: {
                gameClock.tick();
                gameFrameCount++;
                barFrameCount++;
                if (demoMode) {
                    demoClock.tick();
                }
                int now = gameClock.getTime();
                if (piecesFalling) {
                    // pieces dropping into place
                    for (int k = pieceCount - 1; k >= 0; k--) {
                        if (pieceColours[k] >= 0 && now - fallStartTimes[k] > 0) {
                            int restY = screenYOf(piecePositions[k]);
                            if (fallSpeeds[k] >= 0) {
                                // Operator precedence makes this (2 + randomBelow(4)) << 12, because +
                                // binds tighter than <<. The speed therefore grows by a whole
                                // number in 12-bit fixed point each call: randomBelow(4) returning 1 adds
                                // 3 << 12 = 12288.
                                fallSpeeds[k] += 2 + randomBelow(4) << 12;
                                pieceYs[k] += fallSpeeds[k];
                                int y = pieceYs[k];
                                // Clamped so the piece never passes restY. Reaching it sets fallSpeeds to
                                // -10000, which the checks below read as landed, and stamps landingTimes
                                // with the landing time.
                                pieceYs[k] = restY < y ? restY : y;
                                if (pieceYs[k] == restY) {
                                    fallSpeeds[k] = -10000;
                                    landingTimes[k] = now;
                                }
                            } else if (now - landingTimes[k] >= 0 && now - landingTimes[k] < 80) {
                                pieceYs[k] = restY - scaledSine((now - landingTimes[k] << 7) / 80, bounceHeights[k]);
                            } else if (now - landingTimes[k] >= 150 && now - landingTimes[k] < 230) {
                                // Since << binds looser than -, the shift applies to (elapsed -
                                // 150). At elapsed 190 the fraction is (40 << 7) / 80 = 64.
                                pieceYs[k] = restY - bounceHeights[k] + scaledSine((now - landingTimes[k] - 80 - 70 << 7) / 80, bounceHeights[k]);
                            } else if (now - landingTimes[k] >= 230) {
                                pieceYs[k] = restY;
                                pieceXs[k] = screenXOf(piecePositions[k]);
                            }
                        }
                    }
                    matchingPending = true;
                    boolean falling = false;
                    for (int k = pieceCount - 1; k >= 0; k--) {
                        if (pieceColours[k] >= 0 && fallSpeeds[k] >= 0) {
                            falling = true;
                            break;
                        }
                    }
                    // settle is 0 while any piece still falls, 1 while any landed piece is within
                    // 230 of landing, and -1 once all are at rest. piecesFalling stays set for 0 and 1.
                    int settle = falling ? 0 : -1;
                    if (!falling) {
                        for (int k = pieceCount - 1; k >= 0; k--) {
                            if (pieceColours[k] >= 0 && now - landingTimes[k] < 230) {
                                settle = 1;
                                break;
                            }
                        }
                    }
                    piecesFalling = settle >= 0;
                    if (settle > 0) {
                        int keys = readDirectionBits(false);
                        // Only during the bounce, a turn key or the bit-1 flip key pressed without
                        // bit 4 cuts the animation short.
                        if (((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1) != 0
                                || ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1) < 0) {
                            piecesFalling = false;
                        }
                    }
                    if (!piecesFalling) {
                        requestedBoardLayers = 2;
                    }
                }
                // Matching runs only after the drop animation has ended (piecesFalling false) and while matchingPending
                // asks for it.
                if (!piecesFalling) {
                    if (matchingPending) {
                        removedCount = 0;
                        clearMatchedCells();
                        clearChain();
                        for (int k = pieceCount - 1; k >= 0; k--) {
                            if (pieceColours[k] >= 0) {
                                int cell = k;
                                byte color = 0;
                                do {
                                    if ((cell = nextChainCell(cell, -1)) >= 0) {
                                        color = pieceColours[cell];
                                    }
                                    if (cell == -10000) {
                                        int last = chainLength - 2;
                                        // The runCells index is clamped so that a chainLength below 2 reads
                                        // slot 0.
                                        if ((cell = nextChainCell(runCells[last < 0 ? 0 : last], -1)) == -10000) {
                                            for (int other = pieceCount - 1; other >= 0; other--) {
                                                if (pieceColours[other] >= 0) {
                                                    int next = other;
                                                    // The body is empty: nextChainCell(next, color) is called until
                                                    // it returns a negative value, for whatever the call
                                                    // itself changes.
                                                    while ((next = nextChainCell(next, color)) >= 0) {}
                                                }
                                            }
                                        }
                                    }
                                } while (cell >= 0);
                                int chain = 0;
                                // A chain is the run of non-negative entries at the start of runCells,
                                // at most 15 long. Only runs of 3 or more count.
                                while (chain < 15 && runCells[chain] >= 0) {
                                    chain++;
                                }
                                // removedCells holds 15 cells: a run that no longer fits waits for the
                                // next matching, which follows at once.
                                if (chain >= 3 && removedCount + chain <= 15) {
                                    System.arraycopy(runCells, 0, removedCells, removedCount, chain);
                                    removedCount += chain;
                                    runCount++;
                                    int bonusBefore = runPoints;
                                    boolean bonusColor = currentBonusColor == color;
                                    // timeBonus gains 3000, 6000, 9000, or 12000 for six and more. runPoints
                                    // gains 30, 40, 50 or chain * 10 times readBankValue(8, arcadeDifficulty, 4), but only
                                    // when gameMode != 0 and the chain's color is not currentBonusColor.
                                    switch (chain) {
                                        case 3:
                                            timeBonus += 3000;
                                            if (hintsShown[1] == 0) {
                                                pendingHint = 0;
                                            }
                                            if (gameMode != 0 && !bonusColor) {
                                                runPoints += 30 * readBankValue(8, arcadeDifficulty, 4);
                                            }
                                            break;
                                        case 4:
                                            timeBonus += 6000;
                                            if (gameMode != 0 && !bonusColor) {
                                                runPoints += 40 * readBankValue(8, arcadeDifficulty, 4);
                                            }
                                            nextPieceJoker = true;
                                            if (!bonusColor) {
                                                superRunMark = 0;
                                            }
                                            if (hintsShown[2] == 0) {
                                                pendingHint = 1;
                                            }
                                            break;
                                        case 5:
                                            timeBonus += 9000;
                                            if (gameMode != 0 && !bonusColor) {
                                                runPoints += 50 * readBankValue(8, arcadeDifficulty, 4);
                                            }
                                            nextPieceJoker = true;
                                            if (!bonusColor) {
                                                superRunMark = 0;
                                            }
                                            if (hintsShown[2] == 0) {
                                                pendingHint = 1;
                                            }
                                            break;
                                        default:
                                            timeBonus += 12000;
                                            if (gameMode != 0 && !bonusColor) {
                                                runPoints += chain * 10 * readBankValue(8, arcadeDifficulty, 4);
                                            }
                                            nextPieceJoker = true;
                                            if (!bonusColor) {
                                                superRunMark = 0;
                                            }
                                            bigRunPending = true;
                                            if (hintsShown[2] == 0) {
                                                pendingHint = 1;
                                            }
                                            break;
                                    }
                                    if (gameMode != 0) {
                                        // A chain in color currentBonusColor instead earns chain * 50 times readBankValue(8,
                                        // arcadeDifficulty, 4) and adds chain to bonusFruitCleared.
                                        if (bonusColor) {
                                            bonusColourDue = true;
                                            pickBonusColour(false);
                                            bonusFruitCleared += chain;
                                            runPoints += chain * 50 * readBankValue(8, arcadeDifficulty, 4);
                                        }
                                        int y = pieceYs[runCells[0]];
                                        // Only the part of runPoints earned by this chain is passed on,
                                        // and only when it is positive.
                                        if (runPoints - bonusBefore > 0) {
                                            startEffect((byte) 110, pieceXs[runCells[0]], y, fromFixedPoint(y) - 40, runPoints - bonusBefore, (byte) 0);
                                        }
                                    }
                                    playSound(12);
                                }
                                // Up to five jokerCells entries set their cells to 16.
                                for (int m = 4; m >= 0; m--) {
                                    if (jokerCells[m] >= 0) {
                                        pieceColours[jokerCells[m]] = 16;
                                    }
                                }
                                clearChain();
                            }
                        }
                        // removedCount > 2 means at least one chain of 3 or more was copied into removedCells. Those
                        // cells are emptied.
                        if (removedCount > 2) {
                            for (int m = 14; m >= 0; m--) {
                                if (removedCells[m] >= 0) {
                                    pieceColours[removedCells[m]] = -1;
                                }
                            }
                            cellsRemoved = true;
                        } else {
                            cellsRemoved = false;
                        }
                        clearMatchedCells();
                        if (gameMode != 0 && removedCount > 2) {
                            int colors = coloursForRound();
                            // One new entry, of value 3 + randomBelow(colors), is added for each of the removedCount
                            // removed cells.
                            for (int m = removedCount - 1; m >= 0; m--) {
                                dropNewPiece(1, (byte) (3 + randomBelow(colors)));
                            }
                            ensureColourTriple();
                        }
                        // cellsRemoved means cells were removed. matchingPending then stays set and turnDirection becomes -1, so
                        // matching runs again on the next call. Turn input and the score totals
                        // wait until nothing more matches.
                        if (cellsRemoved) {
                            cellsRemoved = false;
                            turnDirection = -1;
                            matchingPending = true;
                        } else {
                            turnDirection = 0;
                            matchingPending = false;
                            if (runCount > 1 && gameMode != 0) {
                                playSound(11);
                            }
                            if (gameMode != 0) {
                                // Two chain groups in one pass double bonusFruitCleared and runPoints, and three or more
                                // quadruple them: runPoints of 120 with runCount of 3 pays 480.
                                if (runCount == 2) {
                                    bonusFruitCleared <<= 1;
                                    runPoints <<= 1;
                                    if (hintsShown[3] == 0) {
                                        pendingHint = 2;
                                    }
                                } else if (runCount >= 3) {
                                    bonusFruitCleared <<= 2;
                                    runPoints <<= 2;
                                }
                                updateScoreRank(score + runPoints, false);
                                runPoints = 0;
                                // timeBonus triples while timeLeft is under 10000.
                                if (timeLeft < 10000) {
                                    timeBonus *= 3;
                                }
                                if (bonusFruitCleared > 0) {
                                    targetGain = bonusFruitCleared;
                                    targetGainTime = now;
                                    bonusFruitCleared = 0;
                                }
                                // timeLeft is roundTime - (now - roundStartTime), so adding timeBonus to roundStartTime adds the same amount
                                // to it. A chain of 3 gives 3000, or 9000 when tripled.
                                roundStartTime += timeBonus;
                                if (timeBonus > 0) {
                                    timeLeft = maxOf(0, roundTime - (now - roundStartTime));
                                    if (currentSound == 7 && timeLeft > 20000 && gameEndTime < 0) {
                                        stopSound();
                                        playGameMusic();
                                    }
                                }
                                boardAtRest = true;
                                timeBonus = 0;
                            }
                            if (gameMode == 0) {
                                boolean cleared = true;
                                for (int m = pieceCount - 1; m >= 0; m--) {
                                    if (pieceColours[m] >= 0) {
                                        cleared = false;
                                    }
                                }
                                if (gameEndTime < 0 && cleared && !gameEndBlocked) {
                                    endRound(55);
                                }
                                for (int m = pieceCount - 1; m >= 0; m--) {
                                    // same includes cell m itself, so any occupied cell counts at
                                    // least 1. Fewer than 3 of a value left means that value can
                                    // no longer form a chain.
                                    int same = 0;
                                    if (pieceColours[m] >= 0) {
                                        for (int other = pieceCount - 1; other >= 0; other--) {
                                            if (pieceColours[other] >= 0 && pieceColours[other] == pieceColours[m]) {
                                                same++;
                                            }
                                        }
                                        if (same > 0 && same < 3 && gameEndTime < 0 && !gameEndBlocked) {
                                            gameLost = true;
                                            endRound(61);
                                        }
                                    }
                                }
                            }
                            // targetProgressBase and targetProgress are 12-bit fixed point, so >> 12 takes the whole part.
                            if (!gameEnded && (gameMode == 0 || (targetProgressBase >> 12) + targetGain < targetForRound())) {
                                boolean special = false;
                                for (int m = 9; m >= 0; m--) {
                                    if (effectKinds[m] == 101 || effectKinds[m] == 102 || effectKinds[m] == 104) {
                                        special = true;
                                        break;
                                    }
                                }
                                if (bigRunPending) {
                                    rewardBigRun();
                                    showMessage(59, -1);
                                } else if (bonusColorChanged && !special) {
                                    bonusColorChanged = false;
                                    showMessage(58, currentBonusColor);
                                } else if (runCount > 2 && gameMode != 0) {
                                    showMessage(60, -1);
                                } else if (superRunMark == 0 && !special) {
                                    showMessage(54, -1);
                                } else if (rankGained && !special) {
                                    showRankUpMessage();
                                }
                            } else {
                                gameEnded = true;
                                refreshSceneItems();
                            }
                            runCount = 0;
                            superRunMark = -1;
                        }
                    }
                    if (turnDirection == 0) {
                        // When input is ignored, keys is -1, which has every bit set. Each pair of
                        // opposite bits then cancels (1 + -1), so turn and flip both come out 0
                        // and nothing starts.
                        int keys = !gameEnded && (timeLeft != 0 || gameMode == 0) ? readDirectionBits(false) : -1;
                        int turn = ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
                        int flip = ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1);
                        if (turn != 0) {
                            // boardAngle and targetAngle wrap with & 0x1ff, a 512-step cycle. A turn moves the
                            // target by 128 steps (a quarter) and a flip moves it by 256 (a half).
                            targetAngle = boardAngle + (turn << 7);
                            startTurn(now);
                            int diff = angleDifference(targetAngle, turnStartAngle);
                            turnSpan = diff < 0 ? -diff : diff;
                            turnDirection = turn;
                            boardAtRest = false;
                        } else if (flip != 0) {
                            targetAngle = boardAngle + (flip << 8);
                            startTurn(now);
                            int diff = angleDifference(targetAngle, turnStartAngle);
                            turnSpan = diff < 0 ? -diff : diff;
                            boardAtRest = false;
                            turnDirection = flip;
                        }
                    } else if (now - turnStartTime < (turnSpan > 128 ? 400 : 200)) {
                        int previous = boardAngle;
                        boardAngle = (turnStartAngle + turnDirection * scaledSine((now - turnStartTime << 7) / (turnSpan > 128 ? 400 : 200), turnSpan)) & 0x1ff;
                        int delta = boardAngle - previous;
                        // Unwraps the step across the 511/0 seam so rotateBoard gets a small signed
                        // change: 500 to 4 gives -496 + 512 = 16. The over-256 case is only
                        // unwrapped when turnDirection < 0, where 10 to 500 gives 490 - 512 = -22.
                        if (delta > 256 && turnDirection < 0) {
                            delta -= 512;
                        } else if (delta < -256) {
                            delta += 512;
                        }
                        rotateBoard(delta);
                    } else {
                        // The last step applies what is left of the turn so boardAngle lands exactly on
                        // targetAngle. Every piece's position is then recomputed from the new angle.
                        rotateBoard(angleDifference(targetAngle, boardAngle));
                        boardAngle = targetAngle;
                        turnDirection = 0;
                        requestedBoardLayers = 1;
                        for (int m = pieceCount - 1; m >= 0; m--) {
                            if (pieceColours[m] >= 0) {
                                pieceXs[m] = screenXOf(piecePositions[m]);
                                pieceYs[m] = screenYOf(piecePositions[m]);
                            }
                        }
                        for (int m = outlineCornerCount - 1; m >= 0; m--) {
                            outlineCorners[m] = cornerPosition(outlineCornerRows[m], outlineCornerColumns[m]);
                        }
                        for (int m = blockCount - 1; m >= 0; m--) {
                            // Packs screenXOf() into the high 32 bits and screenYOf() into the low 32. The mask
                            // stops a negative screenYOf() from sign-extending over the high half.
                            blockPoints[m] = (long) screenXOf(blockCells[m]) << 32 | screenYOf(blockCells[m]) & 0xffffffffL;
                        }
                        for (int m = pieceCount - 1; m >= 0; m--) {
                            fallStartTimes[m] = 0;
                        }
                        // When letPiecesFall() returns true, the drop animation starts from now. Otherwise
                        // boardAtRest is set at once.
                        if (letPiecesFall()) {
                            staggerFallStarts(now);
                            piecesFalling = true;
                        } else {
                            boardAtRest = true;
                        }
                    }
                }
                if (gameMode != 0) {
                    // Holds the time left, clamped at 0, until gameEndTime is set, and carriedTime after that.
                    int remaining = roundTime - (now - roundStartTime);
                    timeLeft = gameEndTime < 0 ? remaining < 0 ? 0 : remaining : carriedTime;
                    // the hurry music from 20 seconds left; the currentSound == 7 check above goes back
                    if (currentSound == 6 && timeLeft <= 20000 && gameEndTime < 0) {
                        stopSound();
                        playGameMusic();
                    }
                    if (boardAtRest && timeLeft == 0 && !gameEndBlocked) {
                        if (gameEndTime < 0) {
                            endRound(57);
                        } else if (now - gameEndTime > (isMusicOn() ? 5000 : 4500)) {
                            pendingKey = 62;
                        }
                    } else if (targetProgress >> 12 >= targetForRound()) {
                        if (gameEndTime < 0) {
                            endRound(56);
                        } else if (now - gameEndTime > 3000) {
                            arcadeRound++;
                            pendingKey = 63;
                        }
                    }
                } else if (gameEndTime >= 0) {
                    if (gameLost) {
                        if (now - gameEndTime > (isMusicOn() ? 5000 : 4500)) {
                            pendingKey = 62;
                        }
                    } else if (now - gameEndTime > 4500) {
                        pendingKey = 63;
                    }
                }
                if (gameMode != 0) {
                    // targetProgress eases from targetProgressBase to targetProgressBase + (targetGain << 12) over 1500, then the result is committed
                    // once. Setting targetGainTime to -10000 keeps elapsed at 1500 or more and fails targetGainTime > 0,
                    // so neither branch runs again.
                    int elapsed = now - targetGainTime;
                    if (elapsed < 1500) {
                        // For example, targetGain = 2 at elapsed 750 passes (750 << 7) / 1500 = 64 and
                        // 8192 to scaledSine.
                        targetProgress = targetProgressBase + scaledSine((elapsed << 7) / 1500, targetGain << 12);
                        targetProgress = minOf(targetProgress, targetForRound() << 12);
                    } else if (targetGainTime > 0) {
                        targetGainTime = -10000;
                        targetProgress = targetProgressBase + (targetGain << 12);
                        targetProgressBase = targetProgress = minOf(targetProgress, targetForRound() << 12);
                        targetGain = 0;
                    }
                    // Each pendingHint value is used once. Its hintsShown slot is set to -1, which the hintsShown[...] ==
                    // 0 checks above then skip. This waits until no matching is pending.
                    if (pendingHint >= 0 && !matchingPending) {
                        hintsShown[pendingHint + 1] = -1;
                        pendingKey = 64;
                    }
                }
                return;
            }
            case 43:
                scoreBeforeRoundBonus = score;
                // roundBonusStep is the per-call step for the count-up in case 44. Integer division makes arcadeDifficulty =
                // 0 give 250 / 38 = 6. Case 44 sets score exactly to scoreBeforeRoundBonus + 250 * (arcadeDifficulty + 1) after 3500,
                // which absorbs the rounding.
                roundBonusStep = 250 * (arcadeDifficulty + 1) / 38;
                targetProgress = targetForRound() << 12;
                // Once rankGained is true it stays true and updateScoreRank is not called again.
                rankGained = rankGained || updateScoreRank(scoreBeforeRoundBonus + 250 * (arcadeDifficulty + 1), true);
                startPlaying();
                return;
            case 44: {
                int elapsed = timeInScene();
                if (elapsed < 3500) {
                    int full = targetForRound() << 12;
                    // targetProgress drains from targetForRound() << 12 down to 0 over 3500 through scaledSine.
                    targetProgress = full - scaledSine((elapsed << 7) / 3500, full);
                    score += roundBonusStep;
                } else {
                    score = scoreBeforeRoundBonus + 250 * (arcadeDifficulty + 1);
                }
                if (rankGained) {
                    showRankUpMessage();
                }
                gameClock.tick();
                gameFrameCount++;
                return;
            }
            case 45:
                if (rankGained) {
                    showRankUpMessage();
                }
                gameClock.tick();
                gameFrameCount++;
                return;
            case 46:
                releaseEffects();
                return;
            case 47:
                barFrameCount = -1;
                return;
            case 48:
                timeBonus = 0;
                return;
            case 49:
                pendingHint = -1;
                return;
            case 50:
                return;
            case 51:
                return;
            case 52:
                return;
            case 53:
                startThread(2);
                return;
            case 54:
                if (loadingDone && timeInScene() >= 200) {
                    pendingKey = 66;
                }
                return;
            case 55:
                midlet.openDemoLink();
                return;
            case 56:
                midlet.openFreeContentLink();
                return;
            case 57:
                midlet.changeLanguage(languageIndex);
                return;
            case 58: {
                int step = verticalStep(heldDirection());
                if (step != 0) {
                    selectLanguage(languageIndex + step);
                    clearHeldKeys();
                    heldActionBits = 0L;
                    requestRedraw(true);
                }
                return;
            }
            case 59:
                return;
            case 60:
                return;
            case 61:
                advanceLoading(265, 64);
                return;
            case 62:
                advanceLoading(56, 128);
                return;
            case 63: {
                // A property must equal "TRUE" exactly, case included, and a missing property
                // counts as false. Enable-Cheats and Demo-Mode are trimmed first, but
                // GameLinkEnabled is not.
                String value = midlet.getAppProperty("Enable-Cheats");
                cheatsEnabled = value != null && "TRUE".equals(value.trim());
                value = midlet.getAppProperty("Demo-Mode");
                demoMode = value != null && "TRUE".equals(value.trim());
                // demoGameUrl is null when this property is absent.
                demoGameUrl = midlet.getAppProperty("Demo-Mode-Game-Url");
                demoClock = new Clock(mainClock);
                value = midlet.getAppProperty("GameLinkEnabled");
                if (value != null && "TRUE".equals(value)) {
                    gameLinkEnabled = true;
                    midlet.getAppProperty("GameUrl-" + languageCode);
                    String linkName = midlet.getAppProperty("GameLinkName-" + languageCode);
                    if (linkName != null) {
                        unescapeUnicode(linkName);
                    }
                }
                readFreeContentLink();
                loadColourTables();
                return;
            }
            case 64:
                // Sets 0x48, one bit per currentWorld starting at bit 10, then 0x8000 when gameMode is 0, or else
                // 0x10000 plus one bit per arcadeTheme starting at bit 17. currentWorld = 1, gameMode = 1, arcadeTheme = 2 gives
                // 0x90848.
                advanceLoading(0x48 | 1 << (10 + currentWorld) | (gameMode == 0 ? 32768 : 0x10000 | 1 << (17 + arcadeTheme)), 5);
                return;
            case 65:
                advanceLoading(loadMask, 1);
                return;
            case 66:
                advanceLoading(56, 1);
                return;
            case 67:
                leavingGame = false;
                return;
            case 68:
                setSoundOn(true);
                return;
            case 69:
                setSoundOn(false);
                return;
            case 70:
                freeContentEnabled = false;
                return;
            case 71:
                advanceLoading(265, 0);
                return;
            case 72:
                stopSound();
                break;
            default:
                break;
        }
    }

  // Checks the four neighbours of a cell for matching (or joker, 16) pieces.
  // Returns the neighbour to continue from, -10000 if a match was found but no continuation, or -1.
  private static int nextChainCell(int cell, int color)
  {
    int matched = 0;
    if (!isCellListed(false, cell) && (color < 0 || pieceColours[cell] == color))
    {
      int colStep = cellStep(true);
      int rowStep = cellStep(false);
      int joker = pieceColours[cell] == 16 ? 1 : 0;
      int neighbour;
      // Neighbours are tried in the order -colStep, -rowStep, +colStep, +rowStep, and the first
      // unmarked one that qualifies is returned. This order therefore decides the path a chain
      // takes.
      if ((neighbour = pieceAt(piecePositions[cell] - colStep)) >= 0 && (pieceColours[neighbour] == pieceColours[cell] || pieceColours[neighbour] == 16 || joker != 0))
      {
        // This runs before the marked check, so a joker neighbour takes this cell's colour even
        // when the chain does not continue through it.
        colourJoker(neighbour, cell);
        boolean marked = isCellMarked(neighbour);
        // chain is 0 only when a colour is given and the neighbour is still unmarked. The
        // neighbour then only counts as a match: the search neither follows it nor marks this
        // cell.
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!isCellMarked(cell) && chain != 0)
        {
          addToChain(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = pieceAt(piecePositions[cell] - rowStep)) >= 0 && (pieceColours[neighbour] == pieceColours[cell] || pieceColours[neighbour] == 16 || joker != 0))
      {
        colourJoker(neighbour, cell);
        boolean marked = isCellMarked(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!isCellMarked(cell) && chain != 0)
        {
          addToChain(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = pieceAt(piecePositions[cell] + colStep)) >= 0 && (pieceColours[neighbour] == pieceColours[cell] || pieceColours[neighbour] == 16 || joker != 0))
      {
        colourJoker(neighbour, cell);
        boolean marked = isCellMarked(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!isCellMarked(cell) && chain != 0)
        {
          addToChain(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = pieceAt(piecePositions[cell] + rowStep)) >= 0 && (pieceColours[neighbour] == pieceColours[cell] || pieceColours[neighbour] == 16 || joker != 0))
      {
        colourJoker(neighbour, cell);
        boolean marked = isCellMarked(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!isCellMarked(cell) && chain != 0)
        {
          addToChain(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
    }
    if (matched != 0)
    {
      // -10000 is neither a cell index nor -1, so callers can tell "matched, but nothing new to
      // follow" apart from "no match".
      return -10000;
    }
    return -1;
  }

  // A joker piece takes the colour of the piece it was matched with.
  private static void colourJoker(int target, int source)
  {
    if (pieceColours[target] == 16 && pieceColours[source] != 16)
    {
      // A joker that is in removedCells but not yet in runCells is added to runCells before it loses colour 16.
      if (isCellListed(false, target) && !isCellListed(true, target))
      {
        addToChain(target);
      }
      pieceColours[target] = pieceColours[source];
      // clearChain() resets colouredJokerCount and only entries 0 to 4 of jokerCells.
      jokerCells[colouredJokerCount++] = (byte) target;
    }
  }

  private static boolean isCellListed(boolean inMatchList, int cell)
  {
    // All 15 entries are scanned, and clearMatchedCells and clearChain fill unused ones with -1, so cell must not be -1.
    for (int k = 14; k >= 0; k--)
    {
      if (inMatchList ? runCells[k] == cell : removedCells[k] == cell)
      {
        return true;
      }
    }
    return false;
  }

  private static boolean isCellMarked(int cell)
  {
    for (int k = 14; k >= 0; k--)
    {
      if (runCells[k] == cell || removedCells[k] == cell)
      {
        return true;
      }
    }
    return false;
  }

  // Lets pieces fall down until they hit a wall, a locked cell or another piece.
  private static boolean letPiecesFall()
  {
    boolean moved = false;
    int colStep = cellStep(true);
    int rowStep = cellStep(false);
    int origin = boardOrigin();
    // Row 0 lies at the origin and later rows step against rowStep, the falling direction. Lower
    // rows therefore settle first, and a piece above stops on a piece that is already in its final
    // cell.
    for (int row = 0; row < 9; row++)
    {
      int pos = origin - row * rowStep;
      for (int col = 0; col < 10; col++)
      {
        int cell;
        if ((cell = pieceAt(pos)) >= 0)
        {
          byte start = piecePositions[cell];
          while (true)
          {
            int below = piecePositions[cell] + rowStep;
            boolean blocked = false;
            for (int k = 0; k < wallCount && !(blocked = wallCells[k] == below); k++) {}
            if (blocked)
            {
              break;
            }
            for (int k = 0; k < blockCount && !(blocked = blockCells[k] == below); k++) {}
            if (blocked)
            {
              break;
            }
            // Slots with a negative colour are empty and do not block.
            for (int k = 0; k < pieceCount && (pieceColours[k] < 0 || !(blocked = piecePositions[k] == below)); k++) {}
            if (blocked)
            {
              break;
            }
            piecePositions[cell] = (byte) below;
          }
          if (start != piecePositions[cell])
          {
            moved = true;
            int speed = 4915 * absoluteValue((start - piecePositions[cell]) / rowStep);
            // The fall speed is clamped to 24576..49152, whatever the distance fallen.
            bounceHeights[cell] = speed < 24576 ? 24576 : speed > 49152 ? 49152 : speed;
            pieceXs[cell] = screenXOf(piecePositions[cell]);
            fallSpeeds[cell] = 0;
          }
          else
          {
            // -10000 marks a piece that did not move; staggerFallStarts skips cells whose fallStartTimes is negative.
            fallStartTimes[cell] = -10000;
            landingTimes[cell] = -10000;
          }
        }
        pos += colStep;
      }
    }
    return moved;
  }

  // Screen x of a board position, depending on the board rotation.
  private static int screenXOf(byte pos)
  {
    // pos keeps the row in its tens and the column in its units, with cells 10 units apart, and boardAngle
    // selects one of four orientations. For pos 23 and boardAngle 0, toFixedPoint receives 19 + 30 = 49 here and 34 +
    // 20 = 54 in screenYOf.
    switch (boardAngle)
    {
      case 0:
        return toFixedPoint(19 + 10 * (pos % 10));
      case 128:
        return toFixedPoint(19 + 10 * (9 - pos / 10));
      case 256:
        return toFixedPoint(19 + 10 * (9 - pos % 10));
      default:
        return toFixedPoint(19 + 10 * (pos / 10));
    }
  }

  // Screen y of a board position, depending on the board rotation.
  private static int screenYOf(byte pos)
  {
    switch (boardAngle)
    {
      case 0:
        return toFixedPoint(34 + 10 * (pos / 10));
      case 128:
        return toFixedPoint(34 + 10 * (pos % 10));
      case 256:
        return toFixedPoint(34 + 10 * (9 - pos / 10));
      default:
        return toFixedPoint(34 + 10 * (9 - pos % 10));
    }
  }

  private static void staggerFallStarts(int start)
  {
    int colStep = cellStep(true);
    int rowStep = cellStep(false);
    // Runs of consecutive moved cells in a column get times 200 apart, and the first cell of each
    // later run also waits for extra, which grows by 100 per non-first cell. Example: cells at
    // rows 0, 1, 2 and 4 get start, start+200, start+400 and start+200.
    for (int col = 0; col < 8; col++)
    {
      int delay = -200;
      int extra = 0;
      for (int row = 0; row < 8; row++)
      {
        int cell;
        if ((cell = pieceAt(boardOrigin() - rowStep * row + colStep * (col + 1))) >= 0 && fallStartTimes[cell] >= 0)
        {
          delay += 200;
          fallStartTimes[cell] = start + delay;
          if (delay == 0)
          {
            fallStartTimes[cell] += extra;
          }
          else
          {
            extra += 100;
          }
        }
        else if (delay > 400)
        {
          delay -= 200;
        }
        else
        {
          delay = -200;
        }
      }
    }
  }

  private static void releaseEffects()
  {
    effectKinds = null;
    effectStartTimes = null;
    effectXs = null;
    effectYs = null;
    effectFirstValues = null;
    effectSecondValues = null;
    effectVariants = null;
  }

  private static void showMessage(int textId, int subId)
  {
    startEffect((byte) 101, 0, toFixedPoint(63), textId, subId, (byte) 0);
  }

  // Starts an effect in a free slot; returns the slot or -1 when all are in use.
  private static int startEffect(byte kind, int x, int y, int valueA, int valueB, byte unused)
  {
    int slot = -1;
    for (int k = 0; k < 10; k++)
    {
      // -1 marks a free slot. effectKinds and the other slot arrays exist only between startPlaying and stopPlaying.
      if (effectKinds[k] == -1)
      {
        slot = k;
        break;
      }
    }
    if (slot == -1)
    {
      return slot;
    }
    effectKinds[slot] = kind;
    effectXs[slot] = x;
    effectYs[slot] = y;
    effectFirstValues[slot] = valueA;
    effectSecondValues[slot] = valueB;
    effectVariants[slot] = 0;
    // The start time comes from frameCount while gamePlayState is 0 and from gameFrameCount while gamePlayState is 1, the same clock the
    // drawing code reads.
    effectStartTimes[slot] = (gamePlayState == 0 ? frameCount : gameFrameCount) * 90;
    return slot;
  }

  private static void clearEffects()
  {
    if (effectKinds != null)
    {
      for (int k = 0; k < 10; k++)
      {
        effectKinds[k] = -1;
      }
    }
  }

  // Draws the running effects of one layer and removes finished ones.
  private static void drawEffects(Graphics graphics, int layer)
  {
    int now = (gamePlayState == 0 ? frameCount : gameFrameCount) * 90;
    int drawn = 0;
    for (int slot = 0; slot < 10; slot++)
    {
      if (effectKinds[slot] > 0)
      {
        int effectLayer;
        switch (effectKinds[slot])
        {
          case 5:
            effectLayer = 2;
            break;
          case 6:
          case 8:
          case 31:
          case 32:
            effectLayer = 1;
            break;
          default:
            effectLayer = 0;
            break;
        }
        if (effectLayer == layer)
        {
          // The shift by 10 makes progress = elapsed / duration run from 0 to 1023. With duration
          // 2000 and 1000 ticks elapsed, progress is 512.
          int elapsed = (now - effectStartTimes[slot]) << 10;
          int duration;
          switch (effectKinds[slot])
          {
            case 5:
              duration = 5000;
              break;
            case 6:
            case 31:
              duration = gameMode == 0 ? 4500 : 5000;
              break;
            case 8:
            case 32:
              duration = 1600;
              break;
            case 65:
            case 67:
              duration = 2000;
              break;
            case 66:
              duration = 2000;
              break;
            case 101:
              duration = 2000;
              break;
            case 102:
              duration = 4500;
              break;
            case 104:
              duration = gameMode == 0 ? 4500 : 5000;
              break;
            case 110:
              duration = 1024;
              break;
            case 111:
              duration = 2000;
              break;
            default:
              duration = 1000;
              break;
          }
          int progress;
          if ((progress = elapsed / duration) < 1024)
          {
            int x = fromFixedPoint(effectXs[slot]);
            int y = fromFixedPoint(effectYs[slot]);
            switch (effectKinds[slot])
            {
              case 8:
                drawSpark(graphics, x, y, progress, effectStartTimes[slot], effectFirstValues[slot], effectSecondValues[slot], effectVariants[slot]);
                break;
              case 32:
                drawSpark(graphics, x, y, progress, effectStartTimes[slot], effectFirstValues[slot], effectSecondValues[slot], (byte) 0);
                break;
              case 101:
                {
                  int textId = effectFirstValues[slot];
                  int subId = effectSecondValues[slot];
                  String text;
                  if ((text = lookupString(textId)) != null)
                  {
                    int width = measureText(0, (Object) text);
                    int textX;
                    // Text slides in during the first quarter, holds at x 64 for the middle half
                    // and slides out during the last quarter.
                    if (progress < 256)
                    {
                      textX = 128 + (width >> 1) - scaledSine((progress << 7) / 256, 64 + (width >> 1));
                    }
                    else if (progress >= 256 && progress < 768)
                    {
                      textX = 64;
                    }
                    else
                    {
                      textX = 64 - scaledSine(((progress - 768) << 7) / 256, 64 + (width >> 1));
                    }
                    drawText(0, text, textX, y, Graphics.HCENTER | Graphics.VCENTER);
                    if (subId >= 0)
                    {
                      String subText = lookupString(subId + 71 - 3);
                      int subY = y + fontHeight(0);
                      int subWidth = measureText(0, (Object) subText);
                      int subX;
                      if (progress < 256)
                      {
                        subX = 128 + (subWidth >> 1) - scaledSine((progress << 7) / 256, 64 + (subWidth >> 1));
                      }
                      else if (progress >= 256 && progress < 768)
                      {
                        subX = 64;
                      }
                      else
                      {
                        subX = 64 - scaledSine(((progress - 768) << 7) / 256, 64 + (subWidth >> 1));
                      }
                      drawText(0, subText, subX, subY, Graphics.HCENTER | Graphics.VCENTER);
                    }
                  }
                  break;
                }
              case 110:
                {
                  int targetY = effectFirstValues[slot];
                  int points = effectSecondValues[slot];
                  setFillText("+");
                  textBuffer.append(points);
                  drawText(2, textBuffer.toString(), x, y + scaledSine(progress >> 3, targetY - y), Graphics.HCENTER | Graphics.VCENTER);
                  break;
                }
              default:
                break;
            }
            drawn++;
          }
          else
          {
            // A slot is freed only when its own layer is drawn. A finished 101 message other than
            // 62 calls showRankUpMessage() when rankGained is set and gameEnded is not.
            if (effectKinds[slot] == 101 && effectFirstValues[slot] != 62 && rankGained && !gameEnded)
            {
              showRankUpMessage();
            }
            effectKinds[slot] = -1;
          }
        }
      }
    }
    // mostEffectsDrawn keeps the largest number of effects drawn in one call.
    if (drawn > mostEffectsDrawn)
    {
      mostEffectsDrawn = drawn;
    }
  }

  // Draws a shrinking white spark.
  private static void drawSpark(Graphics graphics, int x, int y, int progress, int startTime, int valueA, int valueB, byte variant)
  {
    // sparkSeed changes on every call, even when nothing is drawn.
    sparkSeed = startTime + x + y;
    sparkSeed = (sparkSeed + 138805) ^ 0x36728ae2;
    if (progress < 256)
    {
      // The spark shows only in the first quarter: size 21 at progress 0, 11 at 128 and 1 at 255.
      int size = 1 + (256 - progress) * 20 / 256;
      graphics.setColor(0xFFFFFF);
      graphics.fillArc(x - (size >> 1), y - (size >> 1), size, size, 0, 360);
    }
  }

  private static void startPlaying()
  {
    gameClock.resume();
    if (demoMode)
    {
      demoClock.resume();
    }
    gamePlayState = 1;
    // The 128 by 95 offscreen image is created once and kept for later calls.
    if (boardImage == null)
    {
      boardImageGraphics = (boardImage = Image.createImage(128, 95)).getGraphics();
    }
    requestedBoardLayers = 1;
    updateBoardImage();
    gameFrameCount = -1;
    barFrameCount = -1;
    if (currentScene != 29)
    {
      playGameMusic();
    }
    effectKinds = new byte[10];
    effectStartTimes = new int[10];
    effectXs = new int[10];
    effectYs = new int[10];
    effectFirstValues = new int[10];
    effectSecondValues = new int[10];
    effectVariants = new byte[10];
    clearEffects();
    clearEffects();
  }

  private static void stopPlaying()
  {
    gameClock.stop();
    if (demoMode)
    {
      demoClock.stop();
    }
    gamePlayState = 0;
    // This releases the effect arrays, so no effect can start until startPlaying runs again.
    releaseEffects();
  }

  private static void endRound(int textId)
  {
    gameEnded = true;
    refreshSceneItems();
    // Both branches start the same message; ids 57 and 61 differ only in setting carriedTime to 0 rather
    // than timeLeft when gameMode is non-zero.
    if (textId != 57 && textId != 61)
    {
      startEffect((byte) 101, 0, toFixedPoint(63), textId, -1, (byte) 0);
      if (gameMode != 0)
      {
        carriedTime = timeLeft;
      }
    }
    else
    {
      if (gameMode != 0)
      {
        carriedTime = 0;
      }
      startEffect((byte) 101, 0, toFixedPoint(63), textId, -1, (byte) 0);
    }
    gameEndTime = gameClock.getTime();
  }

  // Picks the colour of a random piece on the board.
  private static void pickBonusColour(boolean silent)
  {
    if (bonusColourDue)
    {
      bonusColourDue = false;
      // This retries random indices until one holds a coloured, non-joker piece; with no such
      // piece on the board it never returns. bonusColourDue is cleared first, so each request picks only
      // once.
      while (true)
      {
        int pick = randomBelow(pieceCount);
        for (int k = pieceCount - 1; k >= 0; k--)
        {
          if (pieceColours[k] >= 0 && pieceColours[k] != 16 && pick == k)
          {
            currentBonusColor = pieceColours[k];
            if (!silent)
            {
              bonusColorChanged = true;
            }
            return;
          }
        }
      }
    }
  }

  // Makes sure at least one colour occurs three times on the board.
  private static void ensureColourTriple()
  {
    byte color = 0;
    int colorCount = 0;
    int hasTriple = 0;
    for (int k = pieceCount - 1; k >= 0; k--)
    {
      int count = 0;
      for (int m = pieceCount - 1; m >= 0; m--)
      {
        if (pieceColours[m] >= 0 && pieceColours[k] >= 0 && pieceColours[k] == pieceColours[m])
        {
          count++;
        }
      }
      // The first colour found with fewer than three pieces becomes the one to fill up.
      if (color == 0 && count < 3 && pieceColours[k] >= 0)
      {
        color = pieceColours[k];
        colorCount = count;
      }
      if (count > 2)
      {
        hasTriple = 1;
      }
    }
    // When no colour occurs three times, up to 3 - colorCount other non-joker pieces are
    // recoloured; a colorCount of 1 changes two pieces.
    if (hasTriple == 0)
    {
      int changed = 0;
      for (int k = pieceCount - 1; k >= 0; k--)
      {
        if (pieceColours[k] >= 0 && changed < 3 - colorCount && pieceColours[k] != color && pieceColours[k] != 16)
        {
          changed++;
          pieceColours[k] = color;
        }
      }
    }
  }

  // Drops a new piece of the given colour into a random free column.
  private static int dropNewPiece(int unused, int colorValue)
  {
    int colStep = cellStep(true);
    int rowStep = cellStep(false);
    byte color = (byte) colorValue;
    int origin = boardOrigin();
    // The loop only ends when a spot is found.
    while (true)
    {
      for (int row = 0; row < 8; row++)
      {
        for (int tries = 0; tries < 8; tries++)
        {
          int pos;
          // Columns 1 to 8 are tried at random, top row first. A spot is taken only if it is
          // empty, not locked, not a wall, and one of the six cells below it is not a wall.
          if (pieceAt(pos = origin - rowStep * (7 - row) + colStep * (1 + randomBelow(8))) < 0)
          {
            int lockIndex = blockCount - 1;
            while (lockIndex >= 0 && blockCells[lockIndex] != pos)
            {
              lockIndex--;
            }
            if (lockIndex < 0)
            {
              int below = pos;
              int step = cellStep(false);
              int wallIndex = 0;
              while (wallIndex < wallCount && wallCells[wallIndex] != below)
              {
                wallIndex++;
              }
              int found;
              if (wallIndex < wallCount)
              {
                found = wallIndex;
              }
              else
              {
                int steps = 0;
                while (true)
                {
                  boolean free = true;
                  below += step;
                  for (int k = 0; k < wallCount; k++)
                  {
                    if (wallCells[k] == below)
                    {
                      free = false;
                      break;
                    }
                  }
                  if (free)
                  {
                    found = -1;
                    break;
                  }
                  if (++steps >= 6)
                  {
                    found = 1000;
                    break;
                  }
                }
              }
              if (found < 0)
              {
                int slot = pieceCount - 1;
                while (slot >= 0 && pieceColours[slot] >= 0)
                {
                  slot--;
                }
                if (slot >= 0)
                {
                  // nextPieceJoker turns the next new piece into a joker (16), once.
                  pieceColours[slot] = nextPieceJoker ? (byte) 16 : color;
                  if (nextPieceJoker)
                  {
                    nextPieceJoker = false;
                  }
                  piecePositions[slot] = (byte) pos;
                  pieceXs[slot] = screenXOf(piecePositions[slot]);
                  pieceYs[slot] = screenYOf(piecePositions[slot]);
                }
                // The colour is returned even when no empty slot was left and no piece was placed.
                return color;
              }
            }
          }
        }
      }
    }
  }

  // Rotates pieces, walls and locked cells around the board centre.
  private static void rotateBoard(int angle)
  {
    long pivot = gameMode == 0 ? puzzlePivot : arcadePivot;
    // Points pack x in the high 32 bits and y in the low 32. Masking the low word keeps a negative
    // y from overwriting x.
    int pivotX = (int) (pivot >> 32);
    int pivotY = (int) pivot;
    for (int k = pieceCount - 1; k >= 0; k--)
    {
      if (pieceColours[k] >= 0)
      {
        int dx = pivotX - pieceXs[k];
        int dy = pivotY - pieceYs[k];
        int rotatedX = scaledCosine(angle, dx) - scaledSine(angle, dy);
        int rotatedY = scaledCosine(angle, dy) + scaledSine(angle, dx);
        pieceXs[k] = pivotX - rotatedX;
        pieceYs[k] = pivotY - rotatedY;
      }
    }
    for (int k = outlineCornerCount - 1; k >= 0; k--)
    {
      long point = outlineCorners[k];
      long rotated = rotatePoint((long) (pivotX - (int) (point >> 32)) << 32 | (pivotY - (int) point) & 0xffffffffL, angle);
      outlineCorners[k] = (long) (pivotX - (int) (rotated >> 32)) << 32 | (pivotY - (int) rotated) & 0xffffffffL;
    }
    for (int k = blockCount - 1; k >= 0; k--)
    {
      long point = blockPoints[k];
      long rotated = rotatePoint((long) (pivotX - (int) (point >> 32)) << 32 | (pivotY - (int) point) & 0xffffffffL, angle);
      blockPoints[k] = (long) (pivotX - (int) (rotated >> 32)) << 32 | (pivotY - (int) rotated) & 0xffffffffL;
    }
  }

  private static void addToChain(int cell)
  {
    // There is no bound check here; clearChain() resets chainLength and the 15 entries that isCellListed and isCellMarked scan.
    runCells[chainLength++] = (byte) cell;
  }

  private static void clearMatchedCells()
  {
    for (int k = 14; k >= 0; k--)
    {
      removedCells[k] = -1;
    }
  }

  private static void clearChain()
  {
    for (int k = 14; k >= 0; k--)
    {
      runCells[k] = -1;
    }
    chainLength = 0;
    for (int k = 4; k >= 0; k--)
    {
      jokerCells[k] = -1;
    }
    colouredJokerCount = 0;
  }

  private static boolean isWorldLocked(int index)
  {
    if (worldsOpen[index] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean isDifficultyLocked(int index)
  {
    if (arcadeDifficultiesOpen[index] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean isLevelLocked(int level)
  {
    if (levelStates[currentWorld][level] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean isLevelSolved(int level)
  {
    // 2 is the value that allLevelsSolved and isWorldSolved treat as a completed level.
    if (levelStates[currentWorld][level] == 2)
    {
      return true;
    }
    return false;
  }

  // True when every level has been completed.
  private static boolean allLevelsSolved()
  {
    boolean complete = true;
    if (demoMode)
    {
      // In demoMode only the first three levels of row 0 count.
      for (int k = 0; k < 3; k++)
      {
        if (levelStates[0][k] != 2)
        {
          return false;
        }
      }
      return complete;
    }
    for (int k = 0; k < 5; k++)
    {
      if (!isWorldSolved(k))
      {
        complete = false;
        break;
      }
    }
    return complete;
  }

  private static boolean isWorldSolved(int world)
  {
    for (int k = 0; k < 10; k++)
    {
      if (levelStates[world][k] != 2)
      {
        return false;
      }
    }
    return true;
  }

    /**
     * Level threshold for the current rankThresholdStep: 250 for step 0 or 1, 500 for 2, 1500 for 3, 3000 for
     * step 4; each step past the second adds 500 times the previous level.
     */
    private static int nextRankScore() {
        int total = 250;
        for (int n = 1; n < rankThresholdStep + 1; n++) {
            total += (n == 2 ? 250 : 500) * (n - 1);
        }
        return total;
    }

    private static boolean isArcadeMode() {
        if (gameMode != 0) {
            return true;
        }
        return false;
    }

    private static void selectFirstOpenLevel() {
        for (int n = 0; n < 10; n++) {
            if (levelStates[currentWorld][n] == 1) {
                currentLevel = n;
                return;
            }
        }
        for (int n = 0; n < 10; n++) {
            if (levelStates[currentWorld][n] == 0) {
                currentLevel = n;
                return;
            }
        }
    }

    private static void unlockWorld(int index) {
        if (worldsOpen[index] == 0) {
            worldsOpen[index] = 1;
        }
        // arcadeDifficultiesOpen[3] is set once none of the five isWorldLocked checks holds.
        if (arcadeDifficultiesOpen[3] == 0) {
            int free = 1;
            for (int k = 0; k < 5; k++) {
                if (isWorldLocked(k)) {
                    free = 0;
                }
            }
            if (free != 0) {
                arcadeDifficultiesOpen[3] = 1;
            }
        }
        // Only the first five slots are raised from 0 to 1; slots holding 2 stay as they are.
        for (int k = 0; k < 5; k++) {
            if (levelStates[index][k] == 0) {
                levelStates[index][k] = 1;
            }
        }
    }

    private static boolean isTrainingUnplayed() {
        if (trainingPlayed == 0) {
            return true;
        }
        return false;
    }

    private static boolean updateScoreRank(int time, boolean check) {
        // Once playerRank is past 24 the time is still stored when not checking, but no level is ever
        // gained and check always answers false.
        if (playerRank > 24) {
            if (!check) {
                AppTHQFrut.score = time;
            }
            return false;
        }
        if (!check) {
            AppTHQFrut.score = time;
        }
        int again;
        do {
            again = 0;
            // Each pass that reaches the threshold raises rankThresholdStep, which raises nextRankScore(), so one call can
            // cross several levels; from rankThresholdStep 0 with score 600 the loop runs three times (250, 250,
            // 500) and stops at 1500 with rankThresholdStep 3. playerRank is only tested on entry, so it can pass 24
            // here.
            if ((check ? time : AppTHQFrut.score) >= nextRankScore()) {
                if (check) {
                    return true;
                }
                rankGained = true;
                rankThresholdStep++;
                keyCount++;
                playerRank++;
                again = 1;
            }
        } while (again != 0);
        return false;
    }

    private static void showRankUpMessage() {
        rankGained = false;
        showMessage(62, -1);
    }

    private static int targetForRound() {
        return readBankValue(8, arcadeDifficulty, 1) + readBankValue(8, arcadeDifficulty, 6) * arcadeRound;
    }

    private static int coloursForRound() {
        return minOf(readBankValue(8, arcadeDifficulty, 2) + arcadeRound / readBankValue(8, arcadeDifficulty, 7), 13);
    }

    private static void updateBoardImage() {
        if (boardImage != null) {
            switch (requestedBoardLayers) {
                case 0:
                    renderBoardImage(false, false);
                    cachedBoardLayers = 0;
                    break;
                case 1:
                    renderBoardImage(true, false);
                    cachedBoardLayers = 1;
                    break;
                case 2:
                    renderBoardImage(true, true);
                    cachedBoardLayers = 2;
                    break;
            }
            // Reset so the cached image is rebuilt only once per request; cachedBoardLayers keeps which layers
            // are now baked into it.
            requestedBoardLayers = -1;
        }
    }

    private static void renderBoardImage(boolean withTrail, boolean withShots) {
        savedFrameGraphics = frameGraphics;
        (frameGraphics = boardImageGraphics).translate(0, -32);
        fillGameBackground(-1, false);
        if (withTrail) {
            drawBorderAndBlocks();
        }
        if (withShots) {
            drawPieces();
        }
        frameGraphics.translate(0, 32);
        frameGraphics = savedFrameGraphics;
    }

    private static void fillGameBackground(int kind, boolean fullScreen) {
        int fill = kind < 0 ? (gameMode == 0 ? 1 : 0) : kind == 0 ? 1 : 0;
        Graphics gfx = frameGraphics;
        int color = fill != 0 ? ColourTables.worldBackgroundColours[currentWorld] : (arcadeTheme == 2 ? 15656888 : ColourTables.arcadeBackgroundColours[arcadeTheme]);
        int h1 = fullScreen ? 127 : 95;
        int y1 = fullScreen ? 0 : 32;
        int backgroundColor = color;
        Graphics graphics = gfx;
        int fillColor = backgroundColor;
        gfx.setColor(fillColor);
        fillRectangle(graphics, 0, y1, 128, h1);
    }

    private static void drawGameScreen(boolean show) {
        // currentScene is read once here so the checks below use its value from the start of the frame.
        int old = currentScene;
        if (requestedBoardLayers >= 0) {
            updateBoardImage();
        }
        AppTHQFrut.frameGraphics.drawImage(boardImage, 0, 32, Graphics.TOP | Graphics.LEFT);
        if (show) {
            // cachedBoardLayers tells which layers are already in boardImage: 0 needs trail and shots drawn live, 1
            // only shots, 2 neither.
            switch (cachedBoardLayers) {
                case 0:
                    drawBorderAndBlocks();
                    drawPieces();
                    break;
                case 1:
                    drawPieces();
                    break;
            }
        }
        // The top bar is redrawn only on these triggers, otherwise every eighth frame of barFrameCount.
        if (show && (turnDirection != 0 || barFrameCount % 8 == 0 || gameEndTime >= 0 || (gamePlayState != 1 && shouldDrawFrame()) || gameEnded)) {
            Graphics gfx = AppTHQFrut.frameGraphics;
            int bar = (gameMode == 0 ? ColourTables.worldBarColours[currentWorld] : ColourTables.arcadeBarColours[arcadeTheme]);
            gfx.setColor(bar);
            fillRectangle(AppTHQFrut.frameGraphics, 0, 0, 128, 32);
            if (trainingPlayed != 0 && old != 30 && old != 57) {
                if (gameMode != 0) {
                    pushClip(9851628483641355L, 0, 0);
                    drawTextCentred(1, numberText(score - gameStartScore), 3);
                    popClip();
                } else if (bestMoves[currentWorld][currentLevel] > 0) {
                    drawMoveCount(true);
                }
                if (gameMode != 0) {
                    int minutes = timeLeft / 60000;
                    // A partial second counts as a whole one, so 61000 ms shows 01:02 and 119500
                    // ms gives 60 seconds, shown as 02:00. Zero shows 00:00.
                    int seconds = timeLeft == 0 ? 0 : timeLeft % 60000 / 1000 + 1;
                    textBuffer.setLength(0);
                    // a full 60 seconds rolls over into the next minute
                    int carry = seconds == 60 ? 1 : 0;
                    if (minutes + carry < 10) {
                        textBuffer.append(0);
                    }
                    textBuffer.append(carry != 0 ? minutes + 1 : minutes);
                    textBuffer.append(":");
                    if (carry != 0) {
                        seconds = 0;
                    }
                    if (seconds < 10) {
                        textBuffer.append(0);
                    }
                    textBuffer.append(seconds);
                    String text = textBuffer.toString();
                    textBuffer.setLength(0);
                    textBuffer.append(text);
                    drawSprite(AppTHQFrut.frameGraphics, 13, 39, 18, 0);
                    pushClip(10696104953053195L, 0, 0);
                    drawTextCentred(1, textBuffer.toString(), 3);
                    popClip();
                } else {
                    drawMoveCount(false);
                }
            } else if (gamePlayState != 2 || old == 24) {
                pushClip(8388640L, 0, 0);
                drawTextCentred(0, lookupString(110), 3);
                popClip();
            }
            if (gameMode != 0) {
                drawProgressBar(false);
                drawSprite(AppTHQFrut.frameGraphics, 12, 26, 13, 0);
                drawSprite(AppTHQFrut.frameGraphics, 24 + currentBonusColor - 3, 26, 13, 0);
            }
        }
        if (gamePlayState > 0) {
            // When hidden, only the bottom strip is repainted and the overlays below are skipped,
            // except while old is 35.
            if (!show && old != 35) {
                setClipArea(AppTHQFrut.frameGraphics, 0, 114, 128, 13);
                return;
            }
            if (gameEnded) {
                drawEffects(AppTHQFrut.frameGraphics, 1);
            }
            drawEffects(AppTHQFrut.frameGraphics, 0);
        }
    }

    private static void drawBorderAndBlocks() {
        long[] ys = AppTHQFrut.outlineCorners;
        int count = AppTHQFrut.outlineCornerCount;
        int cornerCount = count;
        long[] ls = ys;
        int snappedX = 0;
        int snappedY = 0;
        int color = (gameMode != 0 ? ColourTables.arcadeBarColours[arcadeTheme] : ColourTables.worldBarColours[currentWorld]);
        Graphics gfx = AppTHQFrut.frameGraphics;
        int outlineColor = color;
        gfx.setColor(outlineColor);
        // Points form a closed loop: the last point joins back to the first.
        for (int n = 0; n < cornerCount; n++) {
            // Each point holds x in its high 32 bits and y in its low 32 bits, both passed through
            // fromFixedPoint before drawing.
            int px = (snappedX == 0 ? fromFixedPoint((int) (ls[n] >> 32)) : snappedX);
            int py = (snappedY == 0 ? fromFixedPoint((int) ls[n]) : snappedY);
            int next = (n + 1 < cornerCount ? n + 1 : 0);
            int qx = fromFixedPoint((int) (ls[next] >> 32));
            int qy = fromFixedPoint((int) ls[next]);
            // With turnDirection 0 every segment is snapped to an axis: under 5 pixels of x difference it
            // becomes vertical, else horizontal. The snapped end is carried in snappedX or snappedY so the
            // next segment starts exactly where this one ended.
            if (turnDirection == 0) {
                int dd;
                if (((dd = qx - px) < 0 ? -dd : dd) < 5) {
                    qx = px;
                    snappedY = 0;
                    snappedX = qx;
                } else {
                    qy = py;
                    snappedX = 0;
                    snappedY = qy;
                }
            }
            int y2 = qy;
            int x2 = qx;
            int y1 = py;
            int x1 = px;
            // Seven one-pixel lines at small offsets give the segment a thickness of about three
            // pixels.
            drawLine(AppTHQFrut.frameGraphics, x1, y1 - 1, x2, y2 - 1);
            drawLine(AppTHQFrut.frameGraphics, x1 - 1, y1, x2 - 1, y2);
            drawLine(AppTHQFrut.frameGraphics, x1 + 1, y1, x2 + 1, y2);
            drawLine(AppTHQFrut.frameGraphics, x1, y1 + 1, x2, y2 + 1);
            drawLine(AppTHQFrut.frameGraphics, x1 + 2, y1, x2 + 2, y2);
            drawLine(AppTHQFrut.frameGraphics, x1, y1 + 2, x2, y2 + 2);
            drawLine(AppTHQFrut.frameGraphics, x1, y1, x2, y2);
        }
        int blockColor = (gameMode != 0 ? ColourTables.arcadeBarColours[arcadeTheme] : ColourTables.worldBarColours[currentWorld]);
        Graphics blockGraphics = AppTHQFrut.frameGraphics;
        int squareColor = blockColor;
        blockGraphics.setColor(squareColor);
        for (int n = blockCount - 1; n >= 0; n--) {
            int px = fromFixedPoint((int) (blockPoints[n] >> 32));
            int py = fromFixedPoint((int) blockPoints[n]);
            // Each blockPoints point is drawn as a 10 by 10 square centred on it.
            fillRectangle(AppTHQFrut.frameGraphics, px - 5, py - 5, 10, 10);
        }
    }

    private static void drawPieces() {
        for (int n = pieceCount - 1; n >= 0; n--) {
            if (pieceColours[n] >= 0) {
                int sx = fromFixedPoint(pieceXs[n]);
                int sy = fromFixedPoint(pieceYs[n]);
                drawSprite(frameGraphics, 24 + pieceColours[n] - 3, sx, sy, 0);
            }
        }
    }

    private static void drawProgressBar(boolean show) {
        // bar height in the high half, bar y in the low half
        int packed;
        // Height 4 and y 57 or 25 are packed into one int and split again; barY then moves one
        // pixel down.
        int barH = (packed = 4 << 16 | (show ? 57 : 25)) >> 16;
        int barY = packed & 0xffff;
        int done = loadProgress[1];
        int goal = loadProgress[0];
        // A zero total would divide by zero; it is drawn as a full bar instead.
        if (show && goal == 0) {
            done = 1;
            goal = 1;
        }
        barY++;
        int w;
        if (show) {
            w = done * 89 / goal;
        } else {
            int full = 89;
            int progress = AppTHQFrut.targetProgress;
            int jv;
            int targetFixed = (jv = targetForRound()) << 12;
            int ratio = (int) (((long) progress << 12) / targetFixed);
            int span;
            int spanFixed = (span = full - 1) << 12;
            int widthFixed;
            w = (widthFixed = (int) ((long) ratio * spanFixed >> 12)) >> 12;
        }
        int fw = w;
        if (show) {
            Graphics gfx = AppTHQFrut.frameGraphics;
            int backColor = 16777214;
            gfx.setColor(backColor);
            fillRectangle(AppTHQFrut.frameGraphics, 20, barY, 89, barH);
        }
        Graphics fillGraphics = AppTHQFrut.frameGraphics;
        int fillColor = 13391104;
        fillGraphics.setColor(fillColor);
        fillRectangle(AppTHQFrut.frameGraphics, 20, barY, fw, barH);
        Graphics outlineGraphics = AppTHQFrut.frameGraphics;
        int outlineColor = 4603156;
        outlineGraphics.setColor(outlineColor);
        drawRectangle(AppTHQFrut.frameGraphics, 20, barY - 1, 89, barH + 1);
        // The white inner outline is drawn only for the small bar.
        if (!show) {
            Graphics innerGraphics = AppTHQFrut.frameGraphics;
            int innerColor = 16777214;
            innerGraphics.setColor(innerColor);
            drawRectangle(AppTHQFrut.frameGraphics, 21, barY, 87, barH - 1);
        }
    }

    private static void drawMoveCount(boolean show) {
        String s = numberText(show ? (int) bestMoves[currentWorld][currentLevel] : moveCount);
        textBuffer.setLength(0);
        textBuffer.append(s);
        String countText = textBuffer.toString();
        int w = measureText(1, (Object) countText);
        pushClip(show ? 9851628483641355L : 10696104953053195L, 0, 0);
        int id = show ? 10 : 14;
        // Text is centred on the screen, then shifted left by three quarters of spriteWidth(id) to leave
        // room for the sprite.
        drawSprite(frameGraphics, id, (clipWidth >> 1) - (w >> 1) - (3 * spriteWidth(id) >> 2), clipHeight >> 1, 0);
        drawTextCentred(1, countText, 3);
        popClip();
    }

    private static void drawArrow(int dir, boolean secondFrame, boolean flag1, boolean flag2) {
        int sprite;
        // Only single direction codes 1, 2, 4 and 8 draw a sprite; any other value, combined ones
        // too, draws nothing.
        switch (dir) {
            case 1:
                sprite = flag1 ? 2 : 4;
                break;
            case 2:
                sprite = flag2 ? 9 : flag1 ? 1 : 7;
                break;
            case 4:
                sprite = flag1 ? 3 : 5;
                break;
            case 8:
                sprite = flag2 ? 8 : flag1 ? 0 : 6;
                break;
            default:
                return;
        }
        drawSprite(frameGraphics, sprite, clipWidth >> 1, clipHeight >> 1, secondFrame ? 1 : 0);
    }

    private static void drawStepMeter(int color, Graphics graphics, int x, int y, int w, int h, int steps) {
        int part = w / 4;
        int cx = x + part * 3;
        // Cells are drawn right to left, each w/4 wide with a one-pixel gap; cells numbered up to
        // steps are lit. With w 40 they start at x+30, +20, +10, +0, each 9 wide; steps 0 lights
        // none, 4 or more lights all.
        for (int k = 4; k > 0; k--) {
            int c = k <= steps ? color : 6684774;
            graphics.setColor(c);
            fillRectangle(graphics, cx, y, part - 1, h - 1);
            if (k <= steps) {
                int black = 0;
                graphics.setColor(black);
                drawLine(graphics, cx, y + h - 1, cx + part - 2, y + h - 1);
            }
            cx -= part;
        }
    }

    private static void drawShadowFrame(int color, Graphics graphics, int x, int y, int w, int h, int pressed) {
        int black = 0;
        graphics.setColor(black);
        // The black copy is one pixel lower, so the coloured frame drawn after it shows a drop
        // shadow.
        drawRectangle(graphics, x, y + 1, w - 1, h - 1);
        if (pressed != 0) {
            fillRectangle(graphics, x + 2, y + 3, w - 4, h - 5);
        }
        int c = color;
        graphics.setColor(c);
        drawRectangle(graphics, x, y, w - 1, h - 2);
        if (pressed != 0) {
            fillRectangle(graphics, x + 2, y + 2, w - 4, h - 5);
        }
    }

    private static void drawRoundedFrame(boolean strong, boolean sel, boolean unused) {
        int w = clipWidth - 2;
        int h = clipHeight - 2;
        boolean isSelected = sel;
        boolean isStrong = strong;
        int h2 = h;
        int w2 = w;
        // Selected but not strong draws nothing; selected and strong draws one white outline.
        if (isSelected) {
            if (isStrong) {
                Graphics gfx = AppTHQFrut.frameGraphics;
                int white = 16777215;
                gfx.setColor(white);
                fillRoundRectangle(AppTHQFrut.frameGraphics, 1, 1, clipWidth - 2, clipHeight - 2, 28, 92);
                return;
            }
        } else {
            int arcWidth = isSelected ? 28 : 20;
            int arcHeight = isSelected ? 92 : 20;
            Graphics gfx = AppTHQFrut.frameGraphics;
            int outerColor = isStrong ? 16773828 : 16186365;
            gfx.setColor(outerColor);
            fillRoundRectangle(AppTHQFrut.frameGraphics, 1, 1, w2, h2, arcWidth, arcHeight);
            Graphics middleGraphics = AppTHQFrut.frameGraphics;
            int middleColor = isStrong ? 16179873 : 14938617;
            middleGraphics.setColor(middleColor);
            fillRoundRectangle(AppTHQFrut.frameGraphics, 2, 2, w2 - 2, h2 - 2, arcWidth, arcHeight);
            Graphics innerGraphics = AppTHQFrut.frameGraphics;
            int innerColor = isStrong ? 16436587 : 14347767;
            innerGraphics.setColor(innerColor);
            // Three nested rounded frames, each inset one pixel with its own shade.
            fillRoundRectangle(AppTHQFrut.frameGraphics, 3, 3, w2 - 4, h2 - 4, arcWidth, arcHeight);
        }
    }

    private static boolean hasSelectionChanged() {
        if (getSelectorValue() != lastDrawnSelection) {
            return true;
        }
        return false;
    }

    private static void drawSoftKeys() {
        drawSoftKeyLabels(false, null, null, false, false, true, true);
    }

    private static boolean drawSoftKeyLabels(boolean z, String s, String s1, boolean z1, boolean z2, boolean z3, boolean z4) {
        String left = leftSoftKeyLabel();
        String right = rightSoftKeyLabel();
        if (left != null) {
            long pos = packRect(2, 114, measureText(2, (Object) left) + 12, 12);
            // Left label at x 2, right label aligned to end at x 126; both are text width plus 12
            // wide, 12 high at y 114.
            if (gamePlayState != 1 || currentScene == 29) {
                drawSoftKeyButton(false, pos, left);
            }
        }
        if (right != null) {
            int w = measureText(2, (Object) right) + 12;
            long pos = packRect(126 - w, 114, w, 12);
            // In this state the right label is replaced by sprite 3 and the left label is hidden.
            if (gamePlayState == 1 && currentScene != 29) {
                Graphics gfx = AppTHQFrut.frameGraphics;
                drawSprite(gfx, 3, 121, 121, 0);
            } else {
                drawSoftKeyButton(false, pos, right);
            }
        }
        return false;
    }

    private static boolean drawSoftKeyButton(boolean z, long pos, String s) {
        int code = z ? 5 : 2;
        pushClip(pos, 0, 0);
        drawRoundedFrame(true, false, false);
        drawTextCentred(code, s, 3);
        popClip();
        return false;
    }

    private static void drawPanel(int x, int y, int w, int h) {
        Graphics gfx = AppTHQFrut.frameGraphics;
        int white = 16777215;
        gfx.setColor(white);
        fillRectangle(AppTHQFrut.frameGraphics, x, y, w, h);
        Graphics fillGraphics = AppTHQFrut.frameGraphics;
        int fill = 16772525;
        fillGraphics.setColor(fill);
        fillRectangle(AppTHQFrut.frameGraphics, x + 1, y + 1, w - 2, h - 2);
    }

    private static void drawTextItem(long pos, long pos1, long pos2) {
        drawTextItem(sceneTextItem(), pos, pos1, pos2, 0, 0, false);
    }

    private static void drawTextItem(TextItem ld, long pos, long pos1, long pos2, int i, int off, boolean horizontal) {
        if (pos != 0L) {
            // pos packs x in bits 48 to 63, y in bits 32 to 47 and height in the low 16 bits;
            // width comes from unpackWidth(pos). Zero means no box, and off shifts it down.
            int w = unpackWidth(pos);
            drawPanel((int) (pos >> 48) & 0xffff, ((int) (pos >> 32) & 0xffff) + off, w, (int) pos & 0xffff);
        }
        // With no TextItem only the box is drawn; the arrows need one.
        if (ld == null) {
            return;
        }
        ld.draw(frameGraphics, 0, off);
        if (TextItem.hasMoreBelow()) {
            pushClip(pos2, 0, off);
            if (horizontal) {
                drawArrow(2, false, true, false);
            } else {
                drawArrow(4, false, true, false);
            }
            popClip();
        }
        if (TextItem.hasMoreAbove()) {
            pushClip(pos1, 0, off);
            if (horizontal) {
                drawArrow(8, false, true, false);
            } else {
                drawArrow(1, false, true, false);
            }
            popClip();
        }
    }

    private static String describeWorldProgress() {
        int count = 0;
        // Counts the slots in row currentWorld holding 2.
        for (int n = 0; n < 10; n++) {
            if (levelStates[currentWorld][n] == 2) {
                count++;
            }
        }
        String s = numberText(count);
        setFillText(lookupString(109));
        fillMarker(textBuffer, 0, s);
        return textBuffer.toString();
    }

    private static String describeLevelStatus() {
        if (isLevelLocked(currentLevel)) {
            return lookupString(137);
        }
        if (isLevelSolved(currentLevel)) {
            String s = numberText(bestMoves[currentWorld][currentLevel]);
            setFillText(lookupString(108));
            fillMarker(textBuffer, 0, s);
            return textBuffer.toString();
        }
        return lookupString(138);
    }

    private static long listAreaFor(int i) {
        switch (i) {
            case 0:
                return 4222240621199433L;
            case 1:
                return 4222240621199433L;
            case 2:
                return 3096349304815689L;
            case 3:
                return 3096465268932651L;
            // Unknown indexes give 0, which drawTextItem(TextItem, ...) treats as no box.
            default:
                return 0L;
        }
    }

    private static long rowAreaFor(int i, boolean wrapped) {
        if (wrapped) {
            switch (i) {
                case 0:
                    return 4222240621199391L;
                case 1:
                    return 4222240621199395L;
                case 2:
                    return 3096349304815636L;
                case 3:
                    return 3096465268932628L;
                default:
                    return 0L;
            }
        }
        switch (i) {
            case 0:
                return 4222240621199377L;
            case 1:
                return 4222240621199379L;
            case 2:
                return 3096349304815626L;
            case 3:
                return 3096465268932618L;
            default:
                return 0L;
        }
    }

    private static long rowTextAreaFor(int i, boolean wrapped) {
        if (wrapped) {
            switch (i) {
                case 0:
                    return 4785199164293148L;
                case 1:
                    return 4222249211133984L;
                case 2:
                    return 5911099070611476L;
                case 3:
                    return 5911215034728468L;
                default:
                    return 0L;
            }
        }
        switch (i) {
            case 0:
                return 4785199164293134L;
            case 1:
                return 4222249211133968L;
            case 2:
                return 5911099070611466L;
            case 3:
                return 5911215034728458L;
            default:
                return 0L;
        }
    }

    private static boolean isRowTextTooWide(int i, String s) {
        long style = rowTextAreaFor(i, false);
        int limitW = fontHeight(2);
        // True when the text at this style is wider than fontHeight(2); rowHeightForLabel then takes the variant for
        // long text.
        if (layoutTextLines((int) (style >> 16) & 0xffff, 127, s, 2, 2) > limitW) {
            return true;
        }
        return false;
    }

    private static int rowHeightForLabel(int i, String s) {
        if (isRowTextTooWide(i, s)) {
            return rowHeightForLayout(i, true);
        }
        return rowHeightForLayout(i, false);
    }

    private static int rowHeightForLayout(int i, boolean wrapped) {
        // Only the low 16 bits of the packed value are used; unknown indexes give 0.
        return (int) rowAreaFor(i, wrapped) & 0xffff;
    }

  // Layout values are packed longs: x, y, width and height in 16-bit fields (x in the top bits).
  private static void drawListRows(int style, int offsetY)
  {
    // When currentScene changes, scrolling restarts at row 0 so a newly shown list opens at its top.
    if (listScrollScene != currentScene)
    {
      listFirstRow = 0;
      listScrollScene = currentScene;
    }
    int selected;
    // listSelectionMoved is set whenever the selected row differs from the one drawn last time; lastDrawnSelection is then
    // updated so the next call compares against this selection.
    if ((selected = getSelectorValue()) != lastDrawnSelection)
      listSelectionMoved = true;
    lastDrawnSelection = selected;
    // Only the low 16-bit field of the packed layout value is used here, taken as the height
    // available for rows.
    int available = (int)listAreaFor(style) & 0xffff;
    int current = getSelectorValue();
    int total = getSelectorSize();
    // If the selection moved above the first visible row, the list scrolls up so it starts at the
    // selection.
    if ((listSelectionMoved) && (listFirstRow > current))
      listFirstRow = current;
    int used = 0;
    listVisibleRowCount = 0;
    for (int row = listFirstRow; row < total; row++)
    {
      int height = rowHeightForLabel(style, getSelectorLabel(row));
      // After a selection change, rows keep being added past the limit until the selected row is
      // included; the loop below then drops rows from the top, scrolling down just far enough.
      if ((used + height > available) && ((!listSelectionMoved) || (row > current)))
        break;
      used += height;
      listVisibleRowCount++;
    }
    while (used > available)
    {
      used -= rowHeightForLabel(style, getSelectorLabel(listFirstRow));
      listFirstRow++;
      listVisibleRowCount--;
    }
    int grew = 1;
    // Fills leftover space with whole rows, trying one above and then one below on each pass, and
    // stops when neither side fits.
    while ((used < available) && (grew != 0))
    {
      grew = 0;
      if (listFirstRow > 0)
      {
        int height = rowHeightForLabel(style, getSelectorLabel(listFirstRow - 1));
        if (used + height <= available)
        {
          used += height;
          listFirstRow--;
          listVisibleRowCount++;
          grew = 1;
        }
      }
      if (listFirstRow + listVisibleRowCount < total)
      {
        int height = rowHeightForLabel(style, getSelectorLabel(listFirstRow + listVisibleRowCount));
        if (used + height <= available)
        {
          used += height;
          listVisibleRowCount++;
          grew = 1;
        }
      }
    }
    int spare = available - used;
    int startY;
    // Styles 0 and 1 centre the rows by shifting them down half the unused height. Other styles
    // replace spare with the available height mod 10 and start half of that down: a height of 95
    // gives spare 5 and startY 2.
    if (style <= 1)
    {
      offsetY += spare / 2;
      startY = 0;
    }
    else
    {
      startY = (spare = ((int)listAreaFor(style) & 0xffff) % 10) / 2;
    }
    long area;
    switch (style)
    {
    case 0:
      area = 4222184786624611L;
      break;
    case 1:
      area = 4222184786624611L;
      break;
    case 2:
      area = 844493657604195L;
      break;
    case 3:
      area = 844609621721157L;
      break;
    default:
      area = 0L;
    }
    pushClip(area, 0, offsetY);
    if (style > 1)
    {
      long clipArea;
      switch (style)
      {
      case 2:
        clipArea = 3096314945077337L;
        break;
      case 3:
        clipArea = 3096426614227005L;
        break;
      default:
        clipArea = 0L;
      }
      pushClip(clipArea, 0, 0);
      drawPanel(0, 0, clipWidth, clipHeight);
      popClip();
    }
    // The upper arrow appears only when rows are hidden above the first visible one.
    if (listFirstRow > 0)
    {
      long arrowArea;
      switch (style)
      {
      case 0:
        arrowArea = 16325608779612172L;
        break;
      case 1:
        arrowArea = 16325608779612172L;
        break;
      case 2:
        arrowArea = 16325621664514060L;
        break;
      case 3:
        arrowArea = 16325733333663756L;
        break;
      default:
        arrowArea = 0L;
      }
      pushClip(arrowArea, 0, 0);
      drawArrow(1, false, false, false);
      popClip();
    }
    // The lower arrow appears only when rows remain below the last visible one.
    if (listFirstRow + listVisibleRowCount < getSelectorSize())
    {
      long arrowArea;
      switch (style)
      {
      case 0:
        arrowArea = 16325982441766924L;
        break;
      case 1:
        arrowArea = 16325982441766924L;
        break;
      case 2:
        arrowArea = 16325991031701516L;
        break;
      case 3:
        arrowArea = 16325978146799628L;
        break;
      default:
        arrowArea = 0L;
      }
      if (style <= 1)
      {
        // move the lower arrow up by the unused space
        arrowArea = packRect((int)(arrowArea >> 48) & 0xffff, ((int)(arrowArea >> 32) & 0xffff) - spare,
                      (int)(arrowArea >> 16) & 0xffff, (int)arrowArea & 0xffff);
      }
      pushClip(arrowArea, 0, 0);
      drawArrow(4, false, false, false);
      popClip();
    }
    int last = listFirstRow + listVisibleRowCount - 1;
    int rowY = startY;
    for (int row = listFirstRow; row <= last; row++)
    {
      boolean isSelected = row == getSelectorValue();
      String label;
      if (menuItemAt(row) == 36)
        label = freeContentLabel;
      else
        label = getSelectorLabel(row);
      int kind;
      // A kind with a high flag (0x10000000 or 0x20000000) carries a value to append to the label;
      // 1 and 3 select an icon drawn after the text.
      switch (currentScene)
      {
      case 17:
        kind = isWorldSolved(row) ? 3 : isWorldLocked(row) ? 1 : 2;
        break;
      case 18:
        kind = isLevelSolved(row) ? 3 : isLevelLocked(row) ? 1 : 2;
        break;
      case 21:
        kind = arcadeDifficultiesOpen[row] == 0 ? 1 : 2;
        break;
      default:
        kind = menuItemAt(row) == 31 ? 0x10000000 | getMusicLevel() : 0;
      }
      boolean wrapped = isRowTextTooWide(style, label);
      long rowArea = rowAreaFor(style, wrapped);
      if (style <= 1)
      {
        pushClip(rowArea, 0, rowY);
        drawRoundedFrame(isSelected, true, false);
        popClip();
      }
      pushClip(rowArea, 0, rowY);
      if ((style > 1) && (isSelected))
        fillClip(16777215);
      pushClip(rowTextAreaFor(style, wrapped), 0, 0);
      int textWidth = measureText(2, (Object)label);
      int textX = clipWidth / 2 - textWidth / 2;
      if ((kind & 0xf0000000) == 536870912)
      {
        int value;
        String valueText;
        if ((value = kind & 0xfff) == 0)
          valueText = lookupString(130);
        else
          valueText = lookupString(value * 4 / 2 + 131);
        textBuffer.setLength(0);
        textBuffer.append(lookupString(128));
        fillMarker(textBuffer, 0, label);
        fillMarker(textBuffer, 1, valueText);
        if (wrapped)
          drawTextBox(frameGraphics, 0, 0, clipWidth, clipHeight, textBuffer.toString(), 2, 2, 3, true);
        else
          drawText(2, textBuffer.toString(), clipWidth >> 1, clipHeight >> 1, 3);
      }
      else if ((kind & 0xf0000000) == 268435456)
      {
        int state = kind & 1;
        textBuffer.setLength(0);
        textBuffer.append(lookupString(128));
        // The low bit picks the value text: 0 gives text 130, 1 gives text 129.
        String valueText = state == 0 ? lookupString(130) : lookupString(129);
        fillMarker(textBuffer, 0, label);
        fillMarker(textBuffer, 1, valueText);
        if (wrapped)
          drawTextBox(frameGraphics, 0, 0, clipWidth, clipHeight, textBuffer.toString(), 2, 2, 3, true);
        else
          drawText(2, textBuffer.toString(), clipWidth >> 1, clipHeight >> 1, 3);
      }
      else if (wrapped)
      {
        drawTextBox(frameGraphics, 0, 0, clipWidth, clipHeight, label, 2, 2, 3, true);
      }
      else
      {
        drawText(2, label, textX, clipHeight / 2, 6);
      }
      popClip();
      if ((kind == 1) || (kind == 3))
      {
        long iconArea;
        if (wrapped)
        {
          switch (style)
          {
          case 1:
            iconArea = 4222283565498384L;
            break;
          case 2:
            iconArea = 3096370773360650L;
            break;
          case 3:
            iconArea = 3096486737477642L;
            break;
          default:
            iconArea = 0L;
          }
        }
        else
        {
          switch (style)
          {
          case 1:
            iconArea = 4222249205760016L;
            break;
          case 2:
            iconArea = 3096349298524170L;
            break;
          case 3:
            iconArea = 3096465262641162L;
            break;
          default:
            iconArea = 0L;
          }
        }
        pushClip(iconArea, 0, 0);
        // Kind 1 draws image 11 and kind 3 image 10; the selected row uses frame 1.
        drawSprite(frameGraphics, kind == 1 ? 11 : 10, clipWidth >> 1, clipHeight >> 1, isSelected ? 1 : 0);
        popClip();
      }
      popClip();
      // The advance uses the same row height as the fitting loops, so drawn rows match the counted
      // listVisibleRowCount.
      rowY += rowHeightForLabel(style, getSelectorLabel(row));
    }
    // Closes the area opened for the whole list before the loop.
    popClip();
  }

  private static void drawSceneBackground(int background)
  {
    switch (background)
    {
    case 0:
    case 2:
      fillPlainBackground(true);
      return;
    case 1:
      drawGameScreen(true);
      return;
    case 3:
      fillGameBackground(-1, true);
      return;
    case 4:
      fillGameBackground(-1, true);
      return;
    case 5:
      fillGameBackground(0, true);
      break;
    default:
      break;
    }
  }

  private static void fillPlainBackground(boolean fullScreen)
  {
    // Fills a fixed 128 by 127 area, independent of clipWidth and clipHeight.
    frameGraphics.setColor(6208764);
    fillRectangle(frameGraphics, 0, 0, 128, 127);
  }

  private static void drawTitleBar(String caption, int background)
  {
    // A null title draws nothing, not even the bar.
    if (caption == null) {
      return;
    }
    if (background == 1)
    {
      pushClip(8388625L, 0, 0);
      fillClip(16772525);
      frameGraphics.setColor(16777215);
      drawLine(frameGraphics, 0, 0, clipWidth, 0);
      drawLine(frameGraphics, 0, clipHeight - 1, clipWidth, clipHeight - 1);
      popClip();
    }
    pushClip(8388625L, 0, 0);
    drawTextCentred(0, caption, 3);
    popClip();
  }

  private static void drawTextPanel(String text)
  {
    pushClip(1407486560436297L, 0, 0);
    pushClip(1970449398497348L, 0, 0);
    drawPanel(0, 0, clipWidth, clipHeight);
    pushClip(4222266391068732L, 0, 0);
    drawTextBox(frameGraphics, 0, 0, clipWidth, clipHeight, text, 2, 2, 3, true);
    popClip();
    popClip();
    popClip();
  }

  private static void drawMenuScreen(String title, int background)
  {
    if ((shouldDrawFrame()) || (hasSelectionChanged()))
    {
      drawSceneBackground(background);
      drawListRows(2, 0);
      drawTitleBar(title, background);
      drawSoftKeys();
    }
  }

  private static void drawTextScreen(String title, int background)
  {
    if (shouldDrawFrame())
    {
      drawSceneBackground(background);
      drawTextItem(3096306355142745L, 16607109525995526L, 16607457418346502L);
      drawTitleBar(title, background);
      drawSoftKeys();
    }
  }

  private static void drawPagedTextScreen(String title, String text, int pageIndex, int pages, int paramInt3)
  {
    if (shouldDrawFrame())
    {
      drawSceneBackground(0);
      drawTextItem(3096306355142745L, 16607242669981702L, 16607457418346502L);
      textBuffer.setLength(0);
      textBuffer.append(lookupString(125));
      // The page number is shown 1-based out of pages.
      fillMarker(textBuffer, 0, String.valueOf(pageIndex + 1));
      fillMarker(textBuffer, 1, String.valueOf(pages));
      pushClip(5066631191199754L, 0, 0);
      drawTextCentred(2, textBuffer.toString(), 3);
      popClip();
      pushClip(5066678435840020L, 0, 0);
      drawTextBox(frameGraphics, 0, 0, clipWidth, clipHeight, text, 2, 2, 3, true);
      popClip();
      // The left arrow appears except on the first page, the right arrow except on the last.
      if (pageIndex > 0)
      {
        pushClip(1126045936517132L, 0, 0);
        drawArrow(8, false, false, true);
        popClip();
      }
      if (pageIndex < pages - 1)
      {
        pushClip(31525343421267980L, 0, 0);
        drawArrow(2, false, false, true);
        popClip();
      }
      drawTitleBar(title, 0);
      drawSoftKeys();
    }
  }

  private static void drawListWithTextBox(String title, String boxText, int background)
  {
    if ((shouldDrawFrame()) || (hasSelectionChanged()))
    {
      // Must run before drawListRows, which overwrites lastDrawnSelection with the current selection.
      if (getSelectorValue() != lastDrawnSelection) {
        textItems[3].setText(boxText);
      }
      drawSceneBackground(background);
      drawListRows(3, -29);
      pushClip(8388625L, 0, 0);
      drawTextCentred(0, title, 3);
      popClip();
      drawTextItem(textItems[3], 3096306355142678L, 844528009871373L, 32932675354886157L, 0, 67, true);
      drawSoftKeyLabels(false, null, null, false, false, true, true);
    }
  }

  private static void drawItemTextScreen(String title, int background)
  {
    if (shouldDrawFrame())
    {
      drawSceneBackground(background);
      drawTitleBar(title, background);
      drawTextPanel(TextItem.getActiveText());
      drawSoftKeys();
    }
  }

  private static void drawMessageScreen(String title, String text, int background)
  {
    if (shouldDrawFrame())
    {
      drawSceneBackground(0);
      drawTitleBar(title, 0);
      drawTextPanel(text);
      drawSoftKeys();
    }
  }

  private static void drawLoadingScreen(String title, String message, int background)
  {
    if (shouldDrawFrame()) {
      drawSceneBackground(background);
    }
    // leavingGame only chooses the font for the text; drawProgressBar(true) runs either way.
    if (leavingGame)
    {
      if (message != null)
      {
        pushClip(3096383664554002L, 0, 0);
        drawTextCentred(0, message, 3);
        popClip();
      }
      drawProgressBar(true);
      return;
    }
    if (message != null)
    {
      pushClip(3096383664554002L, 0, 0);
      drawTextCentred(2, message, 3);
      popClip();
    }
    drawProgressBar(true);
  }

  private static void drawNoteScreen(int paramInt1, int messageId, int background)
  {
    String text = lookupString(messageId);
    drawSceneBackground(background);
    drawTitleBar(lookupString(65), background);
    drawTextPanel(text);
    drawSoftKeys();
  }

  private static void drawUntitledMessage(int messageId)
  {
    drawMessageScreen(null, lookupString(messageId), 0);
  }

  private static void readFreeContentLink()
  {
    freeContentEnabled = "TRUE".equals(midlet.getAppProperty("FreeContentLink-Enabled"));
    textBuffer.setLength(0);
    textBuffer.append("FreeContentLink-MenuItem-");
    textBuffer.append(languageCode);
    // getAppProperty returns null for a missing key, so freeContentLabel and freeContentUrl can be null.
    freeContentLabel = midlet.getAppProperty(textBuffer.toString());
    freeContentUrl = midlet.getAppProperty("FreeContentLink-Url-" + languageCode);
  }

  private static boolean drawSplashScreen(int frameNumber, int elapsed)
  {
    if (shouldDrawFrame())
    {
      pushClip(8388735L, 0, 0);
      fillClip(16777215);
      frameGraphics.drawImage(splashImage, clipWidth / 2, clipHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      drawAdImage();
      popClip();
    }
    // The result depends only on elapsed reaching 2000, whether or not anything was drawn.
    if (elapsed >= 2000) {
      return true;
    }
    return false;
  }

    /**
     * Handles at most one pending bit of pendingLoadTasks per call, scanning from bit 0 upward, so lower bits go
     * first. It returns true once no bits remain; with pendingLoadTasks already 0 it checks all 32 bits and
     * returns true.
     */
    private boolean runNextLoadTask()
    {
        int i = 0;
        while ( i < 32 )
        {
            int mask = 1 << i;
            boolean hasEvent = ( ( pendingLoadTasks & mask ) != 0 );
            if ( hasEvent )
            {
                // The bit is cleared before its handler runs, so a handler that sets the same bit
                // again leaves it queued for a later call.
                pendingLoadTasks &= ~mask;
                loadProgress[ 1 ]++;
            }
            if ( !hasEvent )
            {
                i++;
                continue;
            }
            switch ( mask )
            {
            case 1:
                saveRecordStore( "gd" );
                break;

            case 2:
                loadRecordStore( "gd" );
                break;

            case 4:
            {
                targetGainTime = -10000;
                bonusFruitCleared = 0;
                targetGain = 0;
                superRunMark = -1;
                gameEnded = false;
                resumeSound = -1;
                boardAtRest = true;
                rankGained = false;
                if ( gameMode == 1 )
                {
                    roundStartTime = gameClock.getTime();
                    // When nextRoundKeepsTime is set, the stored carriedTime is reused; otherwise the value comes from the
                    // arcadeDifficulty table entry minus 1000.
                    roundTime = ( nextRoundKeepsTime ? carriedTime : readBankValue( 8, arcadeDifficulty, 0 ) - 1000 );
                    targetProgress = 0;
                    targetProgressBase = 0;

                    if ( !nextRoundKeepsTime )
                    {
                        carriedTime = 0;
                        gameStartScore = score;
                        keysAtStart = keyCount;
                    }

                    timeLeft = maxOf( 0, roundTime - ( gameClock.getTime() - roundStartTime ) );
                }
                nextRoundKeepsTime = false;
                moveCount = 0;
                gameLost = false;
                if ( gameMode == 0 )
                {
                    gameStartScore = score;
                    keysAtStart = keyCount;
                }
                if ( gameMode != 0 )
                {
                    int pick;
                    // pick a new level, never the same one twice in a row
                    do
                    {
                        // Integer division, so step only changes once arcadeRound passes whole multiples of
                        // the table entry.
                        int step = arcadeRound / readBankValue( 8, arcadeDifficulty, 11 );
                        int hi = readBankValue( 8, arcadeDifficulty, 10 );
                        int lo = readBankValue( 8, arcadeDifficulty, 8 );
                        int span = readBankValue( 8, arcadeDifficulty, 9 );
                        int min = minOf( hi - ( span - lo ), lo + step );
                        pick = min + randomBelow( minOf( hi, span + step ) - min );
                    }
                    while ( pick == lastArcadeLayout );
                    lastArcadeLayout = pick;
                }

                // Map index: in mode 0 it is 0 when trainingPlayed is 0, otherwise currentLevel + currentWorld * 10 + 1 (currentWorld=2, currentLevel=3
                // gives 24). In other modes it is 51 + lastArcadeLayout, so lastArcadeLayout=0 loads 51.
                readResourceRecord( "/leveldata", gameMode == 0 ? ( trainingPlayed == 0 ? 0 : currentLevel + currentWorld * 10 + 1 ) : 51 + lastArcadeLayout, false );

                // k and j always move together, so this copies the first 100 bytes of resourceBuffer into
                // levelCells.
                for ( int k = 0, j = 0; j < 100; k++, j++ )
                {
                    levelCells[ j ] = resourceBuffer[ k ];
                }

                cellsRemoved = false;
                boardAngle = 0;
                turnStartAngle = 0;
                targetAngle = 0;
                turnSpan = 0;
                piecesFalling = false;
                turnStartTime = -10000;
                turnDirection = 0;
                matchingPending = false;
                nextPieceJoker = false;
                bigRunPending = false;
                runCount = 0;
                wallCount = 0;
                pieceCount = 0;
                blockCount = 0;
                currentBonusColor = -1;
                bonusColourDue = true;
                bonusColorChanged = false;
                // The first call gets null arrays and its result sizes every per-segment array.
                // The second call is given the arrays sized here.
                outlineCorners = new long[ outlineCornerCount = readOutlineSegments( null, null, 0, true, 1 ) ];
                long[] keysA = new long[ outlineCornerCount ];
                long[] keysB = new long[ outlineCornerCount ];
                segmentStartRows = new byte[ outlineCornerCount ];
                segmentStartColumns = new byte[ outlineCornerCount ];
                segmentEndRows = new byte[ outlineCornerCount ];
                segmentEndColumns = new byte[ outlineCornerCount ];
                outlineCornerRows = new byte[ outlineCornerCount ];
                outlineCornerColumns = new byte[ outlineCornerCount ];
                readOutlineSegments( keysA, keysB, outlineCornerCount, false, 1 );

                // Both ends of segment 0 seed the chain, so the chain needs as >= 2.
                outlineCorners[ 0 ] = keysA[ 0 ];
                outlineCornerRows[ 0 ] = segmentStartRows[ 0 ];
                outlineCornerColumns[ 0 ] = segmentStartColumns[ 0 ];
                outlineCorners[ 1 ] = keysB[ 0 ];
                outlineCornerRows[ 1 ] = segmentEndRows[ 0 ];
                outlineCornerColumns[ 1 ] = segmentEndColumns[ 0 ];
                int filled = 2;
                // chain the segments so that each one touches the previous one
                do
                {
                    for ( int candidate = 0; candidate < outlineCornerCount; candidate++ )
                    {
                        // Each key packs two 32-bit halves. A segment joins when one end is within
                        // 1 of the last chained key on both halves and its other end is not yet
                        // chained. That other end is appended, and filled < as keeps writes inside
                        // outlineCorners.
                        if ( absoluteValue( fromFixedPoint( (int) ( keysA[ candidate ] >> 32 ) ) - fromFixedPoint( (int) ( outlineCorners[ filled - 1 ] >> 32 ) ) ) < 2
                                && absoluteValue( fromFixedPoint( (int) keysA[ candidate ] ) - fromFixedPoint( (int) outlineCorners[ filled - 1 ] ) ) < 2
                                && !containsPosition( outlineCorners, keysB[ candidate ], outlineCornerCount ) && filled < outlineCornerCount )
                        {
                            outlineCorners[ filled ] = keysB[ candidate ];
                            outlineCornerRows[ filled ] = segmentEndRows[ candidate ];
                            outlineCornerColumns[ filled ] = segmentEndColumns[ candidate ];
                            filled++;
                        }
                        else if ( absoluteValue( fromFixedPoint( (int) ( keysB[ candidate ] >> 32 ) ) - fromFixedPoint( (int) ( outlineCorners[ filled - 1 ] >> 32 ) ) ) < 2
                                && absoluteValue( fromFixedPoint( (int) keysB[ candidate ] ) - fromFixedPoint( (int) outlineCorners[ filled - 1 ] ) ) < 2
                                && !containsPosition( outlineCorners, keysA[ candidate ], outlineCornerCount ) && filled < outlineCornerCount )
                        {
                            outlineCorners[ filled ] = keysA[ candidate ];
                            outlineCornerRows[ filled ] = segmentStartRows[ candidate ];
                            outlineCornerColumns[ filled ] = segmentStartColumns[ candidate ];
                            filled++;
                        }
                    }
                }
                while ( filled < outlineCornerCount );

                // The endpoint attributes are only needed while chaining, so they are released
                // here.
                segmentStartRows = null;
                segmentEndRows = null;
                segmentStartColumns = null;
                segmentEndColumns = null;
                // Cell codes: 1 counts into wallCount, 2 into blockCount, and anything above 2 into pieceCount. Codes 0
                // and below are ignored.
                for ( int idx = 0; idx < 100; idx++ )
                {
                    if ( levelCells[ idx ] == 1 )
                    {
                        wallCount++;
                    }
                    else if ( levelCells[ idx ] == 2 )
                    {
                        blockCount++;
                    }
                    else if ( levelCells[ idx ] > 2 )
                    {
                        pieceCount++;
                    }
                }

                // In mode 1 the trap arrays are sized from the arcadeDifficulty table entry, not from the count
                // found in the map.
                if ( gameMode == 1 )
                    pieceCount = readBankValue( 8, arcadeDifficulty, 3 );

                wallCells = new byte[ wallCount ];

                blockCells = new byte[ blockCount ];

                blockPoints = new long[ blockCount ];

                pieceXs = new int[ pieceCount ];
                pieceYs = new int[ pieceCount ];
                pieceColours = new byte[ pieceCount ];

                piecePositions = new byte[ pieceCount ];

                bounceHeights = new int[ pieceCount ];

                fallStartTimes = new int[ pieceCount ];

                landingTimes = new int[ pieceCount ];

                fallSpeeds = new int[ pieceCount ];

                for ( int idx = 0; idx < pieceCount; idx++ )
                {
                    // -10000 marks an unset value here, as it does for targetGainTime, turnStartTime and gameEndTime.
                    fallStartTimes[ idx ] = -10000;
                    landingTimes[ idx ] = -10000;
                    fallSpeeds[ idx ] = -10000;
                }
                for ( int idx = 0; idx < pieceCount; idx++ )
                {
                    pieceColours[ idx ] = -1;
                    piecePositions[ idx ] = -1;
                    pieceXs[ idx ] = 0;
                    pieceYs[ idx ] = 0;
                }

                int fruitCounter = 0;
                int trapCounter = 0;
                int bonusCounter = 0;
                int keyCounter = 0;

                // Cell indices 0..99 fit in a byte. fruitCounter and keyCounter always advance
                // together, so blockCells[i] and blockPoints[i] describe the same cell.
                for ( int idx = 0; idx < 100; idx++ )
                {
                    if ( levelCells[ idx ] == 1 )
                    {
                        wallCells[ bonusCounter++ ] = ( (byte) idx );
                    }
                    else if ( levelCells[ idx ] == 2 )
                    {
                        blockCells[ fruitCounter++ ] = ( (byte) idx );
                        blockPoints[ keyCounter++ ] = cellCenter( idx );
                    }
                    else if ( levelCells[ idx ] > 2 )
                    {
                        piecePositions[ trapCounter ] = ( (byte) idx );
                        // The long for the cell is split into its high half (pieceXs) and low half
                        // (pieceYs).
                        pieceXs[ trapCounter ] = (int) ( cellCenter( idx ) >> 32 );
                        pieceYs[ trapCounter ] = (int) cellCenter( idx );
                        pieceColours[ trapCounter++ ] = levelCells[ idx ];
                    }
                }

                settleStartBoard();

                gameEndTime = -10000;
                pendingHint = -1;
                break;
            }

            case 8:
                resetProgress();
                saveRecordStore( "gd" );
                break;

            case 16:
                changeLanguage( languageSelection );
                readFreeContentLink();
                break;

            case 32:
                splashImage = loadImage( "/splash-thq.png" );
                break;

            case 64:
                adImage = loadImage( "/gmg-ad.png" );
                break;

            case 128:
                adImage = null;
                System.gc();
                break;

            default:
                break;
            }
            // only one event is handled per call
            break;
        }
        if ( pendingLoadTasks == 0 )
        {
            return true;
        }
        return false;
    }

    /**
     * Stores result in requestedLoadTasks and maps every command other than 4 to -5. On success it clears requestedLoadTasks, sets
     * pendingKey to 59, clears n_2 and returns true.
     */
    private static boolean advanceLoading(int cmd, int result)
    {
        requestedLoadTasks = result;

        if (cmd != 4)
        {
            cmd = -5;
        }

        if (loadResources(cmd, (int[]) null, true, false))
        {
            requestedLoadTasks = 0;
            pendingKey = 59;
            n_2 = false;
            return true;
        }
        return false;
    }

	// the scene engine, the frame and the keys

	/*
	 * The scene engine. Bank 0 holds the 74 scenes: column 0 the actions of runAction (first leave << 24
	 * | entry << 16 | leave << 8 | per frame), column 1 the deadline << 16 | background << 8 |
	 * screen, column 2 the text (string - 134 << 16 | text item slot << 8 | kind, as changeScene(int,
	 * boolean) reads it), columns 3 and 4 the title and the message of the screen (string codes
	 * of stringForCode). Each bit n of sceneItemMasks[currentScene] offers the item slot n, which bank 1 turns into a menu item id
	 * with its place (a menu row, the left soft key and fire, or the right soft key) and the
	 * condition that offers it. Bank 2 holds the scenes' rows for keys, items and events (scene,
	 * key, condition, action, next scene, op), bank 3 the first row and row count of each scene
	 * in bank 2, and bank 4 the rows that every scene shares after its own.
	 */

	// the frame: called from FruitCanvas.paint on the emulator's paint thread
	static void paintFrame(Graphics graphics)
	{
		synchronized (gameLock)
		{
			beginFrame(graphics);
			mainClock.tick();
			try
			{
				runFrame();
			}
			finally
			{
				// presses and releases since the last frame: a tap shorter than a frame was held
				// for it
				heldActionBits &= ~releasedActions;
				pressedActions = 0L;
				releasedActions = 0L;
				for (int index = 0; index < 32; index++)
				{
					heldKeyBits[index] &= ~releasedKeyBits[index];
					pressedKeyBits[index] = 0;
					releasedKeyBits[index] = 0;
				}
				if (framesToDraw > 0)
				{
					framesToDraw--;
				}
				midlet.setSoftKeyLabels(leftSoftKeyLabel(), rightSoftKeyLabel());
				endFrame();
			}
		}
	}

	// the frame's work: the display turned, the phone's pause, or the scene
	private static void runFrame()
	{
		if (gameCanvas.getWidth() > gameCanvas.getHeight())
		{
			// held until the display turns back (sizeChanged asks for a whole redraw then)
			fillClip(16777215);
			if (loadingDone)
			{
				drawTextBox(frameGraphics, 0, 0, 128, 127, builtInText(12), 3, 3, 3, true);
			}
		}
		else if (isPhonePaused())
		{
			// paused by the phone: only the Resume soft key (leftSoftKeyLabel) brings it back
			requestRedraw(false);
			if (loadingDone)
			{
				drawMessageScreen(null, builtInText(0), 0);
			}
		}
		else
		{
			runAction(readBankValue(0, currentScene, 0) & 0xff);
			handlePendingKey();
			if (mainClock.getTime() - sceneDeadline >= 0)
			{
				sceneDeadline = Integer.MAX_VALUE;
				dispatchKey(57);
			}
			if (framesToDraw > 1)
			{
				// a new scene: what the last one drew is cleared, beyond the game's 128 x 127 too
				frameGraphics.setClip(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
				frameGraphics.setColor(0);
				frameGraphics.fillRect(0, 0, gameCanvas.getWidth(), gameCanvas.getHeight());
				setClipArea(frameGraphics, 0, 0, 128, 127);
			}
			drawSceneScreen();
			drawDebugOverlay();
		}
	}

	// draws the scene with the screen that column 1 of its row names
	private static void drawSceneScreen()
	{
		int look = readBankValue(0, currentScene, 1);
		int background = look >> 8 & 0xff;
		String title = stringForCode(readBankValue(0, currentScene, 3));
		int message = readBankValue(0, currentScene, 4);
		switch (look & 0xff)
		{
		case 1:
			// loading bar
			drawLoadingScreen(title, stringForCode(message), background);
			break;
		case 2:
			// splash image, with the ad image over it when one is loaded; its end is the deadline
			if (splashImage == null || drawSplashScreen(frameCount, timeInScene()))
			{
				sceneDeadline = 0;
			}
			break;
		case 3:
			drawMenuScreen(title, background);
			break;
		case 4:
			drawTextScreen(title, background);
			break;
		case 5:
			// the about pages: the page's own title, then its text item
			drawPagedTextScreen(title, lookupString(aboutPage), aboutPage, 3, 0);
			break;
		case 6:
			// a list with the text box of the selected row (as actions 31, 32, 33 fill it)
			String box;
			if (currentScene == 17)
			{
				box = isWorldLocked(currentWorld) ? lookupString(135) : describeWorldProgress();
			}
			else if (currentScene == 18)
			{
				box = describeLevelStatus();
			}
			else
			{
				box = lookupString(isDifficultyLocked(arcadeDifficulty) ? 136 : 153);
			}
			drawListWithTextBox(title, box, background);
			break;
		case 7:
			drawItemTextScreen(title, background);
			break;
		case 8:
			drawMessageScreen(title, stringForCode(message), background);
			break;
		case 9:
			drawNoteScreen(0, message, background);
			break;
		case 10:
			if (shouldDrawFrame())
			{
				drawUntitledMessage(message);
			}
			break;
		case 11:
			drawBlankScreen();
			break;
		case 12:
			// the game, drawn each frame, with its soft keys over it
			drawSceneBackground(1);
			drawSoftKeys();
			break;
		default:
			break;
		}
	}

	// the debug overlays that the codes of handleKeyPress switch on (digits read as hex: code 1927 is typed
	// *787#; the memory test of code 2168, *878#, is drawn by endFrame())
	private static void drawDebugOverlay()
	{
		if (textCheckReport != null)
		{
			// the text layout report of code 1927, until the same code again
			fillClip(16777215);
			drawTextBox(frameGraphics, 0, 0, 128, 127, textCheckReport.length() == 0 ? "-" : textCheckReport, 2, 2, 20);
		}
		else if (fontViewerText != null)
		{
			// the characters of bitmap font viewedFont (code 872), viewerScroll lines scrolled (codes 13954, 13960)
			fillClip(16777215);
			int x = 0;
			int y = -viewerScroll * fontHeight(viewedFont);
			for (int index = 0; index < fontViewerText.length(); index++)
			{
				int width = measureChar(viewedFont, fontViewerText.charAt(index));
				if (x + width > 128)
				{
					x = 0;
					y += fontHeight(viewedFont);
				}
				if (y >= 0 && y < 127)
				{
					drawText(viewedFont, fontViewerText.substring(index, index + 1), x, y, Graphics.TOP | Graphics.LEFT);
				}
				x += width;
			}
		}
	}

	// a string of the tables: -1 none, 0-160 a string, 200 + n the label of menu item n, 500 the
	// language languageIndex, 501 the help topic helpTopic, 502 the world currentWorld, 1000 + n the built-in text builtInTexts[n]
	private static String stringForCode(int code)
	{
		if (code < 0)
		{
			return null;
		}
		if (code < 200)
		{
			return lookupString(code);
		}
		if (code < 500)
		{
			return getMenuItemText(code - 200);
		}
		if (code == 500)
		{
			return languageNames()[languageIndex < 0 ? 0 : languageIndex];
		}
		if (code == 501)
		{
			return lookupString(87 + helpTopic);
		}
		if (code == 502)
		{
			return lookupString(115 + currentWorld);
		}
		return builtInText(code - 1000);
	}

	// draw this frame: set by requestRedraw for one frame, or two for a new scene
	static boolean shouldDrawFrame()
	{
		return framesToDraw > 0;
	}

	// asks for the screen to be drawn again; changed (a new scene, a new size, a debug overlay
	// gone) also clears the canvas around the game
	static void requestRedraw(boolean changed)
	{
		if (changed)
		{
			framesToDraw = 2;
		}
		else if (framesToDraw < 1)
		{
			framesToDraw = 1;
		}
	}

	// the scene's word for a key, item or event: its own rows (bank 2), then the shared ones
	// (bank 4); the first whose condition holds, 0 when none does
	private static int findSceneWord(int key)
	{
		int first = readBankValue(3, currentScene, 0);
		for (int row = first; row < first + readBankValue(3, currentScene, 1); row++)
		{
			if (readBankValue(2, row, 1) == key && conditionHolds(readBankValue(2, row, 2)))
			{
				return readBankValue(2, row, 2) & 0xff | (readBankValue(2, row, 3) & 0xff) << 8 | packNextAndOp(readBankValue(2, row, 4), readBankValue(2, row, 5));
			}
		}
		for (int row = 0; row < (bankRecordCounts[4] & 0xffff); row++)
		{
			if (readBankValue(4, row, 0) == key && conditionHolds(readBankValue(4, row, 1)))
			{
				return readBankValue(4, row, 1) & 0xff | (readBankValue(4, row, 2) & 0xff) << 8 | packNextAndOp(readBankValue(4, row, 3), readBankValue(4, row, 4));
			}
		}
		return 0;
	}

	// the rest of a word for runActionRest: next scene + 1 in bits 16-22 (bit 23 back), the op above
	private static int packNextAndOp(int next, int op)
	{
		return (next >= 0 ? next + 1 : next == -2 ? 128 : 0) << 16 | (op & 0x7f) << 24;
	}

	// the conditions of the tables; bit 7 asks for the opposite, 0 never holds
	private static boolean conditionHolds(int condition)
	{
		boolean holds;
		switch (condition & 0x7f)
		{
		case 1:
			holds = true;
			break;
		case 2:
			// no language chosen yet: neither kept nor the phone's
			holds = languageIndex < 0;
			break;
		case 3:
			holds = isArcadeMode();
			break;
		case 4:
			holds = isTrainingUnplayed();
			break;
		case 5:
			holds = demoMode;
			break;
		case 6:
			holds = settingsChanged;
			break;
		case 7:
			holds = freeContentEnabled && freeContentLabel != null && freeContentUrl != null;
			break;
		case 8:
			holds = isWorldLocked(currentWorld);
			break;
		case 9:
			holds = currentScene == 18 && isLevelLocked(currentLevel);
			break;
		case 10:
			holds = keyCount > 0;
			break;
		case 11:
			holds = isDifficultyLocked(arcadeDifficulty);
			break;
		case 12:
			holds = rankGained;
			break;
		case 13:
			holds = worldBonusWon;
			break;
		case 14:
			holds = allLevelsComplete && !demoMode;
			break;
		case 15:
			holds = allLevelsComplete && demoMode;
			break;
		case 16:
			holds = bestMovesBeaten;
			break;
		case 17:
			// a game is on, running or paused
			holds = gamePlayState != 0;
			break;
		default:
			return false;
		}
		return holds != ((condition & 0x80) != 0);
	}

	// the rest of a word: an op, then the next scene or back along the chain parentScenes[] keeps
	private static boolean runActionRest(int rest)
	{
		switch (rest >> 8 & 0x7f)
		{
		case 1:
			// the chosen menu row: its item runs as the key
			return menuItemCount > 0 && dispatchKey(menuItemAt(selectedMenuRows[currentScene]));
		case 2:
			// as the left soft key
			return softKeyBindings[0] != -128 && dispatchKey(softKeyBindings[0]);
		case 3:
			// the training game has been played, and won: the win tune
			trainingPlayed = 1;
			playSound(8);
			break;
		case 5:
			// the end tunes (slots 8-10 of /audio): a level won, a game lost or its time up, an
			// arcade round over
			playSound(8);
			break;
		case 6:
			playSound(9);
			break;
		case 7:
			playSound(10);
			break;
		case 4:
			// the news of a finished game has been shown
			rankGained = false;
			worldBonusWon = false;
			allLevelsComplete = false;
			bestMovesBeaten = false;
			break;
		default:
			break;
		}
		if ((rest & 128) != 0)
		{
			if (parentScenes[currentScene] != 0)
			{
				changeScene(parentScenes[currentScene], true);
			}
		}
		else if ((rest & 127) != 0)
		{
			changeScene((rest & 127) - 1, false);
		}
		return true;
	}

	// runs soft-key binding softKeyBindings[index] (0 left, 1 right, 5 fire): its item as the scene's key
	private static boolean runSoftKeyBinding(int index)
	{
		int key = softKeyBindings[index];
		if (key == -128)
		{
			return false;
		}
		dispatchKey(key);
		return true;
	}

	// the selected row of the scene's menu
	private static void selectMenuRow(int value)
	{
		selectedMenuRows[currentScene] = value;
	}

	// the menu item id of a row, -1 past the menu
	private static int menuItemAt(int row)
	{
		if (row < 0 || row >= menuItemCount)
		{
			return -1;
		}
		return menuItemIds[row];
	}

	// sets up the scene's items: the menu rows menuItemIds (count menuItemCount) and the soft keys softKeyBindings
	private static void setUpSceneItems()
	{
		if (isLanguageChoiceScene() && languageIndex < 0)
		{
			// the first start's language choice begins on the first language
			selectLanguage(0);
		}
		menuItemCount = 0;
		for (int index = 0; index < 6; index++)
		{
			softKeyBindings[index] = -128;
		}
		for (int slot = 0; slot < 64; slot++)
		{
			int item = readBankValue(1, slot, 0);
			if ((sceneItemMasks[currentScene][slot >> 3] >> (slot & 7) & 1) != 0 && item >= 0 && conditionHolds(readBankValue(1, slot, 2)))
			{
				switch (readBankValue(1, slot, 1))
				{
				case 0:
					if (menuItemCount < 16)
					{
						menuItemIds[menuItemCount++] = item;
					}
					break;
				case 1:
					softKeyBindings[0] = item;
					softKeyBindings[5] = item;
					break;
				default:
					softKeyBindings[1] = item;
					break;
				}
			}
		}
		if (menuItemCount > 0 && selectedMenuRows[currentScene] >= menuItemCount)
		{
			selectedMenuRows[currentScene] = menuItemCount - 1;
		}
	}

	// Commands cannot change their label: a new label takes a new Command in the same place (the
	// left one of type BACK, which the phone puts on its left soft key, the right one ITEM)
	private void setSoftKeyLabels(String left, String right)
	{
		if (leftSoftCommand == null)
		{
			return;
		}
		Displayable canvas = (Displayable) gameCanvas;
		if (!leftSoftCommand.getLabel().equals(left == null ? " " : left))
		{
			canvas.removeCommand(leftSoftCommand);
			boolean resume = resumeCommand == leftSoftCommand;
			leftSoftCommand = new Command(left == null ? " " : left, Command.BACK, 0);
			if (resume)
			{
				resumeCommand = leftSoftCommand;
			}
			canvas.addCommand(leftSoftCommand);
		}
		if (!rightSoftCommand.getLabel().equals(right == null ? " " : right))
		{
			canvas.removeCommand(rightSoftCommand);
			rightSoftCommand = new Command(right == null ? " " : right, Command.ITEM, 1);
			canvas.addCommand(rightSoftCommand);
		}
	}

	// no key held: a new scene starts with no key of the last one
	private static void clearKeyState()
	{
		heldActionBits = 0L;
		pressedActions = 0L;
		releasedActions = 0L;
		clearHeldKeys();
		for (int index = 0; index < 32; index++)
		{
			pressedKeyBits[index] = 0;
			releasedKeyBits[index] = 0;
		}
	}

	// the text item took its key (scrolled or turned a page)
	private static void noteTextScrolled()
	{
		requestRedraw(false);
	}

	// the state the items depend on changed (a row, a game message, the loader done): the
	// scene's items again, and a redraw
	private static void refreshSceneItems()
	{
		synchronized (gameLock)
		{
			setUpSceneItems();
			requestRedraw(false);
		}
	}

	// milliseconds in this scene
	private static int timeInScene()
	{
		return mainClock.getTime() - sceneStartTime;
	}

	// the four directions: a game action or its digit key (2, 8, 4, 6), held, or (pressed)
	// pressed since the last frame
	private static boolean isUpKey(boolean pressed)
	{
		return isDirectionKey(Canvas.UP, Canvas.KEY_NUM2, pressed);
	}

	private static boolean isDownKey(boolean pressed)
	{
		return isDirectionKey(Canvas.DOWN, Canvas.KEY_NUM8, pressed);
	}

	private static boolean isLeftKey(boolean pressed)
	{
		return isDirectionKey(Canvas.LEFT, Canvas.KEY_NUM4, pressed);
	}

	private static boolean isRightKey(boolean pressed)
	{
		return isDirectionKey(Canvas.RIGHT, Canvas.KEY_NUM6, pressed);
	}

	private static boolean isDirectionKey(int action, int digit, boolean pressed)
	{
		if (pressed)
		{
			return (pressedActions & 1L << action) != 0L || (pressedKeyBits[digit >> 3] & 1 << (digit & 7)) != 0;
		}
		return isActionHeld(action) || isKeyHeld(digit);
	}

	// the direction bits: 1 up, 4 down, 8 left, 2 right
	private static int readDirectionBits(boolean pressed)
	{
		return (isUpKey(pressed) ? 1 : 0) | (isDownKey(pressed) ? 4 : 0) | (isLeftKey(pressed) ? 8 : 0) | (isRightKey(pressed) ? 2 : 0);
	}

	// fire: the game action of the key, or the digit 5; the soft keys never
	private static boolean isFireKey(int keyCode)
	{
		if (keyCode == Canvas.KEY_NUM5)
		{
			return true;
		}
		if (keyCode == -6 || keyCode == -7)
		{
			return false;
		}
		try
		{
			return ((Canvas) gameCanvas).getGameAction(keyCode) == Canvas.FIRE;
		}
		catch (Exception cause)
		{
			return false;
		}
	}

	// the soft-key labels: the scene's items, or Resume while the phone paused the game
	private static String leftSoftKeyLabel()
	{
		if (isPhonePaused())
		{
			return builtInText(5);
		}
		return softKeyBindings[0] == -128 ? null : getMenuItemText(softKeyBindings[0]);
	}

	private static String rightSoftKeyLabel()
	{
		if (isPhonePaused())
		{
			return null;
		}
		return softKeyBindings[1] == -128 ? null : getMenuItemText(softKeyBindings[1]);
	}

	// over the splash: the ad image, while one is loaded
	private static void drawAdImage()
	{
		if (adImage != null)
		{
			frameGraphics.drawImage(adImage, clipWidth / 2, clipHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// the demo's link to the full game (Demo-Mode-Game-Url)
	private void openDemoLink()
	{
		openLink(demoGameUrl);
	}

	// the free content link (FreeContentLink-Url-<lang>)
	private void openFreeContentLink()
	{
		openLink(freeContentUrl);
	}

	// opens a link in the phone's browser; a phone that must close the game first ends it
	private void openLink(String url)
	{
		if (url == null)
		{
			return;
		}
		try
		{
			if (platformRequest(url))
			{
				exitGame();
			}
		}
		catch (Exception cause)
		{
		}
	}


	// the sound switches, the phone's pause, the saved progress and the exit

	// showNotify (true) and hideNotify (false) of the canvas FruitCanvas
	static void handleCanvasVisibility(boolean shown)
	{
		if (shown)
		{
			startThread(3);
			return;
		}
		// Hidden by the phone (a call, another screen): no frames until it is shown again, and the
		// game waits, paused, for the Resume soft key.
		stopThread(3);
		pauseByPhone();
	}

	public void pauseApp()
	{
		pauseByPhone();
	}

	/**
	 * The phone's own pause (hideNotify, pauseApp): lifecycleState becomes 1, so isPhonePaused() holds, keys count no
	 * actions and commandAction waits for resumeCommand (Resume). A running game's clocks stop, suspendSound() stops
	 * the sound and keeps it in soundToResume, and changed settings are written in case the phone ends the
	 * MIDlet from here. resumeRunning(false) undoes it.
	 */
	private static void pauseByPhone()
	{
		synchronized (gameLock)
		{
			if (lifecycleState != 2)
			{
				return;
			}
			lifecycleState = 1;
			// gamePlayState 1: a game runs; 2 is its own pause (action 36), which stopped the clocks already.
			if (gamePlayState == 1)
			{
				gameClock.pause();
				if (demoMode)
				{
					demoClock.pause();
				}
			}
			suspendSound();
			if (settingsChanged)
			{
				saveProgress();
			}
		}
	}

	// options item 31 and action 2: all sound on or off
	private static void toggleAllSound()
	{
		settingsChanged = true;
		setSoundOn(!isSoundOn());
		requestRedraw(false);
	}

	// the music of the game: world currentWorld in puzzle mode, in arcade its own, under 20 seconds left the
	// hurry music (action 42 goes back from 7 once bonus time lifts timeLeft over 20 seconds)
	private static void playGameMusic()
	{
		if (gameMode == 0)
		{
			playSound(1 + currentWorld);
		}
		else
		{
			playSound(timeLeft > 20000 ? 6 : 7);
		}
	}

	// paused by the phone (pauseByPhone), until the Resume soft key resumeCommand
	private static boolean isPhonePaused()
	{
		return lifecycleState == 1;
	}

	/**
	 * The game runs again: at the first start (startApp, first) nothing was stopped yet; after the
	 * phone's pause (Resume, resumeCommand) a running game's clocks go on and the looping sound that suspendSound() kept
	 * starts again. The soft-key labels "Paused" / "Resume" (builtInText(0), builtInText(5)) are the frame's.
	 */
	private static void resumeRunning(boolean first)
	{
		lifecycleState = 2;
		if (first)
		{
			return;
		}
		if (gamePlayState == 1)
		{
			gameClock.resume();
			if (demoMode)
			{
				demoClock.resume();
			}
		}
		int id = soundToResume;
		soundToResume = -1;
		soundSuspended = false;
		// One-shot sounds are not repeated, as playSound() drops them while suspended.
		if (id != -1 && isLoopingSound(id))
		{
			playSound(id);
		}
	}

	// exit, from the main menu and the pause menu (actions 14, 15)
	private void exitGame()
	{
		if (settingsChanged)
		{
			saveProgress();
		}
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * A new player (event 8, or no saved progress): world 0 open with its first five levels, best
	 * moves unset (-1), no credits, score 0 at level 1 (playerRank, and rankThresholdStep whose threshold nextRankScore() starts at
	 * 250), arcade difficulties 0-2 open (arcadeDifficultiesOpen; 3 opens with every world, 4 with every level), no
	 * hints shown (hintsShown), no cheats used, the training not played (trainingPlayed 0). The sound setting stays.
	 */
	private static void resetProgress()
	{
		score = 0;
		playerRank = 1;
		keyCount = 0;
		rankThresholdStep = 1;
		for (int world = 0; world < 5; world++)
		{
			worldsOpen[world] = 0;
			arcadeDifficultiesOpen[world] = (byte) (world < 3 ? 1 : 0);
			for (int level = 0; level < 10; level++)
			{
				levelStates[world][level] = 0;
				bestMoves[world][level] = -1;
			}
		}
		for (int n = 0; n < 4; n++)
		{
			hintsShown[n] = 0;
		}
		trainingPlayed = 0;
		cheatsUsed = false;
		unlockWorld(0);
	}

	// writes the progress and the settings now (actions 20 and 27: a level or round done, an
	// unlock; pause and exit with changed settings); saveRecordStore("gd") clears settingsChanged
	private static void saveProgress()
	{
		saveRecordStore("gd");
	}


	// numbers as text, the text to fill and the languages

	// a number as text, in digits only: font 1 draws it too, which has no other glyphs
	private static String numberText(int value)
	{
		return String.valueOf(value);
	}

	// textBuffer holds the text whose {n} markers fillMarker(StringBuffer, int, String) fills next
	private static void setFillText(String text)
	{
		textBuffer.setLength(0);
		textBuffer.append(text);
	}

	/**
	 * The languages shipped and the language of this start, called by startApp before anything
	 * reads them: loadFonts() reads one symbol set per language (languageCount) and applies that of languageIndex, readStringOffsets() and loadNextString()
	 * read "/frut" + languageCode. The language kept in frutla comes first, then the phone's locale
	 * (chooseLocaleLanguage()). With neither, languageIndex stays -1 (the player must choose in scene 6) while the strings load
	 * in the first language; the choice then goes through changeLanguage, which reloads them.
	 */
	private static void setUpLanguages()
	{
		languageCodes = "en,de,es,fr,it";
		languageCount = countListItems(languageCodes);
		loadRecordStore("la");
		if (languageIndex < 0)
		{
			chooseLocaleLanguage();
		}
		else
		{
			selectLanguage(languageIndex);
		}
		if (languageIndex < 0)
		{
			languageCode = fieldAt(languageCodes, 0, ',');
		}
	}


	// the board's geometry and the level's outline

	// The board is 10 x 10 cells, cell = row * 10 + column, each cell 10 pixels on the screen. Its
	// positions are screen pixels in 12-bit fixed point (toFixedPoint), packed as x << 32 | y. boardAngle turns it: 0,
	// 128, 256, 384 (a quarter each, clockwise on the screen) around the pivot puzzlePivot (64, 79).

	private static int toFixedPoint(int value)
	{
		return value << 12;
	}

	private static int fromFixedPoint(int value)
	{
		return value >> 12;
	}

	// the piece on a cell, or -1
	private static int pieceAt(int pos)
	{
		for (int k = pieceCount - 1; k >= 0; k--)
		{
			if (pieceColours[k] >= 0 && piecePositions[k] == pos)
			{
				return k;
			}
		}
		return -1;
	}

	// The cell step to the right on the screen (column) or down on the screen (row, the way the
	// pieces fall) of the turned board.
	private static int cellStep(boolean column)
	{
		switch (boardAngle)
		{
			case 0:
				return column ? 1 : 10;
			case 128:
				return column ? -10 : 1;
			case 256:
				return column ? -1 : -10;
			default:
				return column ? 10 : -1;
		}
	}

	// The origin of the turned board: the cell on the left edge of the screen in the lowest row
	// that can hold pieces (row 8 when upright). The fall walks up from it in rows of ten cells,
	// the drops and staggerFallStarts use columns 1 to 8 and rows 0 to 7 from it: the inner 8 x 8.
	private static int boardOrigin()
	{
		switch (boardAngle)
		{
			case 0:
				return 80;
			case 128:
				return 98;
			case 256:
				return 19;
			default:
				return 1;
		}
	}

	// the packed position of a cell's middle
	private static long cellCenter(int cell)
	{
		return packPoint(screenXOf((byte) cell), screenYOf((byte) cell));
	}

	// The packed position of an outline corner: row and column 0 to 10, corner (r, c) being the
	// top left of cell (r, c) on the upright board.
	private static long cornerPosition(byte row, byte column)
	{
		int x;
		int y;
		switch (boardAngle)
		{
			case 0:
				x = column;
				y = row;
				break;
			case 128:
				x = 10 - row;
				y = column;
				break;
			case 256:
				x = 10 - column;
				y = 10 - row;
				break;
			default:
				x = row;
				y = 10 - column;
				break;
		}
		return packPoint(toFixedPoint(14 + 10 * x), toFixedPoint(29 + 10 * y));
	}

	// whether one of the first count keys is key
	private static boolean containsPosition(long[] keys, long key, int count)
	{
		for (int k = count - 1; k >= 0; k--)
		{
			if (keys[k] == key)
			{
				return true;
			}
		}
		return false;
	}

	// Reads segment list kind (1 = the outline) of the level record in resourceBuffer: after the 100 cells,
	// lists of a count byte and 4 bytes a segment (row, column of one end; row, column of the
	// other). Fills the positions of both ends (from, to), their rows (segmentStartRows, segmentEndRows) and columns (segmentStartColumns,
	// segmentEndColumns); with countOnly (and no arrays) it only gives the count.
	private static int readOutlineSegments(long[] from, long[] to, int count, boolean countOnly, int kind)
	{
		int pos = 100;
		for (int list = 1; list < kind; list++)
		{
			pos += 1 + 4 * (resourceBuffer[pos] & 255);
		}
		int segments = resourceBuffer[pos++] & 255;
		if (countOnly || from == null)
		{
			return segments;
		}
		for (int k = 0; k < segments && k < count; k++, pos += 4)
		{
			segmentStartRows[k] = resourceBuffer[pos];
			segmentStartColumns[k] = resourceBuffer[pos + 1];
			segmentEndRows[k] = resourceBuffer[pos + 2];
			segmentEndColumns[k] = resourceBuffer[pos + 3];
			from[k] = cornerPosition(segmentStartRows[k], segmentStartColumns[k]);
			to[k] = cornerPosition(segmentEndRows[k], segmentEndColumns[k]);
		}
		return segments;
	}

	// starts a turn: from the angle now shown, at this time; one more move. The border and blocks
	// turn with the pieces, so they are drawn live until the turn ends (requestedBoardLayers 0).
	private static void startTurn(int now)
	{
		// the target angle is set as boardAngle plus or minus a turn: kept in 0..511, as screenXOf() and screenYOf() read it
		// once the turn ends (boardAngle = targetAngle)
		targetAngle &= 0x1ff;
		turnStartAngle = boardAngle;
		turnStartTime = now;
		moveCount++;
		requestedBoardLayers = 0;
	}


	// the start of a game's board and the reward of a big run

	// The end of runNextLoadTask event 4, for both modes. An arcade board holds no fruit of its own: its pieceCount
	// pieces, in the round's coloursForRound() colours, are dropped in at the top (one colour made to occur
	// three times) and the first bonus colour is drawn, announced by message 58 after the first
	// fall. Then every piece falls to rest as after a turn; a puzzle board needs only that.
	private static void settleStartBoard()
	{
		if (gameMode != 0)
		{
			int colors = coloursForRound();
			for (int k = pieceCount - 1; k >= 0; k--)
			{
				dropNewPiece(1, 3 + randomBelow(colors));
			}
			ensureColourTriple();
			// bonusColourDue was set by event 4
			pickBonusColour(false);
		}
		// letPiecesFall marks the pieces that stay with -10000, staggerFallStarts times the fall of the others
		for (int k = pieceCount - 1; k >= 0; k--)
		{
			fallStartTimes[k] = 0;
		}
		if (letPiecesFall())
		{
			staggerFallStarts(gameClock.getTime());
			piecesFalling = true;
			// the board is at rest again (and the time may run out) once the first matching ends
			boardAtRest = false;
		}
	}

	// After a run of six or more (action 42, bigRunPending) and cheat 38165. The big run is rewarded once:
	// bigRunPending is cleared, else every later matching would come back here. In arcade the bonus colour
	// is drawn anew, silently, since message 59 is shown in place of 58 (once a board exists: the
	// cheat can come before the first arcade game).
	private static void rewardBigRun()
	{
		bigRunPending = false;
		if (gameMode != 0 && pieceCount > 0)
		{
			bonusColourDue = true;
			pickBonusColour(true);
		}
	}
}
