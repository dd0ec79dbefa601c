import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/**
 * All state is static. Instance methods are reached through a_5, which is also the listener for
 * every player.
 */
public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener
{
	private static int a_2 = 90;
	private static b a_3;
	private static Display a_4;
	private static AppTHQFrut a_5;
	private static Object a_6 = new Object();
	private static byte[] a_7;
	private static int b;

	// current graphics, clip size, offsets and the clip stack
	private static Graphics a_8;
	private static int c_2;
	private static int d_2;
	private static int e;
	private static int f;
	/**
	 * Clip stack: a base frame of 2 ints, then 6 ints per push.
	 */
	private static int[] a_9 = new int[72];
	private static int g;

	// sound table: data offsets, players, parent indices, flags
	private static int[] b_2 = new int[22];
	private static Object[] a_10 = new Object[22];
	/**
	 * Parent per slot: -2 absent, -1 root with its own data, ≥0 alias of that slot.
	 */
	private static int[] c_3 = new int[22];
	/**
	 * Sound to resume after a suspend, or -1 for none.
	 */
	private static int h = -1;
	private static final byte[] b_3 = new byte[22];
	private static boolean a_11 = true;
	private static boolean b_4 = true;
	/**
	 * Current sound id, or -1 for none.
	 */
	private static int i = -1;
	private static Object b_5;
	private static boolean c_4;
	private static boolean d_3;
	/**
	 * Sound counts as on while j > 0. k keeps the last nonzero j.
	 */
	private static int j = 1;
	private static int k = 1;

	// strings and their offsets in the string resource
	private static String[] a_12 = new String[161];
	private static final int[] d_4 = new int[161];
	private static String a_13;
	private static int[] e_2 = new int[129];
	private static int[] f_2;
	private static byte[] c_5;
	private static DataInputStream a_14;
	private static int l;
	private static int m;
	private static int n;
	private static int[] g_2;
	private static boolean e_3;
	private static boolean f_3;
	private static boolean g_3;
	private static boolean h_2;
	private static long a_15;
	private static boolean i_2;
	private static boolean j_2;
	private static byte[][] a_16;
	private static byte[][] b_6;
	private static byte[][] c_6;
	private static Image[] a_17;
	private static byte[] d_5;
	private static int o;
	private static boolean k_2;
	private static int p;
	private static boolean l_2;
	private static int q;
	private static byte[][] d_6;
	private static short[][] a_18;
	private static byte[][] e_4;
	private static short[][] b_7;
	private static byte[][] f_4;
	private static byte[][] g_4;
	private static short[][] c_7;
	private static Font[] a_19;
	private static String b_8;
	private static int r;
	private static int s;
	private static int t;
	private static long b_9;
	private static long c_8;
	private static long d_7;
	private static byte[] e_5;
	private static byte[] f_5;
	private static byte[] g_5;
	private static int u;
	private static int v;
	private static int w;
	private static int x;
	private static byte[][] h_3;
	private static byte[][] i_3;
	private static short[] a_20;
	private static int[] h_4;
	private Command a_21;
	private Command b_10;
	private Command c_9;
	private static int y;
	private static String c_10;
	private static int z;
	private static String d_8;
	private static int A;
	private static int B;
	private static int C;
	private static int D;
	private static final d[] a_22;
	private static short[] b_11;
	private static char a_23;
	private static int E;
	private static int F;
	private static int G;
	private static int H;
	private static int I;
	private static int J;
	private static int K;
	private static Thread[] a_24;
	private static String[] b_12;
	private static int L;
	private static int M;
	private static int N;
	private static boolean m_2;
	private static int O;
	private static int P;
	private static volatile int Q;
	private static boolean n_2;
	private static volatile boolean o_2;
	private static byte[][] j_3;
	private static int[] i_4;
	private static final c a_25;
	private static int R;
	private static int S;
	private static int[] j_4;
	private static int[] k_3;
	private static int T;
	private static int U;
	private static int V;
	private static int W;
	private static boolean p_2;
	private static boolean q_2;
	private static boolean r_2;
	private static d a_26;
	private static int X;
	private static int Y;
	private static boolean s_2;
	private static boolean t_2;
	private static boolean u_2;
	private static boolean v_2;
	private static int Z;
	private static int[] l_3;
	private static long e_6;
	private static long f_6;
	private static StringBuffer a_27;
	private static boolean w_2;
	private static String e_7;
	private static boolean x_2;
	private static byte[] h_5;
	private static byte[][] k_4;
	private static short[][] d_9;
	private static byte[] i_5;
	private static int aa;
	private static int ab;
	private static int ac;
	private static int ad;
	private static byte a_28;
	private static byte[] j_5;
	private static int ae;
	private static int af;
	private static int ag;
	private static int ah;
	private static boolean y_2;
	private static int ai;
	private static int aj;
	private static boolean z_2;
	private static boolean A_2;
	private static int ak;
	private static int al;
	private static boolean B_2;
	private static byte[] k_5;
	private static byte[] l_4;
	private static long[] a_29;
	private static byte[] m_3;
	private static long[] b_13;
	private static byte[] n_3;
	private static byte[] o_3;
	private static byte[] p_3;
	private static byte[] q_3;
	private static byte[] r_3;
	private static byte[] s_3;
	private static int am;
	private static int an;
	private static int ao;
	private static int ap;
	private static int aq;
	private static int ar;
	private static int as;
	private static int at;
	private static int au;
	private static int av;
	private static boolean C_2;
	private static boolean D_2;
	private static byte[] t_3;
	private static int[] m_4;
	private static int[] n_4;
	private static byte[] u_3;
	private static int[] o_4;
	private static int[] p_4;
	private static int[] q_4;
	private static int[] r_4;
	private static int aw;
	private static int ax;
	private static int ay;
	private static byte[] v_3;
	private static byte[] w_3;
	private static byte[] x_3;
	private static boolean E_2;
	private static boolean F_2;
	private static int az;
	private static int aA;
	private static int aB;
	private static int aC;
	private static int aD;
	private static int aE;
	private static boolean G_2;
	private static boolean H_2;
	private static boolean I_2;
	private static boolean J_2;
	private static boolean K_2;
	private static boolean L_2;
	private static byte[] y_3;
	private static int[] s_4;
	private static int[] t_4;
	private static int[] u_4;
	private static int[] v_4;
	private static int[] w_4;
	private static byte[] z_3;
	private static int aF;
	private static int aG;
	private static c b_14;
	private static int aH;
	private static c c_11;
	private static int aI;
	private static int aJ;
	private static int aK;
	private static int aL;
	private static int aM;
	private static int aN;
	private static boolean M_2;
	private static int aO;
	private static int aP;
	private static int aQ;
	private static int aR;
	private static int aS;
	private static boolean N_2;
	private static boolean O_2;
	private static boolean P_2;
	private static boolean Q_2;
	private static int aT;
	private static int aU;
	private static boolean R_2;
	private static boolean S_2;
	private static Image a_30;
	private static Graphics b_15;
	private static Graphics c_12;
	private static int aV;
	private static int aW;
	private static int aX;
	private static int aY;
	private static int aZ;
	private static int ba;
	private static int bb;
	private static boolean T_2;
	private static boolean U_2;
	private static boolean V_2;
	private static Image b_16;
	private static String f_7;
	private static String g_6;
	private static Image c_13;
	private static int bc;
	private static int bd;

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
			// Entries are sines scaled so 1.0 = 65536 (2^24 >> 8). e_2[0] stays 0 and e_2[128]
			// lands near 65536.
			e_2[idx + 1] = (int) (sin >> 8);
		}
		f_2 = new int[2];
		c_5 = new byte[3245];
		i_2 = false;
		a_16 = new byte[38][];
		f_4 = new byte[7][];
		a_19 = new Font[7];
		r = -1;
		s = 0;
		t = -1;
		e_5 = new byte[32];
		f_5 = new byte[32];
		g_5 = new byte[32];
		char[] keyChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#' };
		int[] keyCodes = { 49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35 };
		a_22 = new d[5];
		b_11 = new short[22];
		a_24 = new Thread[4];
		b_12 = new String[13];
		Q = 0;
		j_3 = new byte[74][8];
		i_4 = new int[74];
		a_25 = new c(null);
		R = 0;
		S = -1;
		j_4 = new int[6];
		k_3 = new int[16];
		V = Integer.MAX_VALUE;
		v_2 = false;
		Z = -128;
		l_3 = new int[74];
		e_6 = a_8(p(64), p(79));
		f_6 = a_8(p(64), p(79));
		a_27 = new StringBuffer(1000);
		h_5 = new byte[5];
		k_4 = new byte[5][10];
		d_9 = new short[5][10];
		i_5 = new byte[5];
		j_5 = new byte[4];
		ak = -1;
		k_5 = new byte[100];
		v_3 = new byte[15];
		w_3 = new byte[15];
		x_3 = new byte[5];
		aG = 0;
		c_11 = new c(a_25);
		M_2 = false;
		c_12 = null;
		aZ = -1;
	}

	private static void a(String label)
	{
		if (label.equals("la"))
		{
			z = -1;
			return;
		}
		if (label.equals("gd"))
		{
			G();
		}
	}

	private static void e()
	{
		a_9("/staticarrays");
		int pos = 0;
		a.a = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			// Values are 4-byte ints read in file order. The 60- and 72-byte gaps are skipped, and
			// a.c follows a.f in the file.
			a.a[idx] = a(c_5, pos);
			pos += 4;
		}
		a.b = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			a.b[idx] = a(c_5, pos);
			pos += 4;
		}
		pos += 20;
		pos += 40;
		a.d = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			a.d[idx] = a(c_5, pos);
			pos += 4;
		}
		a.e = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			a.e[idx] = a(c_5, pos);
			pos += 4;
		}
		pos += 20;
		pos += 40;
		pos += 12;
		a.f = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			a.f[idx] = a(c_5, pos);
			pos += 4;
		}
		a.c = new int[5];
		for (int idx = 0; idx < 5; idx++)
		{
			a.c[idx] = a(c_5, pos);
			pos += 4;
		}
	}

	// unpacks a rectangle packed as x/y/width/height and pushes it as a clip
	static final void a(long packed, int ox, int oy)
	{
		int height = (int) packed & 0xffff;
		int width = (int) (packed >> 16) & 0xffff;
		// Stored coordinates are absolute. Subtracting the running offsets e and f makes them
		// relative to the current clip's origin.
		int top = ((int) (packed >> 32) & 0xffff) - f;
		int left = ((int) (packed >> 48) & 0xffff) - e;
		a(left + ox, top + oy, width, height, left, top);
	}

	// restores the clip that was active before the last push
	static final void a()
	{
		// Each push stores six ints: x, y, offX, offY, width, height. Dropping width and height
		// leaves this frame's offsets and origin on top, with the previous frame's size at g-1 and
		// g-2. This must pair with an earlier push.
		g -= 2;
		int oldOffsetY = a_9[--g];
		int oldOffsetX = a_9[--g];
		int originY = a_9[--g];
		int originX = a_9[--g];
		d_2 = a_9[g - 1];
		c_2 = a_9[g - 2];
		a_8.translate(-originX, -originY);
		b(a_8, 0, 0, c_2, d_2);
		e -= oldOffsetX;
		f -= oldOffsetY;
	}

	private static void c(int color)
	{
		a_8.setColor(color);
		e(a_8, 0, 0, c_2, d_2);
	}

	private static int a(int width, String text, int maxLines)
	{
		if (text == null)
		{
			return 0;
		}
		int lineCount = 0;
		int lineHeight = 0;
		return b(width, text, 0 + (c_2 >> 1), 0 + (d_2 >> 1), Graphics.HCENTER | Graphics.VCENTER);
	}

	private static long a(int x, int y, int width, int height)
	{
		// x sits in bits 48–63, y in 32–47, width in 16–31 and height in 0–15, so a(10, 20, 30,
		// 40) gives 0x000A0014001E0028.
		return (long) x << 48 | (long) y << 32 | width << 16 | height;
	}

	static final int a(long packed)
	{
		return (int) (packed >> 16) & 0xffff;
	}

	static final int b(long packed)
	{
		return (int) packed & 0xffff;
	}

	private static void a(Graphics graphics)
	{
		a_8 = graphics;
		g = 0;
		e = 0;
		f = 0;
		// The base frame holds only a width and height, so a pop always finds a previous size.
		// With 72 slots that leaves room for 11 nested pushes (2 + 11 × 6 = 68).
		a_9[g++] = 128;
		c_2 = 128;
		a_9[g++] = 127;
		d_2 = 127;
		b(a_8, 0, 0, 128, 127);
	}

	private static void f()
	{
		if (b > 0)
		{
			if (b >= a_25.a() - 2500)
			{
				a_8.setColor(0xFFFFFF);
				a_8.fillRect(0, 0, 128, 127);
				a_8.setColor(0x000000);
				a_8.drawString("TST " + (a_7 != null), 64, 63, Graphics.TOP | Graphics.HCENTER);
				a_22(true);
			}
			else
			{
				b = 0;
			}
		}
		// Drawing state is dropped after each frame. Clip pushes need a(Graphics) again before
		// use.
		a_8 = null;
	}

	private static final void a(int x, int y, int width, int height, int offX, int offY)
	{
		a_9[g++] = x;
		a_9[g++] = y;
		a_9[g++] = offX;
		a_9[g++] = offY;
		a_9[g++] = c_2 = width;
		a_9[g++] = d_2 = height;
		a_8.translate(x, y);
		a_8.clipRect(0, 0, width, height);
		// e and f accumulate offsets, so nested packed rectangles resolve against the innermost
		// clip.
		e += offX;
		f += offY;
	}

	private static int c()
	{
		return a_3() ? j : 0;
	}

	private static void g()
	{
		if (b_5 != null)
		{
			a(b_5);
			a_5.b(b_5);
			b_5 = null;
		}
		h = -1;
		i = -1;
	}

	private static void d(int id)
	{
		if (a_10[id] == null)
		{
			return;
		}
		if (a(id))
		{
			if (d_3(id))
			{
				return;
			}
			// A sound aliasing the playing one shares its Player object, so only the id is
			// retargeted and playback is not restarted.
			if (i != -1 && a_10[id] == a_10[i] && d_3(i) && a(i))
			{
				i = id;
				return;
			}
		}
		g();
		// While suspended, only looping sounds are remembered for resume. One-shot sounds are
		// dropped.
		if (d_3)
		{
			if (b(id))
			{
				h = id;
			}
			return;
		}
		// The id is kept even when its switch is off, so i() can start it once sound is enabled.
		i = id;
		if (!e(id))
		{
			return;
		}
		b_5 = a_5.a_4(id);
	}

	private static boolean a(int id)
	{
		// Bit 0 of the flags makes e(int) use a_11 instead of b_4 as this sound's switch.
		if ((b_3[id] & 1) == 1)
		{
			return true;
		}
		return false;
	}

	private static boolean b(int id)
	{
		// Bit 1 is set by j() for looping sounds.
		if ((b_3[id] & 2) != 0)
		{
			return true;
		}
		return false;
	}

	private static void b(boolean on)
	{
		if (on != a_11)
		{
			if (on && c() == 0)
			{
				// a_11 is still false here, so c() is 0 and j is set to 1 whenever this switches
				// on.
				j = 1;
			}
			a_11 = on;
			i();
		}
	}

	private static void c(boolean on)
	{
		if (on != b())
		{
			a_11 = on;
			b_4 = on;
			if (on)
			{
				j = k;
			}
			else
			{
				if (j != 0)
				{
					// k keeps the last nonzero j so switching on restores it. Both start at 1.
					k = j;
				}
				j = 0;
			}
			i();
		}
	}

	private static boolean a_3()
	{
		if (b() && a_11)
		{
			return true;
		}
		return false;
	}

	private static boolean b()
	{
		if (j > 0)
		{
			return true;
		}
		return false;
	}

	// loads one sound per call; returns true once all are loaded
	private static boolean c_3()
	{
		if (m < 22)
		{
			try
			{
				// Only roots that are needed themselves or through an alias get a player. The skip
				// only moves forward, so b_2 must rise with the slot index and n must equal the
				// current stream position.
				if (c_4(m) && a_10[m] == null)
				{
					a_14.skipBytes(b_2[m] - n);
					int chunkSize = a_14.readUnsignedShort();
					a_10[m] = a_5.a(m, a_14, chunkSize);
					// n becomes the stream position just past this entry: the 2-byte length plus
					// chunkSize data bytes.
					n = b_2[m] + 2 + chunkSize;
					f_2[1]++;
				}
				m++;
			}
			catch (Exception cause)
			{
			}
		}
		if (m == 22)
		{
			if (a_14 != null)
			{
				try
				{
					a_14.close();
				}
				catch (Exception cause)
				{
				}
				a_14 = null;
			}
			// c_4 counts only aliases above their root. Walking down lets those aliases copy the
			// root's player before an unneeded root slot is cleared.
			for (int slot = 21; slot >= 0; slot--)
			{
				if ((a(7, slot, 0) & l) == 0)
				{
					if (c_3[slot] == -1)
					{
						a_10[slot] = null;
					}
				}
				else if (c_3[slot] >= 0)
				{
					a_10[slot] = a_10[c_3[slot]];
				}
			}
			f_2[1]++;
			return true;
		}
		return false;
	}

	private static void h()
	{
		// With the table unread and no current sound there is nothing to stop. Later d() calls
		// only record looping sounds.
		if (!c_4 && i == -1)
		{
			d_3 = true;
			return;
		}
		int wasPlaying = i;
		g();
		if (wasPlaying != -1)
		{
			h = wasPlaying;
		}
		d_3 = true;
	}

	private static void i()
	{
		// Re-applies the switches to the current sound. An enabled looping sound is restarted, and
		// a disabled one is stopped while i stays set.
		if (i == -1)
		{
			return;
		}
		if (e(i))
		{
			if (b(i))
			{
				int id = i;
				g();
				d(id);
				return;
			}
		}
		else if (b_5 != null)
		{
			a(b_5);
			a_5.b(b_5);
			b_5 = null;
		}
	}

	private static boolean c_4(int id)
	{
		// -1 marks a root with its own data, -2 an absent slot, and n ≥ 0 an alias of slot n. Only
		// roots are loaded.
		if (c_3[id] == -1)
		{
			if ((a(7, id, 0) & l) != 0)
			{
				return true;
			}
			for (int slot = id + 1; slot < 22; slot++)
			{
				if (c_3[slot] == id && (a(7, slot, 0) & l) != 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	private static final boolean d_3(int id)
	{
		if (i == id && b_5 != null)
		{
			if (b(id))
			{
				return true;
			}
			Player player = (Player) b_5;
			if (player.getState() == Player.STARTED)
			{
				return true;
			}
		}
		return false;
	}

	private static final boolean e(int id)
	{
		if (!b())
		{
			return false;
		}
		if (a(id))
		{
			return a_11;
		}
		return b_4;
	}

	// reads the sound table from the audio resource
	private static void j()
	{
		for (int slot = 0; slot < 22; slot++)
		{
			// Slots the resource lists as absent, or never lists, stay at -2.
			c_3[slot] = -2;
		}
		try
		{
			InputStream is = a_5.getClass().getResourceAsStream("/audio");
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
					b_3[slot] = (byte) (flags | (looping ? 2 : 0));
					byte parent = dis.readByte();
					pos += 3;
					// b_2 points at the 2-byte length that c_3() reads before the data.
					b_2[slot] = pos;
					if (parent == -1)
					{
						int length = dis.readUnsignedShort();
						dis.skipBytes(length);
						pos += length + 2;
					}
					else
					{
						// Players are not loaded yet, so this copies null. c_3() redoes the
						// aliasing after loading.
						a_10[slot] = a_10[parent];
					}
					c_3[slot] = parent;
				}
			}
			dis.close();
		}
		catch (Exception cause)
		{
		}
		// This is set even when parsing fails midway. A missing resource leaves c_4 false.
		c_4 = true;
	}

	private Object a(int id, DataInputStream input, int length)
	{
		try
		{
			byte[] buffer = new byte[length];
			a(input, buffer, 0, length);
			Player p = Manager.createPlayer(new ByteArrayInputStream(buffer), "audio/midi");
			// In MMAPI a loop count of -1 plays indefinitely.
			p.setLoopCount(b(id) ? -1 : 1);
			try
			{
				p.realize();
				p.prefetch();
			}
			catch (Exception cause)
			{
			}
			// A player that fails to realize or prefetch is still returned. Only a creation
			// failure gives null, which d() then ignores.
			return p;
		}
		catch (Exception cause)
		{
			return null;
		}
	}

	private Object a_4(int id)
	{
		Player p = a_5(id);
		if (p != null)
		{
			try
			{
				p.start();
			}
			catch (Exception cause)
			{
			}
		}
		return p;
	}

	private static void a(Object obj)
	{
		Player p = (Player) obj;
		try
		{
			p.stop();
		}
		catch (Exception cause)
		{
		}
	}

	private void b(Object obj)
	{
		Player p = (Player) obj;
		// removePlayerListener throws IllegalStateException on a closed player.
		if (p.getState() != Player.CLOSED)
		{
			p.removePlayerListener(this);
		}
	}

	public final void playerUpdate(Player player, String event, Object value)
	{
		if ("deviceAvailable".equals(event))
		{
			i();
			return;
		}
		if ("deviceUnavailable".equals(event))
		{
			try
			{
				// wait two seconds before trying to resume
				int start = (int) c.a_3();
				// The remaining wait is recomputed from c.a_3() after every sleep, so an early
				// wake still waits out the full two seconds before i().
				for (int sleepFor = start + 2000 - (int) c.a_3(); sleepFor >= 0; sleepFor = start + 2000 - (int) c.a_3())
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
			i();
		}
	}

	private final Player a_5(int id)
	{
		Player p = null;
		try
		{
			p = (Player) a_10[id];
			p.addPlayerListener(this);
		}
		catch (Exception cause)
		{
		}
		return p;
	}

	private static String a_6(int id)
	{
		if (id < 0)
		{
			return null;
		}
		return a_12[id];
	}

	private static String b_2(int id)
	{
		// Ids from 46 go to c_6, so b_2(46) reads c_6(3). Lower ids shift by 8, so b_2(0) reads
		// a_12[8].
		if (id >= 46)
		{
			return c_6(id + 3 - 46);
		}
		return a_12[id + 8];
	}

	// reads the offsets of the strings in the string resource
	private static void k()
	{
		try
		{
			DataInputStream dis = new DataInputStream(a_5.getClass().getResourceAsStream("/frut" + c_10));
			dis.readUnsignedByte();
			dis.readUnsignedByte();
			dis.readUnsignedByte();
			int count = dis.readUnsignedShort();
			// The header is five bytes: three skipped and the 2-byte count. Each entry is a 2-byte
			// id, a 2-byte length and the data. d_4 points at the length, so a stored offset is at
			// least 7 and 0 means absent.
			int pos = 5;
			for (int idx = 0; idx < count; idx++)
			{
				int id = dis.readUnsignedShort();
				pos += 2;
				d_4[id] = pos;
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

	private static int d()
	{
		int count = 0;
		for (int id = 0; id < 161; id++)
		{
			// Strings outside the mask are freed. The returned count covers needed strings that
			// are not yet loaded.
			if ((a(5, id, 0) & l) != 0)
			{
				if (a_12[id] == null && d_4[id] != 0)
				{
					count++;
				}
			}
			else
			{
				a_12[id] = null;
			}
		}
		return count;
	}

	private static void l()
	{
		if (a_14 == null)
		{
			a_14 = new DataInputStream(a_5.getClass().getResourceAsStream("/frut" + c_10));
			// n is the stream position and is 0 right after opening.
			n = 0;
			m = -1;
			n();
		}
	}

	// loads one missing string per call; returns true once all are loaded
	private static boolean d_4()
	{
		boolean loaded = false;
		// At most one string is read per call. Strings already present are skipped in the stream.
		while (m < 161 && !loaded)
		{
			try
			{
				a_14.skipBytes(d_4[m] - n);
				// The outer length covers a whole readUTF record including its own 2-byte prefix,
				// so n ends right after the record on either branch.
				int length = a_14.readUnsignedShort();
				if (a_12[m] == null)
				{
					a_12[m] = a_14.readUTF();
					f_2[1]++;
					loaded = true;
				}
				else
				{
					a_14.skipBytes(length);
				}
				n = d_4[m] + 2 + length;
				n();
			}
			catch (Exception cause)
			{
			}
		}
		if (m == 161)
		{
			try
			{
				a_14.close();
			}
			catch (Exception cause)
			{
			}
			a_14 = null;
			return true;
		}
		return false;
	}
}
