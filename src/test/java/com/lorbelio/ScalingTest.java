/*
 * Starts the game at 240 by 320 times factor(), pauses it so the picture holds still, then paints
 * the scale canvas into an image and checks every shown pixel against the 240x320 back buffer
 * vbuf.
 */
package com.lorbelio;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** At 480x640 the game's 240x320 picture shows doubled; each screen size runs in its own JVM. */
public class ScalingTest {

    protected int factor() {
        return 2;
    }

    @Test
    public void theGameCanvasShowsThePictureScaled() throws Exception {
        int f = factor(), w = 240 * f, h = 320 * f;
        Emulator.start(w, h);
        Emulator.newGame("Easy");
        // Paused, the picture holds still.
        Emulator.pauseToMenu();

        ScaleCanvas canvas = Emulator.get(Emulator.midlet, "scaleCanvas");
        Image screen = Image.createImage(w, h);
        canvas.paint(screen.getGraphics());
        int[] shown = new int[w * h];
        screen.getRGB(shown, 0, w, 0, 0, w, h);
        int[] picture = new int[240 * 320];
        Emulator.<Image>get(canvas, "vbuf").getRGB(picture, 0, 240, 0, 0, 240, 320);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Nearest-neighbour mapping: with f = 2, shown pixel (5, 7) must equal picture
                // pixel (2, 3).
                assertEquals("at " + x + "," + y, picture[y / f * 240 + x / f], shown[y * w + x]);
            }
        }
    }
}
