import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet
  implements Runnable, CommandListener, PlayerListener
{
  private static AppTHQFrut a_5;
  private static Object a_6 = new Object();
  private static int b;
  private static Graphics a_8;
  private static int c_2;
  private static int d_2;
  private static int e;
  private static int g;
  private static int h = -1;
  private static int j = 1;
  private static int n;
  private static byte[][] d_6;
  private static int s;
  private static int t;
  private static byte[] e_5;
  private static int u;
  private static int v;
  private static String c_10;
  private static int z;
  private static final d[] a_22;
  private static int[] i_4;
  private static int R;
  private static int V;
  private static int W;
  private static d a_26;
  private static boolean s_2;
  private static boolean u_2;
  private static StringBuffer a_27;
  private static byte[] i_5;
  private static byte a_28;
  private static byte[] q_3;
  private static int[] o_4;
  private static boolean M_2;
  private static Image a_30;
  private static Graphics b_15;
  private static int aY;
  private static int aZ;
  private static int ba;
  private static int bb;
  private static boolean T_2;
  private static Image b_16;
  private static String f_7;
  private static String g_6;
  private static Image c_13;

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
      a(a_27, 0, new StringBuffer().append("").append(paramInt1 + 1).toString());
      a(a_27, 1, new StringBuffer().append("").append(paramInt2).toString());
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
    "TRUE".equals(((MIDlet)a_5).getAppProperty("FreeContentLink-Enabled"));
    a_27.setLength(0);
    a_27.append("FreeContentLink-MenuItem-");
    a_27.append(c_10);
    // getAppProperty returns null for a missing key, so f_7 and g_6 can be null.
    f_7 = ((MIDlet)a_5).getAppProperty(a_27.toString());
    g_6 = ((MIDlet)a_5).getAppProperty(new StringBuffer().append("FreeContentLink-Url-").append(c_10).toString());
  }

  private static boolean b_16(int paramInt1, int paramInt2)
  {
    if (i_4())
    {
      a(8388735L, 0, 0);
      c(16777215);
      a_8.drawImage(c_13, c_2 / 2, d_2 / 2, 3);
      v();
      a();
    }
    // The result depends only on paramInt2 reaching 2000, whether or not anything was drawn.
    if (paramInt2 >= 2000) {
      return true;
    }
    return false;
  }
}
