/*
 * Builds the game's parts directly, outside any screen, and checks scaling from the 240x320
 * reference, tunnel bounds and collision, obstacle spacing and pool size, helicopter speed limits
 * and the explosion, and which keys count as fire or back.
 */
package com.lorbelio;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that play rests on, driven frame by frame. */
public class RulesTest {

    @BeforeClass
    public static void launch() throws Exception {
        Emulator.start(240, 320);
    }

    private static int[] scaled() {
        return new int[] {ScreenConfig.SX, ScreenConfig.UI_H, ScreenConfig.HELI_W, ScreenConfig.BLOCK_W,
            ScreenConfig.BLOCK_H, ScreenConfig.LBLOCK_H, ScreenConfig.TUNNEL_TOP, ScreenConfig.TUNNEL_SPEED,
            ScreenConfig.CEIL_MIN_H, ScreenConfig.NUM_COLS, ScreenConfig.BG_SPEED, ScreenConfig.GRAVITY,
            ScreenConfig.THRUST, ScreenConfig.MAX_FALL_SPD, ScreenConfig.MAX_RISE_SPD};
    }

    @Test
    public void screenConfigScalesFromTheReferenceWithItsMinimums() {
        ScreenConfig.init(480, 640);
        // At 480x640 every value doubles from the reference; SX is the width scale in thousandths,
        // so 480 / 240 * 1000 gives 2000.
        assertArrayEquals(new int[] {2000, 64, 64, 32, 96, 32, 64, 6, 40, 18, 4, 2, -4, 10, -8}, scaled());
        // A tiny screen gets the minimums, and physics never drops below the reference speed.
        ScreenConfig.init(48, 64);
        // At 48x64 SX is 200, sizes stop at their floors and NUM_COLS at 15, while gravity 1,
        // thrust -2 and speeds 5 and -4 stay at reference.
        assertArrayEquals(new int[] {200, 16, 6, 4, 12, 4, 16, 1, 8, 15, 1, 1, -2, 5, -4}, scaled());
    }

    @Test
    public void tunnelWallsStayInBoundsKeepTheGapAndCollide() {
        for (Difficulty diff : Difficulty.ALL) {
            TunnelManager tunnel = new TunnelManager(diff);
            int[] ceil = Emulator.get(tunnel, "ceilH");
            int[] floor = Emulator.get(tunnel, "floorH");
            for (int frame = 0; frame < 2000; frame++) {
                tunnel.update();
                for (int i = 0; i < 18; i++) {
                    assertTrue(ceil[i] >= 20 && ceil[i] <= diff.ceilMaxH);
                    assertTrue(floor[i] >= 20 && floor[i] <= diff.floorMaxH);
                    // Over 2000 frames each of the 18 columns keeps its walls between 20 and the
                    // maximum; the play area runs from y 32 to 320, 288 pixels, so the gap is 288
                    // minus both walls, and ceiling 60 with floor 80 leaves 148.
                    assertTrue(288 - ceil[i] - floor[i] >= diff.minGap);
                }
            }
            // The box overlaps column 5 alone, inside its gap.
            int x1 = 84 - Emulator.<Integer>get(tunnel, "scrollX"), x2 = x1 + 6;
            int gapTop = 32 + ceil[5], gapBottom = 320 - floor[5];
            assertFalse(tunnel.collides(x1, gapTop, x2, gapBottom));
            assertTrue("ceiling", tunnel.collides(x1, gapTop - 1, x2, gapBottom));
            assertTrue("floor", tunnel.collides(x1, gapTop, x2, gapBottom + 1));
            // Past 18 columns of 16 pixels there are no walls, so at x 300 only reaching outside y
            // 32 to 320 collides.
            assertTrue("top edge", tunnel.collides(300, 31, 310, 40));
            assertTrue("bottom edge", tunnel.collides(300, 300, 310, 321));
            assertFalse(tunnel.collides(300, 32, 310, 320));
        }
    }

    @Test
    public void obstaclesSpawnAtTheirSpacingUpToMaxAndHitByOverlapOnly() {
        Difficulty diff = Difficulty.HARD;
        ObstacleManager obstacles = new ObstacleManager(diff);
        boolean[] active = Emulator.get(obstacles, "active");
        int[] x = Emulator.get(obstacles, "obsX");
        int[] y = Emulator.get(obstacles, "obsY");
        int lastSpawn = -1, spawns = 0;
        for (int frame = 0; frame < 3000; frame++) {
            obstacles.update();
            for (int i = 0; i < diff.maxObs; i++) {
                // New obstacles appear at x 244, just off the 240-pixel screen; frames between
                // spawns times the 3 pixels moved per frame give the spacing.
                if (active[i] && x[i] == 244) {
                    if (lastSpawn >= 0) {
                        int gap = (frame - lastSpawn) * 3;
                        // One frame's movement of slack each side: spawns 40 frames apart are 120
                        // pixels apart.
                        assertTrue("spacing " + gap, gap > diff.obsSpawnMin - 3 && gap < diff.obsSpawnMax + 3);
                    }
                    lastSpawn = frame;
                    spawns++;
                }
            }
        }
        assertTrue(spawns > 20);

        // Spawning every frame fills the pool and stops there.
        for (int frame = 0; frame < 20; frame++) {
            obstacles.update();
            // A high distAccum after each update makes the next one spawn, so 20 tries overfill
            // the pool, which stops at maxObs.
            Emulator.set(obstacles, "distAccum", 10000);
        }
        int live = 0;
        for (boolean a : active) if (a) live++;
        assertEquals(diff.maxObs, live);

        int ox = x[0], oy = y[0];
        assertTrue(obstacles.collides(ox - 5, oy + 10, ox + 1, oy + 20));
        // Only true overlap collides: a box whose right edge equals the obstacle's x, or whose
        // bottom equals its y, just touches.
        assertFalse("touching the left side", obstacles.collides(ox - 5, oy + 10, ox, oy + 20));
        assertFalse("touching the top", obstacles.collides(ox + 2, oy - 10, ox + 8, oy));
        assertTrue(obstacles.collides(ox + 2, oy - 10, ox + 8, oy + 1));
    }

    /** One frame: how far the helicopter moved down. */
    private static int step(Helicopter heli) {
        int before = heli.y;
        heli.update();
        return heli.y - before;
    }

    @Test
    public void helicopterSpeedClampsThrustStopsOnceExplodingAndItDies() {
        Helicopter heli = new Helicopter();
        heli.setThrust(true);
        for (int frame = 0; frame < 5; frame++) step(heli);
        // Five frames of thrust reach the rise limit, so the sixth moves exactly MAX_RISE_SPD;
        // twelve free frames likewise reach MAX_FALL_SPD.
        assertEquals(GameConstants.MAX_RISE_SPD, step(heli));
        heli.setThrust(false);
        for (int frame = 0; frame < 12; frame++) step(heli);
        assertEquals(GameConstants.MAX_FALL_SPD, step(heli));

        heli.explode();
        heli.setThrust(true);
        // While exploding, thrust is ignored and the wreck holds still for EXPL_DURATION - 1
        // frames; one more update makes it DEAD.
        for (int frame = 1; frame < GameConstants.EXPL_DURATION; frame++) {
            assertEquals("the wreck stays", 0, step(heli));
            assertEquals(GameConstants.STATE_EXPLODING, heli.state);
        }
        heli.update();
        assertEquals(GameConstants.STATE_DEAD, heli.state);
    }

    @Test
    public void keyHandlerTracksFireAndBackKeys() {
        // Keys -5, -1, 53, 13 and 32 count as fire, -7 and 42 as back, and 54 as neither; reset
        // drops both flags even while both keys are down.
        for (int key : new int[] {-5, -1, 53, 13, 32}) {
            KeyHandler.onKeyPressed(key);
            assertTrue(KeyHandler.isFireHeld());
            assertFalse(KeyHandler.isBackHeld());
            KeyHandler.onKeyReleased(key);
            assertFalse(KeyHandler.isFireHeld());
        }
        for (int key : new int[] {-7, 42}) {
            KeyHandler.onKeyPressed(key);
            assertTrue(KeyHandler.isBackHeld());
            KeyHandler.onKeyReleased(key);
            assertFalse(KeyHandler.isBackHeld());
        }
        KeyHandler.onKeyPressed(54);
        assertFalse(KeyHandler.isFireHeld() || KeyHandler.isBackHeld());
        KeyHandler.onKeyPressed(-5);
        KeyHandler.onKeyPressed(42);
        KeyHandler.reset();
        assertFalse(KeyHandler.isFireHeld() || KeyHandler.isBackHeld());
    }
}
