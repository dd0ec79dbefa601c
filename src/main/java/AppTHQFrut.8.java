import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener
{
  private static Object a_6 = new Object();
  private static int b;
  private static int e;
  private static int f;
  private static int h = -1;
  private static final byte[] b_3 = new byte[22];
  private static int i = -1;
  private static String a_13;
  private static byte[] c_5;
  private static int p;
  private static int q;
  private static int r;
  private static int s;
  private static int t;
  private static long d_7;
  private static int u;
  private static int C;
  private static int G;
  private static int J;
  private static int K;
  private static int L;
  private static int M;
  private static int N;
  private static int O;
  private static int P;
  private static int R;
  private static int S;
  private static boolean p_2;
  private static boolean q_2;
  private static boolean r_2;
  private static boolean s_2;
  private static long e_6;
  private static long f_6;
  private static StringBuffer a_27;
  private static boolean w_2;
  private static byte[] h_5;
  private static byte[][] k_4;
  private static byte[] i_5;
  private static boolean y_2;
  private static boolean B_2;
  private static byte[] l_4;
  private static long[] a_29;
  private static byte[] m_3;
  private static long[] b_13;
  private static byte[] p_3;
  private static byte[] q_3;
  private static byte[] r_3;
  private static int am;
  private static int aq;
  private static int ar;
  private static int as;
  private static int at;
  private static byte[] t_3;
  private static int[] m_4;
  private static int[] n_4;
  private static byte[] u_3;
  private static int[] o_4;
  private static int[] p_4;
  private static int[] q_4;
  private static int[] r_4;
  private static int aw;
  private static int ay;
  private static byte[] v_3;
  private static byte[] w_3;
  private static byte[] x_3;
  private static boolean F_2;
  private static int aE;
  private static boolean G_2;
  private static boolean H_2;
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
  private static int aK;
  private static int aL;
  private static int aM;
  private static int aN;
  private static int aO;
  private static int aS;
  private static Image a_30;
  private static Graphics b_15;
  private static Graphics c_12;
  private static int aV;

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
    if (u_3[target] == 16)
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
                      textX = 64 - (width >> 1) - f(((progress - 768) << 7) / 256, 64 + (width >> 1));
                    }
                    b(0, text, textX, y, 3);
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
                        subX = 64 - (subWidth >> 1) - f(((progress - 768) << 7) / 256, 64 + (subWidth >> 1));
                      }
                      b(0, subText, subX, subY, 3);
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
                  b(2, a_27.toString(), x, y + f(progress >> 3, targetY - y), 3);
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
      if (color == 0 && count < 3)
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
}
