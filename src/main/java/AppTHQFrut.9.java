import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener {

    private static Object a_6 = new Object();
    private static int b;
    private static Graphics a_8;
    private static int c_2;
    private static int d_2;
    private static int e;
    private static int f;
    private static int g;
    private static int h = -1;
    private static int i = -1;
    private static int[] f_2;
    private static int q;
    private static int s;
    private static int t;
    private static long b_9;
    private static byte[] e_5;
    private static short[] a_20;
    private Command c_9;
    private static int G;
    private static int H;
    private static int I;
    private static volatile int Q;
    private static int[] i_4;
    private static final c a_25;
    private static int R;
    private static int S;
    private static int T;
    private static int U;
    private static int V;
    private static d a_26;
    private static boolean s_2;
    private static boolean t_2;
    private static long e_6;
    private static StringBuffer a_27;
    private static String e_7;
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
    private static int af;
    private static int ag;
    private static boolean y_2;
    private static int ai;
    private static boolean B_2;
    private static byte[] k_5;
    private static long[] a_29;
    private static long[] b_13;
    private static byte[] q_3;
    private static int aq;
    private static int as;
    private static int at;
    private static int au;
    private static int[] m_4;
    private static int[] n_4;
    private static byte[] u_3;
    private static int[] o_4;
    private static int aE;
    private static c b_14;
    private static int aH;
    private static int aK;
    private static int aN;
    private static int aO;
    private static int aQ;
    private static int aR;
    private static int aS;
    private static Image a_30;
    private static Graphics b_15;
    private static Graphics c_12;
    private static int aV;
    private static int aW;
    private static int aY;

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
        int a1;
        return (a1 = a(8, H, 1)) + a(8, H, 6) * aQ;
    }

    private static int k_5() {
        int a1;
        int sum;
        return d(sum = (a1 = a(8, H, 2)) + aQ / a(8, H, 7), 13);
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
        int y = 32;
        int offset = 0;
        c_12 = a_8;
        (a_8 = b_15).translate(0, -32);
        b(-1, false);
        if (withTrail) {
            T();
        }
        if (withShots) {
            U();
        }
        int y2 = 32;
        int x2 = 0;
        a_8.translate(0, 32);
        a_8 = c_12;
    }

    private static void b(int kind, boolean flag) {
        int fill = kind < 0 ? (aS == 0 ? 1 : 0) : kind == 0 ? 1 : 0;
        Graphics gfx = a_8;
        int color = fill != 0 ? a.e[G] : (aR == 2 ? 15656888 : a.a[aR]);
        int h1 = flag ? 127 : 95;
        int w1 = 128;
        int y1 = flag ? 0 : 32;
        int x1 = 0;
        int c1 = color;
        Graphics graphics = gfx;
        int c2 = c1;
        Graphics graphics1 = gfx;
        gfx.setColor(c2);
        e(graphics, 0, y1, 128, h1);
    }

    private static void g(boolean show) {
        // R is read once here so the checks below use its value from the start of the frame.
        int old = R;
        if (aV >= 0) {
            S();
        }
        AppTHQFrut.a_8.drawImage(a_30, 0, 32, 20);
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
            Graphics graphics = gfx;
            gfx.setColor(bar);
            e(AppTHQFrut.a_8, 0, 0, 128, 32);
            if (a_28 != 0 && (old != 30 && old != 57 ? 1 : 0) != 0) {
                if (aS != 0) {
                    long key = 9851628483641355L;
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
                    if (minutes < 10) {
                        a_27.append(0);
                    }
                    // a full 60 seconds rolls over into the next minute
                    int carry = seconds == 60 ? 1 : 0;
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
                    long key = 10696104953053195L;
                    a(10696104953053195L, 0, 0);
                    a(1, a_27.toString(), 3);
                    a();
                } else {
                    i(false);
                }
            } else if (aH != 2 || old == 24) {
                long key = 8388640L;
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
        int i = 0;
        int i1 = count;
        long[] ls = ys;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int color = (aS != 0 ? a.c[aR] : a.f[G]);
        Graphics gfx = AppTHQFrut.a_8;
        int c7 = color;
        Graphics graphics = gfx;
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
        Graphics graphics1 = gfx2;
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
        int zero = 0;
        boolean flag = show;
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
            int t3 = af1;
            int t4 = (int) (((long) af1 << 12) / t2);
            int t5;
            int t6 = (t5 = full - 1) << 12;
            int t7 = t4;
            int t8;
            w = (t8 = (int) ((long) t4 * t6 >> 12)) >> 12;
        }
        int fw = w;
        if (show) {
            Graphics gfx = AppTHQFrut.a_8;
            int c8 = 16777214;
            Graphics graphics = gfx;
            gfx.setColor(c8);
            e(AppTHQFrut.a_8, 20, barY, 89, barH);
        }
        Graphics gfx2 = AppTHQFrut.a_8;
        int c9 = 13391104;
        Graphics graphics2 = gfx2;
        gfx2.setColor(c9);
        e(AppTHQFrut.a_8, 20, barY, fw, barH);
        Graphics gfx3 = AppTHQFrut.a_8;
        int c10 = 4603156;
        Graphics graphics3 = gfx3;
        gfx3.setColor(c10);
        d(AppTHQFrut.a_8, 20, barY - 1, 89, barH + 1);
        // The white inner outline is drawn only for the small bar.
        if (!show) {
            Graphics gfx4 = AppTHQFrut.a_8;
            int c11 = 16777214;
            Graphics graphics4 = gfx4;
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
        int zero = 0;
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
            Graphics graphics1 = graphics;
            graphics.setColor(c);
            e(graphics, cx, y, part - 1, h - 1);
            if (k <= steps) {
                int black = 0;
                Graphics graphics2 = graphics;
                graphics.setColor(black);
                c(graphics, cx, y + h - 1, cx + part - 2, y + h - 1);
            }
            cx -= part;
        }
    }

    private static void b(int color, Graphics graphics, int x, int y, int w, int h, int pressed) {
        int black = 0;
        Graphics graphics1 = graphics;
        graphics.setColor(black);
        // The black copy is one pixel lower, so the coloured frame drawn after it shows a drop
        // shadow.
        d(graphics, x, y + 1, w - 1, h - 1);
        if (pressed != 0) {
            e(graphics, x + 2, y + 3, w - 4, h - 5);
        }
        int c = color;
        Graphics graphics2 = graphics;
        graphics.setColor(c);
        d(graphics, x, y, w - 1, h - 2);
        if (pressed != 0) {
            e(graphics, x + 2, y + 2, w - 4, h - 5);
        }
    }

    private static void a(boolean strong, boolean sel, boolean unused) {
        int w = c_2 - 2;
        int h = d_2 - 2;
        int zero = 0;
        boolean z3 = sel;
        boolean z4 = strong;
        int h2 = h;
        int w2 = w;
        int one = 1;
        int one2 = 1;
        // Selected but not strong draws nothing; selected and strong draws one white outline.
        if (z3) {
            if (z4) {
                Graphics gfx = AppTHQFrut.a_8;
                int white = 16777215;
                Graphics graphics = gfx;
                gfx.setColor(white);
                a(AppTHQFrut.a_8, 1, 1, c_2 - 2, d_2 - 2, 28, 92);
                return;
            }
        } else {
            int s1 = z3 ? 28 : 20;
            int s2 = z3 ? 92 : 20;
            Graphics gfx = AppTHQFrut.a_8;
            int c1 = z4 ? 16773828 : 16186365;
            Graphics graphics = gfx;
            gfx.setColor(c1);
            a(AppTHQFrut.a_8, 1, 1, w2, h2, s1, s2);
            Graphics gfx2 = AppTHQFrut.a_8;
            int c2 = z4 ? 16179873 : 14938617;
            Graphics graphics1 = gfx2;
            gfx2.setColor(c2);
            a(AppTHQFrut.a_8, 2, 2, w2 - 2, h2 - 2, s1, s2);
            Graphics gfx3 = AppTHQFrut.a_8;
            int c3 = z4 ? 16436587 : 14347767;
            Graphics graphics2 = gfx3;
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
                int unusedA = 121;
                int unusedB = 121;
                int unusedC = 3;
                Graphics graphics = gfx;
                a(gfx, 3, 121, 121, 0);
            } else {
                b(false, pos, right);
            }
        }
        return false;
    }

    private static boolean b(boolean z, long pos, String s) {
        int code = z ? 5 : 2;
        long p1 = pos;
        a(pos, 0, 0);
        a(true, false, false);
        a(code, s, 3);
        a();
        return false;
    }

    private static void a_26(int x, int y, int w, int h) {
        Graphics gfx = AppTHQFrut.a_8;
        int white = 16777215;
        Graphics graphics = gfx;
        gfx.setColor(white);
        e(AppTHQFrut.a_8, x, y, w, h);
        Graphics gfx2 = AppTHQFrut.a_8;
        int fill = 16772525;
        Graphics graphics1 = gfx2;
        gfx2.setColor(fill);
        e(AppTHQFrut.a_8, x + 1, y + 1, w - 2, h - 2);
    }

    private static void a(long pos, long pos1, long pos2) {
        d ld;
        a(ld = a_20(), pos, pos1, pos2, 0, 0, false);
    }

    private static void a(d ld, long pos, long pos1, long pos2, int i, int off, boolean z) {
        if (pos != 0L) {
            // pos packs x in bits 48 to 63, y in bits 32 to 47 and height in the low 16 bits;
            // width comes from a(pos). Zero means no box, and off shifts it down.
            long p3 = pos;
            long p4 = pos;
            int w = a(pos);
            long p5 = pos;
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
        int i1;
        int a1;
        // True when the text at this style is wider than a_13(2); a_28 then takes the variant for
        // long text.
        if ((a1 = a(i1 = (int) (style >> 16) & 0xffff, 127, s, 2, 2)) > limitW) {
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
        long packed;
        int i1;
        // Only the low 16 bits of the packed value are used; unknown indexes give 0.
        return i1 = (int) (packed = a_27(i, z)) & 0xffff;
    }

}
