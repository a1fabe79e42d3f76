/*
 * Checks resources once a game has started: each image listed from ResourceManager is loaded at
 * its expected width and height, and the background music and game-over jingle change Player state
 * as the game starts, pauses, resumes and crashes.
 */
package com.lorbelio;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ResourcesTest {

    @BeforeClass
    public static void launch() throws Exception {
        Emulator.start(240, 320);
    }

    @Test
    public void aGameLoadsEveryImageAtItsSize() throws Exception {
        Emulator.newGame("Easy");
        ResourceManager r = ResourceManager.get();
        // Each row holds an image, its expected width and its expected height.
        Object[][] images = {
            {r.heliIdle1, 32, 16}, {r.heliIdle2, 32, 16}, {r.heliExp1, 48, 24}, {r.heliExp2, 48, 24},
            {r.block, 16, 48}, {r.longBlock, 16, 16}, {r.sky, 240, 320}, {r.bg, 240, 50},
            {r.uiScore, 240, 32}, {r.gameOver, 200, 200},
        };
        for (Object[] image : images) {
            assertNotNull(image[0]);
            assertEquals(image[1], ((Image) image[0]).getWidth());
            assertEquals(image[2], ((Image) image[0]).getHeight());
        }
    }

    @Test
    public void musicFollowsStartPauseCrashAndGameOver() throws Exception {
        CopterLoop loop = Emulator.newGame("Easy");
        SoundManager sound = SoundManager.get();
        // Both players are read once, so the later checks follow these same objects through the
        // whole game.
        Player music = Emulator.get(sound, "bgMusic");
        Player jingle = Emulator.get(sound, "gameOverMusic");
        Emulator.await("the music plays", () -> music.getState() == Player.STARTED);

        Emulator.pauseToMenu();
        // Pausing leaves the music PREFETCHED, stopped but still ready, and resuming puts this
        // same player back to STARTED.
        assertEquals(Player.PREFETCHED, music.getState());
        Emulator.select("Resume Game");
        Emulator.await("the music plays again", () -> music.getState() == Player.STARTED);

        // No input: the helicopter falls into the floor.
        Emulator.await("the crash", () -> (Integer) Emulator.get(loop, "gameState") != GameConstants.STATE_PLAYING);
        // Leaving the playing state stops the loop music and starts the jingle held in
        // gameOverMusic.
        Emulator.await("the music stops", () -> music.getState() != Player.STARTED);
        Emulator.await("the jingle plays", () -> jingle.getState() == Player.STARTED);
    }
}
