import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener {
    private static int a_2 = 90;
    private static b a_3;
    private static AppTHQFrut a_5;
    private static Object a_6 = new Object();
    private static byte[] a_7;
    private static int b;
    private static Graphics a_8;
    private static int e;
    private static int f;
    private static int[] a_9 = new int[72];
    private static int g;
    private static Object[] a_10 = new Object[22];
    private static int[] c_3 = new int[22];
    private static int h = -1;
    private static final byte[] b_3 = new byte[22];
    private static int i = -1;
    private static boolean c_4;
    private static int k = 1;
    private static final int[] d_4 = new int[161];
    private static String a_13;
    // Quarter-wave sine table, 16.16 fixed point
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
    private static Image[] a_17;
    private static byte[] d_5;
    private static int o;
    private static boolean k_2;
    private static int q;
    private static byte[][] e_4;
    private static byte[][] f_4;
    private static int z;
    private static final d[] a_22;
    private static int[] p_4;
    private static int bc;
    private static int bd;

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
                                } else if (a_13(t.indexOf("{h}") >= 0 ? (int) altFont : (int) font) > heightLimit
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
                                if (a((int) font, (Object) t) > widthLimit && widthLimit > 0) {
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
                b.append((char) Short.parseShort(s.substring(i + 2, i + 6).trim(), 16));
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
                while (q < p + 4 && q < b.length()) {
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

    /** @return the comma-separated field number idx of s, or null */
    private static String a(String s, int idx, char sep) {
        int n = s.length();
        int e;
        // For example, s = "a,b,c" with idx 1 gives "b". An idx past the last field gives null.
        for (int start = 0; start < n - 1; start = e + 1) {
            if ((e = s.indexOf(',', start)) == -1) {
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
            // Frame table entries are 4 bytes each from offset 10: frame, flip, x offset, y
            // offset. For example, step 12 with thr 5 and animLen 3 picks entry 2, at offset 18.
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
            g.drawImage(img, ox - frameCol, oy - frameRow, 20); // anchor 20 = top|left
            b(g, cx, cy, cw, ch);
            return;
        }
        Image frameImage = a_10(id, frame);
        if (flip == 0) {
            g.drawImage(frameImage, ox, oy, anchor);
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
}
