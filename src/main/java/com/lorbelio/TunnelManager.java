package com.lorbelio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ─────────────────────────────────────────────────────────────
// TUNNEL MANAGER
//
// Generates and scrolls two rows of 16px-wide wall columns:
//   Ceiling: heights 20..ceilMaxH  measured from the playfield top (y=32)
//   Floor:   heights 20..floorMaxH measured from the playfield bottom (y=320)
//
// The wall tile is repeated vertically to fill each column.
// ─────────────────────────────────────────────────────────────

public class TunnelManager implements GameConstants {

    private final Difficulty diff;

    private int[] ceilH;    // per-column ceiling height in pixels
    private int[] floorH;   // per-column floor height in pixels

    private int scrollX;    // sub-column scroll offset in pixels

    private Image tileImg;  // long_block wall tile

    private int rng;        // seeded LCG random state

    // ── Construction ──────────────────────────────────────────

    public TunnelManager(Difficulty diff) {
        this.diff = diff;

        // Grab the wall tile from the ResourceManager singleton
        tileImg = ResourceManager.get().longBlock;

        // A fixed seed makes every game produce the same tunnel.
        rng    = 99991;
        // 18 columns of 16 pixels give 288 pixels, which covers the 240-pixel-wide screen plus
        // scrolling room.
        ceilH  = new int[NUM_COLS];
        floorH = new int[NUM_COLS];
        scrollX = 0;

        genAll();
    }

    // ── Initial generation ────────────────────────────────────

    private void genAll() {
        // Both walls start at the midpoint of their range; for example, with ceilMaxH 80 the
        // ceiling starts at 50.
        int c = (CEIL_MIN_H + diff.ceilMaxH) / 2;
        int f = (FLOOR_MIN_H + diff.floorMaxH) / 2;

        for (int i = 0; i < NUM_COLS; i++) {
            ceilH[i]  = c;
            floorH[i] = f;
            c = nextH(c, CEIL_MIN_H, diff.ceilMaxH,  f);
            // The floor is checked against the next column's ceiling, as recycleCols() does, so
            // the gap between them is kept.
            f = nextH(f, FLOOR_MIN_H, diff.floorMaxH, c);
        }
    }

    private int nextH(int prev, int min, int max, int otherH) {
        // The drift is uniform in -tunnelDelta..+tunnelDelta; for example, a delta of 4 gives
        // rand(9) minus 4.
        int drift = rand(diff.tunnelDelta * 2 + 1) - diff.tunnelDelta;
        int h     = prev + drift;
        if (h < min) h = min;
        if (h > max) h = max;
        // Enforce minimum gap from the other wall (playfield is 288px tall)
        if (TUNNEL_H - h - otherH < diff.minGap) h = TUNNEL_H - otherH - diff.minGap;
        // Clamping back to min wins over minGap, so if min plus the other wall's height is too
        // large, the gap can end up below minGap.
        if (h < min) h = min;
        return h;
    }

    // ── Per-frame update ──────────────────────────────────────

    public void update() {
        scrollX += TUNNEL_SPEED;
        // With a speed of 3 pixels per frame, one column is recycled about every 5.3 frames.
        while (scrollX >= LBLOCK_W) {
            scrollX -= LBLOCK_W;
            recycleCols();
        }
    }

    private void recycleCols() {
        for (int i = 0; i < NUM_COLS - 1; i++) {
            ceilH[i]  = ceilH[i + 1];
            floorH[i] = floorH[i + 1];
        }
        int last = NUM_COLS - 1;
        ceilH[last]  = nextH(ceilH[last - 1],  CEIL_MIN_H, diff.ceilMaxH,  floorH[last - 1]);
        floorH[last] = nextH(floorH[last - 1], FLOOR_MIN_H, diff.floorMaxH, ceilH[last]);
    }

    // ── Collision detection ───────────────────────────────────

    /**
     * Returns true if the helicopter bounding box overlaps any tunnel wall
     * or leaves the playfield (y 32..320).
     */
    public boolean collides(int hx1, int hy1, int hx2, int hy2) {
        for (int i = 0; i < NUM_COLS; i++) {
            // Column screen positions shift left by scrollX, so column 0 can be partly off-screen.
            int cx1 = i * LBLOCK_W - scrollX;
            int cx2 = cx1 + LBLOCK_W;
            // Touching edges do not count as overlap.
            if (cx2 <= hx1 || cx1 >= hx2) continue;

            // Check ceiling wall
            if (hy1 < TUNNEL_TOP + ceilH[i]) return true;

            // Check floor wall
            if (hy2 > TUNNEL_BOTTOM - floorH[i]) return true;
        }
        // Fly-off top / bottom
        return (hy1 < TUNNEL_TOP || hy2 > TUNNEL_BOTTOM);
    }

    // ── Rendering ─────────────────────────────────────────────

    public void draw(Graphics g) {
        g.setClip(0, TUNNEL_TOP, SCREEN_W, TUNNEL_H);
        for (int i = 0; i < NUM_COLS; i++) {
            int cx = i * LBLOCK_W - scrollX;
            // Skips columns that are fully outside the 240-pixel-wide screen.
            if (cx + LBLOCK_W < 0 || cx > SCREEN_W) continue;

            // Ceiling: grow downward from the playfield top
            drawWallV(g, cx, TUNNEL_TOP, ceilH[i]);

            // Floor: grow upward from the playfield bottom
            drawWallV(g, cx, TUNNEL_BOTTOM - floorH[i], floorH[i]);
        }
        // Restores the full-screen clip because drawWallV() narrows the clip for each column.
        g.setClip(0, 0, SCREEN_W, SCREEN_H);
    }

    /** Tile the wall image vertically to fill h rows starting at startY. */
    private void drawWallV(Graphics g, int x, int startY, int h) {
        if (h <= 0) return;

        if (tileImg != null) {
            int th = tileImg.getHeight();
            g.setClip(x, startY, LBLOCK_W, h);
            // Draw image rows top→bottom
            for (int ty = startY; ty < startY + h; ty += th) {
                g.drawImage(tileImg, x, ty, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // Fallback: solid rock colour
            g.setClip(x, startY, LBLOCK_W, h);
            g.setColor(CLR_BLOCK);
            g.fillRect(x, startY, LBLOCK_W, h);
            g.setColor(0x553300);
            g.drawRect(x, startY, LBLOCK_W - 1, h - 1);
        }
    }

    // ── Helpers ───────────────────────────────────────────────

    private int rand(int bound) {
        // Integer overflow here wraps silently, which is intended for this generator; the mask
        // keeps the state non-negative.
        rng = rng * 1103515245 + 12345;
        rng = rng & 0x7FFFFFFF;
        // The double modulo keeps the result in 0..bound-1; bound must be positive.
        return ((rng % bound) + bound) % bound;
    }
}
