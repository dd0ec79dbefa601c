import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class AppTHQFrut extends MIDlet implements Runnable, CommandListener, PlayerListener
{
    private static int b;
    private static final byte[] b_3 = new byte[22];
    private static int[] f_2;
    private static byte[] c_5;
    private static int l;
    private static Image[] a_17;
    private static int q;
    private static byte[][] f_4;
    private static int F;
    private static int G;
    private static int H;
    private static int I;
    private static Thread[] a_24;
    private static boolean n_2;
    private static int S;
    private static int W;
    private static int aa;
    private static int ac;
    private static byte a_28;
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
    // level map, 100 cells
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
    private static boolean E_2;
    private static boolean F_2;
    private static int az;
    private static int aA;
    private static int aB;
    private static int aE;
    private static boolean G_2;
    private static boolean H_2;
    private static boolean I_2;
    private static c c_11;
    private static int aI;
    private static int aJ;
    private static int aK;
    private static int aL;
    private static int aO;
    private static int aP;
    private static int aQ;
    private static int aS;
    private static boolean Q_2;
    private static int aX;
    private static Image b_16;
    private static Image c_13;
    // pending event bits
    private static int bc;
    private static int bd;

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

                aO = ( -10000 );
                aP = ( -1 );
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
}
