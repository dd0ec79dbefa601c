import java.io.DataInputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener {
    private static b a_3;
    private static Display a_4;
    private static AppTHQFrut a_5;
    private static Object a_6 = new Object();
    private static byte[] a_7;
    private static int b;
    private static int e;
    private static int f;
    private static int g;
    private static int[] b_2 = new int[22];
    private static int h = -1;
    private static boolean b_4 = true;
    private static int i = -1;
    private static int j = 1;
    private static int[] e_2 = new int[129];
    private static byte[] c_5;
    private static DataInputStream a_14;
    private static int l;
    private static int n;
    private static boolean h_2;
    private static boolean j_2;
    private static boolean l_2;
    private static int q;
    private static byte[][] f_4;
    private static byte[][] g_4;
    private static int r;
    private static long b_9;
    private static long d_7;
    private static byte[] g_5;
    private static int w;
    private static int x;
    private Command b_10;
    private static String c_10;
    private static int z;
    private static int C;
    private static int D;
    private static final d[] a_22;
    private static int E;
    private static int F;
    private static int G;
    private static int H;
    private static int I;
    private static int J;
    private static int K;
    private static String[] b_12;
    private static int L;
    private static int M;
    private static int N;
    private static int O;
    private static int P;
    private static volatile int Q;
    private static volatile boolean o_2;
    private static int[] i_4;
    private static final c a_25;
    private static int R;
    private static int S;
    private static int W;
    private static boolean q_2;
    private static boolean r_2;
    private static boolean t_2;
    private static boolean w_2;
    private static String e_7;
    private static boolean x_2;
    private static byte[] h_5;
    private static byte[][] k_4;
    private static short[][] d_9;
    private static byte[] i_5;
    private static int aa;
    private static int ac;
    private static byte[] j_5;
    private static int ae;
    private static int af;
    private static int ag;
    private static int ah;
    private static boolean y_2;
    private static boolean z_2;
    private static boolean A_2;
    private static int al;
    private static boolean B_2;
    private static byte[] k_5;
    private static byte[] l_4;
    private static long[] a_29;
    private static long[] b_13;
    private static byte[] n_3;
    private static byte[] o_3;
    private static byte[] p_3;
    private static byte[] q_3;
    private static byte[] r_3;
    private static int am;
    private static int an;
    private static int ao;
    private static int ap;
    private static int aq;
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
    private static boolean L_2;
    private static byte[] y_3;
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
    private static Graphics c_12;
    private static int aV;
    private static int aX;
    private static boolean U_2;
    private static boolean V_2;
    private static String g_6;
    private static Image c_13;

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
                                if (chain >= 3) {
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
                                            aB += chain * 1;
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
                B_2 = B_2 ? true : a_25(aU + 250 * (H + 1), true);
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
}
