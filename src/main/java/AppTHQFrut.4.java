import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener {
	private static b a_3;
	private static Object a_6 = new Object();
	private static byte[] a_7;
	private static int b;
	private static int e;
	private static int[] a_9 = new int[72];
	private static boolean b_4 = true;
	private static int i = -1;
	private static Object b_5;
	private static int j = 1;
	private static int k = 1;
	private static String[] a_12 = new String[161];
	private static String a_13;
	private static byte[] c_5;
	private static DataInputStream a_14;
	private static int m;
	private static boolean g_3;
	private static long a_15;
	private static byte[][] a_16;
	private static byte[][] c_6;
	private static Image[] a_17;
	private static boolean k_2;
	private static int p;
	private static int q;
	private static short[][] a_18;
	private static byte[][] e_4;
	private static byte[][] f_4;
	private static byte[][] g_4;
	private static Font[] a_19;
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
	private static final d[] a_22;
	private static short[] b_11;
	private static int G;
	private static int H;
	private static String[] b_12;
	private static volatile boolean o_2;
	private static byte[][] j_3;
	private static int[] i_4;
	private static final c a_25;
	private static int R;
	private static int[] j_4;
	private static int[] k_3;
	private static int T;
	private static boolean q_2;
	private static boolean t_2;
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
	private static boolean z_2;
	private static boolean F_2;
	private static boolean J_2;
	private static boolean K_2;
	private static boolean L_2;
	private static c c_11;
	private static int aI;
	private static int aJ;
	private static int aS;

	// Negative when the given time is the latest press and the key is still held or was pressed less than 800 ticks ago.
	static final int b(int time, int unused) {
		int now = a_25.a();
		int pressed = AppTHQFrut.u;
		int released = AppTHQFrut.v;
		if (time == pressed && (pressed < released || now - pressed < 800)) {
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
			if (keyCode == 42) {
				// t becomes 0 here, so the nibbles start clean. For example, '*', 5, 9 gives 0x59
				// = 89.
				t = 0;
			} else if (keyCode == 35) {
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
			} else if (keyCode >= 48 && keyCode <= 57) {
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
		return ((Canvas) a_3).getGameAction(keyCode);
	}

	private static void b(String slot) {
		String fullName = new StringBuffer().append("frut").append(slot).toString();
		try {
			RecordStore rs = RecordStore.openRecordStore(fullName, false);
			if (rs == null) {
				a(slot);
				return;
			}
			if (rs.getNumRecords() == 0) {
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
		((Displayable) a_3).setCommandListener(this);
		try {
			System.getProperty("microedition.platform");
		} catch (Exception e) {
		}
		a_21 = new Command(" -", 8, 0);
		b_10 = new Command("- ", 8, 1);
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
		a(g, 0, y, w, h, text, colorIndex, align, flags, true);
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
				if ((flags & 2) != 0) {
					y += (h - totalH) >> 1;
					flags = (flags & ~2) | 16;
				} else if ((flags & 32) != 0) {
					y = y + h - totalH;
					flags = (flags & ~32) | 16;
				}
			}
			a(g, next, text, pos, length, -1, x, y, flags, mirror, w);
			y += advance;
			pos += length;
		}
	}
}
