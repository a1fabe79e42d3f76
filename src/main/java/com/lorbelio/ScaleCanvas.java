/*
 * Draws the game into a fixed-size off-screen image, then copies it to the real full-screen
 * display, enlarged by nearest-neighbour sampling and centred. Game code draws through
 * getVirtualGraphics, and key events go to KeyHandler, with repeats reported as further presses.
 */
package com.lorbelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Virtual 240x320 canvas with bitmap scaling. Fullscreen, no LCDUI chrome. */
public class ScaleCanvas extends Canvas implements GameConstants {

    private Image vbuf;
    private Graphics vg;
    private int realW, realH;
    private int scaledW, scaledH;
    private int offX, offY;
    private boolean needScale;

    public ScaleCanvas() {
        setFullScreenMode(true);
        realW = getWidth();
        realH = getHeight();
        calcScale();
        vbuf = Image.createImage(SCREEN_W, SCREEN_H);
        vg = vbuf.getGraphics();
    }

    /**
     * Factors are in thousandths and the smaller one wins, which keeps the aspect ratio. The
     * factor is floored at 1000, so the image never shrinks and a smaller screen gets negative
     * offsets that centre and clip it. With a 240x320 virtual size, a 480x640 screen gives s =
     * 2000 and a 480x640 image at 0,0. A 240x400 screen gives s = 1000, offY = 40 and needScale
     * false.
     */
    private void calcScale() {
        int sw = realW * 1000 / SCREEN_W;
        int sh = realH * 1000 / SCREEN_H;
        int s = sw < sh ? sw : sh;
        if (s < 1000) s = 1000;
        scaledW = SCREEN_W * s / 1000;
        scaledH = SCREEN_H * s / 1000;
        offX = (realW - scaledW) / 2;
        offY = (realH - scaledH) / 2;
        needScale = (scaledW != SCREEN_W || scaledH != SCREEN_H);
    }

    public Graphics getVirtualGraphics() { return vg; }

    protected void paint(Graphics g) {
        // The black fill is only needed when the picture leaves bars around it.
        if (offX > 0 || offY > 0) {
            g.setColor(0x000000);
            g.fillRect(0, 0, realW, realH);
        }
        if (needScale) {
            int[] src = new int[SCREEN_W * SCREEN_H];
            vbuf.getRGB(src, 0, SCREEN_W, 0, 0, SCREEN_W, SCREEN_H);
            int[] dst = new int[scaledW * scaledH];
            for (int dy = 0; dy < scaledH; dy++) {
                int sy = dy * SCREEN_H / scaledH;
                int sb = sy * SCREEN_W;
                int db = dy * scaledW;
                for (int dx = 0; dx < scaledW; dx++) {
                    // Each target pixel takes the source pixel at dx*SCREEN_W/scaledW, so at
                    // double size source column 5 feeds target columns 10 and 11.
                    dst[db + dx] = src[sb + dx * SCREEN_W / scaledW];
                }
            }
            g.drawImage(Image.createRGBImage(dst, scaledW, scaledH, false),
                       offX, offY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(vbuf, offX, offY, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected void keyPressed(int keyCode) {
        KeyHandler.onKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        KeyHandler.onKeyReleased(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        KeyHandler.onKeyPressed(keyCode);
    }
}
