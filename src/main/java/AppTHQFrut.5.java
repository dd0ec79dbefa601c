import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener {
    /**
     * Target frame period in milliseconds for the repaint loop.
     */
    private static int a_2 = 90;
    private static b a_3;
    private static Display a_4;
    private static AppTHQFrut a_5;
    private static Object a_6 = new Object();
    private static int b;
    private static int e;
    private static int[] a_9 = new int[72];
    private static int g;
    private static int[] b_2 = new int[22];
    private static int i = -1;
    private static int j = 1;
    private static int k = 1;
    private static String[] a_12 = new String[161];
    private static String a_13;
    private static byte[] c_5;
    private static boolean h_2;
    private static boolean i_2;
    private static boolean j_2;
    private static byte[][] b_6;
    private static int o;
    private static boolean k_2;
    private static int p;
    private static byte[][] d_6;
    private static short[][] a_18;
    private static byte[][] e_4;
    private static byte[][] f_4;
    private static short[][] c_7;
    private static int s;
    private static long d_7;
    private static byte[] e_5;
    private static byte[] f_5;
    private static int u;
    private static int w;
    private static int x;
    private static byte[][] h_3;
    private static byte[][] i_3;
    private static short[] a_20;
    private static int[] h_4;
    private Command a_21;
    private static int y;
    private static int B;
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
    private static int P;
    private static volatile int Q;
    private static volatile boolean o_2;
    private static byte[][] j_3;
    private static int[] i_4;
    private static final c a_25;
    private static int R;
    private static int[] k_3;
    private static int T;
    private static long e_6;
    private static StringBuffer a_27;
    private static boolean w_2;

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
                    while ((ch == ' ' || ch == '\t') && pos < length) {
                        ch = str.charAt(pos);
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
            a(graphics, font, str, position, len, -1, 0, y, anchor, softBreaks,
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
                anchor = (anchor | 1) & ~0xc;
            } else {
                anchor = (anchor | 4) & ~9;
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
        if ((anchor & 1) != 0) {
            // Centering is done here: x moves by half the free width and the anchor becomes LEFT.
            // A width of 100 with text 60 wide moves x by 20.
            currentX += width - a(font, str, start, visible) >> 1;
            anchor = (anchor & ~1) | 4;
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
                return a_6(index + 0);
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
        thread.setPriority(1);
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
}
