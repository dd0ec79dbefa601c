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
		return b(width, text, c_2 >> 1, d_2 >> 1, Graphics.HCENTER | Graphics.VCENTER);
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
			}
			catch (Exception cause)
			{
			}
			// m moves on even when the slot fails, as in f_2(), so the load ends
			m++;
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
				n();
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

    /**
     * Checks every text entry listed in /$check against its layout limits and keeps the
     * result as a report string. Calling it again while a report is held drops the report.
     */
    private static void m() {
        if (a_13 != null) {
            a_13 = null;
            a_22(true);
            return;
        }
        int saved = l;
        // With l = -1 every "& l" mask test passes, so the load steps below cover every entry
        // while the texts are measured. The saved value is put back, and the same steps run again,
        // once the report is built.
        l = -1;
        d();
        l();
        while (!d_4()) {
        }
        StringBuffer rep = new StringBuffer();
        StringBuffer ent = new StringBuffer();
        try {
            DataInputStream ds = new DataInputStream(a_5.getClass().getResourceAsStream("/$check"));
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
                    String t = a_6(key);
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
                                    if (a(widthLimit, heightLimit, t, altFont, font) > heightLimit) {
                                        code = 5;
                                        break result;
                                    }
                                } else if (a_13(t.indexOf("{h}") >= 0 ? altFont : font) > heightLimit
                                        && heightLimit > 0) {
                                    code = 5;
                                    break result;
                                }
                                code = a(t, widthLimit, altFont, font, isText);
                            } else {
                                if (f_4[font][0] == 1 && a(t, 0, font)) {
                                    code = 2;
                                    break result;
                                }
                                if (a(font, (Object) t) > widthLimit && widthLimit > 0) {
                                    code = 4;
                                } else if (a_13(font) > heightLimit && heightLimit > 0) {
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
        l = saved;
        d();
        l();
        while (!d_4()) {
        }
        // The report format is "key=index:code" with "," between texts and "; " between keys, for
        // example "12=0:4; 15=2:5". Code 2 comes from the a(t, first, font) test, 3 means a break
        // inside a word, 4 too wide, 5 too tall and 6 too many lines.
        a_13 = rep.toString();
    }

    /** Skip to the next entry that the current level uses. */
    private static void n() {
        m++;
        // Stops at 161, the length of d_4, so m == 161 means no later entry is left. An entry is
        // skipped when its a(5, m, 0) value shares no bit with l, or when its d_4 value is zero.
        while (m < 161 && ((a(5, m, 0) & l) == 0 || d_4[m] == 0)) {
            m++;
        }
    }

    /**
     * Wraps t into lines no wider than width. The font for each line is chosen again from altFont
     * or font. Wrapping stops when a line span of 0 comes back.
     */
    private static final int a(String t, int width, int altFont, int font, boolean isText) {
        int len = t.length();
        int first = 0;
        int req = -1;
        int lines = 0;
        int span;
        while (first < len && (span = a(req = a(req, t, first, altFont, font), width, t, first)) != 0) {
            lines++;
            if (f_4[req][0] == 1 && a(t, first, req)) {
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
    private static String a_7(String s) {
        StringBuffer b = new StringBuffer();
        if (s != null) {
            int i = s.indexOf("\\u");
            int last = -2;
            int n = s.length();
            while (i >= 0 && i < n) {
                if (i > 0) {
                    b.append(s.substring(last >= 0 ? last + 6 : 0, i));
                }
                b.append((char) Integer.parseInt(s.substring(i + 2, i + 6).trim(), 16));
                last = i;
                i = s.indexOf("\\u", i + 1);
            }
            if (last >= 0) {
                b.append(s.substring(last + 6));
            } else if (last == -2) {
                b.append(s);
            }
        }
        return b.toString();
    }

    /** Angle difference wrapped to [-256, 256] (512 units per turn). */
    private static int c(int a, int b) {
        int diff;
        // For example, a = 500 and b = 10 gives 490, which wraps to -22.
        if ((diff = a - b) > 256) {
            diff -= 512;
        } else if (diff < -256) {
            diff += 512;
        }
        return diff;
    }

    private static int b_3(int x) {
        if (x < 0) {
            return -x;
        }
        return x;
    }

    static final int a(int a, int b) {
        if (a > b) {
            return a;
        }
        return b;
    }

    private static int d(int a, int b) {
        if (a < b) {
            return a;
        }
        return b;
    }

    private static int e(int angle, int v) {
        // Adding a quarter turn (128) to the angle turns the sine lookup into cosine.
        return f(angle + 128, v);
    }

    /**
     * 512 units make a turn and each quarter of 128 uses e_2 mirrored or negated. The result is v
     * times the table value, shifted right by 16, so an angle of 128 gives v scaled by e_2[128].
     */
    private static int f(int angle, int v) {
        int phase = angle & 0x1ff;
        long s = 0L;
        switch (phase >> 7) {
            case 0:
                s = e_2[phase];
                break;
            case 1:
                s = e_2[256 - phase];
                break;
            case 2:
                s = -e_2[phase - 256];
                break;
            case 3:
                s = -e_2[512 - phase];
                break;
            default:
                break;
        }
        return (int) (s * v >> 16);
    }

    private static int c_5(int n) {
        // Gives a value in 0..n-1; n must not be 0.
        return b_3(c.b()) % n;
    }

    /** Replaces each "{id}" marker whose number is sourceId with sub. */
    private static void a(StringBuffer b, int sourceId, String sub) {
        for (int p = 0; p < b.length(); p++) {
            if (b.charAt(p) == '{') {
                int id = 0;
                int q = p + 1;
                // The id may have at most three digits, as in "{123}". Any other character ends
                // the scan of that marker.
                while (q < p + 5 && q < b.length()) {
                    int d;
                    if ((d = b.charAt(q) - '0') >= 0 && d < 10) {
                        id = id * 10 + d;
                        q++;
                        continue;
                    }
                    if (d == '}' - '0' && id == sourceId) {
                        q++;
                        b.delete(p, q);
                        b.insert(p, sub);
                        // This moves p past the inserted text so it is not scanned again. An empty
                        // sub leaves p where it was, so scanning continues from the same place.
                        p += sub.length() - 1;
                    }
                    break;
                }
            }
        }
    }

    /** @return the field number idx of s, whose fields are separated by sep, or null */
    private static String a(String s, int idx, char sep) {
        int n = s.length();
        int e;
        // For example, s = "a,b,c" with idx 1 gives "b". An idx past the last field gives null.
        for (int start = 0; start < n; start = e + 1) {
            if ((e = s.indexOf(sep, start)) == -1) {
                e = n;
            }
            if (idx == 0) {
                return s.substring(start, e);
            }
            idx--;
        }
        return null;
    }

    private static int d_5(int m) {
        int n = 0;
        while (m != 0) {
            // Each step clears the lowest set bit, so 0b1011 gives 3.
            m &= m - 1;
            n++;
        }
        return n;
    }

    private static int e_2(int pat) {
        // Bit 1 counts +1 and bit 3 counts -1. Bits 2 and 0 do the same for f(pat).
        return ((pat & 2) >> 1) - ((pat & 8) >> 3);
    }

    private static int f(int pat) {
        return ((pat & 4) >> 2) - (pat & 1);
    }

    private static long a_8(int hi, int lo) {
        // lo is masked so its sign does not spread into hi. For example, a_8(1, -1) is
        // 0x1FFFFFFFF.
        return (long) hi << 32 | lo & 0xffffffffL;
    }

    /** Rotates the packed point v by step. */
    private static long a(long v, int step) {
        int a = (int) (v >> 32);
        int b = (int) v;
        // This is a standard rotation: x' = x·cos − y·sin and y' = y·cos + x·sin.
        return a_8(e(step, a) - f(step, b), e(step, b) + f(step, a));
    }

    private static int a_9(String path) {
        int n = 0;
        try {
            DataInputStream ds = new DataInputStream(a_5.getClass().getResourceAsStream(path));
            // This is a single read, so it may return fewer bytes than the file holds, and -1 when
            // the file is empty.
            n = ds.read(c_5);
            ds.close();
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * Read a resource record's bytes into c_5 (each record has a leading unsigned short length).
     * @param i 0-based record index
     */
    private static int a(String path, int i, boolean raw) {
        int n = 0;
        DataInputStream ds = null;
        try {
            ds = new DataInputStream(a_5.getClass().getResourceAsStream(path));
            n = ds.readUnsignedShort();
            int r = 0;
            // A length of 0 ends the records. If record i does not exist, the result is 0, and c_5
            // must be large enough for the record that is read.
            while (n > 0) {
                if (r == i) {
                    ds.readFully(c_5, 0, n);
                    break;
                }
                ds.skipBytes(n);
                n = ds.readUnsignedShort();
                r++;
            }
            ds.close();
            return n;
        } catch (Exception e) {
        }
        return n;
    }

    private static int a(DataInputStream ds, byte[] buf, int off, int len) throws IOException {
        ds.readFully(buf, off, len);
        return len;
    }

    /**
     * Loads the resources of a level step by step; each call does a bounded amount of work.
     * @return true once everything is loaded and the grace time has passed
     */
    private static final boolean a(int key, int[] groups, boolean flag, boolean flag2) {
        long now = c.a_3();
        // The first call only sets up the progress counters: f_2[0] is the amount of work and
        // f_2[1] the amount done. a_15 records the start time. The call always returns false.
        if (!i_2) {
            a_15 = now;
            e_4(key);
            int miss = 0;
            int ow;
            if ((ow = bd & 0xffffff) != 0) {
                bc |= ow;
                miss += d_5(ow);
            }
            // Bit 24 is always added to bc, so miss is at least 1 and h_2 starts false.
            ow = 16777216;
            bc |= ow;
            miss += d_5(ow);
            if (!(h_2 = miss == 0)) {
                f_2[0] = miss;
                f_2[1] = 0;
            }
            i_2 = true;
            return false;
        }
        if (!j_2 && key == l) {
            boolean changed;
            if (groups != null && g_2 != null) {
                changed = groups.length != g_2.length;
                for (int j = groups.length - 1; !changed && j >= 0; j--) {
                    changed = groups[j] != g_2[j];
                }
            } else {
                changed = groups != null || g_2 != null;
            }
            // A different key, a changed groups list or j_2 leads to the rebuild below instead of
            // more loading.
            if (!changed) {
                if (e_3 && f_3 && g_3 && h_2) {
                    // Everything is loaded, but true is held back until 1000 c.a_3() units have
                    // passed since the first call. Clearing i_2 makes the next call start over.
                    if (now - a_15 < 1000L) {
                        return false;
                    }
                    i_2 = false;
                    return true;
                }
                // Each call works until a_2 (90) c.a_3() units have passed. Unused images are
                // freed first, then f_3, g_3, e_3 and h_2 are worked on in that order, one step
                // each time round.
                int budget = a_2;
                while (true) {
                    // free one image the level no longer needs
                    boolean freed = false;
                    for (int slot = q; slot < o; slot++) {
                        if (d_5[slot] == 0) {
                            a_17[slot] = null;
                            System.gc();
                            // q lets the next scan resume after the slot just freed, so each
                            // unused slot is cleared and counted only once.
                            q = slot + 1;
                            f_2[1]++;
                            freed = true;
                            break;
                        }
                    }
                    if (freed) {
                        if (c.a_3() - now < budget) {
                            continue;
                        }
                    } else {
                        boolean worked;
                        if (!f_3) {
                            f_3 = e_3();
                            worked = true;
                        } else if (!g_3) {
                            if (a_14 == null) {
                                a_14 = new DataInputStream(a_5.getClass().getResourceAsStream("/audio"));
                                n = 0;
                                m = 0;
                            }
                            g_3 = c_3();
                            worked = true;
                        } else if (!e_3) {
                            l();
                            e_3 = d_4();
                            worked = true;
                        } else if (!h_2) {
                            h_2 = a_5.p_4();
                            worked = true;
                        } else {
                            worked = false;
                        }
                        if (worked && c.a_3() - now < budget) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        j_2 = false;
        l = key;
        if (groups != null) {
            if (g_2 == null || g_2.length != groups.length) {
                g_2 = new int[groups.length];
            }
            System.arraycopy(groups, 0, g_2, 0, groups.length);
        } else {
            g_2 = null;
        }
        if (h_2) {
            f_2[0] = 0;
            f_2[1] = 0;
        }
        int unused = 0;
        int missing = 0;
        for (int slot = 0; slot < o; slot++) {
            d_5[slot] = 0;
        }
        // mark the image slots of every sprite the level uses
        for (int sprite = 0; sprite < 38; sprite++) {
            boolean inScope;
            if (a_16[sprite] != null) {
                if ((a(6, sprite, 0) & l) == 0) {
                    inScope = false;
                    if (g_2 != null) {
                        for (int j = g_2.length - 1; j >= 0; j--) {
                            if (g_2[j] == sprite) {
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
                int frames = k(sprite);
                for (int frame = 0; frame < frames; frame++) {
                    d_5[g(sprite, frame)] = 1;
                }
            }
        }
        q = 0;
        for (int slot = 0; slot < o; slot++) {
            if (d_5[slot] == 0) {
                unused++;
            } else if (a_17[slot] == null) {
                missing++;
            }
        }
        m = 0;
        k_2 = true;
        f_3 = missing == 0;
        int imageWork = missing + unused;
        int toLoad = 1;
        for (int slot = 0; slot < 22; slot++) {
            if (c_4(slot)) {
                for (int other = slot + 1; other < 22; other++) {
                    // When a later slot marks this one in c_3 and already holds data, that data is
                    // reused here instead of being loaded again.
                    if (c_3[other] == slot && a_10[other] != null) {
                        a_10[slot] = a_10[other];
                        break;
                    }
                }
                if (a_10[slot] == null) {
                    toLoad++;
                }
            } else {
                // Clearing a slot also clears every later slot that c_3 ties to it.
                a_10[slot] = null;
                for (int other = slot + 1; other < 22; other++) {
                    if (c_3[other] == slot) {
                        a_10[other] = null;
                    }
                }
            }
        }
        g_3 = toLoad == 0;
        int pending;
        e_3 = (pending = d()) == 0;
        f_2[0] += imageWork + toLoad + pending;
        return false;
    }

    private static void a(Graphics g, int id, int x, int y, int step) {
        byte[] data = a_16[id];
        int ox = x + data[4];
        int oy = y + data[5];
        int w = h(id);
        int h = i(id);
        byte anchor = data[2];
        int animLen = g(id);
        int mode;
        if ((mode = data[8] & 0xff) > 0) {
            switch (mode) {
                case 1:
                    b(16772761, g, ox, oy, w, h, step);
                    return;
                case 2:
                    b(16777215, g, ox, oy, w, h, step);
                    return;
                case 3:
                    a(16772761, g, ox, oy, w, h, step);
                    return;
                case 4:
                    a(16777215, g, ox, oy, w, h, step);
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
            int iw = (img = a_10(id, 0)).getWidth();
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
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            int cols = img.getWidth() / w;
            // For example, with an image 4 cells wide, frame 5 is at column 1 and row 1, so the
            // image is shifted by w to the left and h up.
            int frameCol = frame % cols * w;
            int frameRow = frame / cols * h % img.getHeight();
            // The area passed on is the frame cell cut down to the current clip. The clip values
            // read above are passed back after drawing.
            int nx = a(ox, cx);
            int ny = a(oy, cy);
            b(g, nx, ny, d(ox + w, cx + cw) - nx, d(oy + h, cy + ch) - ny);
            g.drawImage(img, ox - frameCol, oy - frameRow, Graphics.TOP | Graphics.LEFT);
            b(g, cx, cy, cw, ch);
            return;
        }
        Image frameImage = a_10(id, frame);
        if (flip == 0) {
            g.drawImage(frameImage, ox, oy, anchor);
        } else {
            g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), flip, ox, oy, anchor);
        }
    }

    private static int g(int id) {
        return a_16[id][9] & 0xff;
    }

    private static int h(int id) {
        return a_16[id][6] & 0xff;
    }

    private static int i(int id) {
        return a_16[id][7] & 0xff;
    }

    private static Image a_10(int id, int frame) {
        int slot = g(id, frame);
        return a_17[slot];
    }

    private static void o() {
        // Any read or index error leaves the whole parse. The arrays keep what was filled so far
        // and nothing is reported.
        DataInputStream in = null;
        try {

            // read resource outfits
            in = new DataInputStream(
                a_5.getClass().getResourceAsStream("/outfits"));

            // first 3 bytes are header
            in.skipBytes(3);

            // number of outfits
            b_6 = new byte[o = in.readUnsignedShort()][];
            d_5 = new byte[o];
            a_17 = new Image[o];

            // read headers for each outfit
            for (int outfit = 0; outfit < o; outfit++) {
                byte[] header = new byte[6];
                a(in, header, 2, 3);
                b_6[outfit] = header;
            }

            // number of triggers
            int triggerCount = in.readUnsignedShort();
            in.readByte(); // padding

            // process each trigger
            for (int trigger = 0; trigger < triggerCount; trigger++) {

                // base trigger data
                byte[] baseData = new byte[9];
                a(in, baseData, 0, 9);

                // value data
                int valueCount = in.readByte() & 0xFF;
                // valueCount comes from an unsigned byte, 0 to 255, with 4 bytes per value.
                byte[] valueData = new byte[valueCount * 4];
                a(in, valueData, 0, valueCount * 4);

                // body part data
                int bodyPartCount = in.readUnsignedShort();
                byte[] bodyPartData = new byte[bodyPartCount << 1];
                a(in, bodyPartData, 0, bodyPartCount << 1);

                // assemble trigger data
                byte[] triggerData = new byte[
                    10 + valueCount * 4 + 2 + (bodyPartCount << 1)
                ];
                a_16[trigger] = triggerData;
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
                int bodyCount = k(trigger);
                for (int body = 0; body < bodyCount; body++) {
                    int outfitIndex = g(trigger, body);
                    b_6[outfitIndex][0] = baseData[0];
                    b_6[outfitIndex][1] = baseData[1];
                    b_6[outfitIndex][5] = baseData[8];
                }
            }

            // animation data
            int animCount = in.readUnsignedShort();
            c_6 = new byte[animCount][];
            for (int anim = 0; anim < animCount; anim++) {
                // The stored short is an entry count; each animation entry is 3 bytes.
                int animSize = in.readUnsignedShort() * 3;
                byte[] animData = new byte[animSize];
                a(in, animData, 0, animSize);
                c_6[anim] = animData;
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
    private static boolean e_3() {
        // The loop body is empty because f_2() advances m itself. Since m persists, loading
        // spreads over several calls.
        for (boolean loaded = false; m < o && !loaded; loaded = f_2()) {}
        if (m == o) {
            try {
                a_14.close();
            } catch (Exception exception) {
            }
            a_14 = null;
            return true;
        }
        return false;
    }

    /**
     * Handles exactly one outfit per call. m advances even when the image fails, so a failed
     * outfit is never retried. All images of one group share one length-prefixed block in
     * "/images", read in outfit order.
     */
    private static boolean f_2() {
        boolean loaded = false;

        try {

            // Opened lazily and closed by e_3() after the last outfit. The 5-byte header is
            // skipped only on opening.
            if (a_14 == null) {
                a_14 = new DataInputStream(
                    a_5.getClass().getResourceAsStream("/images")
                );
                a_14.skipBytes(5);
            }

            // get header value for current outfit
            int currentHeaderValue = j(m);

            // a new image group starts: skip the data of the previous group if it was never read
            if (
                m != 0 &&
                currentHeaderValue != j(m - 1)
            ) {
                // k_2 tells whether the previous group's block is still unread, and that block
                // must be skipped to reach the new group's length prefix. l_2 is cleared because
                // c_5 no longer holds this group's data.
                l_2 = false;
                if (k_2) a_14.skipBytes(a_14.readUnsignedShort());
                k_2 = true;
            }

            // Checked before reading. When an earlier image of this group was already created from
            // c_5, the same bytes and length p are decoded again instead of reading the stream.
            boolean cached = a_11(currentHeaderValue, m);
            if (
                d_5[m] == 1 &&
                a_17[m] == null
            ) {
                // Only outfits flagged 1 in d_5 and not yet created consume the block. The others
                // leave it for the skip at the next group change.
                k_2 = false;
                if (!cached) {
                    p = a_14.readUnsignedShort();
                    a(a_14, c_5, 0, p);
                    l_2 = true;
                }
                Image img = Image.createImage(c_5, 0, p);
                // f_2[1] counts created images.
                f_2[1]++;
                a_17[m] = img;
                loaded = true;
            }
        } catch (Exception ex) {
            // ignore
        }

        m++;
        return loaded;
    }

    // whether an earlier image of the same group already holds the group's data
    private static boolean a_11(int group, int index) {
        // Walks back while the previous outfit is in the same group, so recursion depth is at most
        // the group's size. Requires l_2, meaning c_5 was filled for the current group.
        if (l_2 && index > 0 && group == j(index - 1)) {
            return a_17[index - 1] != null ?
                true :
                a_11(group, index - 1);
        }
        else {
            return false;
        }
    }

    private static int j(int outfit) {
        byte[] header = b_6[outfit];
        // Big-endian group key from header bytes 3 and 4.
        return (header[3] & 255) << 8 | header[4] & 255;
    }

    private static int k(int trigger) {
        byte[] triggerData = a_16[trigger];
        // Offset 10 + 4 * g(trigger) has to land on the big-endian body-part count written by o().
        int ofs = 10 + (g(trigger) << 2);
        return (triggerData[ofs] & 255) << 8 | triggerData[ofs + 1] & 255;
    }

    private static int g(int trigger, int body) {
        byte[] triggerData = a_16[trigger];
        int ofs = 10 + (g(trigger) << 2);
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
    private static void a_12(int font, int color) {
        byte[] info = new byte[]{
            0,
            0,
            (byte) (color >> 16),
            (byte) (color >> 8),
            (byte) color,
            0,
            0
        };

        f_4[font] = info;
        a_19[font] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    private static int b(int font, String text, int x, int y, int anchor) {
        return a(
            font,
            a_8,
            text,
            0,
            text.length(),
            x,
            y,
            anchor
        );
    }

    private static int a(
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
        if ((type = f_4[font][0]) == 0) {
            // system font
            if (length == 0) {
                return 0;
            }
            byte[] info = f_4[font];
            int color = (info[2] & 255) << 16 | (info[3] & 255) << 8 | info[4] & 255;
            graphics.setColor(color);
            Font systemFont = a_19[font];
            graphics.setFont(systemFont);
            // vertical centering is done by hand, text is then drawn from the top
            if ((anchor & Graphics.VCENTER) != 0) {
                anchor = (anchor ^ Graphics.VCENTER) | Graphics.TOP;
                y -= a_13(font) / 2;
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
            byte[] info = f_4[font];
            boolean isString = text instanceof String;
            int top = y + info[3];
            int glyphImage = b(info);
            int accentImage = a(info);
            int hasAccents = info[9] != 0 ? 1 : 0;
            int lineHeight = l(font);
            int glyphWidth = h(glyphImage);
            byte accentOffset = info[6];
            // Bits follow the Graphics anchors. 8 RIGHT and 1 HCENTER shift x by the measured
            // width; 32 BOTTOM, 2 VCENTER and 64 BASELINE shift the top. With BASELINE, info[4]
            // pixels lie below y.
            if ((anchor & Graphics.RIGHT) > 0) {
                x -= b(font, text, offset, length);
            } else if ((anchor & Graphics.HCENTER) > 0) {
                x -= b(font, text, offset, length) >> 1;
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
                // The trail of the previous character, from d(), shifts where this one starts.
                int charX = x + trail;
                char ch = isString ?
                    ((String) text).charAt(index) :
                    ((char[]) text)[index];
                int glyph = b(font, ch);
                trail = d(font, ch);
                if (glyph == -2) {
                    // unsupported character is marked in red
                    graphics.setColor(16711680);
                    e(graphics, charX, top, glyphWidth, lineHeight);
                } else if (glyph != -1) {
                    a(graphics, glyphImage, charX, top, glyph);
                    if (hasAccents != 0) {
                        byte accentSet = f_4[font][13];
                        short[] ranges = b_7[accentSet];
                        int range = a(ranges, ch);
                        // The accent table uses the same set index from byte 13 as the glyph
                        // table; -1 means no accent.
                        byte accent = range >= 0 ?
                            e_4[accentSet][ranges[range * 3 + 2] + ch - ranges[range * 3]] :
                            (byte) -1;

                        if (accent != -1) {
                            a(graphics, accentImage, charX, top + accentOffset, accent);
                        }
                    }
                }

                // Letter spacing from byte 14 is subtracted between characters only, not after the
                // last. b() measures the same way.
                x = charX + c(font, ch);
                if (index < offset + length - 1) {
                    x -= f_4[font][14];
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

    private static int a(int font, char ch) {
        byte type;
        if ((type = f_4[font][0]) == 0) {
            return a_19[font].charWidth(ch);
        } else {
            return type == 1 ? c(font, ch) : 0;
        }
    }

    private static int a(int font, Object text) {
        return text instanceof String ?
            a(font, text, 0, ((String) text).length()) :
            a(font, text, 0, ((char[]) text).length);
    }

    private static int a(int font, Object text, int offset, int length) {
        byte type;
        if ((type = f_4[font][0]) == 0) {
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
                byte spacing = f_4[font][5];
                int width;
                if (text instanceof String) {
                    width = a_19[font].substringWidth(
                        (String) text,
                        offset,
                        count
                    );
                } else {
                    width = a_19[font].charsWidth((char[]) text, offset, count);
                }
                // Spacing counts between characters only: 3 characters 18 wide with spacing 2 give
                // 22.
                return width + spacing * (count - 1);
            }
        }
        else {
            return type == 1 ? b(font, text, offset, length) : 0;
        }
    }

    static final int a_13(int font) {
        byte type;
        if ((type = f_4[font][0]) == 0) {
            return a_19[font].getHeight();
        }
        else {
            return type == 1 ? l(font) : 0;
        }
    }

    /**
     * True as soon as one character would be drawn as the red box. Braces, '|', soft hyphen and
     * zero-width space are markup and are never checked.
     */
    private static boolean a(String text, int offset, int font) {
        int length = text.length();

        for (int index = offset; index < length; ++index) {
            char ch = text.charAt(index);
            if (ch != '{' && ch != '}' && ch != '|' && ch != '\u00ad' && ch != '\u200b') {
                if (b(font, ch) == -2) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parses one range table from c_5 at pos and returns the position after it. The layout is a
     * 2-byte value count, a 1-byte range count, then for each range a 2-byte start, a 2-byte end
     * and end - start + 1 value bytes. With 'A'-'Z' then 'a'-'z', rawSet holds 65,90,0 and
     * 97,122,26, slot 24 holds 2, and 'c' maps to values[26 + 2]. A count of 0 reads nothing more
     * and leaves both slots as they were.
     */
    private static final int a(
        int index,
        byte[][] values,
        short[][] ranges,
        int pos
    ) {
        // number of values
        short count = a_16(c_5, pos);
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
            byte rangeCount = c_5[pos++];

            // process each range
            for (int range = 0; range < rangeCount; range++) {

                // read range start and end chars
                short rangeStart = a_16(c_5, pos);
                pos += 2;
                short rangeEnd = a_16(c_5, pos);
                pos += 2;

                // number of elements in this range
                int rangeLength = rangeEnd - rangeStart + 1;

                // copy data for this range
                System.arraycopy(
                    c_5,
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
     * table, an accent range table and y symbol sets; then the font records.
     */
    private static void p() {

        // read 'fnt' resource into data array
        a_9("/fnt");

        // pointer for parsing of data array
        int pos = 3;

        // number of typefaces
        pos++;
        byte typefaces = c_5[3];

        // create arrays with number of typefaces
        a_18 = new short[typefaces][];
        d_6 = new byte[typefaces][];
        b_7 = new short[typefaces][];
        e_4 = new byte[typefaces][];

        // process each typeface
        for (int typeface = 0; typeface < typefaces; typeface++) {

            // read glyph ranges
            pos += 2;
            pos = a(typeface, d_6, a_18, pos);

            // read accent ranges
            pos = a(typeface, e_4, b_7, pos);

            // process each symbol set
            for (int set = 0; set < y; set++) {
                byte symbolCount = c_5[pos];
                pos++;

                // process each symbol
                for (int symbolIdx = 0; symbolIdx < symbolCount; symbolIdx++) {
                    // only the selected set is applied
                    if (set == z) {
                        int rangeIdx;
                        // Each symbol takes 4 bytes: a big-endian character, a glyph and an
                        // accent. It must lie inside a range of both the glyph and the accent
                        // table, otherwise the -1 range index fails the array access.
                        char symbol = (char) (c_5[pos] << 8 |
                            (c_5[pos + 1] & 255));
                        pos += 2;

                        // glyph and accent of current symbol
                        byte glyph = c_5[pos];
                        pos++;
                        byte accent = c_5[pos];
                        pos++;

                        // update glyph of current symbol
                        rangeIdx = a(
                            a_18[typeface],
                            symbol
                        );
                        d_6[
                            typeface
                        ][
                            a_18[
                                typeface
                            ][rangeIdx * 3 + 2] +
                            symbol - a_18[
                                typeface
                            ][rangeIdx * 3]
                        ] = glyph;

                        // update accent of current symbol
                        rangeIdx = a(
                            b_7[typeface],
                            symbol
                        );
                        e_4[
                            typeface
                        ][
                            b_7[
                                typeface
                            ][rangeIdx * 3 + 2] +
                            symbol - b_7[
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
        byte records = c_5[pos];
        pos++;

        // create advance arrays
        c_7 = new short[records][];
        g_4 = new byte[records][];

        // process each font record
        for (int record = 0; record < records; record++) {

            // read content sub-array length
            pos += 2;
            short length = a_16(c_5, pos);
            pos += 2;

            // read data and store in array
            f_4[record] = new byte[length];
            System.arraycopy(c_5, pos, f_4[record], 0, length);
            pos += length;

            // read advance ranges of bitmap fonts
            if (
                f_4[record][0] == 1 &&
                f_4[record][12] == 1
            ) {
                pos = a(record, g_4, c_7, pos);
            }
        }

        // Needs at least 7 font records. The style byte packs MIDP Font constants: 0x60 face, 0x07
        // style, 0x18 size.
        for (int font = 0; font < 7; font++) {
            if (f_4[font][0] == 0) {
                byte style = f_4[font][1];
                a_19[font] = Font.getFont(
                    style & 0x60,
                    style & 0x07,
                    style & 0x18
                );
            }
        }
    }

    // various field reading
    private static final int a(byte[] field) {
        // Little-endian, unlike the big-endian values elsewhere. Bytes 10 and 11 give the accent
        // image id used when drawing, and bytes 7 and 8 (b below) give the glyph image id. Bytes
        // 0x34, 0x12 give 0x1234.
        return (field[10] & 255) | ((field[11] & 255) << 8);
    }
    private static final int b(byte[] field) {
        return (field[7] & 255) | ((field[8] & 255) << 8);
    }

    /**
     * Linear search that returns -1 when no range holds the character. Bounds are signed shorts,
     * so a character above U+7FFF never matches.
     */
    private static int a(short[] field, char target) {
        for (int range = 0; range < field[24]; range++) {
            int ofs = range * 3;
            if (target >= field[ofs] && target <= field[ofs + 1]) {
                return range;
            }
        }
        return -1;
    }

    // return glyph index (-1 no glyph, -2 unsupported)
    private static final int b(int font, char search) {
        byte glyphSet = f_4[font][13];
        short[] field = a_18[glyphSet];
        int searchOfs = a(field, search);
        return searchOfs >= 0 ? d_6[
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
     * minus info[1] plus h(b(info)), e.g. 7 - 5 + 8 = 10; otherwise it is h(b(info)). c_7[font] is
     * only read when byte 12 is set.
     */
    private static final int c(int font, char ch) {
        byte[] info = f_4[font];
        short[] field = a_18[info[13]];
        short[] field2 = c_7[font];
        if (ch < field[25] || ch > field[26]) {
            return 0;
        } else {
            int advanceIdx = -1;
            if (info[12] != 0) {
                advanceIdx = a(field2, ch);
            }

            return advanceIdx >= 0 ?
                (g_4[
                    font
                ][
                    field2[advanceIdx * 3 + 2] +
                    ch - field2[
                        advanceIdx * 3
                    ]
                ] -
                    info[
                        1
                    ] + h(b(info))) :
                h(b(info));
        }
    }

    /**
     * Trail added before the next character: info[1] - h(b(info)) inside the bounds, otherwise
     * info[2], or h(b(info)) when info[2] is negative.
     */
    private static final int d(int font, char ch) {
        byte[] info = f_4[font];
        short[] field = a_18[info[13]];
        if (ch >= field[25] && ch <= field[26]) {
            return info[1] - h(b(info));
        } else {
            return info[2] < 0 ?
                h(b(info)) :
                info[2];
        }
    }

    /**
     * Measures backwards from the last character; '|' and {...} tags add nothing.
     */
    private static final int b(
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

        byte spacing = f_4[font][14];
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

            width += c(font, ch);

            if (index <= last) {
                width = width + d(font, ch) - spacing;
            }
        }

        // Every counted character subtracted the spacing once, so adding it back once leaves it
        // only between characters.
        return width + spacing;
    }

    /**
     * info[3] is the top offset also applied when drawing; info[4] is the part below the baseline.
     */
    private static final int l(int font) {
        byte[] info = f_4[font];
        return i(b(info)) + info[3] + info[4];
    }

    // moves to the next bitmap font and collects its drawable characters
    private static void q() {
        ++r;
        s = 0;
        // After font 6 the cycle ends: r returns to -1, b_8 is cleared and a_22(true) runs.
        if (r >= 7) {
            r = -1;
            b_8 = null;
            a_22(true);
        } else {
            if (f_4[r][0] == 1 && a_10(b(f_4[r]), 0) != null && a_10(a(f_4[r]), 0) != null) {
                short[] ranges = a_18[f_4[r][13]];
                StringBuffer buffer = new StringBuffer();

                for (int range = 0; range < ranges[24]; ++range) {
                    for (int code = ranges[range * 3]; code <= ranges[range * 3 + 1]; ++code) {
                        int glyph;
                        if ((glyph = b(r, (char) code)) != -1 && glyph != -2) {
                            buffer.append((char) code);
                        }
                    }
                }

                b_8 = buffer.toString();
            } else {
                // Recursion skips fonts that are not bitmap or whose a_10 lookups return null, at
                // most 7 levels deep.
                q();
            }
        }
    }

    /**
     * Checks run in a fixed order and the first true one decides; 1, 4, 8 and 2 are never
     * combined.
     */
    static final int a_14() {
        if (b_11(false)) {
            return 1;
        }
        if (a_23(false)) {
            return 4;
        }
        if (c_10(false)) {
            return 8;
        }
        if (d_8(false)) {
            return 2;
        }
        return 0;
    }

    /**
     * Keys -127 to 127 map into a 256-bit set held in 32 bytes of e_5. Negative keys land at key &
     * 255, so -5 uses byte 31, bit 3, and 10 uses byte 1, bit 2. -128 is rejected.
     */
    private static boolean f_3(int key) {
        if (key < -127 || key > 127) {
            return false;
        }
        else {
            return (e_5[(key & 255) >> 3] & 1 << (key & 7)) != 0;
        }
    }

    private static boolean g_2(int bit) {
        // Meaningful for bits 0 to 62. Bit 63 makes the masked value negative, so the > 0 test
        // reads false for it.
        return (b_9 & 1L << bit) > 0L;
    }

    private static void r() {
        // Clears all 32 bytes of the key set read by f_3.
        int index = 32;
        while (--index >= 0) {
            e_5[index] = 0;
        }
    }

	// Negative when the given time is the latest press and the key is still held or was pressed less than 800 ticks ago.
	static final int b(int time, int unused) {
		int now = a_25.a();
		int pressed = AppTHQFrut.u;
		int released = AppTHQFrut.v;
		if (time == pressed && (released < pressed || now - pressed < 800)) {
			return -pressed;
		}
		return pressed;
	}

	static final void a_15(int keyCode) {
		// Key press, key release and commandAction all lock on a_6, so the key and action bit sets
		// are never changed halfway through by another thread.
		synchronized (a_6) {
			if (keyCode == 0) {
				return;
			}
			u = a_25.a();
			// Only codes from -127 to 127 get a raw key bit. The index is the low byte shifted by
			// 3, so negative codes land in the upper half: 50 gives byte 6 bit 2, and -1 gives
			// byte 31 bit 7. The three byte arrays need 32 entries.
			if (keyCode >= -127 && keyCode <= 127) {
				int index = (keyCode & 0xff) >> 3;
				int bit = keyCode & 7;
				f_5[index] |= 1 << bit;
				e_5[index] |= 1 << bit;
				g_5[index] &= ~(1 << bit);
			}
			if (h_4()) {
				return;
			}
			int action = m(keyCode);
			// Fire as reported by getGameAction is dropped here. Action 8 comes only from the o_2
			// check, and zero means no action.
			if (action == 8) {
				action = 0;
			}
			if (o_2(keyCode)) {
				action = 8;
			}
			if (action != 0) {
				// The action mask is 1L << action, so every action value must stay below 64.
				c_8 |= 1L << action;
				b_9 |= 1L << action;
				d_7 &= ~(1L << action);
			}
			// '*' starts a code, digits are shifted in as hex nibbles and '#' runs it.
			if (keyCode == Canvas.KEY_STAR) {
				// t becomes 0 here, so the nibbles start clean. For example, '*', 5, 9 gives 0x59
				// = 89.
				t = 0;
			} else if (keyCode == Canvas.KEY_POUND) {
				// A '#' straight after '*' runs no code. It only clears the entry.
				if (t == 0) {
					t = -1;
				} else {
					int code = t;
					if (J_2) {
						boolean known = true;
						int state = R;
						switch (code) {
							case 5911:
								for (int n = 0; n < 5; n++) {
									t_2(n);
								}
								// This code fills 9 levels when G is 4 and 10 levels for any other
								// world.
								for (int n = 0; n < (G == 4 ? 9 : 10); n++) {
									k_4[G][n] = 2;
								}
								break;
							case 6425:
								for (int n = 0; n < 5; n++) {
									if (h_5[n] == 0) {
										t_2(n);
										break;
									}
								}
								break;
							case 8738:
								for (int n = 0; n < 5; n++) {
									i_5[n] = 1;
								}
								a_28 = 1;
								break;
							case 13107:
								if (state == 26) {
									if (aS == 1) {
										ae = af = j_5() << 12;
									}
									q_2(aS == 0 ? 55 : 56);
								}
								break;
							case 17476:
								for (int n = 0; n < 5; n++) {
									t_2(n);
								}
								a_28 = 1;
								break;
							case 29041:
								for (int n = 0; n < 10; n++) {
									if (k_4[G][n] == 0) {
										k_4[G][n] = 1;
									}
								}
								break;
							case 29555:
								if (state == 26) {
									a_25(aa + 5000, false);
								}
								break;
							case 30005:
								F_2 = true;
								break;
							case 30583:
								if (state == 26) {
									if (aS == 1) {
										aI = c_11.a() - aJ;
										break;
									}
									z_2 = true;
									q_2(61);
								}
								break;
							case 30995:
								L_2 = !L_2;
								break;
							case 31097:
								// The increment stops once ab reaches 25.
								if (ab < 25) {
									ac++;
									ab++;
								}
								break;
							case 33153:
								break;
							case 38165:
								H();
								break;
							default:
								known = false;
								break;
						}
						K_2 |= known;
					}
					// These codes are checked whether or not J_2 is set.
					if (t == 2168) {
						if (a_7 == null) {
							a_7 = new byte[2048];
						} else {
							a_7 = null;
						}
						b = a_25.a();
						a_22(true);
					} else if (t == 1927 && c_10 != null) {
						m();
					} else if (t == 872) {
						q();
					} else if (t == 13954) {
						s++;
					} else if (t == 13960) {
						s--;
					}
					// t goes back to -1 after every '#'. Digits shifted onto -1 stay negative, so
					// no code can match until the next '*'.
					t = -1;
				}
			} else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				t = (t << 4) | (keyCode - 48);
			}
			if (j_4()) {
				return;
			}
			boolean handled;
			// In states 2, 5 and 14 the key moves i_4[R] through T entries in a cycle. Only a real
			// change counts as handled.
			if (T != 0) {
				int current = i_4[R];
				int value = current;
				switch (R) {
					case 2:
					case 5:
					case 14:
						value = a(i_4[R], T, true);
						break;
					default:
						break;
				}
				if (value != current) {
					k_2(value);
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
				if (action == 8 && j_3(5) || action == -8 && j_3(4) || k_3(-action)) {
					return;
				}
			}
			k_3(58);
		}
	}

	static final void b_4(int keyCode) {
		synchronized (a_6) {
			if (keyCode == 0) {
				return;
			}
			v = a_25.a();
			if (keyCode >= -127 && keyCode <= 127) {
				int index = (keyCode & 0xff) >> 3;
				int bit = keyCode & 7;
				// This follows the same rule as the action bits: a release during a pending press
				// sets g_5 and leaves e_5 on.
				if ((f_5[index] & 1 << bit) != 0) {
					g_5[index] |= 1 << bit;
				} else {
					e_5[index] &= ~(1 << bit);
				}
			}
			int action = m(keyCode);
			if (action == 8) {
				action = 0;
			}
			if (o_2(keyCode)) {
				action = 8;
			}
			if (action != 0) {
				// The press bit is still set in c_8, so the release is only recorded in d_7 and
				// the held bit stays on. A tap shorter than one check interval is therefore still
				// seen.
				if ((c_8 & 1L << action) != 0L) {
					d_7 |= 1L << action;
				} else {
					b_9 &= ~(1L << action);
				}
			}
		}
	}

	private static int a(int value, int count, boolean cyclic) {
		int step = f(a_14());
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
			b_9 = 0L;
			r();
		}
		return result;
	}

	private static int m(int keyCode) {
		if (keyCode == 0) {
			return 8;
		}
		if (keyCode == -6) {
			return 0;
		}
		if (keyCode == -7) {
			return 0;
		}
		return a_3.getGameAction(keyCode);
	}

	private static void b(String slot) {
		String fullName = new StringBuffer().append("frut").append(slot).toString();
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(fullName, false);
			if (rs == null) {
				a(slot);
				return;
			}
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				a(slot);
				return;
			}
			// A record larger than c_5 throws, and the catch then falls back to a(slot), just like
			// a missing or empty store.
			rs.getRecord(1, c_5, 0);
			byte[] data = c_5;
			if (slot.equals("la")) {
				int pos = 0;
				// z is read back as a signed byte, so a saved -1 restores as -1.
				z = data[pos++];
			} else if (slot.equals("gd")) {
				// This is the "gd" layout, and it must stay in the same order as c("gd"). It holds
				// four big-endian ints (ab, ac, ad, aa). Then, for each of 5 worlds, one byte plus
				// 10 levels of one byte and one short each. Then 5 bytes, a_28, 4 bytes, the K_2
				// flag and one last flag byte. The total is 183 bytes.
				int pos = 0;
				ab = a(data, pos);
				pos += 4;
				ac = a(data, pos);
				pos += 4;
				ad = a(data, pos);
				pos += 4;
				aa = a(data, pos);
				pos += 4;
				for (int world = 0; world < 5; world++) {
					h_5[world] = data[pos++];
					for (int level = 0; level < 10; level++) {
						k_4[world][level] = data[pos++];
						d_9[world][level] = a_16(data, pos);
						pos += 2;
					}
				}
				for (int n = 0; n < 5; n++) {
					i_5[n] = data[pos++];
				}
				a_28 = data[pos++];
				for (int n = 0; n < 4; n++) {
					j_5[n] = data[pos++];
				}
				K_2 = data[pos++] != 0;
				boolean previous = b();
				byte flag = data[pos++];
				b(flag != 0);
				if (j != flag) {
					j = flag;
				}
				c(previous);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception cause) {
			}
			a(slot);
		}
	}

	private static void c(String slot) {
		String fullName = new StringBuffer().append("frut").append(slot).toString();
		try {
			byte[] data = c_5;
			int size;
			if (slot.equals("la")) {
				int pos = 0;
				data[pos++] = (byte) z;
				size = pos;
			} else if (slot.equals("gd")) {
				// The calls nest so that ab is written first, matching the read order.
				int pos = b(data, b(data, b(data, b(data, 0, ab), ac), ad), aa);
				for (int world = 0; world < 5; world++) {
					pos = a(data, pos, h_5[world]);
					for (int level = 0; level < 10; level++) {
						pos = a(data, pos, k_4[world][level]);
						short val = d_9[world][level];
						data[pos++] = (byte) (val >> 8);
						data[pos++] = (byte) val;
					}
				}
				for (int n = 0; n < 5; n++) {
					pos = a(data, pos, i_5[n]);
				}
				pos = a(data, pos, a_28);
				for (int n = 0; n < 4; n++) {
					pos = a(data, pos, j_5[n]);
				}
				data[pos++] = (byte) (K_2 ? 1 : 0);
				pos = a(data, pos, (byte) c());
				x_2 = false;
				size = pos;
			} else {
				size = 0;
			}
			RecordStore rs = RecordStore.openRecordStore(fullName, true);
			// Only record 1 is used. The first save creates it with addRecord.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(c_5, 0, size);
			} else {
				rs.setRecord(1, c_5, 0, size);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	private static int a(byte[] data, int pos) {
		// Big-endian signed int. The top byte is not masked, so its sign carries into the result.
		return data[pos] << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
	}

	private static short a_16(byte[] data, int pos) {
		return (short) (data[pos] << 8 | data[pos + 1] & 0xff);
	}

	private static int b(byte[] data, int pos) {
		// Unsigned 16-bit value, from 0 to 65535.
		return (data[pos] & 0xff) << 8 | data[pos + 1] & 0xff;
	}

	private static int a(byte[] data, int pos, int val) {
		data[pos++] = (byte) val;
		return pos;
	}

	private static int b(byte[] data, int pos, int val) {
		data[pos++] = (byte) (val >> 24);
		data[pos++] = (byte) (val >> 16);
		data[pos++] = (byte) (val >> 8);
		data[pos++] = (byte) val;
		return pos;
	}

	// Reads a value of the given column and record from a table stored column by column.
	private static int a(int bank, int record, int column) {
		byte[] data = h_3[bank];
		int recordCount = a_20[bank] & 0xffff;
		byte columnWidth = i_3[bank][column];
		int offset = 0;
		// Columns are stored one after another, each recordCount * width bytes long. With widths
		// {1,2,4} and 10 records, column 2 of record 3 starts at 10 + 20 + 12 = 42.
		for (int n = 0; n < column; n++) {
			offset += recordCount * i_3[bank][n];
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

	private static void e_4(int stage) {
		int count = stage == 0 ? w : x;
		int base = stage == 0 ? 0 : w;
		String path = (stage == 0) ? "/db" : "/dbgame";
		boolean opened = false;
		// After 4 header bytes, each bank is stored as a 2-byte unsigned length followed by its
		// data.
		int pos = 4;
		for (int n = 0; n < count; n++) {
			// A flag of 0 means a bank is always loaded. Otherwise its bits must match stage, so
			// stage 0 loads only flag-0 banks.
			boolean load = (h_4[n] == 0) || ((h_4[n] & stage) != 0);
			if (h_3[base + n] == null && load) {
				// The file is read only when the first missing bank is needed. Banks before it are
				// skipped by their length prefixes.
				if (!opened) {
					a_9(path);
					opened = true;
					for (int skip = 0; skip < n; skip++) {
						pos += b(c_5, pos) + 2;
					}
				}
				int length = b(c_5, pos);
				byte[] data = new byte[length];
				System.arraycopy(c_5, pos + 2, data, 0, length);
				h_3[base + n] = data;
			} else if (!load) {
				// A bank that this stage does not need is dropped to free memory.
				h_3[base + n] = null;
			}
			if (opened) {
				pos += b(c_5, pos) + 2;
			}
		}
	}

	private static Image a_17(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	private void s() {
		a_3.setCommandListener(this);
		try {
			System.getProperty("microedition.platform");
		} catch (Exception e) {
		}
		a_21 = new Command(" -", Command.ITEM, 0);
		b_10 = new Command("- ", Command.ITEM, 1);
		((Displayable) a_3).addCommand(a_21);
		((Displayable) a_3).addCommand(b_10);
		c_9 = a_21;
	}

	public final void commandAction(Command command, Displayable displayable) {
		synchronized (a_6) {
			if (h_4()) {
				if (command == c_9) {
					e(false);
				}
			} else if (command == a_21) {
				if (!i_3(0)) {
					i_3(5);
				}
			} else if (command == b_10 && !i_3(1)) {
				i_3(3);
			}
		}
	}

	private static boolean g_3() {
		return R == 42;
	}

	private void f_4(int lang) {
		// first is true only when no language was set yet. On a real change, the 161 cached
		// strings are cleared so they are fetched again in the new language.
		boolean first = c_10 == null;
		g_4(lang);
		c("la");
		if (!first) {
			p();
			k();
			for (int n = 0; n < 161; n++) {
				a_12[n] = null;
			}
			// the loader's string step runs again (it had ended) and reads the new language, counted
			// in the loading bar
			f_2[0] += d();
			e_3 = false;
			System.gc();
		}
	}

	private static String c_6(int idx) {
		int langIdx;
		if (c_10 == null) {
			langIdx = 0;
		} else {
			// Each text entry holds one comma-separated field per language, in the order en, de,
			// es, fr, it.
			langIdx = a("en,de,es,fr,it", c_10);
		}
		return a(b_12[idx], langIdx, ',');
	}

	private static String[] a_18() {
		String[] names = new String[y];
		for (int n = 0; n < y; n++) {
			names[n] = a("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", a("en,de,es,fr,it", a(d_8, n, ',')), ',');
		}
		return names;
	}

	private static int a(String list, String needle) {
		int count = b_5(list);
		for (int n = 0; n < count; n++) {
			String item = a(list, n, ',');
			if (item.equals(needle)) {
				return n;
			}
		}
		return -1;
	}

	private static int b_5(String list) {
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

	private static void t() {
		String sys = a_19();
		if (sys != null) {
			for (int n = 0; n < y; n++) {
				String item = a(d_8, n, ',');
				if (item.equals(sys)) {
					g_4(n);
					return;
				}
			}
		}
		// z is -1 when the device locale matches none of the entries in d_8.
		z = -1;
	}

	private static String a_19() {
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

	private static void g_4(int lang) {
		// Indexes wrap around, so stepping left from 0 selects the last language.
		if (lang < 0) {
			lang = y - 1;
		}
		if (lang >= y) {
			lang = 0;
		}
		z = lang;
		c_10 = a(d_8, z, ',');
	}

	private static void b(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	private static void c(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	private static void d(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	private static void e(Graphics g, int x, int y, int w, int h) {
		// Zero or negative sizes draw nothing.
		if (w > 0 && h > 0) {
			g.fillRect(x, y, w, h);
		}
	}

	private static void a(Graphics g, int x, int y, int w, int h, int arc1, int arc2) {
		g.fillRoundRect(x, y, w, h, arc1, arc2);
	}

	private static void a(Graphics g, int x1, int y, int x2) {
		g.drawLine(x1, y, x2, y);
	}

	private static d a_20() {
		int state = a(0, R, 2);
		// The low byte must be 1. The next byte picks the a_22 slot, so 0x0301 gives slot 3.
		if ((state & 255) != 1) {
			return null;
		}
		return a_22[(state >> 8) & 255];
	}

	private static void a(d sprite, int slot, long speed, int x, int y, int anim) {
		sprite.a(speed, x, y, 12);
		a_22[slot] = sprite;
	}

	private static void a(Graphics g, int x, int y, int w, int h, String text, int colorIndex, int align, int flags) {
		a(g, x, y, w, h, text, colorIndex, align, flags, true);
	}

	private static void a(Graphics g, int x, int y, int w, int h, String text, int colorIndex, int align, int flags, boolean wrap) {
		boolean mirror = a_21(text);
		int totalH = a(w, h, text, colorIndex, align);
		int pos = 0;
		int prev = -1;
		for (int n = 0; n < 22; n++) {
			short length = b_11[n];
			// b_11 holds line lengths. A negative entry ends the list, and at most 22 lines are
			// drawn.
			if (length < 0) {
				break;
			}
			int next = a(prev, text, pos, colorIndex, align);
			prev = next;
			int advance = a_13(next);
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
			a(g, next, text, pos, length, -1, x, y, flags, mirror, w);
			y += advance;
			pos += length;
		}
	}

    // Splits the text into at most 22 lines and stores their lengths in b_11;
    // returns the total height, or more than maxHeight when the lines overflow.
    private static int a(int maxWidth, int maxHeight, String str, int headingFont, int bodyFont) {
        int height = 0;
        int pos = 0;
        int line = 0;
        int font = -1;
        int length = str.length();
        // The last line taken may push height past maxHeight; the caller sees that as overflow.
        while (line < 22 && pos < length && height < maxHeight) {
            font = a(font, str, pos, headingFont, bodyFont);
            int lineHeight = a_13(font);
            b_11[line] = (short) a(font, maxWidth, str, pos);
            height += lineHeight;
            pos += b_11[line];
            line++;
        }
        // A text that fills all 22 lines counts as overflow even when its height fits.
        if (line >= 22) {
            return maxHeight + 1;
        }
        // Unused entries get -1 so readers of b_11 can tell where the lines end.
        for (; line < 22; line++) {
            b_11[line] = -1;
        }
        return height;
    }

    // Returns the number of characters of the line starting at start that fit in maxWidth.
    static final int a(int font, int maxWidth, String str, int start) {
        int length;
        if ((length = str.length()) >= 1 && start < length) {
            int breakPos = -1;
            boolean forcedBreak = false;
            int pos = start;
            int kerning = 0;
            // Sets a_23 to the alignment in effect just before this line; a negative position
            // leaves it cleared.
            a(str, start - 2);
            // The {i} alignment starts 12 pixels in, the same indent the drawing code adds.
            int currentX = 'i' == a_23 ? 12 : 0;
            while (!forcedBreak && currentX < maxWidth && pos < length) {
                char ch;
                if ((ch = str.charAt(pos)) == '{') {
                    pos++;
                    for (; ch != '}' && pos < length; pos++) {
                        if ((ch = str.charAt(pos)) == 't') {
                            // Tab stops sit every 12 pixels and always move to the next one, even
                            // from a stop: 30 becomes 36, and 36 becomes 48.
                            currentX = (currentX / 12 + 1) * 12;
                        }
                    }
                    continue;
                }
                int advanced = currentX + kerning;
                byte kerningMode = f_4[font][0];
                // The kerning for this character is added before the next one, so the last
                // character's kerning never widens the line.
                kerning = kerningMode != 0 && kerningMode == 1 ? d(font, ch) : 0;
                currentX = advanced + a(font, ch);
                if (ch != ' ' && ch != '\t') {
                    // A hyphen after a non-space is a break point after the hyphen, taken only
                    // while it still fits.
                    if (pos > 0 && ch == '-' && currentX < maxWidth) {
                        char prev;
                        if ((prev = str.charAt(pos - 1)) != ' ' && prev != '}') {
                            breakPos = pos;
                            if (currentX > E) {
                                E = currentX;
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
                    if (currentX > E) {
                        E = currentX;
                    }
                    pos++;
                    // A soft hyphen or zero width space gives a break point, but its width and
                    // kerning are taken back, so it uses no room unless the line ends on it.
                    currentX -= a(font, ch) + kerning;
                    continue;
                }
                // A space before a digit is a break point only when the character before it is not
                // a digit, so digit groups such as "1 000" stay together.
                if (pos < length - 1) {
                    char next;
                    if ((next = str.charAt(pos + 1)) >= '0' && next <= '9') {
                        char prev;
                        if (pos > 0 && ((prev = str.charAt(pos - 1)) < '0' || prev > '9')) {
                            breakPos = pos;
                            if (currentX > E) {
                                E = currentX;
                            }
                        }
                    } else if (next != ':' && next != '?' && next != '!') {
                        breakPos = pos;
                        if (currentX > E) {
                            E = currentX;
                        }
                    }
                } else {
                    breakPos = pos;
                    if (currentX > E) {
                        E = currentX;
                    }
                }
                pos++;
            }
            if (!forcedBreak && pos < length) {
                char ch;
                if ((ch = str.charAt(pos)) == ' ' || ch == '\t') {
                    while (pos < length && ((ch = str.charAt(pos)) == ' ' || ch == '\t')) {
                        pos++;
                    }
                } else if (breakPos > -1) {
                    pos = breakPos + 1;
                }
            }
            // E holds the widest line measured so far and is only ever raised, never reset here;
            // the caller must reset it before measuring.
            if (currentX < maxWidth && currentX > E) {
                E = currentX;
            }
            return pos - start;
        }
        return 0;
    }

    static final void a(Graphics graphics, int x, int y, String str, int start, short[] lineLengths, int unused,
            int firstLine, int lineCount, int headingFont, int bodyFont, int anchor, boolean softBreaks) {
        int position = start;
        int font = -1;
        for (int line = 0; line < lineCount; line++) {
            short len = lineLengths[firstLine + line];
            // The alignment is looked up near the end of each line, so the last alignment tag
            // before that point applies to the whole line.
            a(str, position + len - 2);
            font = a(font, str, position, headingFont, bodyFont);
            int depth = g;
            a(graphics, font, str, position, len, -1, x, y, anchor, softBreaks,
                    a(depth < 6 ? a(0, 0, 128, 127) : a(a_9[depth - 6], a_9[depth - 5], a_9[depth - 2], a_9[depth - 1])));
            y += a_13(font);
            position += len;
        }
    }

    // Picks the heading font for lines that start with "{h}", otherwise the body font.
    static final int a(int font, String str, int pos, int headingFont, int bodyFont) {
        int length = str.length();
        // A negative font means no earlier line is known, so it scans back to the paragraph start,
        // '|' or the string start, to see whether the paragraph opened with {h}.
        if (font < 0) {
            if (length - pos > 2) {
                char next = str.charAt(pos + 1);
                char next2 = str.charAt(pos + 2);
                for (int k = pos; k >= 0; k--) {
                    char ch;
                    if ((ch = str.charAt(k)) == '{' && next == 'h' && next2 == '}'
                            && (k == 0 || str.charAt(k - 1) == '|')) {
                        return headingFont;
                    }
                    if (ch == '|') {
                        return bodyFont;
                    }
                    // next and next2 hold the two characters after k as the scan moves left.
                    next2 = next;
                    next = ch;
                }
            }
            return bodyFont;
        }
        // Inside a paragraph the previous line's font carries over; only a line right after '|' or
        // at the string start can switch.
        if (pos > 0 && str.charAt(pos - 1) != '|') {
            return font;
        }
        if (length - pos > 2 && str.charAt(pos) == '{' && str.charAt(pos + 1) == 'h' && str.charAt(pos + 2) == '}') {
            return headingFont;
        }
        return bodyFont;
    }

    // Returns the index of the tag "{c}" between from and to, or -1.
    static final int a(String str, char c, int from, int to) {
        // The tag must end before to: p < to - 2 keeps p + 2 inside the range.
        for (int p = str.indexOf('{', from); p >= from && p < to - 2; p = str.indexOf('{', p + 3)) {
            if (str.charAt(p + 1) == c && str.charAt(p + 2) == '}') {
                return p;
            }
        }
        return -1;
    }

    /**
     * True when the text holds a soft hyphen or zero width space, the characters the drawing code
     * strips when softBreaks is set.
     */
    static final boolean a_21(String str) {
        if (str.indexOf('\u00ad') < 0 && str.indexOf('\u200b') < 0) {
            return false;
        }
        return true;
    }

    private static final void a(Graphics graphics, int font, String str, int start, int length, int cut, int currentX,
            int currentY, int anchor, boolean softBreaks, int width) {
        int visible;
        char ch;
        // visible leaves out trailing spaces, tabs and '|', so centering uses only the drawn
        // width.
        for (visible = length; visible > 0
                && ((ch = str.charAt(start + visible - 1)) == ' ' || ch == '\t' || ch == '|'); visible--) {}
        if (cut >= 0) {
            length = cut;
        }
        char ch2;
        for (; length > 0 && ((ch2 = str.charAt(start + length - 1)) == ' ' || ch2 == '\t' || ch2 == '|'); length--) {}
        // Soft break characters are dropped; only one that ends the line is shown, as '-' for a
        // soft hyphen or a space for a zero width space. The rebuilt string replaces str, so start
        // becomes 0.
        if (softBreaks) {
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k < length; k++) {
                char c;
                if ((c = str.charAt(start + k)) != '\u00ad' && c != '\u200b') {
                    sb.append(c);
                } else if (k == length - 1) {
                    if (c == '\u00ad') {
                        sb.append('-');
                    } else {
                        sb.append(' ');
                    }
                }
            }
            str = sb.toString();
            start = 0;
            visible = length = str.length();
        }
        int end = start + length;
        int tag;
        // Text after an {r} tag is drawn by the recursive call below, right aligned.
        if ((tag = a(str, 'r', start, end)) >= start) {
            end = tag + 3;
        }
        if (AppTHQFrut.a_23 != '\0') {
            if (AppTHQFrut.a_23 == 'c') {
                // {c} forces HCENTER and clears LEFT and RIGHT; the other tags force LEFT and
                // clear HCENTER and RIGHT.
                anchor = (anchor | Graphics.HCENTER) & ~(Graphics.LEFT | Graphics.RIGHT);
            } else {
                anchor = (anchor | Graphics.LEFT) & ~(Graphics.HCENTER | Graphics.RIGHT);
                if (AppTHQFrut.a_23 == 'i') {
                    int idxI = str.indexOf("{i}", start);
                    // The 12 pixel indent is skipped when {i} sits inside this line and not right
                    // after another tag.
                    boolean inlineTag = start < idxI && idxI < start + length && str.charAt(idxI - 1) != '}';
                    if (!inlineTag) {
                        currentX += 12;
                    }
                }
            }
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            // Centering is done here: x moves by half the free width and the anchor becomes LEFT.
            // A width of 100 with text 60 wide moves x by 20.
            currentX += width - a(font, str, start, visible) >> 1;
            anchor = (anchor & ~Graphics.HCENTER) | Graphics.LEFT;
        } else if ((anchor & 8) != 0) {
            // With a RIGHT anchor, x moves to the right edge of the width.
            currentX += width;
        }
        int wordIdx = start;
        for (int open = str.indexOf('{', wordIdx); open >= 0 && open < end; open = str.indexOf('{', wordIdx)) {
            currentX += a(font, graphics, str, wordIdx, open - wordIdx, currentX, currentY, anchor);
            // A tag with no '}' before end stops drawing at end.
            if ((wordIdx = str.indexOf('}', wordIdx)) < 0 || wordIdx >= end) {
                wordIdx = end;
                break;
            }
            // A tag ending in 't' moves to the next 12 pixel tab stop, matching the measuring
            // code.
            if (str.charAt(wordIdx - 1) == 't') {
                currentX = (currentX / 12 + 1) * 12;
            }
            wordIdx++;
        }
        a(font, graphics, str, wordIdx, end - wordIdx, currentX, currentY, anchor);
        if (end < start + length) {
            // a_23 is shared state, so it is cleared for the right aligned part and restored for
            // the caller. Anchor 24 is TOP | RIGHT.
            char savedAlign = AppTHQFrut.a_23;
            AppTHQFrut.a_23 = '\0';
            a(graphics, font, str, end, length + start - end, cut, 0, currentY, 24, softBreaks, width);
            AppTHQFrut.a_23 = savedAlign;
        }
    }

    // Finds the alignment tag ({l}, {c} or {i}) in effect at the given position.
    private static final void a(String str, int pos) {
        // Scans back only to the paragraph start '|'; a negative pos finds nothing and clears
        // a_23.
        for (int k = pos; k >= 0; k--) {
            char ch;
            if ((ch = str.charAt(k)) == '|') {
                a_23 = '\0';
                return;
            }
            char tag;
            if (ch == '}' && k > 1 && str.charAt(k - 2) == '{'
                    && ((tag = str.charAt(k - 1)) == 'l' || tag == 'c' || tag == 'i')) {
                a_23 = tag;
                return;
            }
        }
        a_23 = '\0';
    }

    private static d b_6() {
        return new d(0);
    }

    private static d c_7() {
        d ldVar = new d(0);
        ldVar.a_4 = true;
        return ldVar;
    }

    /**
     * The listed values of R have their own fields; any other R reads i_4[R].
     */
    private static int e_5() {
        switch (R) {
            case 6:
                return F;
            case 17:
                return G;
            case 18:
                return I;
            case 21:
                return H;
            case 22:
                return J;
            case 48:
                return K;
            default:
                return i_4[R];
        }
    }

    /**
     * d_7 runs only when the stored value actually changes.
     */
    private static void h_2(int value) {
        int oldValue = e_5();
        switch (R) {
            case 6:
                F = value;
                break;
            case 17:
                G = value;
                break;
            case 18:
                I = value;
                break;
            case 21:
                H = value;
                break;
            case 22:
                J = value;
                break;
            case 48:
                K = value;
                break;
            default:
                k_2(value);
                break;
        }
        if (value != oldValue) {
            d_7();
        }
    }

    private static int f_5() {
        switch (R) {
            case 6:
                return y;
            case 17:
                return 5;
            case 18:
                return w_2 ? 3 : 10;
            case 21:
                return 5;
            case 22:
                return 3;
            case 48:
                return 4;
            default:
                return T;
        }
    }

    private static String d_6(int index) {
        switch (R) {
            case 6:
                return a_18()[index];
            case 17:
                return a_6(index + 115);
            case 18:
                String value = e_6(index + 1);
                d(a_6(106));
                a(a_27, 0, value);
                return a_27.toString();
            case 21:
                return a_6(index + 120);
            case 22:
                return a_6(index);
            case 48:
                return a_6(index + 87);
            default:
                return b_2(k_3[index]);
        }
    }

    /**
     * Each thread finds its role by its slot in a_24; a thread in none of the first 4 slots
     * returns at once.
     */
    public final void run() {
        int index;
        synchronized (a_24) {
            Thread thread = Thread.currentThread();
            int k = 0;
            while (true) {
                if (k >= 4) {
                    index = -1;
                    break;
                }
                if (a_24[k] == thread) {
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
                    p();
                    o();
                    a(b_6(), 0, 5066665550938185L, 6, 6, 12);
                    a(b_6(), 1, 5066665550938185L, 2, 2, 12);
                    a(b_6(), 2, 3940898788605994L, 2, 2, 12);
                    a(c_7(), 3, 5066635486167060L, 2, 2, 12);
                    a(c_7(), 4, 4222266391068732L, 2, 2, 12);
                    j();
                    k();
                    // Polled every 50 ms until it returns true; only then is o_2 set, which
                    // destroyApp checks before calling g().
                    while (!a(2, null, true, false)) {
                        try {
                            Thread.sleep(50L);
                        } catch (Exception ex) {
                        }
                    }
                    o_2 = true;
                    d_7();
                    break;
                case 3:
                    // repaint loop
                    while (!h_3(3)) {
                        long frameStart = c.a_3();
                        synchronized (a_6) {
                            P++;
                        }
                        int elapsed = (int) (c.a_3() - frameStart);
                        a_3.repaint();
                        // The pause is based on a_2 minus the time spent in this frame.
                        int sleepMs = a(10, a_2 - elapsed);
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
        synchronized (a_24) {
            if (!h_3(index)) {
                i_2(index);
            }
        }
    }

    private static boolean h_3(int index) {
        boolean z;
        synchronized (a_24) {
            z = a_24[index] != Thread.currentThread();
        }
        return z;
    }

    private static void i_2(int index) {
        synchronized (a_24) {
            a_24[index] = null;
        }
    }

    private static void j_2(int index) {
        Thread thread = new Thread(a_5);
        // Priority 1 is Thread.MIN_PRIORITY.
        thread.setPriority(Thread.MIN_PRIORITY);
        // The thread is put in its slot before start, so run() finds it there.
        synchronized (a_24) {
            a_24[index] = thread;
        }
        thread.start();
    }

    public void destroyApp(boolean unconditional) {
        synchronized (a_6) {
            // Runs under a_6, the same lock startApp holds. Clearing slot 3 ends the repaint loop
            // at its next check.
            a_25.c();
            i_2(3);
            if (o_2) {
                g();
            }
        }
    }

    public void startApp() {
        synchronized (a_6) {
            // Q is 0 only before the first start, so resuming after a pause skips setup.
            if (Q == 0) {
                Q = 2;
                a_5 = this;
                a_4 = Display.getDisplay(this);
                a_3 = new b();
                // Each entry holds the same text in five languages, separated by commas.
                b_12[0] = "Paused,Pausiert,En pausa,Pause,In pausa";
                b_12[1] = "Enable Sounds?,Ton an?,\u00bfCon sonido?,Activer le son ?,Abilitare il suono?";
                b_12[2] = "Loading,Laden,Cargando,Chargement,Caricamento";
                b_12[3] = "Select,W\u00e4hlen,Selec.,S\u00e9lect.,Selez.";
                b_12[4] = "Exit,Been.,Salir,Quit.,Esci";
                b_12[5] = "Resume,Weiter,Seguir,Retour,Riprendi";
                b_12[6] = "Yes,Ja,S\u00ed,Oui,S\u00ec";
                b_12[7] = "No,Nein,No,Non,No";
                b_12[8] = "More,Mehr,M\u00e1s,Plus,Altro";
                b_12[9] = "Back,Zur\u00fcck,Atr\u00e1s,Retour,Ind.";
                b_12[10] = "Accept,Akzept,Aceptar,Accepter,Accetta";
                b_12[11] = "Start,Start,Com.,Lancer,Avvia";
                b_12[12] = "The game is not playable in this mode. Please rotate your display.,In diesem Format ist das Spiel nicht spielbar. Bitte das Bildschirmformat wechseln.,No es posible jugar en este modo. Por favor cambia a vista normal.,Le jeu ne fonctionne pas dans ce mode. Basculer l'affichage S.V.P.,Non \u00e8 possibile usare il gioco in questa modalit\u00e0. Ruota lo schermo per continuare.";
                u_5();
                a_12(3, 27302);
                a_12(4, 16777215);
                a_9("/dbmeta");
                // read the resource table from the loaded metadata
                int offset = 3;
                w = c_5[offset++] & 0xff;
                x = c_5[offset++] & 0xff;
                int count = w + x;
                i_3 = new byte[count][];
                a_20 = new short[count];
                for (int n = 0; n < count; n++) {
                    // Each entry is a length byte, that many bytes, then a 16-bit big-endian
                    // value: a length of 5 takes 1 + 5 + 2 = 8 bytes.
                    int len = c_5[offset++] & 0xff;
                    byte[] bytes = new byte[len];
                    for (int m = 0; m < len; m++) {
                        bytes[m] = c_5[offset++];
                    }
                    i_3[n] = bytes;
                    // Operands are evaluated left to right, so the high byte is read first.
                    a_20[n] = (short) (((c_5[offset++] & 0xff) << 8) | c_5[offset++] & 0xff);
                }
                // After the entries come count 4-byte values, one per entry.
                h_4 = new int[count];
                for (int n = 0; n < count; n++) {
                    h_4[n] = a(c_5, offset);
                    offset += 4;
                }
                h_3 = new byte[count][];
                e_4(0);
                s();
                e(true);
                a_4.setCurrent(a_3);
                B();
                j_3[2][0] = -64;
                j_3[2][2] = 4;
                j_3[2][3] = Byte.MIN_VALUE;
                j_3[2][5] = 12;
                j_3[3][0] = 24;
                j_3[5][0] = 64;
                j_3[5][2] = 6;
                j_3[5][3] = -32;
                j_3[5][4] = 32;
                j_3[5][5] = 48;
                j_3[6][0] = -64;
                j_3[14][0] = 64;
                j_3[14][1] = 2;
                j_3[14][2] = Byte.MIN_VALUE;
                j_3[14][3] = 31;
                j_3[14][4] = -8;
                j_3[15][0] = Byte.MIN_VALUE;
                j_3[16][0] = 24;
                j_3[17][0] = -64;
                j_3[18][0] = -64;
                j_3[18][2] = 1;
                j_3[19][0] = 24;
                j_3[20][0] = 24;
                j_3[21][0] = -64;
                j_3[23][0] = Byte.MIN_VALUE;
                j_3[24][1] = Byte.MIN_VALUE;
                j_3[25][2] = 64;
                j_3[26][1] = 32;
                j_3[28][1] = Byte.MIN_VALUE;
                j_3[29][1] = 8;
                j_3[30][1] = Byte.MIN_VALUE;
                j_3[31][0] = 1;
                j_3[31][1] = 64;
                j_3[31][2] = 1;
                j_3[32][0] = 1;
                j_3[33][0] = 1;
                j_3[34][0] = 1;
                j_3[35][0] = 1;
                j_3[36][0] = 24;
                j_3[37][0] = 24;
                j_3[38][0] = 24;
                j_3[40][6] = 64;
                j_3[42][5] = -64;
                j_3[43][2] = 17;
                j_3[44][0] = 1;
                j_3[45][0] = 1;
                j_3[46][2] = 33;
                j_3[48][0] = Byte.MIN_VALUE;
                j_3[48][2] = 8;
                j_3[50][0] = Byte.MIN_VALUE;
                j_3[66][0] = 1;
                j_3[68][6] = 6;
                j_3[70][0] = 1;
                j_3[71][0] = 24;
                j_3[73][0] = 1;
                a(47, false);
            }
        }
    }

    private static final void u() {
        if (i_4()) {
            a(8388735L, 0, 0);
            c(16777215);
            a();
        }
    }

    // Switches to another scene and builds its text or selector
    private static final void a(int newScene, boolean back)
    {
        int oldScene = R;

        // history chain of visited scenes
        if (!back)
        {
            if (l_3[newScene] != 0)
            {
                int next;
                for (int prev = oldScene; prev != newScene && prev != 0; prev = next)
                {
                    next = l_3[prev];
                    l_3[prev] = 0;
                }
            }
            else
            {
                l_3[newScene] = oldScene;
            }
        }
        else
        {
            // Going back only unlinks the scene being left. Its parent stays linked for the next
            // back step.
            l_3[oldScene] = 0;
        }

        // Marks a switch in progress until the end of this method.
        v_2 = true;

        int enc = a(0, R, 0);
        // The old scene's top byte is passed on only once per scene; s_2 is cleared again after
        // the switch. Bits 8..15 of the old scene's word always go to l_2 on leaving.
        if (!s_2)
        {
            l_2(enc >>> 24);
            s_2 = true;
        }
        l_2(enc >> 8 & 0xff);

        // clear old item
        if (a_26 != null)
        {
            d.c();
        }
        a_26 = null;
        X = 0;
        Y = 0;
        B();
        u = 0;
        v = 0;

        R = newScene;

        s_2 = false;
        u_2 = false;
        t_2 = false;
        // Entry value, taken from bits 16..23 of the new scene's word.
        l_2(a(0, R, 0) >> 16 & 0xff);

        // The low byte selects the kind: 1 builds text, 2 restores a selector, and anything else
        // builds neither.
        int type = a(0, R, 2) & 0xff;

        if (type == 1)   // text
        {
            d item = a_20();
            a_26 = item;
            int strId = a(0, R, 2) >> 16 & 0xff;
            String txt;

            if (strId == 0)
            {
                // scene-specific text
                switch (R)
                {
                case 15:
                {
                    String dict = e_6(aa);
                    String toy = ab < 25 ? e_6(i_5()) : a_6(111);
                    String coin = e_6(ac);
                    String life = e_6(ab);

                    int total = 0;
                    for (int st = 0; st < 5; st++)
                    {
                        for (int ss = 0; ss < 10; ss++)
                        {
                            // Only positive counts are summed, so zero or negative entries add
                            // nothing.
                            if (d_9[st][ss] > 0)
                            {
                                total += d_9[st][ss];
                            }
                        }
                    }
                    String pot = e_6(total);

                    d(a_6(149));
                    a(a_27, 0, dict);
                    a(a_27, 1, toy);
                    a(a_27, 2, life);
                    a(a_27, 3, coin);
                    a(a_27, 4, pot);
                    txt = a_27.toString();
                    break;
                }
                case 19:
                {
                    String sr = e_6(i_5());
                    d(a_6(139));
                    a(a_27, 0, sr);
                    txt = a_27.toString();
                    break;
                }
                case 20:
                {
                    String sr = e_6(i_5());
                    d(a_6(140));
                    a(a_27, 0, sr);
                    txt = a_27.toString();
                    break;
                }
                case 23:
                {
                    switch (J)
                    {
                        case 0:
                        {
                            String _version = a_5.getAppProperty("MIDlet-Version");
                            if (_version == null)
                            {
                                // getAppProperty returns null when the attribute is absent from
                                // the descriptor and manifest.
                                _version = "Not available";
                            }
                            String _name = a_5.getAppProperty("MIDlet-Name");
                            if (_name == null)
                            {
                                _name = "Not available";
                            }
                            StringBuffer ver_nam = new StringBuffer(a_6(3));
                            a(ver_nam, 0, _version);
                            a(ver_nam, 1, _name);
                            txt = ver_nam.toString();
                            break;
                        }
                        default:
                            txt = a_6(3 + J);
                        break;
                    }
                    break;
                }
                case 24:
                    if (aS == 0)
                    {
                        txt = a_6(154);
                    }
                    else
                    {
                        txt = a_6(157);
                    }
                    break;

                case 25:
                    txt = a_6(152);
                break;

                case 28:
                    txt = a_6(aP + 158);
                    break;

                case 30:
                {
                    txt = a_6(155);
                    break;
                }
                case 31:
                {
                    String next = e_6(aa - ai);
                    String reqried = e_6(aa);
                    String left = e_6(ac - aj);
                    d(a_6(150));
                    a(a_27, 0, next);
                    a(a_27, 1, reqried);

                    if ((ac - aj) > 0)
                    {
                        // Copy the first text out before a_27 is reused for the second. The two
                        // are then joined as first, "||", then second.
                        String part2 = a_27.toString();
                        d(a_6(151));
                        a(a_27, 2, left);
                        String part1 = a_27.toString();

                        d(part2);
                        a_27.append('|').append('|');
                        a_27.append(part1);
                    }

                    txt = a_27.toString();
                    break;
                }
                case 32:
                {
                    txt = a_6(148);
                    break;
                }
                case 33:
                {
                    txt = a_6(i_5[3] == 1 ? 146 : 145);
                    break;
                }
                case 34:
                {
                    txt = a_6(147);
                    break;
                }
                case 36:
                    txt = a_6(aS == 0 ? 141 : 142);
                break;
                case 37:
                    txt = a_6(aS == 0 ? 143 : 144);
                break;
                case 44:
                {
                    d(a_6(70));
                    a(a_27, 0, e_7);
                    txt = a_27.toString();
                    break;
                }
                case 45:
                {
                    d(a_6(70));
                    a(a_27, 0, e_7);
                    txt = a_27.toString();
                    break;
                }
                case 50:
                    txt = a_6(91 + K);
                    break;

                case 73:
                {
                    d(a_6(7));
                    a(a_27, 0, g_6);
                    txt = a_27.toString();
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
                txt = a_6(strId + 134);
            }
            item.a(txt);
        }
        else if (type == 2)   // selector
        {
            X = f_5();
            Y = e_5();
            // Clamps a stored index that is past the end to the last item. If X is 0, Y becomes
            // -1.
            if (Y >= X)
            {
                Y = X - 1;
                h_2(Y);
            }
        }

        A();

        a_25.d();
        U = a_25.a();

        // deadline for the scene, if it has one
        if (m_2(o(57) & 0xff))
        {
            // The unsigned shift reads the top 16 bits as 0..65535. For example, U=1000 and
            // duration=250 give V=1250. A duration of 0 means no deadline, so V is pushed to
            // Integer.MAX_VALUE.
            int duration = a(0, R, 1) >>> 16;
            if (duration > 0)
            {
                V = U + duration;
            }
            else
            {
                V = Integer.MAX_VALUE;
            }
        }

        v_2 = false;

        // Tells a_22 whether the scene actually changed. Re-entering the same scene passes false.
        a_22(oldScene != newScene);
    }

    private static final boolean j_3(int index)
    {
        // -128 marks an empty entry, so nothing is done and false is returned.
        if (j_4[index] != -128)
        {
            i_3(index);
            r();
            return true;
        }
        return false;
    }

    // Handles the pending key, if any
    private static boolean j_4()
    {
        // -1 means no key is pending.
        if (S != -1)
        {
            return k_3(S);
        }
        else
        {
            return false;
        }
    }

    // Dispatch key to appropriate handler
    private static boolean k_3(int keyCode)
    {
        // Clear the pending key first so it is handled only once.
        S = -1;

        if (X > 0)
        {
            int oldIndex = Y;
            switch (R)
            {
            case 6:
            case 17:
            case 18:
            case 21:
            case 22:
            case 48:
                Y = a(Y, X, true);
                break;
            default:
                break;
            }

            if (Y != oldIndex)
            {
                a_22(false);
                h_2(Y);
            }
        }

        // A key claimed by the current item is consumed here and never reaches the scene's action
        // table.
        if ((a_26 != null) && (a_26.a_4() == keyCode))
        {
            a_26.a();
            z();
            return true;
        }

        int scene = R;
        int action = o(keyCode);
        // The low byte of the action decides whether the key applies at all.
        if (!m_2(action & 0xff))
        {
            return false;
        }

        l_2(action >> 8 & 0xff);

        if (scene == R)
        {
            // Reached only if l_2 left R unchanged. If that action switched scenes, the key counts
            // as not handled and the rest of the action is dropped.
            return l_3(action >> 16);
        }

        return false;
    }

    /**
     * Dispatches an action id. Ids 7, 19, 50 to 52, 59, 60 and anything outside 1 to 72 do
     * nothing.
     */
    private static final void l_2(int action) {
        switch (action) {
            case 1:
                if (c_13(l, 8)) {
                    d(0);
                }
                return;
            case 2:
                E();
                return;
            case 3:
                c_13(l, 16);
                return;
            case 4:
                c_13(l, 0);
                return;
            case 5:
                g();
                j_2 = true;
                return;
            case 6:
                h_2(z);
                return;
            case 7:
                return;
            case 8:
                d(0);
                return;
            case 9:
                g();
                return;
            case 10:
                c_13(56, 2);
                return;
            case 11:
                c_13(56, 0);
                return;
            case 12:
                if (c_13(4, 32)) {
                    System.gc();
                }
                return;
            case 13:
                if (c_13(4, 0)) {
                    System.gc();
                }
                return;
            case 14:
                a_5.F();
                return;
            case 15:
                a_5.F();
                return;
            case 16: {
                // Only items 31, 32 and 33 act. Item 31 and any other item return without calling
                // a_22(false).
                int item = n(i_4[R]);
                if (item == 32) {
                    x_2 = true;
                    b(!a_3());
                } else if (item == 31) {
                    E();
                    return;
                } else if (item != 33) {
                    return;
                } else {
                    x_2 = true;
                    // enabled is false only when b() is true and b_4 was set; otherwise it is
                    // true. Turning on while c() is 0 resets j to 1.
                    boolean enabled = !(b() && b_4);
                    if (enabled != b_4) {
                        if (enabled && c() == 0) {
                            j = 1;
                        }
                        b_4 = enabled;
                        i();
                    }
                }
                a_22(false);
                return;
            }
            case 17:
                d(0);
                M_2 = true;
                K();
                return;
            case 18:
                J = 0;
                return;
            case 19:
                return;
            case 20:
                D();
                return;
            case 21:
                aS = 0;
                return;
            case 22:
                aS = 1;
                aR = c_5(5);
                aQ = 0;
                return;
            case 23:
                aS = 1;
                aQ = 0;
                return;
            case 24:
                aQ = 0;
                return;
            case 25:
                R_2 = true;
                return;
            case 26:
                R_2 = false;
                return;
            case 27:
                k_4[G][I] = 1;
                ac--;
                D();
                aS = 0;
                return;
            case 28:
                S_2 = true;
                Q();
                return;
            case 29:
                S_2 = false;
                return;
            case 30: {
                int keys = a_14();
                // +1 for bit 2, -1 for bit 8
                int direction = ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
                if (direction != 0) {
                    d menu = a_22[3];
                    if (menu != null) {
                        if (direction > 0 && d.a_3()) {
                            menu.a();
                        } else if (direction < 0 && d.b_2()) {
                            menu.b();
                        }
                        r();
                        b_9 = 0L;
                    }
                }
                return;
            }
            case 31:
                a_22[3].a(q_3(G) ? a_6(135) : d_9());
                return;
            case 32:
                if (!w_2 || I < 2) {
                    Q();
                }
                a_22[3].a(e_7());
                return;
            case 33:
                aC = 0;
                H = 0;
                a_22[3].a(a_6(r_3(H) ? 136 : 153));
                return;
            case 34: {
                int step = e_2(a_14());
                if (step < 0) {
                    // J cycles through 0..2 in both directions: 0 minus one wraps to 2, and 2 plus
                    // one wraps to 0.
                    if (--J < 0) {
                        J = 2;
                    }
                    S = 61;
                    r();
                    return;
                }
                if (step > 0) {
                    if (++J >= 3) {
                        J = 0;
                    }
                    S = 61;
                    r();
                }
                return;
            }
            case 35:
                L();
                return;
            case 36: {
                c_11.b_2();
                if (w_2) {
                    b_14.b_2();
                }
                aH = 2;
                int state = R;
                // aN becomes 0 only when R is 24 or 25. Any other state calls g() and sets aN to
                // -1.
                if (state != 24 && state != 25) {
                    g();
                    aN = -1;
                    return;
                }
                aN = 0;
                return;
            }
            case 37:
                c_11.a_4();
                if (w_2) {
                    b_14.a_4();
                }
                aH = 1;
                if (i < 0) {
                    if (aO < 0) {
                        C();
                        return;
                    }
                    if (al >= 0) {
                        d(al);
                    }
                }
                return;
            case 38:
                M();
                return;
            case 39:
                M();
                K();
                return;
            case 40:
                if (aS == 0) {
                    boolean wasComplete = l_4();
                    // Adds 25 * (G + 1) when this entry is already 2, otherwise 250 * (G + 1); G =
                    // 2 gives 75 or 750. l_4() is read before the entry is set to 2, and O_2 is
                    // only updated when that read was false.
                    a_25(aa + (k_4[G][I] == 2 ? 25 : 250) * (G + 1), false);
                    k_4[G][I] = 2;
                    if (!wasComplete) {
                        O_2 = l_4();
                        if (i_5[4] == 0 && O_2) {
                            i_5[4] = 1;
                        }
                    }
                    int completed = 0;
                    // Five or more entries of 2 among the first 10 in row G earn 1000 * (G + 1).
                    // This pays only once, guarded by the h_5 slot.
                    for (int level = 0; level < 10; level++) {
                        if (k_4[G][level] == 2) {
                            completed++;
                        }
                    }
                    if (completed > 4 && h_5[d(G + 1, 4)] == 0) {
                        t_2(d(G + 1, 4));
                        N_2 = true;
                        a_25(aa + 1000 * (G + 1), false);
                    }
                    // Keeps the smallest non-negative ag per entry, with a negative entry counting
                    // as unset. P_2 is only set when an earlier positive value is beaten.
                    if (d_9[G][I] < 0 || d_9[G][I] > ag) {
                        if (d_9[G][I] > 0) {
                            P_2 = true;
                        }
                        d_9[G][I] = (short) ag;
                    }
                }
                return;
            case 41:
                aR = c_5(5);
                a_25(aU + 250 * (H + 1), false);
                Q_2 = true;
                aL += a(8, H, 5);
                M();
                return;
            case 42: {
                c_11.d();
                aM++;
                aN++;
                if (w_2) {
                    b_14.d();
                }
                int now = c_11.a();
                if (C_2) {
                    // pieces dropping into place
                    for (int k = at - 1; k >= 0; k--) {
                        if (u_3[k] >= 0 && now - o_4[k] > 0) {
                            int restY = b(t_3[k]);
                            if (q_4[k] >= 0) {
                                // Operator precedence makes this (2 + c_5(4)) << 12, because +
                                // binds tighter than <<. The speed therefore grows by a whole
                                // number in 12-bit fixed point each call: c_5(4) returning 1 adds
                                // 3 << 12 = 12288.
                                q_4[k] += 2 + c_5(4) << 12;
                                n_4[k] += q_4[k];
                                int y = n_4[k];
                                // Clamped so the piece never passes restY. Reaching it sets q_4 to
                                // -10000, which the checks below read as landed, and stamps p_4
                                // with the landing time.
                                n_4[k] = restY < y ? restY : y;
                                if (n_4[k] == restY) {
                                    q_4[k] = -10000;
                                    p_4[k] = now;
                                }
                            } else if (now - p_4[k] >= 0 && now - p_4[k] < 80) {
                                n_4[k] = restY - f((now - p_4[k] << 7) / 80, r_4[k]);
                            } else if (now - p_4[k] >= 150 && now - p_4[k] < 230) {
                                // Since << binds looser than -, the shift applies to (elapsed -
                                // 150). At elapsed 190 the fraction is (40 << 7) / 80 = 64.
                                n_4[k] = restY - r_4[k] + f((now - p_4[k] - 80 - 70 << 7) / 80, r_4[k]);
                            } else if (now - p_4[k] >= 230) {
                                n_4[k] = restY;
                                m_4[k] = a(t_3[k]);
                            }
                        }
                    }
                    D_2 = true;
                    boolean falling = false;
                    for (int k = at - 1; k >= 0; k--) {
                        if (u_3[k] >= 0 && q_4[k] >= 0) {
                            falling = true;
                            break;
                        }
                    }
                    // settle is 0 while any piece still falls, 1 while any landed piece is within
                    // 230 of landing, and -1 once all are at rest. C_2 stays set for 0 and 1.
                    int settle = falling ? 0 : -1;
                    if (!falling) {
                        for (int k = at - 1; k >= 0; k--) {
                            if (u_3[k] >= 0 && now - p_4[k] < 230) {
                                settle = 1;
                                break;
                            }
                        }
                    }
                    C_2 = settle >= 0;
                    if (settle > 0) {
                        int keys = b_10(false);
                        // Only during the bounce, a turn key or the bit-1 flip key pressed without
                        // bit 4 cuts the animation short.
                        if (((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1) != 0
                                || ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1) < 0) {
                            C_2 = false;
                        }
                    }
                    if (!C_2) {
                        aV = 2;
                    }
                }
                // Matching runs only after the drop animation has ended (C_2 false) and while D_2
                // asks for it.
                if (!C_2) {
                    if (D_2) {
                        ax = 0;
                        O();
                        P();
                        for (int k = at - 1; k >= 0; k--) {
                            if (u_3[k] >= 0) {
                                int cell = k;
                                byte color = 0;
                                do {
                                    if ((cell = h(cell, -1)) >= 0) {
                                        color = u_3[cell];
                                    }
                                    if (cell == -10000) {
                                        int last = aw - 2;
                                        // The w_3 index is clamped so that an aw below 2 reads
                                        // slot 0.
                                        if ((cell = h(w_3[last < 0 ? 0 : last], -1)) == -10000) {
                                            for (int other = at - 1; other >= 0; other--) {
                                                if (u_3[other] >= 0) {
                                                    int next = other;
                                                    // The body is empty: h(next, color) is called until
                                                    // it returns a negative value, for whatever the call
                                                    // itself changes.
                                                    while ((next = h(next, color)) >= 0) {}
                                                }
                                            }
                                        }
                                    }
                                } while (cell >= 0);
                                int chain = 0;
                                // A chain is the run of non-negative entries at the start of w_3,
                                // at most 15 long. Only runs of 3 or more count.
                                while (chain < 15 && w_3[chain] >= 0) {
                                    chain++;
                                }
                                // v_3 holds 15 cells: a run that no longer fits waits for the
                                // next matching, which follows at once.
                                if (chain >= 3 && ax + chain <= 15) {
                                    System.arraycopy(w_3, 0, v_3, ax, chain);
                                    ax += chain;
                                    az++;
                                    int bonusBefore = aD;
                                    boolean bonusColor = aE == color;
                                    // aC gains 3000, 6000, 9000, or 12000 for six and more. aD
                                    // gains 30, 40, 50 or chain * 10 times a(8, H, 4), but only
                                    // when aS != 0 and the chain's color is not aE.
                                    switch (chain) {
                                        case 3:
                                            aC += 3000;
                                            if (j_5[1] == 0) {
                                                aP = 0;
                                            }
                                            if (aS != 0 && !bonusColor) {
                                                aD += 30 * a(8, H, 4);
                                            }
                                            break;
                                        case 4:
                                            aC += 6000;
                                            if (aS != 0 && !bonusColor) {
                                                aD += 40 * a(8, H, 4);
                                            }
                                            F_2 = true;
                                            if (!bonusColor) {
                                                ah = 0;
                                            }
                                            if (j_5[2] == 0) {
                                                aP = 1;
                                            }
                                            break;
                                        case 5:
                                            aC += 9000;
                                            if (aS != 0 && !bonusColor) {
                                                aD += 50 * a(8, H, 4);
                                            }
                                            F_2 = true;
                                            if (!bonusColor) {
                                                ah = 0;
                                            }
                                            if (j_5[2] == 0) {
                                                aP = 1;
                                            }
                                            break;
                                        default:
                                            aC += 12000;
                                            if (aS != 0 && !bonusColor) {
                                                aD += chain * 10 * a(8, H, 4);
                                            }
                                            F_2 = true;
                                            if (!bonusColor) {
                                                ah = 0;
                                            }
                                            I_2 = true;
                                            if (j_5[2] == 0) {
                                                aP = 1;
                                            }
                                            break;
                                    }
                                    if (aS != 0) {
                                        // A chain in color aE instead earns chain * 50 times a(8,
                                        // H, 4) and adds chain to aB.
                                        if (bonusColor) {
                                            G_2 = true;
                                            f(false);
                                            aB += chain;
                                            aD += chain * 50 * a(8, H, 4);
                                        }
                                        int y = n_4[w_3[0]];
                                        // Only the part of aD earned by this chain is passed on,
                                        // and only when it is positive.
                                        if (aD - bonusBefore > 0) {
                                            a((byte) 110, m_4[w_3[0]], y, q(y) - 40, aD - bonusBefore, (byte) 0);
                                        }
                                    }
                                    d(12);
                                }
                                // Up to five x_3 entries set their cells to 16.
                                for (int m = 4; m >= 0; m--) {
                                    if (x_3[m] >= 0) {
                                        u_3[x_3[m]] = 16;
                                    }
                                }
                                P();
                            }
                        }
                        // ax > 2 means at least one chain of 3 or more was copied into v_3. Those
                        // cells are emptied.
                        if (ax > 2) {
                            for (int m = 14; m >= 0; m--) {
                                if (v_3[m] >= 0) {
                                    u_3[v_3[m]] = -1;
                                }
                            }
                            E_2 = true;
                        } else {
                            E_2 = false;
                        }
                        O();
                        if (aS != 0 && ax > 2) {
                            int colors = k_5();
                            // One new entry, of value 3 + c_5(colors), is added for each of the ax
                            // removed cells.
                            for (int m = ax - 1; m >= 0; m--) {
                                i(1, (byte) (3 + c_5(colors)));
                            }
                            N();
                        }
                        // E_2 means cells were removed. D_2 then stays set and au becomes -1, so
                        // matching runs again on the next call. Turn input and the score totals
                        // wait until nothing more matches.
                        if (E_2) {
                            E_2 = false;
                            au = -1;
                            D_2 = true;
                        } else {
                            au = 0;
                            D_2 = false;
                            if (az > 1 && aS != 0) {
                                d(11);
                            }
                            if (aS != 0) {
                                // Two chain groups in one pass double aB and aD, and three or more
                                // quadruple them: aD of 120 with az of 3 pays 480.
                                if (az == 2) {
                                    aB <<= 1;
                                    aD <<= 1;
                                    if (j_5[3] == 0) {
                                        aP = 2;
                                    }
                                } else if (az >= 3) {
                                    aB <<= 2;
                                    aD <<= 2;
                                }
                                a_25(aa + aD, false);
                                aD = 0;
                                // aC triples while aK is under 10000.
                                if (aK < 10000) {
                                    aC *= 3;
                                }
                                if (aB > 0) {
                                    aA = aB;
                                    aX = now;
                                    aB = 0;
                                }
                                // aK is aI - (now - aJ), so adding aC to aJ adds the same amount
                                // to it. A chain of 3 gives 3000, or 9000 when tripled.
                                aJ += aC;
                                if (aC > 0) {
                                    aK = a(0, aI - (now - aJ));
                                    if (i == 7 && aK > 20000 && aO < 0) {
                                        g();
                                        C();
                                    }
                                }
                                A_2 = true;
                                aC = 0;
                            }
                            if (aS == 0) {
                                boolean cleared = true;
                                for (int m = at - 1; m >= 0; m--) {
                                    if (u_3[m] >= 0) {
                                        cleared = false;
                                    }
                                }
                                if (aO < 0 && cleared && !L_2) {
                                    q_2(55);
                                }
                                for (int m = at - 1; m >= 0; m--) {
                                    // same includes cell m itself, so any occupied cell counts at
                                    // least 1. Fewer than 3 of a value left means that value can
                                    // no longer form a chain.
                                    int same = 0;
                                    if (u_3[m] >= 0) {
                                        for (int other = at - 1; other >= 0; other--) {
                                            if (u_3[other] >= 0 && u_3[other] == u_3[m]) {
                                                same++;
                                            }
                                        }
                                        if (same > 0 && same < 3 && aO < 0 && !L_2) {
                                            z_2 = true;
                                            q_2(61);
                                        }
                                    }
                                }
                            }
                            // ae and af are 12-bit fixed point, so >> 12 takes the whole part.
                            if (!y_2 && (aS == 0 || (ae >> 12) + aA < j_5())) {
                                boolean special = false;
                                for (int m = 9; m >= 0; m--) {
                                    if (y_3[m] == 101 || y_3[m] == 102 || y_3[m] == 104) {
                                        special = true;
                                        break;
                                    }
                                }
                                if (I_2) {
                                    H();
                                    c_12(59, -1);
                                } else if (H_2 && !special) {
                                    H_2 = false;
                                    c_12(58, aE);
                                } else if (az > 2 && aS != 0) {
                                    c_12(60, -1);
                                } else if (ah == 0 && !special) {
                                    c_12(54, -1);
                                } else if (B_2 && !special) {
                                    R();
                                }
                            } else {
                                y_2 = true;
                                d_7();
                            }
                            az = 0;
                            ah = -1;
                        }
                    }
                    if (au == 0) {
                        // When input is ignored, keys is -1, which has every bit set. Each pair of
                        // opposite bits then cancels (1 + -1), so turn and flip both come out 0
                        // and nothing starts.
                        int keys = !y_2 && (aK != 0 || aS == 0) ? b_10(false) : -1;
                        int turn = ((keys & 2) == 0 ? 0 : 1) + ((keys & 8) == 0 ? 0 : -1);
                        int flip = ((keys & 4) == 0 ? 0 : 1) + ((keys & 1) == 0 ? 0 : -1);
                        if (turn != 0) {
                            // am and an wrap with & 0x1ff, a 512-step cycle. A turn moves the
                            // target by 128 steps (a quarter) and a flip moves it by 256 (a half).
                            an = am + (turn << 7);
                            o_3(now);
                            int diff = c(an, ao);
                            ap = diff < 0 ? -diff : diff;
                            au = turn;
                            A_2 = false;
                        } else if (flip != 0) {
                            an = am + (flip << 8);
                            o_3(now);
                            int diff = c(an, ao);
                            ap = diff < 0 ? -diff : diff;
                            A_2 = false;
                            au = flip;
                        }
                    } else if (now - av < (ap > 128 ? 400 : 200)) {
                        int previous = am;
                        am = (ao + au * f((now - av << 7) / (ap > 128 ? 400 : 200), ap)) & 0x1ff;
                        int delta = am - previous;
                        // Unwraps the step across the 511/0 seam so r_2 gets a small signed
                        // change: 500 to 4 gives -496 + 512 = 16. The over-256 case is only
                        // unwrapped when au < 0, where 10 to 500 gives 490 - 512 = -22.
                        if (delta > 256 && au < 0) {
                            delta -= 512;
                        } else if (delta < -256) {
                            delta += 512;
                        }
                        r_2(delta);
                    } else {
                        // The last step applies what is left of the turn so am lands exactly on
                        // an. Every piece's position is then recomputed from the new angle.
                        r_2(c(an, am));
                        am = an;
                        au = 0;
                        aV = 1;
                        for (int m = at - 1; m >= 0; m--) {
                            if (u_3[m] >= 0) {
                                m_4[m] = a(t_3[m]);
                                n_4[m] = b(t_3[m]);
                            }
                        }
                        for (int m = as - 1; m >= 0; m--) {
                            b_13[m] = b_12(n_3[m], o_3[m]);
                        }
                        for (int m = aq - 1; m >= 0; m--) {
                            // Packs a() into the high 32 bits and b() into the low 32. The mask
                            // stops a negative b() from sign-extending over the high half.
                            a_29[m] = (long) a(l_4[m]) << 32 | b(l_4[m]) & 0xffffffffL;
                        }
                        for (int m = at - 1; m >= 0; m--) {
                            o_4[m] = 0;
                        }
                        // When k_4() returns true, the drop animation starts from now. Otherwise
                        // A_2 is set at once.
                        if (k_4()) {
                            p_3(now);
                            C_2 = true;
                        } else {
                            A_2 = true;
                        }
                    }
                }
                if (aS != 0) {
                    // Holds the time left, clamped at 0, until aO is set, and aL after that.
                    int remaining = aI - (now - aJ);
                    aK = aO < 0 ? remaining < 0 ? 0 : remaining : aL;
                    // the hurry music from 20 seconds left; the i == 7 check above goes back
                    if (i == 6 && aK <= 20000 && aO < 0) {
                        g();
                        C();
                    }
                    if (A_2 && aK == 0 && !L_2) {
                        if (aO < 0) {
                            q_2(57);
                        } else if (now - aO > (a_3() ? 5000 : 4500)) {
                            S = 62;
                        }
                    } else if (af >> 12 >= j_5()) {
                        if (aO < 0) {
                            q_2(56);
                        } else if (now - aO > 3000) {
                            aQ++;
                            S = 63;
                        }
                    }
                } else if (aO >= 0) {
                    if (z_2) {
                        if (now - aO > (a_3() ? 5000 : 4500)) {
                            S = 62;
                        }
                    } else if (now - aO > 4500) {
                        S = 63;
                    }
                }
                if (aS != 0) {
                    // af eases from ae to ae + (aA << 12) over 1500, then the result is committed
                    // once. Setting aX to -10000 keeps elapsed at 1500 or more and fails aX > 0,
                    // so neither branch runs again.
                    int elapsed = now - aX;
                    if (elapsed < 1500) {
                        // For example, aA = 2 at elapsed 750 passes (750 << 7) / 1500 = 64 and
                        // 8192 to f.
                        af = ae + f((elapsed << 7) / 1500, aA << 12);
                        af = d(af, j_5() << 12);
                    } else if (aX > 0) {
                        aX = -10000;
                        af = ae + (aA << 12);
                        ae = af = d(af, j_5() << 12);
                        aA = 0;
                    }
                    // Each aP value is used once. Its j_5 slot is set to -1, which the j_5[...] ==
                    // 0 checks above then skip. This waits until no matching is pending.
                    if (aP >= 0 && !D_2) {
                        j_5[aP + 1] = -1;
                        S = 64;
                    }
                }
                return;
            }
            case 43:
                aU = aa;
                // aT is the per-call step for the count-up in case 44. Integer division makes H =
                // 0 give 250 / 38 = 6. Case 44 sets aa exactly to aU + 250 * (H + 1) after 3500,
                // which absorbs the rounding.
                aT = 250 * (H + 1) / 38;
                af = j_5() << 12;
                // Once B_2 is true it stays true and a_25 is not called again.
                B_2 = B_2 || a_25(aU + 250 * (H + 1), true);
                L();
                return;
            case 44: {
                int elapsed = g_5();
                if (elapsed < 3500) {
                    int full = j_5() << 12;
                    // af drains from j_5() << 12 down to 0 over 3500 through f.
                    af = full - f((elapsed << 7) / 3500, full);
                    aa += aT;
                } else {
                    aa = aU + 250 * (H + 1);
                }
                if (B_2) {
                    R();
                }
                c_11.d();
                aM++;
                return;
            }
            case 45:
                if (B_2) {
                    R();
                }
                c_11.d();
                aM++;
                return;
            case 46:
                J();
                return;
            case 47:
                aN = -1;
                return;
            case 48:
                aC = 0;
                return;
            case 49:
                aP = -1;
                return;
            case 50:
                return;
            case 51:
                return;
            case 52:
                return;
            case 53:
                j_2(2);
                return;
            case 54:
                if (o_2 && g_5() >= 200) {
                    S = 66;
                }
                return;
            case 55:
                a_5.w();
                return;
            case 56:
                a_5.x();
                return;
            case 57:
                a_5.f_4(z);
                return;
            case 58: {
                int step = f(a_14());
                if (step != 0) {
                    g_4(z + step);
                    r();
                    b_9 = 0L;
                    a_22(true);
                }
                return;
            }
            case 59:
                return;
            case 60:
                return;
            case 61:
                c_13(265, 64);
                return;
            case 62:
                c_13(56, 128);
                return;
            case 63: {
                // A property must equal "TRUE" exactly, case included, and a missing property
                // counts as false. Enable-Cheats and Demo-Mode are trimmed first, but
                // GameLinkEnabled is not.
                String value = a_5.getAppProperty("Enable-Cheats");
                J_2 = value != null && "TRUE".equals(value.trim());
                value = a_5.getAppProperty("Demo-Mode");
                w_2 = value != null && "TRUE".equals(value.trim());
                // e_7 is null when this property is absent.
                e_7 = a_5.getAppProperty("Demo-Mode-Game-Url");
                b_14 = new c(a_25);
                value = a_5.getAppProperty("GameLinkEnabled");
                if (value != null && "TRUE".equals(value)) {
                    V_2 = true;
                    a_5.getAppProperty("GameUrl-" + c_10);
                    String linkName = a_5.getAppProperty("GameLinkName-" + c_10);
                    if (linkName != null) {
                        a_7(linkName);
                    }
                }
                W();
                e();
                return;
            }
            case 64:
                // Sets 0x48, one bit per G starting at bit 10, then 0x8000 when aS is 0, or else
                // 0x10000 plus one bit per aR starting at bit 17. G = 1, aS = 1, aR = 2 gives
                // 0x90848.
                c_13(0x48 | 1 << (10 + G) | (aS == 0 ? 32768 : 0x10000 | 1 << (17 + aR)), 5);
                return;
            case 65:
                c_13(l, 1);
                return;
            case 66:
                c_13(56, 1);
                return;
            case 67:
                M_2 = false;
                return;
            case 68:
                c(true);
                return;
            case 69:
                c(false);
                return;
            case 70:
                U_2 = false;
                return;
            case 71:
                c_13(265, 0);
                return;
            case 72:
                g();
                break;
            default:
                break;
        }
    }

  // Checks the four neighbours of a cell for matching (or joker, 16) pieces.
  // Returns the neighbour to continue from, -10000 if a match was found but no continuation, or -1.
  private static int h(int cell, int color)
  {
    int matched = 0;
    if (!a(false, cell) && (color < 0 || u_3[cell] == color))
    {
      int colStep = c_11(true);
      int rowStep = c_11(false);
      int joker = u_3[cell] == 16 ? 1 : 0;
      int neighbour;
      // Neighbours are tried in the order -colStep, -rowStep, +colStep, +rowStep, and the first
      // unmarked one that qualifies is returned. This order therefore decides the path a chain
      // takes.
      if ((neighbour = r(t_3[cell] - colStep)) >= 0 && (u_3[neighbour] == u_3[cell] || u_3[neighbour] == 16 || joker != 0))
      {
        // This runs before the marked check, so a joker neighbour takes this cell's colour even
        // when the chain does not continue through it.
        b_13(neighbour, cell);
        boolean marked = p_2(neighbour);
        // chain is 0 only when a colour is given and the neighbour is still unmarked. The
        // neighbour then only counts as a match: the search neither follows it nor marks this
        // cell.
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!p_2(cell) && chain != 0)
        {
          s(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = r(t_3[cell] - rowStep)) >= 0 && (u_3[neighbour] == u_3[cell] || u_3[neighbour] == 16 || joker != 0))
      {
        b_13(neighbour, cell);
        boolean marked = p_2(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!p_2(cell) && chain != 0)
        {
          s(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = r(t_3[cell] + colStep)) >= 0 && (u_3[neighbour] == u_3[cell] || u_3[neighbour] == 16 || joker != 0))
      {
        b_13(neighbour, cell);
        boolean marked = p_2(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!p_2(cell) && chain != 0)
        {
          s(cell);
        }
        if (!marked && chain != 0)
        {
          return neighbour;
        }
        matched = 1;
      }
      if ((neighbour = r(t_3[cell] + rowStep)) >= 0 && (u_3[neighbour] == u_3[cell] || u_3[neighbour] == 16 || joker != 0))
      {
        b_13(neighbour, cell);
        boolean marked = p_2(neighbour);
        int chain = color >= 0 && !marked ? 0 : 1;
        if (!p_2(cell) && chain != 0)
        {
          s(cell);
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
  private static void b_13(int target, int source)
  {
    if (u_3[target] == 16 && u_3[source] != 16)
    {
      // A joker that is in v_3 but not yet in w_3 is added to w_3 before it loses colour 16.
      if (a(false, target) && !a(true, target))
      {
        s(target);
      }
      u_3[target] = u_3[source];
      // P resets ay and only entries 0 to 4 of x_3.
      x_3[ay++] = (byte) target;
    }
  }

  private static boolean a(boolean inMatchList, int cell)
  {
    // All 15 entries are scanned, and O and P fill unused ones with -1, so cell must not be -1.
    for (int k = 14; k >= 0; k--)
    {
      if (inMatchList ? w_3[k] == cell : v_3[k] == cell)
      {
        return true;
      }
    }
    return false;
  }

  private static boolean p_2(int cell)
  {
    for (int k = 14; k >= 0; k--)
    {
      if (w_3[k] == cell || v_3[k] == cell)
      {
        return true;
      }
    }
    return false;
  }

  // Lets pieces fall down until they hit a wall, a locked cell or another piece.
  private static boolean k_4()
  {
    boolean moved = false;
    int colStep = c_11(true);
    int rowStep = c_11(false);
    int origin = h_5();
    // Row 0 lies at the origin and later rows step against rowStep, the falling direction. Lower
    // rows therefore settle first, and a piece above stops on a piece that is already in its final
    // cell.
    for (int row = 0; row < 9; row++)
    {
      int pos = origin - row * rowStep;
      for (int col = 0; col < 10; col++)
      {
        int cell;
        if ((cell = r(pos)) >= 0)
        {
          byte start = t_3[cell];
          while (true)
          {
            int below = t_3[cell] + rowStep;
            boolean blocked = false;
            for (int k = 0; k < ar && !(blocked = m_3[k] == below); k++) {}
            if (blocked)
            {
              break;
            }
            for (int k = 0; k < aq && !(blocked = l_4[k] == below); k++) {}
            if (blocked)
            {
              break;
            }
            // Slots with a negative colour are empty and do not block.
            for (int k = 0; k < at && (u_3[k] < 0 || !(blocked = t_3[k] == below)); k++) {}
            if (blocked)
            {
              break;
            }
            t_3[cell] = (byte) below;
          }
          if (start != t_3[cell])
          {
            moved = true;
            int speed = 4915 * b_3((start - t_3[cell]) / rowStep);
            // The fall speed is clamped to 24576..49152, whatever the distance fallen.
            r_4[cell] = speed < 24576 ? 24576 : speed > 49152 ? 49152 : speed;
            m_4[cell] = a(t_3[cell]);
            q_4[cell] = 0;
          }
          else
          {
            // -10000 marks a piece that did not move; p_3 skips cells whose o_4 is negative.
            o_4[cell] = -10000;
            p_4[cell] = -10000;
          }
        }
        pos += colStep;
      }
    }
    return moved;
  }

  // Screen x of a board position, depending on the board rotation.
  private static int a(byte pos)
  {
    // pos keeps the row in its tens and the column in its units, with cells 10 units apart, and am
    // selects one of four orientations. For pos 23 and am 0, p receives 19 + 30 = 49 here and 34 +
    // 20 = 54 in b.
    switch (am)
    {
      case 0:
        return p(19 + 10 * (pos % 10));
      case 128:
        return p(19 + 10 * (9 - pos / 10));
      case 256:
        return p(19 + 10 * (9 - pos % 10));
      default:
        return p(19 + 10 * (pos / 10));
    }
  }

  // Screen y of a board position, depending on the board rotation.
  private static int b(byte pos)
  {
    switch (am)
    {
      case 0:
        return p(34 + 10 * (pos / 10));
      case 128:
        return p(34 + 10 * (pos % 10));
      case 256:
        return p(34 + 10 * (9 - pos / 10));
      default:
        return p(34 + 10 * (9 - pos % 10));
    }
  }

  private static void p_3(int start)
  {
    int colStep = c_11(true);
    int rowStep = c_11(false);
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
        if ((cell = r(h_5() - rowStep * row + colStep * (col + 1))) >= 0 && o_4[cell] >= 0)
        {
          delay += 200;
          o_4[cell] = start + delay;
          if (delay == 0)
          {
            o_4[cell] += extra;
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

  private static void J()
  {
    y_3 = null;
    s_4 = null;
    t_4 = null;
    u_4 = null;
    v_4 = null;
    w_4 = null;
    z_3 = null;
  }

  private static void c_12(int textId, int subId)
  {
    a((byte) 101, 0, p(63), textId, subId, (byte) 0);
  }

  // Starts an effect in a free slot; returns the slot or -1 when all are in use.
  private static int a(byte kind, int x, int y, int valueA, int valueB, byte unused)
  {
    int slot = -1;
    for (int k = 0; k < 10; k++)
    {
      // -1 marks a free slot. y_3 and the other slot arrays exist only between L and M.
      if (y_3[k] == -1)
      {
        slot = k;
        break;
      }
    }
    if (slot == -1)
    {
      return slot;
    }
    y_3[slot] = kind;
    t_4[slot] = x;
    u_4[slot] = y;
    v_4[slot] = valueA;
    w_4[slot] = valueB;
    z_3[slot] = 0;
    // The start time comes from P while aH is 0 and from aM while aH is 1, the same clock the
    // drawing code reads.
    s_4[slot] = (aH == 0 ? P : aM) * 90;
    return slot;
  }

  private static void K()
  {
    if (y_3 != null)
    {
      for (int k = 0; k < 10; k++)
      {
        y_3[k] = -1;
      }
    }
  }

  // Draws the running effects of one layer and removes finished ones.
  private static void a(Graphics graphics, int layer)
  {
    int now = (aH == 0 ? P : aM) * 90;
    int drawn = 0;
    for (int slot = 0; slot < 10; slot++)
    {
      if (y_3[slot] > 0)
      {
        int effectLayer;
        switch (y_3[slot])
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
          int elapsed = (now - s_4[slot]) << 10;
          int duration;
          switch (y_3[slot])
          {
            case 5:
              duration = 5000;
              break;
            case 6:
            case 31:
              duration = aS == 0 ? 4500 : 5000;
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
              duration = aS == 0 ? 4500 : 5000;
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
            int x = q(t_4[slot]);
            int y = q(u_4[slot]);
            switch (y_3[slot])
            {
              case 8:
                a(graphics, x, y, progress, s_4[slot], v_4[slot], w_4[slot], z_3[slot]);
                break;
              case 32:
                a(graphics, x, y, progress, s_4[slot], v_4[slot], w_4[slot], (byte) 0);
                break;
              case 101:
                {
                  int textId = v_4[slot];
                  int subId = w_4[slot];
                  String text;
                  if ((text = a_6(textId)) != null)
                  {
                    int width = a(0, (Object) text);
                    int textX;
                    // Text slides in during the first quarter, holds at x 64 for the middle half
                    // and slides out during the last quarter.
                    if (progress < 256)
                    {
                      textX = 128 + (width >> 1) - f((progress << 7) / 256, 64 + (width >> 1));
                    }
                    else if (progress >= 256 && progress < 768)
                    {
                      textX = 64;
                    }
                    else
                    {
                      textX = 64 - f(((progress - 768) << 7) / 256, 64 + (width >> 1));
                    }
                    b(0, text, textX, y, Graphics.HCENTER | Graphics.VCENTER);
                    if (subId >= 0)
                    {
                      String subText = a_6(subId + 71 - 3);
                      int subY = y + a_13(0);
                      int subWidth = a(0, (Object) subText);
                      int subX;
                      if (progress < 256)
                      {
                        subX = 128 + (subWidth >> 1) - f((progress << 7) / 256, 64 + (subWidth >> 1));
                      }
                      else if (progress >= 256 && progress < 768)
                      {
                        subX = 64;
                      }
                      else
                      {
                        subX = 64 - f(((progress - 768) << 7) / 256, 64 + (subWidth >> 1));
                      }
                      b(0, subText, subX, subY, Graphics.HCENTER | Graphics.VCENTER);
                    }
                  }
                  break;
                }
              case 110:
                {
                  int targetY = v_4[slot];
                  int points = w_4[slot];
                  d("+");
                  a_27.append(points);
                  b(2, a_27.toString(), x, y + f(progress >> 3, targetY - y), Graphics.HCENTER | Graphics.VCENTER);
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
            // 62 calls R() when B_2 is set and y_2 is not.
            if (y_3[slot] == 101 && v_4[slot] != 62 && B_2 && !y_2)
            {
              R();
            }
            y_3[slot] = -1;
          }
        }
      }
    }
    // aG keeps the largest number of effects drawn in one call.
    if (drawn > aG)
    {
      aG = drawn;
    }
  }

  // Draws a shrinking white spark.
  private static void a(Graphics graphics, int x, int y, int progress, int startTime, int valueA, int valueB, byte variant)
  {
    // aF changes on every call, even when nothing is drawn.
    aF = startTime + x + y;
    aF = (aF + 138805) ^ 0x36728ae2;
    if (progress < 256)
    {
      // The spark shows only in the first quarter: size 21 at progress 0, 11 at 128 and 1 at 255.
      int size = 1 + (256 - progress) * 20 / 256;
      graphics.setColor(0xFFFFFF);
      graphics.fillArc(x - (size >> 1), y - (size >> 1), size, size, 0, 360);
    }
  }

  private static void L()
  {
    c_11.a_4();
    if (w_2)
    {
      b_14.a_4();
    }
    aH = 1;
    // The 128 by 95 offscreen image is created once and kept for later calls.
    if (a_30 == null)
    {
      b_15 = (a_30 = Image.createImage(128, 95)).getGraphics();
    }
    aV = 1;
    S();
    aM = -1;
    aN = -1;
    if (R != 29)
    {
      C();
    }
    y_3 = new byte[10];
    s_4 = new int[10];
    t_4 = new int[10];
    u_4 = new int[10];
    v_4 = new int[10];
    w_4 = new int[10];
    z_3 = new byte[10];
    K();
    K();
  }

  private static void M()
  {
    c_11.c();
    if (w_2)
    {
      b_14.c();
    }
    aH = 0;
    // This releases the effect arrays, so no effect can start until L runs again.
    J();
  }

  private static void q_2(int textId)
  {
    y_2 = true;
    d_7();
    // Both branches start the same message; ids 57 and 61 differ only in setting aL to 0 rather
    // than aK when aS is non-zero.
    if (textId != 57 && textId != 61)
    {
      a((byte) 101, 0, p(63), textId, -1, (byte) 0);
      if (aS != 0)
      {
        aL = aK;
      }
    }
    else
    {
      if (aS != 0)
      {
        aL = 0;
      }
      a((byte) 101, 0, p(63), textId, -1, (byte) 0);
    }
    aO = c_11.a();
  }

  // Picks the colour of a random piece on the board.
  private static void f(boolean silent)
  {
    if (G_2)
    {
      G_2 = false;
      // This retries random indices until one holds a coloured, non-joker piece; with no such
      // piece on the board it never returns. G_2 is cleared first, so each request picks only
      // once.
      while (true)
      {
        int pick = c_5(at);
        for (int k = at - 1; k >= 0; k--)
        {
          if (u_3[k] >= 0 && u_3[k] != 16 && pick == k)
          {
            aE = u_3[k];
            if (!silent)
            {
              H_2 = true;
            }
            return;
          }
        }
      }
    }
  }

  // Makes sure at least one colour occurs three times on the board.
  private static void N()
  {
    byte color = 0;
    int colorCount = 0;
    int hasTriple = 0;
    for (int k = at - 1; k >= 0; k--)
    {
      int count = 0;
      for (int m = at - 1; m >= 0; m--)
      {
        if (u_3[m] >= 0 && u_3[k] >= 0 && u_3[k] == u_3[m])
        {
          count++;
        }
      }
      // The first colour found with fewer than three pieces becomes the one to fill up.
      if (color == 0 && count < 3 && u_3[k] >= 0)
      {
        color = u_3[k];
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
      for (int k = at - 1; k >= 0; k--)
      {
        if (u_3[k] >= 0 && changed < 3 - colorCount && u_3[k] != color && u_3[k] != 16)
        {
          changed++;
          u_3[k] = color;
        }
      }
    }
  }

  // Drops a new piece of the given colour into a random free column.
  private static int i(int unused, int colorValue)
  {
    int colStep = c_11(true);
    int rowStep = c_11(false);
    byte color = (byte) colorValue;
    int origin = h_5();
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
          if (r(pos = origin - rowStep * (7 - row) + colStep * (1 + c_5(8))) < 0)
          {
            int lockIndex = aq - 1;
            while (lockIndex >= 0 && l_4[lockIndex] != pos)
            {
              lockIndex--;
            }
            if (lockIndex < 0)
            {
              int below = pos;
              int step = c_11(false);
              int wallIndex = 0;
              while (wallIndex < ar && m_3[wallIndex] != below)
              {
                wallIndex++;
              }
              int found;
              if (wallIndex < ar)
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
                  for (int k = 0; k < ar; k++)
                  {
                    if (m_3[k] == below)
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
                int slot = at - 1;
                while (slot >= 0 && u_3[slot] >= 0)
                {
                  slot--;
                }
                if (slot >= 0)
                {
                  // F_2 turns the next new piece into a joker (16), once.
                  u_3[slot] = F_2 ? (byte) 16 : color;
                  if (F_2)
                  {
                    F_2 = false;
                  }
                  t_3[slot] = (byte) pos;
                  m_4[slot] = a(t_3[slot]);
                  n_4[slot] = b(t_3[slot]);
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
  private static void r_2(int angle)
  {
    long pivot = aS == 0 ? e_6 : f_6;
    // Points pack x in the high 32 bits and y in the low 32. Masking the low word keeps a negative
    // y from overwriting x.
    int pivotX = (int) (pivot >> 32);
    int pivotY = (int) pivot;
    for (int k = at - 1; k >= 0; k--)
    {
      if (u_3[k] >= 0)
      {
        int dx = pivotX - m_4[k];
        int dy = pivotY - n_4[k];
        int rotatedX = e(angle, dx) - f(angle, dy);
        int rotatedY = e(angle, dy) + f(angle, dx);
        m_4[k] = pivotX - rotatedX;
        n_4[k] = pivotY - rotatedY;
      }
    }
    for (int k = as - 1; k >= 0; k--)
    {
      long point = b_13[k];
      long rotated = a((long) (pivotX - (int) (point >> 32)) << 32 | (pivotY - (int) point) & 0xffffffffL, angle);
      b_13[k] = (long) (pivotX - (int) (rotated >> 32)) << 32 | (pivotY - (int) rotated) & 0xffffffffL;
    }
    for (int k = aq - 1; k >= 0; k--)
    {
      long point = a_29[k];
      long rotated = a((long) (pivotX - (int) (point >> 32)) << 32 | (pivotY - (int) point) & 0xffffffffL, angle);
      a_29[k] = (long) (pivotX - (int) (rotated >> 32)) << 32 | (pivotY - (int) rotated) & 0xffffffffL;
    }
  }

  private static void s(int cell)
  {
    // There is no bound check here; P resets aw and the 15 entries that a and p_2 scan.
    w_3[aw++] = (byte) cell;
  }

  private static void O()
  {
    for (int k = 14; k >= 0; k--)
    {
      v_3[k] = -1;
    }
  }

  private static void P()
  {
    for (int k = 14; k >= 0; k--)
    {
      w_3[k] = -1;
    }
    aw = 0;
    for (int k = 4; k >= 0; k--)
    {
      x_3[k] = -1;
    }
    ay = 0;
  }

  private static boolean q_3(int index)
  {
    if (h_5[index] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean r_3(int index)
  {
    if (i_5[index] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean s_2(int level)
  {
    if (k_4[G][level] == 0)
    {
      return true;
    }
    return false;
  }

  private static boolean t(int level)
  {
    // 2 is the value that l_4 and u treat as a completed level.
    if (k_4[G][level] == 2)
    {
      return true;
    }
    return false;
  }

  // True when every level has been completed.
  private static boolean l_4()
  {
    boolean complete = true;
    if (w_2)
    {
      // In w_2 mode only the first three levels of row 0 count.
      for (int k = 0; k < 3; k++)
      {
        if (k_4[0][k] != 2)
        {
          return false;
        }
      }
      return complete;
    }
    for (int k = 0; k < 5; k++)
    {
      if (!u(k))
      {
        complete = false;
        break;
      }
    }
    return complete;
  }

  private static boolean u(int world)
  {
    for (int k = 0; k < 10; k++)
    {
      if (k_4[world][k] != 2)
      {
        return false;
      }
    }
    return true;
  }

    /**
     * Level threshold for the current ad: 250 for ad 0 or 1, 500 for ad 2, 1500 for ad 3, 3000 for
     * ad 4; each step past the second adds 500 times the previous level.
     */
    private static int i_5() {
        int total = 250;
        for (int n = 1; n < ad + 1; n++) {
            total += (n == 2 ? 250 : 500) * (n - 1);
        }
        return total;
    }

    private static boolean m_4() {
        if (aS != 0) {
            return true;
        }
        return false;
    }

    private static void Q() {
        for (int n = 0; n < 10; n++) {
            if (k_4[G][n] == 1) {
                I = n;
                return;
            }
        }
        for (int n = 0; n < 10; n++) {
            if (k_4[G][n] == 0) {
                I = n;
                return;
            }
        }
    }

    private static void t_2(int index) {
        if (h_5[index] == 0) {
            h_5[index] = 1;
        }
        // i_5[3] is set once none of the five q_3 checks holds.
        if (i_5[3] == 0) {
            int free = 1;
            for (int k = 0; k < 5; k++) {
                if (q_3(k)) {
                    free = 0;
                }
            }
            if (free != 0) {
                i_5[3] = 1;
            }
        }
        // Only the first five slots are raised from 0 to 1; slots holding 2 stay as they are.
        for (int k = 0; k < 5; k++) {
            if (k_4[index][k] == 0) {
                k_4[index][k] = 1;
            }
        }
    }

    private static boolean n_4() {
        if (a_28 == 0) {
            return true;
        }
        return false;
    }

    private static boolean a_25(int time, boolean check) {
        // Once ab is past 24 the time is still stored when not checking, but no level is ever
        // gained and check always answers false.
        if (ab > 24) {
            if (!check) {
                AppTHQFrut.aa = time;
            }
            return false;
        }
        if (!check) {
            AppTHQFrut.aa = time;
        }
        int again;
        do {
            again = 0;
            // Each pass that reaches the threshold raises ad, which raises i_5(), so one call can
            // cross several levels; from ad 0 with aa 600 the loop runs three times (250, 250,
            // 500) and stops at 1500 with ad 3. ab is only tested on entry, so it can pass 24
            // here.
            if ((check ? time : AppTHQFrut.aa) >= i_5()) {
                if (check) {
                    return true;
                }
                B_2 = true;
                ad++;
                ac++;
                ab++;
                again = 1;
            }
        } while (again != 0);
        return false;
    }

    private static void R() {
        B_2 = false;
        c_12(62, -1);
    }

    private static int j_5() {
        return a(8, H, 1) + a(8, H, 6) * aQ;
    }

    private static int k_5() {
        return d(a(8, H, 2) + aQ / a(8, H, 7), 13);
    }

    private static void S() {
        if (a_30 != null) {
            switch (aV) {
                case 0:
                    a(false, false);
                    aW = 0;
                    break;
                case 1:
                    a(true, false);
                    aW = 1;
                    break;
                case 2:
                    a(true, true);
                    aW = 2;
                    break;
            }
            // Reset so the cached image is rebuilt only once per request; aW keeps which layers
            // are now baked into it.
            aV = -1;
        }
    }

    private static void a(boolean withTrail, boolean withShots) {
        c_12 = a_8;
        (a_8 = b_15).translate(0, -32);
        b(-1, false);
        if (withTrail) {
            T();
        }
        if (withShots) {
            U();
        }
        a_8.translate(0, 32);
        a_8 = c_12;
    }

    private static void b(int kind, boolean flag) {
        int fill = kind < 0 ? (aS == 0 ? 1 : 0) : kind == 0 ? 1 : 0;
        Graphics gfx = a_8;
        int color = fill != 0 ? a.e[G] : (aR == 2 ? 15656888 : a.a[aR]);
        int h1 = flag ? 127 : 95;
        int y1 = flag ? 0 : 32;
        int c1 = color;
        Graphics graphics = gfx;
        int c2 = c1;
        gfx.setColor(c2);
        e(graphics, 0, y1, 128, h1);
    }

    private static void g(boolean show) {
        // R is read once here so the checks below use its value from the start of the frame.
        int old = R;
        if (aV >= 0) {
            S();
        }
        AppTHQFrut.a_8.drawImage(a_30, 0, 32, Graphics.TOP | Graphics.LEFT);
        if (show) {
            // aW tells which layers are already in a_30: 0 needs trail and shots drawn live, 1
            // only shots, 2 neither.
            switch (aW) {
                case 0:
                    T();
                    U();
                    break;
                case 1:
                    U();
                    break;
            }
        }
        // The top bar is redrawn only on these triggers, otherwise every eighth frame of aN.
        if (show && (au != 0 || aN % 8 == 0 || aO >= 0 || (aH != 1 && i_4()) || y_2)) {
            Graphics gfx = AppTHQFrut.a_8;
            int bar = (aS == 0 ? a.f[G] : a.c[aR]);
            gfx.setColor(bar);
            e(AppTHQFrut.a_8, 0, 0, 128, 32);
            if (a_28 != 0 && old != 30 && old != 57) {
                if (aS != 0) {
                    a(9851628483641355L, 0, 0);
                    a(1, e_6(aa - ai), 3);
                    a();
                } else if (d_9[G][I] > 0) {
                    i(true);
                }
                if (aS != 0) {
                    int minutes = aK / 60000;
                    // A partial second counts as a whole one, so 61000 ms shows 01:02 and 119500
                    // ms gives 60 seconds, shown as 02:00. Zero shows 00:00.
                    int seconds = aK == 0 ? 0 : aK % 60000 / 1000 + 1;
                    a_27.setLength(0);
                    // a full 60 seconds rolls over into the next minute
                    int carry = seconds == 60 ? 1 : 0;
                    if (minutes + carry < 10) {
                        a_27.append(0);
                    }
                    a_27.append(carry != 0 ? minutes + 1 : minutes);
                    a_27.append(":");
                    if (carry != 0) {
                        seconds = 0;
                    }
                    if (seconds < 10) {
                        a_27.append(0);
                    }
                    a_27.append(seconds);
                    String text = a_27.toString();
                    a_27.setLength(0);
                    a_27.append(text);
                    a(AppTHQFrut.a_8, 13, 39, 18, 0);
                    a(10696104953053195L, 0, 0);
                    a(1, a_27.toString(), 3);
                    a();
                } else {
                    i(false);
                }
            } else if (aH != 2 || old == 24) {
                a(8388640L, 0, 0);
                a(0, a_6(110), 3);
                a();
            }
            if (aS != 0) {
                h(false);
                a(AppTHQFrut.a_8, 12, 26, 13, 0);
                a(AppTHQFrut.a_8, 24 + aE - 3, 26, 13, 0);
            }
        }
        if (aH > 0) {
            // When hidden, only the bottom strip is repainted and the overlays below are skipped,
            // except while old is 35.
            if (!show && old != 35) {
                b(AppTHQFrut.a_8, 0, 114, 128, 13);
                return;
            }
            if (y_2) {
                a(AppTHQFrut.a_8, 1);
            }
            a(AppTHQFrut.a_8, 0);
        }
    }

    private static void T() {
        long[] ys = AppTHQFrut.b_13;
        int count = AppTHQFrut.as;
        int i1 = count;
        long[] ls = ys;
        int i2 = 0;
        int i3 = 0;
        int color = (aS != 0 ? a.c[aR] : a.f[G]);
        Graphics gfx = AppTHQFrut.a_8;
        int c7 = color;
        gfx.setColor(c7);
        // Points form a closed loop: the last point joins back to the first.
        for (int n = 0; n < i1; n++) {
            // Each point holds x in its high 32 bits and y in its low 32 bits, both passed through
            // q before drawing.
            int px = (i2 == 0 ? q((int) (ls[n] >> 32)) : i2);
            int py = (i3 == 0 ? q((int) ls[n]) : i3);
            int next = (n + 1 < i1 ? n + 1 : 0);
            int qx = q((int) (ls[next] >> 32));
            int qy = q((int) ls[next]);
            // With au 0 every segment is snapped to an axis: under 5 pixels of x difference it
            // becomes vertical, else horizontal. The snapped end is carried in i2 or i3 so the
            // next segment starts exactly where this one ended.
            if (au == 0) {
                int dd;
                if (((dd = qx - px) < 0 ? -dd : dd) < 5) {
                    qx = px;
                    i3 = 0;
                    i2 = qx;
                } else {
                    qy = py;
                    i2 = 0;
                    i3 = qy;
                }
            }
            int y2 = qy;
            int x2 = qx;
            int y1 = py;
            int x1 = px;
            // Seven one-pixel lines at small offsets give the segment a thickness of about three
            // pixels.
            c(AppTHQFrut.a_8, x1, y1 - 1, x2, y2 - 1);
            c(AppTHQFrut.a_8, x1 - 1, y1, x2 - 1, y2);
            c(AppTHQFrut.a_8, x1 + 1, y1, x2 + 1, y2);
            c(AppTHQFrut.a_8, x1, y1 + 1, x2, y2 + 1);
            c(AppTHQFrut.a_8, x1 + 2, y1, x2 + 2, y2);
            c(AppTHQFrut.a_8, x1, y1 + 2, x2, y2 + 2);
            c(AppTHQFrut.a_8, x1, y1, x2, y2);
        }
        int color2 = (aS != 0 ? a.c[aR] : a.f[G]);
        Graphics gfx2 = AppTHQFrut.a_8;
        int c9 = color2;
        gfx2.setColor(c9);
        for (int n = aq - 1; n >= 0; n--) {
            int px = q((int) (a_29[n] >> 32));
            int py = q((int) a_29[n]);
            // Each a_29 point is drawn as a 10 by 10 square centred on it.
            e(AppTHQFrut.a_8, px - 5, py - 5, 10, 10);
        }
    }

    private static void U() {
        for (int n = at - 1; n >= 0; n--) {
            if (u_3[n] >= 0) {
                int sx = q(m_4[n]);
                int sy = q(n_4[n]);
                a(a_8, 24 + u_3[n] - 3, sx, sy, 0);
            }
        }
    }

    private static void h(boolean show) {
        // bar height in the high half, bar y in the low half
        int packed;
        // Height 4 and y 57 or 25 are packed into one int and split again; barY then moves one
        // pixel down.
        int barH = (packed = 4 << 16 | (show ? 57 : 25)) >> 16;
        int barY = packed & 0xffff;
        int f1 = f_2[1];
        int f0 = f_2[0];
        // A zero total would divide by zero; it is drawn as a full bar instead.
        if (show && f0 == 0) {
            f1 = 1;
            f0 = 1;
        }
        barY++;
        int w;
        if (show) {
            w = f1 * 89 / f0;
        } else {
            int full = 89;
            int af1 = AppTHQFrut.af;
            int jv;
            int t2 = (jv = j_5()) << 12;
            int t4 = (int) (((long) af1 << 12) / t2);
            int t5;
            int t6 = (t5 = full - 1) << 12;
            int t8;
            w = (t8 = (int) ((long) t4 * t6 >> 12)) >> 12;
        }
        int fw = w;
        if (show) {
            Graphics gfx = AppTHQFrut.a_8;
            int c8 = 16777214;
            gfx.setColor(c8);
            e(AppTHQFrut.a_8, 20, barY, 89, barH);
        }
        Graphics gfx2 = AppTHQFrut.a_8;
        int c9 = 13391104;
        gfx2.setColor(c9);
        e(AppTHQFrut.a_8, 20, barY, fw, barH);
        Graphics gfx3 = AppTHQFrut.a_8;
        int c10 = 4603156;
        gfx3.setColor(c10);
        d(AppTHQFrut.a_8, 20, barY - 1, 89, barH + 1);
        // The white inner outline is drawn only for the small bar.
        if (!show) {
            Graphics gfx4 = AppTHQFrut.a_8;
            int c11 = 16777214;
            gfx4.setColor(c11);
            d(AppTHQFrut.a_8, 21, barY, 87, barH - 1);
        }
    }

    private static void i(boolean show) {
        String s = e_6(show ? (int) d_9[G][I] : ag);
        a_27.setLength(0);
        a_27.append(s);
        String s1 = a_27.toString();
        int w = a(1, (Object) s1);
        a(show ? 9851628483641355L : 10696104953053195L, 0, 0);
        int id = show ? 10 : 14;
        // Text is centred on the screen, then shifted left by three quarters of h(id) to leave
        // room for the sprite.
        a(a_8, id, (c_2 >> 1) - (w >> 1) - (3 * h(id) >> 2), d_2 >> 1, 0);
        a(1, s1, 3);
        a();
    }

    private static void a(int dir, boolean flag, boolean flag1, boolean flag2) {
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
        a(a_8, sprite, c_2 >> 1, d_2 >> 1, flag ? 1 : 0);
    }

    private static void a(int color, Graphics graphics, int x, int y, int w, int h, int steps) {
        int part = w / 4;
        int cx = x + part * 3;
        // Cells are drawn right to left, each w/4 wide with a one-pixel gap; cells numbered up to
        // steps are lit. With w 40 they start at x+30, +20, +10, +0, each 9 wide; steps 0 lights
        // none, 4 or more lights all.
        for (int k = 4; k > 0; k--) {
            int c = k <= steps ? color : 6684774;
            graphics.setColor(c);
            e(graphics, cx, y, part - 1, h - 1);
            if (k <= steps) {
                int black = 0;
                graphics.setColor(black);
                c(graphics, cx, y + h - 1, cx + part - 2, y + h - 1);
            }
            cx -= part;
        }
    }

    private static void b(int color, Graphics graphics, int x, int y, int w, int h, int pressed) {
        int black = 0;
        graphics.setColor(black);
        // The black copy is one pixel lower, so the coloured frame drawn after it shows a drop
        // shadow.
        d(graphics, x, y + 1, w - 1, h - 1);
        if (pressed != 0) {
            e(graphics, x + 2, y + 3, w - 4, h - 5);
        }
        int c = color;
        graphics.setColor(c);
        d(graphics, x, y, w - 1, h - 2);
        if (pressed != 0) {
            e(graphics, x + 2, y + 2, w - 4, h - 5);
        }
    }

    private static void a(boolean strong, boolean sel, boolean unused) {
        int w = c_2 - 2;
        int h = d_2 - 2;
        boolean z3 = sel;
        boolean z4 = strong;
        int h2 = h;
        int w2 = w;
        // Selected but not strong draws nothing; selected and strong draws one white outline.
        if (z3) {
            if (z4) {
                Graphics gfx = AppTHQFrut.a_8;
                int white = 16777215;
                gfx.setColor(white);
                a(AppTHQFrut.a_8, 1, 1, c_2 - 2, d_2 - 2, 28, 92);
                return;
            }
        } else {
            int s1 = z3 ? 28 : 20;
            int s2 = z3 ? 92 : 20;
            Graphics gfx = AppTHQFrut.a_8;
            int c1 = z4 ? 16773828 : 16186365;
            gfx.setColor(c1);
            a(AppTHQFrut.a_8, 1, 1, w2, h2, s1, s2);
            Graphics gfx2 = AppTHQFrut.a_8;
            int c2 = z4 ? 16179873 : 14938617;
            gfx2.setColor(c2);
            a(AppTHQFrut.a_8, 2, 2, w2 - 2, h2 - 2, s1, s2);
            Graphics gfx3 = AppTHQFrut.a_8;
            int c3 = z4 ? 16436587 : 14347767;
            gfx3.setColor(c3);
            // Three nested rounded frames, each inset one pixel with its own shade.
            a(AppTHQFrut.a_8, 3, 3, w2 - 4, h2 - 4, s1, s2);
        }
    }

    private static boolean o_4() {
        if (e_5() != aY) {
            return true;
        }
        return false;
    }

    private static void V() {
        a(false, null, null, false, false, true, true);
    }

    private static boolean a(boolean z, String s, String s1, boolean z1, boolean z2, boolean z3, boolean z4) {
        String left = b_9();
        String right = c_9();
        if (left != null) {
            long pos = a(2, 114, a(2, (Object) left) + 12, 12);
            // Left label at x 2, right label aligned to end at x 126; both are text width plus 12
            // wide, 12 high at y 114.
            if (aH != 1 || R == 29) {
                b(false, pos, left);
            }
        }
        if (right != null) {
            int w = a(2, (Object) right) + 12;
            long pos = a(126 - w, 114, w, 12);
            // In this state the right label is replaced by sprite 3 and the left label is hidden.
            if (aH == 1 && R != 29) {
                Graphics gfx = AppTHQFrut.a_8;
                a(gfx, 3, 121, 121, 0);
            } else {
                b(false, pos, right);
            }
        }
        return false;
    }

    private static boolean b(boolean z, long pos, String s) {
        int code = z ? 5 : 2;
        a(pos, 0, 0);
        a(true, false, false);
        a(code, s, 3);
        a();
        return false;
    }

    private static void a_26(int x, int y, int w, int h) {
        Graphics gfx = AppTHQFrut.a_8;
        int white = 16777215;
        gfx.setColor(white);
        e(AppTHQFrut.a_8, x, y, w, h);
        Graphics gfx2 = AppTHQFrut.a_8;
        int fill = 16772525;
        gfx2.setColor(fill);
        e(AppTHQFrut.a_8, x + 1, y + 1, w - 2, h - 2);
    }

    private static void a(long pos, long pos1, long pos2) {
        a(a_20(), pos, pos1, pos2, 0, 0, false);
    }

    private static void a(d ld, long pos, long pos1, long pos2, int i, int off, boolean z) {
        if (pos != 0L) {
            // pos packs x in bits 48 to 63, y in bits 32 to 47 and height in the low 16 bits;
            // width comes from a(pos). Zero means no box, and off shifts it down.
            int w = a(pos);
            a_26((int) (pos >> 48) & 0xffff, ((int) (pos >> 32) & 0xffff) + off, w, (int) pos & 0xffff);
        }
        // With no d only the box is drawn; the arrows need one.
        if (ld == null) {
            return;
        }
        ld.a(a_8, 0, off);
        if (d.a_3()) {
            a(pos2, 0, off);
            if (z) {
                a(2, false, true, false);
            } else {
                a(4, false, true, false);
            }
            a();
        }
        if (d.b_2()) {
            a(pos1, 0, off);
            if (z) {
                a(8, false, true, false);
            } else {
                a(1, false, true, false);
            }
            a();
        }
    }

    private static String d_9() {
        int count = 0;
        // Counts the slots in row G holding 2.
        for (int n = 0; n < 10; n++) {
            if (k_4[G][n] == 2) {
                count++;
            }
        }
        String s = e_6(count);
        d(a_6(109));
        a(a_27, 0, s);
        return a_27.toString();
    }

    private static String e_7() {
        if (s_2(I)) {
            return a_6(137);
        }
        if (t(I)) {
            String s = e_6(d_9[G][I]);
            d(a_6(108));
            a(a_27, 0, s);
            return a_27.toString();
        }
        return a_6(138);
    }

    private static long b_14(int i) {
        switch (i) {
            case 0:
                return 4222240621199433L;
            case 1:
                return 4222240621199433L;
            case 2:
                return 3096349304815689L;
            case 3:
                return 3096465268932651L;
            // Unknown indexes give 0, which a(d, ...) treats as no box.
            default:
                return 0L;
        }
    }

    private static long a_27(int i, boolean z) {
        if (z) {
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

    private static long b_15(int i, boolean z) {
        if (z) {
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

    private static boolean a(int i, String s) {
        long style = b_15(i, false);
        int limitW = a_13(2);
        // True when the text at this style is wider than a_13(2); a_28 then takes the variant for
        // long text.
        if (a((int) (style >> 16) & 0xffff, 127, s, 2, 2) > limitW) {
            return true;
        }
        return false;
    }

    private static int a_28(int i, String s) {
        if (a(i, s)) {
            return a_29(i, true);
        }
        return a_29(i, false);
    }

    private static int a_29(int i, boolean z) {
        // Only the low 16 bits of the packed value are used; unknown indexes give 0.
        return (int) a_27(i, z) & 0xffff;
    }

  // Layout values are packed longs: x, y, width and height in 16-bit fields (x in the top bits).
  private static void d_10(int style, int offsetY)
  {
    // When R changes, scrolling restarts at row 0 so a newly shown list opens at its top.
    if (aZ != R)
    {
      ba = 0;
      aZ = R;
    }
    int selected;
    // T_2 is set whenever the selected row differs from the one drawn last time; aY is then
    // updated so the next call compares against this selection.
    if ((selected = e_5()) != aY)
      T_2 = true;
    aY = selected;
    // Only the low 16-bit field of the packed layout value is used here, taken as the height
    // available for rows.
    int available = (int)b_14(style) & 0xffff;
    int current = e_5();
    int total = f_5();
    // If the selection moved above the first visible row, the list scrolls up so it starts at the
    // selection.
    if ((T_2) && (ba > current))
      ba = current;
    int used = 0;
    bb = 0;
    for (int row = ba; row < total; row++)
    {
      int height = a_28(style, d_6(row));
      // After a selection change, rows keep being added past the limit until the selected row is
      // included; the loop below then drops rows from the top, scrolling down just far enough.
      if ((used + height > available) && ((!T_2) || (row > current)))
        break;
      used += height;
      bb++;
    }
    while (used > available)
    {
      used -= a_28(style, d_6(ba));
      ba++;
      bb--;
    }
    int grew = 1;
    // Fills leftover space with whole rows, trying one above and then one below on each pass, and
    // stops when neither side fits.
    while ((used < available) && (grew != 0))
    {
      grew = 0;
      if (ba > 0)
      {
        int height = a_28(style, d_6(ba - 1));
        if (used + height <= available)
        {
          used += height;
          ba--;
          bb++;
          grew = 1;
        }
      }
      if (ba + bb < total)
      {
        int height = a_28(style, d_6(ba + bb));
        if (used + height <= available)
        {
          used += height;
          bb++;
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
      startY = (spare = ((int)b_14(style) & 0xffff) % 10) / 2;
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
    a(area, 0, offsetY);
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
      a(clipArea, 0, 0);
      a_26(0, 0, c_2, d_2);
      a();
    }
    // The upper arrow appears only when rows are hidden above the first visible one.
    if (ba > 0)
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
      a(arrowArea, 0, 0);
      a(1, false, false, false);
      a();
    }
    // The lower arrow appears only when rows remain below the last visible one.
    if (ba + bb < f_5())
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
        arrowArea = a((int)(arrowArea >> 48) & 0xffff, ((int)(arrowArea >> 32) & 0xffff) - spare,
                      (int)(arrowArea >> 16) & 0xffff, (int)arrowArea & 0xffff);
      }
      a(arrowArea, 0, 0);
      a(4, false, false, false);
      a();
    }
    int last = ba + bb - 1;
    int rowY = startY;
    for (int row = ba; row <= last; row++)
    {
      boolean isSelected = row == e_5();
      String label;
      if (n(row) == 36)
        label = f_7;
      else
        label = d_6(row);
      int kind;
      // A kind with a high flag (0x10000000 or 0x20000000) carries a value to append to the label;
      // 1 and 3 select an icon drawn after the text.
      switch (R)
      {
      case 17:
        kind = u(row) ? 3 : q_3(row) ? 1 : 2;
        break;
      case 18:
        kind = t(row) ? 3 : s_2(row) ? 1 : 2;
        break;
      case 21:
        kind = i_5[row] == 0 ? 1 : 2;
        break;
      default:
        kind = n(row) == 31 ? 0x10000000 | c() : 0;
      }
      boolean wrapped = a(style, label);
      long rowArea = a_27(style, wrapped);
      if (style <= 1)
      {
        a(rowArea, 0, rowY);
        a(isSelected, true, false);
        a();
      }
      a(rowArea, 0, rowY);
      if ((style > 1) && (isSelected))
        c(16777215);
      a(b_15(style, wrapped), 0, 0);
      int textWidth = a(2, (Object)label);
      int textX = c_2 / 2 - textWidth / 2;
      if ((kind & 0xf0000000) == 536870912)
      {
        int value;
        String valueText;
        if ((value = kind & 0xfff) == 0)
          valueText = a_6(130);
        else
          valueText = a_6(value * 4 / 2 + 131);
        a_27.setLength(0);
        a_27.append(a_6(128));
        a(a_27, 0, label);
        a(a_27, 1, valueText);
        if (wrapped)
          a(a_8, 0, 0, c_2, d_2, a_27.toString(), 2, 2, 3, true);
        else
          b(2, a_27.toString(), c_2 >> 1, d_2 >> 1, 3);
      }
      else if ((kind & 0xf0000000) == 268435456)
      {
        int state = kind & 1;
        a_27.setLength(0);
        a_27.append(a_6(128));
        // The low bit picks the value text: 0 gives text 130, 1 gives text 129.
        String valueText = state == 0 ? a_6(130) : a_6(129);
        a(a_27, 0, label);
        a(a_27, 1, valueText);
        if (wrapped)
          a(a_8, 0, 0, c_2, d_2, a_27.toString(), 2, 2, 3, true);
        else
          b(2, a_27.toString(), c_2 >> 1, d_2 >> 1, 3);
      }
      else if (wrapped)
      {
        a(a_8, 0, 0, c_2, d_2, label, 2, 2, 3, true);
      }
      else
      {
        b(2, label, textX, d_2 / 2, 6);
      }
      a();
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
        a(iconArea, 0, 0);
        // Kind 1 draws image 11 and kind 3 image 10; the selected row uses frame 1.
        a(a_8, kind == 1 ? 11 : 10, c_2 >> 1, d_2 >> 1, isSelected ? 1 : 0);
        a();
      }
      a();
      // The advance uses the same row height as the fitting loops, so drawn rows match the counted
      // bb.
      rowY += a_28(style, d_6(row));
    }
    // Closes the area opened for the whole list before the loop.
    a();
  }

  private static void u_2(int background)
  {
    switch (background)
    {
    case 0:
    case 2:
      j(true);
      return;
    case 1:
      g(true);
      return;
    case 3:
      b(-1, true);
      return;
    case 4:
      b(-1, true);
      return;
    case 5:
      b(0, true);
      break;
    default:
      break;
    }
  }

  private static void j(boolean paramBoolean)
  {
    // Fills a fixed 128 by 127 area, independent of c_2 and d_2.
    a_8.setColor(6208764);
    e(a_8, 0, 0, 128, 127);
  }

  private static void b(String paramString, int paramInt)
  {
    // A null title draws nothing, not even the bar.
    if (paramString == null) {
      return;
    }
    if (paramInt == 1)
    {
      a(8388625L, 0, 0);
      c(16772525);
      a_8.setColor(16777215);
      c(a_8, 0, 0, c_2, 0);
      c(a_8, 0, d_2 - 1, c_2, d_2 - 1);
      a();
    }
    a(8388625L, 0, 0);
    a(0, paramString, 3);
    a();
  }

  private static void e(String paramString)
  {
    a(1407486560436297L, 0, 0);
    a(1970449398497348L, 0, 0);
    a_26(0, 0, c_2, d_2);
    a(4222266391068732L, 0, 0);
    a(a_8, 0, 0, c_2, d_2, paramString, 2, 2, 3, true);
    a();
    a();
    a();
  }

  private static void c(String paramString, int paramInt)
  {
    if ((i_4()) || (o_4()))
    {
      u_2(paramInt);
      d_10(2, 0);
      b(paramString, paramInt);
      V();
    }
  }

  private static void d(String paramString, int paramInt)
  {
    if (i_4())
    {
      u_2(paramInt);
      a(3096306355142745L, 16607109525995526L, 16607457418346502L);
      b(paramString, paramInt);
      V();
    }
  }

  private static void a(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3)
  {
    if (i_4())
    {
      u_2(0);
      a(3096306355142745L, 16607242669981702L, 16607457418346502L);
      a_27.setLength(0);
      a_27.append(a_6(125));
      // The page number is shown 1-based out of paramInt2.
      a(a_27, 0, String.valueOf(paramInt1 + 1));
      a(a_27, 1, String.valueOf(paramInt2));
      a(5066631191199754L, 0, 0);
      a(2, a_27.toString(), 3);
      a();
      a(5066678435840020L, 0, 0);
      a(a_8, 0, 0, c_2, d_2, paramString2, 2, 2, 3, true);
      a();
      // The left arrow appears except on the first page, the right arrow except on the last.
      if (paramInt1 > 0)
      {
        a(1126045936517132L, 0, 0);
        a(8, false, false, true);
        a();
      }
      if (paramInt1 < paramInt2 - 1)
      {
        a(31525343421267980L, 0, 0);
        a(2, false, false, true);
        a();
      }
      b(paramString1, 0);
      V();
    }
  }

  private static void a(String paramString1, String paramString2, int paramInt)
  {
    if ((i_4()) || (o_4()))
    {
      // Must run before d_10, which overwrites aY with the current selection.
      if (e_5() != aY) {
        a_22[3].a(paramString2);
      }
      u_2(paramInt);
      d_10(3, -29);
      a(8388625L, 0, 0);
      a(0, paramString1, 3);
      a();
      a(a_22[3], 3096306355142678L, 844528009871373L, 32932675354886157L, 0, 67, true);
      a(false, null, null, false, false, true, true);
    }
  }

  private static void e(String paramString, int paramInt)
  {
    if (i_4())
    {
      u_2(paramInt);
      b(paramString, paramInt);
      e(d.a_5());
      V();
    }
  }

  private static void b(String paramString1, String paramString2, int paramInt)
  {
    if (i_4())
    {
      u_2(0);
      b(paramString1, 0);
      e(paramString2);
      V();
    }
  }

  private static void c(String paramString1, String paramString2, int paramInt)
  {
    if (i_4()) {
      u_2(paramInt);
    }
    // M_2 only chooses the font for the text; h(true) runs either way.
    if (M_2)
    {
      if (paramString2 != null)
      {
        a(3096383664554002L, 0, 0);
        a(0, paramString2, 3);
        a();
      }
      h(true);
      return;
    }
    if (paramString2 != null)
    {
      a(3096383664554002L, 0, 0);
      a(2, paramString2, 3);
      a();
    }
    h(true);
  }

  private static void a_30(int paramInt1, int paramInt2, int paramInt3)
  {
    String str = a_6(paramInt2);
    u_2(paramInt3);
    b(a_6(65), paramInt3);
    e(str);
    V();
  }

  private static void v(int paramInt)
  {
    b(null, a_6(paramInt), 0);
  }

  private static void W()
  {
    U_2 = "TRUE".equals(a_5.getAppProperty("FreeContentLink-Enabled"));
    a_27.setLength(0);
    a_27.append("FreeContentLink-MenuItem-");
    a_27.append(c_10);
    // getAppProperty returns null for a missing key, so f_7 and g_6 can be null.
    f_7 = a_5.getAppProperty(a_27.toString());
    g_6 = a_5.getAppProperty("FreeContentLink-Url-" + c_10);
  }

  private static boolean b_16(int paramInt1, int paramInt2)
  {
    if (i_4())
    {
      a(8388735L, 0, 0);
      c(16777215);
      a_8.drawImage(c_13, c_2 / 2, d_2 / 2, Graphics.HCENTER | Graphics.VCENTER);
      v();
      a();
    }
    // The result depends only on paramInt2 reaching 2000, whether or not anything was drawn.
    if (paramInt2 >= 2000) {
      return true;
    }
    return false;
  }

    /**
     * Handles at most one pending bit of bc per call, scanning from bit 0 upward, so lower bits go
     * first. It returns true once no bits remain; with bc already 0 it checks all 32 bits and
     * returns true.
     */
    private boolean p_4()
    {
        int i = 0;
        while ( i < 32 )
        {
            int mask = 1 << i;
            boolean hasEvent = ( ( bc & mask ) != 0 );
            if ( hasEvent )
            {
                // The bit is cleared before its handler runs, so a handler that sets the same bit
                // again leaves it queued for a later call.
                bc &= ~mask;
                f_2[ 1 ]++;
            }
            if ( !hasEvent )
            {
                i++;
                continue;
            }
            switch ( mask )
            {
            case 1:
                c( "gd" );
                break;

            case 2:
                b( "gd" );
                break;

            case 4:
            {
                aX = -10000;
                aB = 0;
                aA = 0;
                ah = -1;
                y_2 = false;
                al = -1;
                A_2 = true;
                B_2 = false;
                if ( aS == 1 )
                {
                    aJ = c_11.a();
                    // When Q_2 is set, the stored aL is reused; otherwise the value comes from the
                    // H table entry minus 1000.
                    aI = ( Q_2 ? aL : a( 8, H, 0 ) - 1000 );
                    af = 0;
                    ae = 0;

                    if ( !Q_2 )
                    {
                        aL = 0;
                        ai = aa;
                        aj = ac;
                    }

                    aK = a( 0, aI - ( c_11.a() - aJ ) );
                }
                Q_2 = false;
                ag = 0;
                z_2 = false;
                if ( aS == 0 )
                {
                    ai = aa;
                    aj = ac;
                }
                if ( aS != 0 )
                {
                    int pick;
                    // pick a new level, never the same one twice in a row
                    do
                    {
                        // Integer division, so step only changes once aQ passes whole multiples of
                        // the table entry.
                        int step = aQ / a( 8, H, 11 );
                        int hi = a( 8, H, 10 );
                        int lo = a( 8, H, 8 );
                        int span = a( 8, H, 9 );
                        int min = d( hi - ( span - lo ), lo + step );
                        pick = min + c_5( d( hi, span + step ) - min );
                    }
                    while ( pick == ak );
                    ak = pick;
                }

                // Map index: in mode 0 it is 0 when a_28 is 0, otherwise I + G * 10 + 1 (G=2, I=3
                // gives 24). In other modes it is 51 + ak, so ak=0 loads 51.
                a( "/leveldata", aS == 0 ? ( a_28 == 0 ? 0 : I + G * 10 + 1 ) : 51 + ak, false );

                // k and j always move together, so this copies the first 100 bytes of c_5 into
                // k_5.
                for ( int k = 0, j = 0; j < 100; k++, j++ )
                {
                    k_5[ j ] = c_5[ k ];
                }

                E_2 = false;
                am = 0;
                ao = 0;
                an = 0;
                ap = 0;
                C_2 = false;
                av = -10000;
                au = 0;
                D_2 = false;
                F_2 = false;
                I_2 = false;
                az = 0;
                ar = 0;
                at = 0;
                aq = 0;
                aE = -1;
                G_2 = true;
                H_2 = false;
                // The first call gets null arrays and its result sizes every per-segment array.
                // The second call is given the arrays sized here.
                b_13 = new long[ as = a( null, null, 0, true, 1 ) ];
                long[] keysA = new long[ as ];
                long[] keysB = new long[ as ];
                p_3 = new byte[ as ];
                q_3 = new byte[ as ];
                r_3 = new byte[ as ];
                s_3 = new byte[ as ];
                n_3 = new byte[ as ];
                o_3 = new byte[ as ];
                a( keysA, keysB, as, false, 1 );

                // Both ends of segment 0 seed the chain, so the chain needs as >= 2.
                b_13[ 0 ] = keysA[ 0 ];
                n_3[ 0 ] = p_3[ 0 ];
                o_3[ 0 ] = q_3[ 0 ];
                b_13[ 1 ] = keysB[ 0 ];
                n_3[ 1 ] = r_3[ 0 ];
                o_3[ 1 ] = s_3[ 0 ];
                int filled = 2;
                // chain the segments so that each one touches the previous one
                do
                {
                    for ( int p = 0; p < as; p++ )
                    {
                        // Each key packs two 32-bit halves. A segment joins when one end is within
                        // 1 of the last chained key on both halves and its other end is not yet
                        // chained. That other end is appended, and filled < as keeps writes inside
                        // b_13.
                        if ( b_3( q( (int) ( keysA[ p ] >> 32 ) ) - q( (int) ( b_13[ filled - 1 ] >> 32 ) ) ) < 2
                                && b_3( q( (int) keysA[ p ] ) - q( (int) b_13[ filled - 1 ] ) ) < 2
                                && !a( b_13, keysB[ p ], as ) && filled < as )
                        {
                            b_13[ filled ] = keysB[ p ];
                            n_3[ filled ] = r_3[ p ];
                            o_3[ filled ] = s_3[ p ];
                            filled++;
                        }
                        else if ( b_3( q( (int) ( keysB[ p ] >> 32 ) ) - q( (int) ( b_13[ filled - 1 ] >> 32 ) ) ) < 2
                                && b_3( q( (int) keysB[ p ] ) - q( (int) b_13[ filled - 1 ] ) ) < 2
                                && !a( b_13, keysA[ p ], as ) && filled < as )
                        {
                            b_13[ filled ] = keysA[ p ];
                            n_3[ filled ] = p_3[ p ];
                            o_3[ filled ] = q_3[ p ];
                            filled++;
                        }
                    }
                }
                while ( filled < as );

                // The endpoint attributes are only needed while chaining, so they are released
                // here.
                p_3 = null;
                r_3 = null;
                q_3 = null;
                s_3 = null;
                // Cell codes: 1 counts into ar, 2 into aq, and anything above 2 into at. Codes 0
                // and below are ignored.
                for ( int idx = 0; idx < 100; idx++ )
                {
                    if ( k_5[ idx ] == 1 )
                    {
                        ar++;
                    }
                    else if ( k_5[ idx ] == 2 )
                    {
                        aq++;
                    }
                    else if ( k_5[ idx ] > 2 )
                    {
                        at++;
                    }
                }

                // In mode 1 the trap arrays are sized from the H table entry, not from the count
                // found in the map.
                if ( aS == 1 )
                    at = a( 8, H, 3 );

                m_3 = new byte[ ar ];

                l_4 = new byte[ aq ];

                a_29 = new long[ aq ];

                m_4 = new int[ at ];
                n_4 = new int[ at ];
                u_3 = new byte[ at ];

                t_3 = new byte[ at ];

                r_4 = new int[ at ];

                o_4 = new int[ at ];

                p_4 = new int[ at ];

                q_4 = new int[ at ];

                for ( int idx = 0; idx < at; idx++ )
                {
                    // -10000 marks an unset value here, as it does for aX, av and aO.
                    o_4[ idx ] = -10000;
                    p_4[ idx ] = -10000;
                    q_4[ idx ] = -10000;
                }
                for ( int idx = 0; idx < at; idx++ )
                {
                    u_3[ idx ] = -1;
                    t_3[ idx ] = -1;
                    m_4[ idx ] = 0;
                    n_4[ idx ] = 0;
                }

                int fruitCounter = 0;
                int trapCounter = 0;
                int bonusCounter = 0;
                int keyCounter = 0;

                // Cell indices 0..99 fit in a byte. fruitCounter and keyCounter always advance
                // together, so l_4[i] and a_29[i] describe the same cell.
                for ( int idx = 0; idx < 100; idx++ )
                {
                    if ( k_5[ idx ] == 1 )
                    {
                        m_3[ bonusCounter++ ] = ( (byte) idx );
                    }
                    else if ( k_5[ idx ] == 2 )
                    {
                        l_4[ fruitCounter++ ] = ( (byte) idx );
                        a_29[ keyCounter++ ] = a_24( idx );
                    }
                    else if ( k_5[ idx ] > 2 )
                    {
                        t_3[ trapCounter ] = ( (byte) idx );
                        // The long for the cell is split into its high half (m_4) and low half
                        // (n_4).
                        m_4[ trapCounter ] = (int) ( a_24( idx ) >> 32 );
                        n_4[ trapCounter ] = (int) a_24( idx );
                        u_3[ trapCounter++ ] = k_5[ idx ];
                    }
                }

                I();

                aO = -10000;
                aP = -1;
                break;
            }

            case 8:
                G();
                c( "gd" );
                break;

            case 16:
                f_4( F );
                W();
                break;

            case 32:
                c_13 = a_17( "/splash-thq.png" );
                break;

            case 64:
                b_16 = a_17( "/gmg-ad.png" );
                break;

            case 128:
                b_16 = null;
                System.gc();
                break;

            default:
                break;
            }
            // only one event is handled per call
            break;
        }
        if ( bc == 0 )
        {
            return true;
        }
        return false;
    }

    /**
     * Stores result in bd and maps every command other than 4 to -5. On success it clears bd, sets
     * S to 59, clears n_2 and returns true.
     */
    private static boolean c_13(int cmd, int result)
    {
        bd = result;

        if (cmd != 4)
        {
            cmd = -5;
        }

        if (a(cmd, (int[]) null, true, false))
        {
            bd = 0;
            S = 59;
            n_2 = false;
            return true;
        }
        return false;
    }

	// the scene engine, the frame and the keys

	/*
	 * The scene engine. Bank 0 holds the 74 scenes: column 0 the actions of l_2 (first leave << 24
	 * | entry << 16 | leave << 8 | per frame), column 1 the deadline << 16 | background << 8 |
	 * screen, column 2 the text (string - 134 << 16 | text item slot << 8 | kind, as a(int,
	 * boolean) reads it), columns 3 and 4 the title and the message of the screen (string codes
	 * of b_19). Each bit n of j_3[R] offers the item slot n, which bank 1 turns into a menu item id
	 * with its place (a menu row, the left soft key and fire, or the right soft key) and the
	 * condition that offers it. Bank 2 holds the scenes' rows for keys, items and events (scene,
	 * key, condition, action, next scene, op), bank 3 the first row and row count of each scene
	 * in bank 2, and bank 4 the rows that every scene shares after its own.
	 */

	// the frame: called from b.paint on the emulator's paint thread
	static void b_17(Graphics graphics)
	{
		synchronized (a_6)
		{
			a(graphics);
			a_25.d();
			try
			{
				c_18();
			}
			finally
			{
				// presses and releases since the last frame: a tap shorter than a frame was held
				// for it
				b_9 &= ~d_7;
				c_8 = 0L;
				d_7 = 0L;
				for (int index = 0; index < 32; index++)
				{
					e_5[index] &= ~g_5[index];
					f_5[index] = 0;
					g_5[index] = 0;
				}
				if (W > 0)
				{
					W--;
				}
				a_5.b_18(b_9(), c_9());
				f();
			}
		}
	}

	// the frame's work: the display turned, the phone's pause, or the scene
	private static void c_18()
	{
		if (a_3.getWidth() > a_3.getHeight())
		{
			// held until the display turns back (sizeChanged asks for a whole redraw then)
			c(16777215);
			if (o_2)
			{
				a(a_8, 0, 0, 128, 127, c_6(12), 3, 3, 3, true);
			}
		}
		else if (h_4())
		{
			// paused by the phone: only the Resume soft key (b_9) brings it back
			a_22(false);
			if (o_2)
			{
				b(null, c_6(0), 0);
			}
		}
		else
		{
			l_2(a(0, R, 0) & 0xff);
			j_4();
			if (a_25.a() - V >= 0)
			{
				V = Integer.MAX_VALUE;
				k_3(57);
			}
			if (W > 1)
			{
				// a new scene: what the last one drew is cleared, beyond the game's 128 x 127 too
				a_8.setClip(0, 0, a_3.getWidth(), a_3.getHeight());
				a_8.setColor(0);
				a_8.fillRect(0, 0, a_3.getWidth(), a_3.getHeight());
				b(a_8, 0, 0, 128, 127);
			}
			c_15();
			d_11();
		}
	}

	// draws the scene with the screen that column 1 of its row names
	private static void c_15()
	{
		int look = a(0, R, 1);
		int background = look >> 8 & 0xff;
		String title = b_19(a(0, R, 3));
		int message = a(0, R, 4);
		switch (look & 0xff)
		{
		case 1:
			// loading bar
			c(title, b_19(message), background);
			break;
		case 2:
			// splash image, with the ad image over it when one is loaded; its end is the deadline
			if (c_13 == null || b_16(P, g_5()))
			{
				V = 0;
			}
			break;
		case 3:
			c(title, background);
			break;
		case 4:
			d(title, background);
			break;
		case 5:
			// the about pages: the page's own title, then its text item
			a(title, a_6(J), J, 3, 0);
			break;
		case 6:
			// a list with the text box of the selected row (as actions 31, 32, 33 fill it)
			String box;
			if (R == 17)
			{
				box = q_3(G) ? a_6(135) : d_9();
			}
			else if (R == 18)
			{
				box = e_7();
			}
			else
			{
				box = a_6(r_3(H) ? 136 : 153);
			}
			a(title, box, background);
			break;
		case 7:
			e(title, background);
			break;
		case 8:
			b(title, b_19(message), background);
			break;
		case 9:
			a_30(0, message, background);
			break;
		case 10:
			if (i_4())
			{
				v(message);
			}
			break;
		case 11:
			u();
			break;
		case 12:
			// the game, drawn each frame, with its soft keys over it
			u_2(1);
			V();
			break;
		default:
			break;
		}
	}

	// the debug overlays that the codes of a_15 switch on (digits read as hex: code 1927 is typed
	// *787#; the memory test of code 2168, *878#, is drawn by f())
	private static void d_11()
	{
		if (a_13 != null)
		{
			// the text layout report of code 1927, until the same code again
			c(16777215);
			a(a_8, 0, 0, 128, 127, a_13.length() == 0 ? "-" : a_13, 2, 2, 20);
		}
		else if (b_8 != null)
		{
			// the characters of bitmap font r (code 872), s lines scrolled (codes 13954, 13960)
			c(16777215);
			int x = 0;
			int y = -s * a_13(r);
			for (int index = 0; index < b_8.length(); index++)
			{
				int width = a(r, b_8.charAt(index));
				if (x + width > 128)
				{
					x = 0;
					y += a_13(r);
				}
				if (y >= 0 && y < 127)
				{
					b(r, b_8.substring(index, index + 1), x, y, Graphics.TOP | Graphics.LEFT);
				}
				x += width;
			}
		}
	}

	// a string of the tables: -1 none, 0-160 a string, 200 + n the label of menu item n, 500 the
	// language z, 501 the help topic K, 502 the world G, 1000 + n the built-in text b_12[n]
	private static String b_19(int code)
	{
		if (code < 0)
		{
			return null;
		}
		if (code < 200)
		{
			return a_6(code);
		}
		if (code < 500)
		{
			return b_2(code - 200);
		}
		if (code == 500)
		{
			return a_18()[z < 0 ? 0 : z];
		}
		if (code == 501)
		{
			return a_6(87 + K);
		}
		if (code == 502)
		{
			return a_6(115 + G);
		}
		return c_6(code - 1000);
	}

	// draw this frame: set by a_22 for one frame, or two for a new scene
	static boolean i_4()
	{
		return W > 0;
	}

	// asks for the screen to be drawn again; changed (a new scene, a new size, a debug overlay
	// gone) also clears the canvas around the game
	static void a_22(boolean changed)
	{
		if (changed)
		{
			W = 2;
		}
		else if (W < 1)
		{
			W = 1;
		}
	}

	// the scene's word for a key, item or event: its own rows (bank 2), then the shared ones
	// (bank 4); the first whose condition holds, 0 when none does
	private static int o(int key)
	{
		int first = a(3, R, 0);
		for (int row = first; row < first + a(3, R, 1); row++)
		{
			if (a(2, row, 1) == key && m_2(a(2, row, 2)))
			{
				return a(2, row, 2) & 0xff | (a(2, row, 3) & 0xff) << 8 | b_21(a(2, row, 4), a(2, row, 5));
			}
		}
		for (int row = 0; row < (a_20[4] & 0xffff); row++)
		{
			if (a(4, row, 0) == key && m_2(a(4, row, 1)))
			{
				return a(4, row, 1) & 0xff | (a(4, row, 2) & 0xff) << 8 | b_21(a(4, row, 3), a(4, row, 4));
			}
		}
		return 0;
	}

	// the rest of a word for l_3: next scene + 1 in bits 16-22 (bit 23 back), the op above
	private static int b_21(int next, int op)
	{
		return (next >= 0 ? next + 1 : next == -2 ? 128 : 0) << 16 | (op & 0x7f) << 24;
	}

	// the conditions of the tables; bit 7 asks for the opposite, 0 never holds
	private static boolean m_2(int condition)
	{
		boolean holds;
		switch (condition & 0x7f)
		{
		case 1:
			holds = true;
			break;
		case 2:
			// no language chosen yet: neither kept nor the phone's
			holds = z < 0;
			break;
		case 3:
			holds = m_4();
			break;
		case 4:
			holds = n_4();
			break;
		case 5:
			holds = w_2;
			break;
		case 6:
			holds = x_2;
			break;
		case 7:
			holds = U_2 && f_7 != null && g_6 != null;
			break;
		case 8:
			holds = q_3(G);
			break;
		case 9:
			holds = R == 18 && s_2(I);
			break;
		case 10:
			holds = ac > 0;
			break;
		case 11:
			holds = r_3(H);
			break;
		case 12:
			holds = B_2;
			break;
		case 13:
			holds = N_2;
			break;
		case 14:
			holds = O_2 && !w_2;
			break;
		case 15:
			holds = O_2 && w_2;
			break;
		case 16:
			holds = P_2;
			break;
		case 17:
			// a game is on, running or paused
			holds = aH != 0;
			break;
		default:
			return false;
		}
		return holds != ((condition & 0x80) != 0);
	}

	// the rest of a word: an op, then the next scene or back along the chain l_3[] keeps
	private static boolean l_3(int rest)
	{
		switch (rest >> 8 & 0x7f)
		{
		case 1:
			// the chosen menu row: its item runs as the key
			return T > 0 && k_3(n(i_4[R]));
		case 2:
			// as the left soft key
			return j_4[0] != -128 && k_3(j_4[0]);
		case 3:
			// the training game has been played, and won: the win tune
			a_28 = 1;
			d(8);
			break;
		case 5:
			// the end tunes (slots 8-10 of /audio): a level won, a game lost or its time up, an
			// arcade round over
			d(8);
			break;
		case 6:
			d(9);
			break;
		case 7:
			d(10);
			break;
		case 4:
			// the news of a finished game has been shown
			B_2 = false;
			N_2 = false;
			O_2 = false;
			P_2 = false;
			break;
		default:
			break;
		}
		if ((rest & 128) != 0)
		{
			if (l_3[R] != 0)
			{
				a(l_3[R], true);
			}
		}
		else if ((rest & 127) != 0)
		{
			a((rest & 127) - 1, false);
		}
		return true;
	}

	// runs soft-key binding j_4[index] (0 left, 1 right, 5 fire): its item as the scene's key
	private static boolean i_3(int index)
	{
		int key = j_4[index];
		if (key == -128)
		{
			return false;
		}
		k_3(key);
		return true;
	}

	// the selected row of the scene's menu
	private static void k_2(int value)
	{
		i_4[R] = value;
	}

	// the menu item id of a row, -1 past the menu
	private static int n(int row)
	{
		if (row < 0 || row >= T)
		{
			return -1;
		}
		return k_3[row];
	}

	// sets up the scene's items: the menu rows k_3 (count T) and the soft keys j_4
	private static void A()
	{
		if (g_3() && z < 0)
		{
			// the first start's language choice begins on the first language
			g_4(0);
		}
		T = 0;
		for (int index = 0; index < 6; index++)
		{
			j_4[index] = -128;
		}
		for (int slot = 0; slot < 64; slot++)
		{
			int item = a(1, slot, 0);
			if ((j_3[R][slot >> 3] >> (slot & 7) & 1) != 0 && item >= 0 && m_2(a(1, slot, 2)))
			{
				switch (a(1, slot, 1))
				{
				case 0:
					if (T < 16)
					{
						k_3[T++] = item;
					}
					break;
				case 1:
					j_4[0] = item;
					j_4[5] = item;
					break;
				default:
					j_4[1] = item;
					break;
				}
			}
		}
		if (T > 0 && i_4[R] >= T)
		{
			i_4[R] = T - 1;
		}
	}

	// Commands cannot change their label: a new label takes a new Command in the same place (the
	// left one of type BACK, which the phone puts on its left soft key, the right one ITEM)
	private void b_18(String left, String right)
	{
		if (a_21 == null)
		{
			return;
		}
		Displayable canvas = (Displayable) a_3;
		if (!a_21.getLabel().equals(left == null ? " " : left))
		{
			canvas.removeCommand(a_21);
			boolean resume = c_9 == a_21;
			a_21 = new Command(left == null ? " " : left, Command.BACK, 0);
			if (resume)
			{
				c_9 = a_21;
			}
			canvas.addCommand(a_21);
		}
		if (!b_10.getLabel().equals(right == null ? " " : right))
		{
			canvas.removeCommand(b_10);
			b_10 = new Command(right == null ? " " : right, Command.ITEM, 1);
			canvas.addCommand(b_10);
		}
	}

	// no key held: a new scene starts with no key of the last one
	private static void B()
	{
		b_9 = 0L;
		c_8 = 0L;
		d_7 = 0L;
		r();
		for (int index = 0; index < 32; index++)
		{
			f_5[index] = 0;
			g_5[index] = 0;
		}
	}

	// the text item took its key (scrolled or turned a page)
	private static void z()
	{
		a_22(false);
	}

	// the state the items depend on changed (a row, a game message, the loader done): the
	// scene's items again, and a redraw
	private static void d_7()
	{
		synchronized (a_6)
		{
			A();
			a_22(false);
		}
	}

	// milliseconds in this scene
	private static int g_5()
	{
		return a_25.a() - U;
	}

	// the four directions: a game action or its digit key (2, 8, 4, 6), held, or (pressed)
	// pressed since the last frame
	private static boolean b_11(boolean pressed)
	{
		return b_20(Canvas.UP, Canvas.KEY_NUM2, pressed);
	}

	private static boolean a_23(boolean pressed)
	{
		return b_20(Canvas.DOWN, Canvas.KEY_NUM8, pressed);
	}

	private static boolean c_10(boolean pressed)
	{
		return b_20(Canvas.LEFT, Canvas.KEY_NUM4, pressed);
	}

	private static boolean d_8(boolean pressed)
	{
		return b_20(Canvas.RIGHT, Canvas.KEY_NUM6, pressed);
	}

	private static boolean b_20(int action, int digit, boolean pressed)
	{
		if (pressed)
		{
			return (c_8 & 1L << action) != 0L || (f_5[digit >> 3] & 1 << (digit & 7)) != 0;
		}
		return g_2(action) || f_3(digit);
	}

	// the direction bits: 1 up, 4 down, 8 left, 2 right
	private static int b_10(boolean pressed)
	{
		return (b_11(pressed) ? 1 : 0) | (a_23(pressed) ? 4 : 0) | (c_10(pressed) ? 8 : 0) | (d_8(pressed) ? 2 : 0);
	}

	// fire: the game action of the key, or the digit 5; the soft keys never
	private static boolean o_2(int keyCode)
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
			return ((Canvas) a_3).getGameAction(keyCode) == Canvas.FIRE;
		}
		catch (Exception cause)
		{
			return false;
		}
	}

	// the soft-key labels: the scene's items, or Resume while the phone paused the game
	private static String b_9()
	{
		if (h_4())
		{
			return c_6(5);
		}
		return j_4[0] == -128 ? null : b_2(j_4[0]);
	}

	private static String c_9()
	{
		if (h_4())
		{
			return null;
		}
		return j_4[1] == -128 ? null : b_2(j_4[1]);
	}

	// over the splash: the ad image, while one is loaded
	private static void v()
	{
		if (b_16 != null)
		{
			a_8.drawImage(b_16, c_2 / 2, d_2 / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// the demo's link to the full game (Demo-Mode-Game-Url)
	private void w()
	{
		b_22(e_7);
	}

	// the free content link (FreeContentLink-Url-<lang>)
	private void x()
	{
		b_22(g_6);
	}

	// opens a link in the phone's browser; a phone that must close the game first ends it
	private void b_22(String url)
	{
		if (url == null)
		{
			return;
		}
		try
		{
			if (platformRequest(url))
			{
				F();
			}
		}
		catch (Exception cause)
		{
		}
	}


	// the sound switches, the phone's pause, the saved progress and the exit

	// showNotify (true) and hideNotify (false) of the canvas b
	static void c_14(boolean shown)
	{
		if (shown)
		{
			j_2(3);
			return;
		}
		// Hidden by the phone (a call, another screen): no frames until it is shown again, and the
		// game waits, paused, for the Resume soft key.
		i_2(3);
		f_8();
	}

	public void pauseApp()
	{
		f_8();
	}

	/**
	 * The phone's own pause (hideNotify, pauseApp): Q becomes 1, so h_4() holds, keys count no
	 * actions and commandAction waits for c_9 (Resume). A running game's clocks stop, h() stops
	 * the sound and keeps it in h, and changed settings are written in case the phone ends the
	 * MIDlet from here. e(false) undoes it.
	 */
	private static void f_8()
	{
		synchronized (a_6)
		{
			if (Q != 2)
			{
				return;
			}
			Q = 1;
			// aH 1: a game runs; 2 is its own pause (action 36), which stopped the clocks already.
			if (aH == 1)
			{
				c_11.b_2();
				if (w_2)
				{
					b_14.b_2();
				}
			}
			h();
			if (x_2)
			{
				D();
			}
		}
	}

	// options item 31 and action 2: all sound on or off
	private static void E()
	{
		x_2 = true;
		c(!b());
		a_22(false);
	}

	// the music of the game: world G in puzzle mode, in arcade its own, under 20 seconds left the
	// hurry music (action 42 goes back from 7 once bonus time lifts aK over 20 seconds)
	private static void C()
	{
		if (aS == 0)
		{
			d(1 + G);
		}
		else
		{
			d(aK > 20000 ? 6 : 7);
		}
	}

	// paused by the phone (f_8), until the Resume soft key c_9
	private static boolean h_4()
	{
		return Q == 1;
	}

	/**
	 * The game runs again: at the first start (startApp, first) nothing was stopped yet; after the
	 * phone's pause (Resume, c_9) a running game's clocks go on and the looping sound that h() kept
	 * starts again. The soft-key labels "Paused" / "Resume" (c_6(0), c_6(5)) are the frame's.
	 */
	private static void e(boolean first)
	{
		Q = 2;
		if (first)
		{
			return;
		}
		if (aH == 1)
		{
			c_11.a_4();
			if (w_2)
			{
				b_14.a_4();
			}
		}
		int id = h;
		h = -1;
		d_3 = false;
		// One-shot sounds are not repeated, as d() drops them while suspended.
		if (id != -1 && b(id))
		{
			d(id);
		}
	}

	// exit, from the main menu and the pause menu (actions 14, 15)
	private void F()
	{
		if (x_2)
		{
			D();
		}
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * A new player (event 8, or no saved progress): world 0 open with its first five levels, best
	 * moves unset (-1), no credits, score 0 at level 1 (ab, and ad whose threshold i_5() starts at
	 * 250), arcade difficulties 0-2 open (i_5; 3 opens with every world, 4 with every level), no
	 * hints shown (j_5), no cheats used, the training not played (a_28 0). The sound setting stays.
	 */
	private static void G()
	{
		aa = 0;
		ab = 1;
		ac = 0;
		ad = 1;
		for (int world = 0; world < 5; world++)
		{
			h_5[world] = 0;
			i_5[world] = (byte) (world < 3 ? 1 : 0);
			for (int level = 0; level < 10; level++)
			{
				k_4[world][level] = 0;
				d_9[world][level] = -1;
			}
		}
		for (int n = 0; n < 4; n++)
		{
			j_5[n] = 0;
		}
		a_28 = 0;
		K_2 = false;
		t_2(0);
	}

	// writes the progress and the settings now (actions 20 and 27: a level or round done, an
	// unlock; pause and exit with changed settings); c("gd") clears x_2
	private static void D()
	{
		c("gd");
	}


	// numbers as text, the text to fill and the languages

	// a number as text, in digits only: font 1 draws it too, which has no other glyphs
	private static String e_6(int value)
	{
		return String.valueOf(value);
	}

	// a_27 holds the text whose {n} markers a(StringBuffer, int, String) fills next
	private static void d(String text)
	{
		a_27.setLength(0);
		a_27.append(text);
	}

	/**
	 * The languages shipped and the language of this start, called by startApp before anything
	 * reads them: p() reads one symbol set per language (y) and applies that of z, k() and d_4()
	 * read "/frut" + c_10. The language kept in frutla comes first, then the phone's locale
	 * (t()). With neither, z stays -1 (the player must choose in scene 6) while the strings load
	 * in the first language; the choice then goes through f_4, which reloads them.
	 */
	private static void u_5()
	{
		d_8 = "en,de,es,fr,it";
		y = b_5(d_8);
		b("la");
		if (z < 0)
		{
			t();
		}
		else
		{
			g_4(z);
		}
		if (z < 0)
		{
			c_10 = a(d_8, 0, ',');
		}
	}


	// the board's geometry and the level's outline

	// The board is 10 x 10 cells, cell = row * 10 + column, each cell 10 pixels on the screen. Its
	// positions are screen pixels in 12-bit fixed point (p), packed as x << 32 | y. am turns it: 0,
	// 128, 256, 384 (a quarter each, clockwise on the screen) around the pivot e_6 (64, 79).

	private static int p(int value)
	{
		return value << 12;
	}

	private static int q(int value)
	{
		return value >> 12;
	}

	// the piece on a cell, or -1
	private static int r(int pos)
	{
		for (int k = at - 1; k >= 0; k--)
		{
			if (u_3[k] >= 0 && t_3[k] == pos)
			{
				return k;
			}
		}
		return -1;
	}

	// The cell step to the right on the screen (column) or down on the screen (row, the way the
	// pieces fall) of the turned board.
	private static int c_11(boolean column)
	{
		switch (am)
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
	// the drops and p_3 use columns 1 to 8 and rows 0 to 7 from it: the inner 8 x 8.
	private static int h_5()
	{
		switch (am)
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
	private static long a_24(int cell)
	{
		return a_8(a((byte) cell), b((byte) cell));
	}

	// The packed position of an outline corner: row and column 0 to 10, corner (r, c) being the
	// top left of cell (r, c) on the upright board.
	private static long b_12(byte row, byte column)
	{
		int x;
		int y;
		switch (am)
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
		return a_8(p(14 + 10 * x), p(29 + 10 * y));
	}

	// whether one of the first count keys is key
	private static boolean a(long[] keys, long key, int count)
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

	// Reads segment list kind (1 = the outline) of the level record in c_5: after the 100 cells,
	// lists of a count byte and 4 bytes a segment (row, column of one end; row, column of the
	// other). Fills the positions of both ends (from, to), their rows (p_3, r_3) and columns (q_3,
	// s_3); with countOnly (and no arrays) it only gives the count.
	private static int a(long[] from, long[] to, int count, boolean countOnly, int kind)
	{
		int pos = 100;
		for (int list = 1; list < kind; list++)
		{
			pos += 1 + 4 * (c_5[pos] & 255);
		}
		int segments = c_5[pos++] & 255;
		if (countOnly || from == null)
		{
			return segments;
		}
		for (int k = 0; k < segments && k < count; k++, pos += 4)
		{
			p_3[k] = c_5[pos];
			q_3[k] = c_5[pos + 1];
			r_3[k] = c_5[pos + 2];
			s_3[k] = c_5[pos + 3];
			from[k] = b_12(p_3[k], q_3[k]);
			to[k] = b_12(r_3[k], s_3[k]);
		}
		return segments;
	}

	// starts a turn: from the angle now shown, at this time; one more move. The border and blocks
	// turn with the pieces, so they are drawn live until the turn ends (aV 0).
	private static void o_3(int now)
	{
		// the target angle is set as am plus or minus a turn: kept in 0..511, as a() and b() read it
		// once the turn ends (am = an)
		an &= 0x1ff;
		ao = am;
		av = now;
		ag++;
		aV = 0;
	}


	// the start of a game's board and the reward of a big run

	// The end of p_4 event 4, for both modes. An arcade board holds no fruit of its own: its at
	// pieces, in the round's k_5() colours, are dropped in at the top (one colour made to occur
	// three times) and the first bonus colour is drawn, announced by message 58 after the first
	// fall. Then every piece falls to rest as after a turn; a puzzle board needs only that.
	private static void I()
	{
		if (aS != 0)
		{
			int colors = k_5();
			for (int k = at - 1; k >= 0; k--)
			{
				i(1, 3 + c_5(colors));
			}
			N();
			// G_2 was set by event 4
			f(false);
		}
		// k_4 marks the pieces that stay with -10000, p_3 times the fall of the others
		for (int k = at - 1; k >= 0; k--)
		{
			o_4[k] = 0;
		}
		if (k_4())
		{
			p_3(c_11.a());
			C_2 = true;
			// the board is at rest again (and the time may run out) once the first matching ends
			A_2 = false;
		}
	}

	// After a run of six or more (action 42, I_2) and cheat 38165. The big run is rewarded once:
	// I_2 is cleared, else every later matching would come back here. In arcade the bonus colour
	// is drawn anew, silently, since message 59 is shown in place of 58 (once a board exists: the
	// cheat can come before the first arcade game).
	private static void H()
	{
		I_2 = false;
		if (aS != 0 && at > 0)
		{
			G_2 = true;
			f(true);
		}
	}
}
