import javax.microedition.lcdui.CommandListener;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener
{
    private static AppTHQFrut a_5;
    private static Object a_6 = new Object();
    private static boolean h_2;
    private static int o;
    private static boolean l_2;
    private static int r;
    private static int s;
    private static byte[] e_5;
    private static byte[] f_5;
    private static int u;
    private static int v;
    private static byte[][] i_3;
    private static short[] a_20;
    private static int z;
    private static int A;
    private static int B;
    private static final d[] a_22;
    private static int J;
    private static int K;
    private static boolean m_2;
    private static byte[][] j_3;
    private static final c a_25;
    private static int R;
    private static int S;
    private static int[] j_4;
    private static int[] k_3;
    private static int U;
    private static int V;
    private static d a_26;
    private static int X;
    private static int Y;
    private static boolean s_2;
    private static boolean t_2;
    private static boolean u_2;
    private static boolean v_2;
    private static int[] l_3;
    private static long e_6;
    private static StringBuffer a_27;
    private static String e_7;
    private static short[][] d_9;
    private static byte[] i_5;
    private static int aa;
    private static int ab;
    private static int ac;
    private static int ai;
    private static int aj;
    private static int aP;
    private static int aS;
    private static String g_6;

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
}
