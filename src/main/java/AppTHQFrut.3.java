import java.io.DataInputStream;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

/**
 * All state is static. a_5 must hold the running instance before any resource is read, since
 * streams are opened through its class.
 */
public class AppTHQFrut extends MIDlet implements
    Runnable,
    CommandListener,
    PlayerListener
{

    private static AppTHQFrut a_5;
    private static int b;
    private static Graphics a_8;
    private static int e;
    private static int[] a_9 = new int[72];
    private static int g;
    private static Object[] a_10 = new Object[22];
    private static int h = -1;
    private static boolean a_11 = true;
    private static int i = -1;
    private static int j = 1;
    private static int k = 1;
    private static String[] a_12 = new String[161];
    private static String a_13;
    private static int[] f_2;
    private static byte[] c_5;
    private static DataInputStream a_14;
    private static int l;
    private static int m;
    private static int[] g_2;
    private static boolean e_3;
    private static boolean f_3;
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

    // font tables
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
    private static long b_9;
    private static byte[] e_5;
    private static int y;
    private static String c_10;
    private static int z;
    private static String d_8;
    private static final d[] a_22;
    private static short[] b_11;
    private static char a_23;

    private static void o() {
        // Any read or index error leaves the whole parse. The arrays keep what was filled so far
        // and nothing is reported.
        try {

            // read resource outfits
            DataInputStream in = new DataInputStream(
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
        a_19[font] = Font.getFont(0, 0, 0);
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
            if ((anchor & 2) != 0) {
                anchor = (anchor ^ 2) | 0x10;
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
            if ((anchor & 8) > 0) {
                x -= b(font, text, offset, length);
            } else if ((anchor & 1) > 0) {
                x -= b(font, text, offset, length) >> 1;
            }

            if ((anchor & 32) > 0) {
                top -= lineHeight;
            } else if ((anchor & 2) > 0) {
                top -= lineHeight >> 1;
            } else if ((anchor & 64) > 0) {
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

        for (int index = offset; index < offset + length; ++index) {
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
}
