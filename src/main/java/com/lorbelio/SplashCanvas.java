/*
 * Shows an animated splash screen until the first key press, then hands control to the main menu.
 * A thread started by the constructor raises tick every 80 ms and repaints; paint uses tick both
 * to bob the helicopter and to blink the prompt. The key handler clears the shared running flag,
 * which ends that thread's loop, and calls midlet.showMenu().
 */
package com.lorbelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ─────────────────────────────────────────────────────────────
// SPLASH CANVAS  –  animates until a key is pressed, then moves to main menu
// ─────────────────────────────────────────────────────────────
public class SplashCanvas extends Canvas implements GameConstants, Runnable {

    private final CopterMIDlet midlet;
    /**
     * Volatile so the animation thread sees the key handler clearing it.
     */
    private volatile boolean   running;
    private int tick;
    private Image heliImg;

    public SplashCanvas(CopterMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        heliImg = ResourceManager.get().heliIdle1;
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            tick++;
            // serviceRepaints() waits until paint finishes, so each tick is drawn before the
            // thread sleeps.
            repaint(); serviceRepaints();
            try { Thread.sleep(80); } catch (InterruptedException e) {}
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight();

        g.setColor(0x4400AA);
        g.fillRect(0, 0, w, h);
        g.setColor(0x220066);
        g.fillRect(0, h / 2, w, h / 2);

        // Title
        Font bigF = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(bigF);
        g.setColor(0xFFDD00);
        g.drawString("COPTER", w / 2, h / 6, Graphics.HCENTER | Graphics.TOP);

        Font medF = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(medF);
        g.setColor(0xCCCCCC);
        g.drawString("MTK Classic",
                     w / 2, h / 6 + bigF.getHeight() + 2,
                     Graphics.HCENTER | Graphics.TOP);

        // Bobbing helicopter
        int sinY = (int)(Math.sin(tick * 0.35) * 6);
        int hx   = w / 2 - 16;
        // The bob offset is truncated to -6..6 px; at tick 4, sin(1.4) is about 0.985, giving 5 px
        // below h/2 - 8.
        int hy   = h / 2 - 8 + sinY;
        if (heliImg != null) g.drawImage(heliImg, hx, hy, Graphics.LEFT | Graphics.TOP);
        else {
            g.setColor(0xDDDDDD);
            g.fillRect(hx + 2, hy + 4, 28, 12);
        }

        // Blinking prompt
        Font smlF = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Toggles every 6 ticks, about 480 ms: ticks 0 to 5 show the prompt, ticks 6 to 11 hide
        // it.
        if ((tick / 6) % 2 == 0) {
            g.setFont(smlF); g.setColor(0xFFFFFF);
            g.drawString("Press any key", w / 2, h * 3 / 4,
                         Graphics.HCENTER | Graphics.TOP);
        }
        g.setFont(smlF);
        g.setColor(0x888888);
        g.drawString("Hold 5 / OK = fly up",
                     w / 2, h * 3 / 4 + smlF.getHeight() + 6,
                     Graphics.HCENTER | Graphics.TOP);
    }

    protected void keyPressed(int keyCode) {
        // Only the first press calls showMenu(); later presses find running false and do nothing.
        if (running) {
            running = false;
            midlet.showMenu();
        }
    }
}
