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
        ceilH  = new int[18];
        floorH = new int[18];
        scrollX = 0;

        genAll();
    }

    // ── Initial generation ────────────────────────────────────

    private void genAll() {
        // Both walls start at the midpoint of their range; for example, with ceilMaxH 80 the
        // ceiling starts at 50.
        int c = (20 + diff.ceilMaxH) / 2;
        int f = (20 + diff.floorMaxH) / 2;

        for (int i = 0; i < 18; i++) {
            ceilH[i]  = c;
            floorH[i] = f;
            c = nextH(c, 20, diff.ceilMaxH,  f);
            // The floor is checked against the next column's ceiling, as recycleCols() does, so
            // the gap between them is kept.
            f = nextH(f, 20, diff.floorMaxH, c);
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
        if (288 - h - otherH < diff.minGap) h = 288 - otherH - diff.minGap;
        // Clamping back to min wins over minGap, so if min plus the other wall's height is too
        // large, the gap can end up below minGap.
        if (h < min) h = min;
        return h;
    }

    // ── Per-frame update ──────────────────────────────────────

    public void update() {
        scrollX += 3;
        // With a speed of 3 pixels per frame, one column is recycled about every 5.3 frames.
        while (scrollX >= 16) {
            scrollX -= 16;
            recycleCols();
        }
    }

    private void recycleCols() {
        for (int i = 0; i < 17; i++) {
            ceilH[i]  = ceilH[i + 1];
            floorH[i] = floorH[i + 1];
        }
        int last = 17;
        ceilH[last]  = nextH(ceilH[last - 1],  20, diff.ceilMaxH,  floorH[last - 1]);
        floorH[last] = nextH(floorH[last - 1], 20, diff.floorMaxH, ceilH[last]);
    }

    // ── Collision detection ───────────────────────────────────

    /**
     * Returns true if the helicopter bounding box overlaps any tunnel wall
     * or leaves the playfield (y 32..320).
     */
    public boolean collides(int hx1, int hy1, int hx2, int hy2) {
        for (int i = 0; i < 18; i++) {
            // Column screen positions shift left by scrollX, so column 0 can be partly off-screen.
            int cx1 = i * 16 - scrollX;
            int cx2 = cx1 + 16;
            // Touching edges do not count as overlap.
            if (cx2 <= hx1 || cx1 >= hx2) continue;

            // Check ceiling wall
            if (hy1 < 32 + ceilH[i]) return true;

            // Check floor wall
            if (hy2 > 320 - floorH[i]) return true;
        }
        // Fly-off top / bottom
        return (hy1 < 32 || hy2 > 320);
    }

    // ── Rendering ─────────────────────────────────────────────

    public void draw(Graphics g) {
        g.setClip(0, 32, 240, 288);
        for (int i = 0; i < 18; i++) {
            int cx = i * 16 - scrollX;
            // Skips columns that are fully outside the 240-pixel-wide screen.
            if (cx + 16 < 0 || cx > 240) continue;

            // Ceiling: grow downward from the playfield top
            drawWallV(g, cx, 32, ceilH[i]);

            // Floor: grow upward from the playfield bottom
            drawWallV(g, cx, 320 - floorH[i], floorH[i]);
        }
        // Restores the full-screen clip because drawWallV() narrows the clip for each column.
        g.setClip(0, 0, 240, 320);
    }

    /** Tile the wall image vertically to fill h rows starting at startY. */
    private void drawWallV(Graphics g, int x, int startY, int h) {
        if (h <= 0) return;

        if (tileImg != null) {
            int th = tileImg.getHeight();
            g.setClip(x, startY, 16, h);
            // Draw image rows top→bottom
            for (int ty = startY; ty < startY + h; ty += th) {
                g.drawImage(tileImg, x, ty, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // Fallback: solid rock colour
            g.setClip(x, startY, 16, h);
            g.setColor(0x8B5A2B);
            g.fillRect(x, startY, 16, h);
            g.setColor(0x553300);
            g.drawRect(x, startY, 16 - 1, h - 1);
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
