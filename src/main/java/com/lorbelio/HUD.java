package com.lorbelio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HUD implements GameConstants {

    private Image uiImg;
    private Font  font;

    // Position of the score digits in the UI bar.
    private static final int SCORE_TEXT_X = 16;  // left edge of digit text
    private static final int SCORE_TEXT_Y = 15;  // top edge of digit text

    public HUD() {
        uiImg = ResourceManager.get().uiScore;
        font  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Drawn after the playfield every frame so the bar covers anything scrolled under it.
     */
    public void draw(Graphics g, int score) {
        // Draw the full-width UI bar
        if (uiImg != null) {
            g.drawImage(uiImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0x00333333);
            g.fillRect(0, 0, SCREEN_W, UI_H);
            g.setColor(0x00555555);
            // Bottom separator sits at y = 31, the last row before TUNNEL_TOP.
            g.drawLine(0, UI_H - 1, SCREEN_W, UI_H - 1);
        }

        // Draw score number
        g.setFont(font);
        g.setColor(0x00FFAA00);          // golden yellow
        // Shows the raw score; the difficulty multiplier is applied only on the game-over screen.
        g.drawString(String.valueOf(score),
                     SCORE_TEXT_X,
                     SCORE_TEXT_Y,
                     Graphics.TOP | Graphics.LEFT);
    }
}
