/*
 * Derives pixel sizes, speeds and physics values from the real screen size by scaling reference
 * values with per-mille factors, clamping many of them to minimums. init must run before any field
 * or scaleX/scaleY is used, because SX and SY start at zero and every scaled result would then be
 * zero.
 */
package com.lorbelio;

/**
 * Screen-dependent sizes and physics, scaled from a 240x320 reference.
 */
public class ScreenConfig {

    private static final int REF_W = 240;
    private static final int REF_H = 320;

    public static int W, H;
    public static int SX, SY;

    public static int UI_H;

    public static int HELI_W, HELI_H;
    public static int HELI_FIXED_X;
    public static int HELI_START_Y;
    public static int EXPL_W, EXPL_H;

    public static int BLOCK_W, BLOCK_H;
    public static int LBLOCK_W, LBLOCK_H;
    public static int TUNNEL_TOP;
    public static int TUNNEL_BOTTOM;
    public static int TUNNEL_H;
    public static int TUNNEL_SPEED;
    public static int CEIL_MIN_H, FLOOR_MIN_H;
    public static int NUM_COLS;
    public static int BG_SPEED;

    public static int GRAVITY;
    public static int THRUST;
    public static int MAX_FALL_SPD;
    public static int MAX_RISE_SPD;

    public static void init(int realW, int realH) {
        W = realW;
        H = realH;

        // Factors are in thousandths: a 176x220 screen gives SX = 733 and SY = 687, so UI_H =
        // 32*687/1000 = 21 and BLOCK_W = 16*733/1000 = 11 after truncation.
        SX = (W * 1000) / REF_W;
        SY = (H * 1000) / REF_H;

        // UI bar proportional to height
        UI_H = scaleY(32);
        if (UI_H < 16) UI_H = 16;

        // Helicopter
        HELI_W = scaleX(32);
        HELI_H = scaleY(16);
        HELI_FIXED_X = scaleX(30);
        HELI_START_Y = scaleY(140);
        EXPL_W = scaleX(48);
        EXPL_H = scaleY(24);

        // Tall obstacle (16x48)
        BLOCK_W = scaleX(16);
        BLOCK_H = scaleY(48);
        if (BLOCK_W < 4) BLOCK_W = 4;
        if (BLOCK_H < 12) BLOCK_H = 12;

        // LBLOCK for floor scenery
        LBLOCK_W = scaleX(16);
        LBLOCK_H = scaleY(16);
        if (LBLOCK_W < 4) LBLOCK_W = 4;
        if (LBLOCK_H < 4) LBLOCK_H = 4;

        // Tunnel / play area
        TUNNEL_TOP = UI_H;
        TUNNEL_BOTTOM = H;
        TUNNEL_H = TUNNEL_BOTTOM - TUNNEL_TOP;
        TUNNEL_SPEED = scaleX(3);
        if (TUNNEL_SPEED < 1) TUNNEL_SPEED = 1;
        CEIL_MIN_H = scaleY(20);
        FLOOR_MIN_H = scaleY(20);
        if (CEIL_MIN_H < 8) CEIL_MIN_H = 8;
        if (FLOOR_MIN_H < 8) FLOOR_MIN_H = 8;
        // This is the screen width in floor tiles plus three: at width 240 with 16-pixel tiles, 15
        // + 3 = 18.
        NUM_COLS = (W / LBLOCK_W) + 3;
        BG_SPEED = scaleX(2);
        if (BG_SPEED < 1) BG_SPEED = 1;

        // Physics
        GRAVITY = scalePhys(1, 1);
        THRUST = -scalePhys(2, 1);
        MAX_FALL_SPD = scalePhys(5, 1);
        MAX_RISE_SPD = -scalePhys(4, 1);
        if (GRAVITY < 1) GRAVITY = 1;
        if (THRUST > -1) THRUST = -1;
        if (MAX_FALL_SPD < 2) MAX_FALL_SPD = 2;
        if (MAX_RISE_SPD > -2) MAX_RISE_SPD = -2;
    }

    public static int scaleX(int refPx) { return (refPx * SX) / 1000; }
    public static int scaleY(int refPx) { return (refPx * SY) / 1000; }

    /** Vertical physics: scales by SY only, never below 1x. The second argument is unused. */
    private static int scalePhys(int refVal, int axis) {
        // Flooring the factor at 1000 means physics only grows: at SY 2000, GRAVITY becomes 2 and
        // THRUST becomes -4, while smaller screens keep the reference values.
        int s = (SY > 1000) ? SY : 1000;
        return (refVal * s) / 1000;
    }
}
