package com.lorbelio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Manages obstacle spawning, movement, and collision detection.
 * Parameterized by difficulty.
 */
public class ObstacleManager implements GameConstants {

    /**
     * Parallel arrays sized to diff.maxObs form a fixed pool; a slot is live only while active[i]
     * is true.
     */
    private final Difficulty diff;
    private int[] obsX;
    private int[] obsY;
    private boolean[] active;

    private int nextSpawnDist;   // distance until the next spawn
    private int distAccum;       // distance scrolled since last spawn

    private Image blockImg;
    private int rngSeed;         // LCG state

    public ObstacleManager(Difficulty diff) {
        this.diff = diff;
        blockImg = ResourceManager.get().block;
        obsX = new int[diff.maxObs];
        obsY = new int[diff.maxObs];
        active = new boolean[diff.maxObs];
        // A fixed seed gives the same obstacle sequence on every new manager.
        rngSeed = 54321;
        reset();
    }

    public void reset() {
        int i;
        for (i = 0; i < diff.maxObs; i++) {
            active[i] = false;
        }
        distAccum = 0;
        // Gap is in [obsSpawnMin, obsSpawnMax); it falls back to obsSpawnMin when max <= min.
        nextSpawnDist = diff.obsSpawnMin + rand(diff.obsSpawnMax - diff.obsSpawnMin);
    }

    /**
     * Update all active obstacles: move left, check off-screen, handle spawning.
     * Called once per game frame.
     */
    public void update() {
        int i;

        // Move all active obstacles
        for (i = 0; i < diff.maxObs; i++) {
            if (!active[i]) continue;

            // Moves with the tunnel, matching the distAccum step below, so spawn distances are in
            // screen pixels.
            obsX[i] -= TUNNEL_SPEED;

            // Off-screen check: if fully past left edge, deactivate
            if (obsX[i] + BLOCK_W < 0) {
                active[i] = false;
            }
        }

        // Spawn logic
        distAccum += TUNNEL_SPEED;
        if (distAccum >= nextSpawnDist) {
            // Carrying the remainder over keeps spacing exact: with accum 102 and gap 100, 2 px
            // count toward the next gap.
            distAccum -= nextSpawnDist;
            nextSpawnDist = diff.obsSpawnMin + rand(diff.obsSpawnMax - diff.obsSpawnMin);
            spawnObstacle();
        }
    }

    private void spawnObstacle() {
        // Spawn top Y is in [52, 252); with a 48 px block, the bottom edge stays below 300.
        int yMin = 52;
        int yMax = 252;
        if (yMax <= yMin) return;

        int spawnY = yMin + rand(yMax - yMin);

        int i;
        // When every slot is active, the spawn is silently dropped.
        for (i = 0; i < diff.maxObs; i++) {
            if (!active[i]) {
                obsX[i] = 244;
                obsY[i] = spawnY;
                active[i] = true;
                return;
            }
        }
    }

    /**
     * Check AABB collision between helicopter rect and all active obstacles.
     * Returns true if any collision detected.
     */
    public boolean collides(int hx1, int hy1, int hx2, int hy2) {
        int i;
        for (i = 0; i < diff.maxObs; i++) {
            if (!active[i]) continue;

            int ox1 = obsX[i];
            int ox2 = obsX[i] + BLOCK_W;
            int oy1 = obsY[i];
            int oy2 = obsY[i] + BLOCK_H;

            // AABB overlap test
            if (hx2 > ox1 && hx1 < ox2 && hy2 > oy1 && hy1 < oy2) {
                return true;
            }
        }
        return false;
    }

    public void draw(Graphics g) {
        int i;
        for (i = 0; i < diff.maxObs; i++) {
            if (!active[i]) continue;

            // A filled rectangle of the same 16x48 size stands in when the sprite failed to load.
            if (blockImg != null) {
                g.drawImage(blockImg, obsX[i], obsY[i],
                        Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(CLR_BLOCK);
                g.fillRect(obsX[i], obsY[i], BLOCK_W, BLOCK_H);
                g.setColor(0x553300);
                g.drawRect(obsX[i], obsY[i], BLOCK_W - 1, BLOCK_H - 1);
            }
        }
    }

    // Simple LCG
    private int rand(int max) {
        // Returns a value in [0, max); 0 when max <= 0.
        if (max <= 0) return 0;
        rngSeed = rngSeed * 1103515245 + 12345;
        // Keep positive: mask sign bit, then modulo
        rngSeed = rngSeed & 0x7FFFFFFF;
        return ((rngSeed % max) + max) % max;
    }
}
