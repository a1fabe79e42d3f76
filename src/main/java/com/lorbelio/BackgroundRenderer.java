/*
 * Draws a full-screen sky, or a flat fill if the sky image is absent, then a horizontally
 * scrolling background strip. update() advances the strip's offset by BG_SPEED each frame, and
 * draw() uses that offset to place two side-by-side copies.
 */
package com.lorbelio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BackgroundRenderer implements GameConstants {

    private Image skyImg;
    private Image bgImg;
    private int   bgX;

    public BackgroundRenderer() {
        ResourceManager r = ResourceManager.get();
        skyImg = r.sky;
        bgImg  = r.bg;
        bgX    = 0;
    }

    public void update() {
        bgX += BG_SPEED;
        int tileW = (bgImg != null) ? bgImg.getWidth() : SCREEN_W;
        // Subtracting the tile width instead of resetting to zero keeps bgX in the range [0,
        // tileW), so the two copies drawn below line up without a visible jump.
        if (bgX >= tileW) bgX -= tileW;
    }

    public void draw(Graphics g) {
        // Sky full screen
        if (skyImg != null) {
            g.drawImage(skyImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(CLR_BG);
            g.fillRect(0, 0, SCREEN_W, SCREEN_H);
        }

        // bg.png placed so its bottom edge sits at y=300
        if (bgImg != null) {
            int bw = bgImg.getWidth();
            int bh = bgImg.getHeight();
            // For example, a 120px-tall strip gives bgY 180, so its bottom edge sits at 300. A
            // strip taller than 268px would rise above TUNNEL_TOP, so it is pushed down instead.
            int bgY = 300 - bh;
            if (bgY < TUNNEL_TOP) bgY = TUNNEL_TOP; // safety clamp under UI bar
            // Draw two copies side-by-side for scroll
            g.drawImage(bgImg, -bgX,      bgY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(bgImg, -bgX + bw, bgY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
