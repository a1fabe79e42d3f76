/*
 * Builds and draws the game-over panel. The constructor multiplies the raw score by the
 * difficulty's multiplier, submits the result to ScoreStore and reads back the stored best, so
 * creating an instance has a persistent side effect. draw() paints a full-screen backdrop, then
 * the panel image or a text fallback, then the final score. Below the panel it stacks centred
 * lines, each advancing by the small font's height.
 */
package com.lorbelio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameOverScreen implements GameConstants {

    // Score number position inside the game-over image.
    private static final int SCORE_NUM_IMG_X = 130; // relative to imgX
    private static final int SCORE_NUM_IMG_Y =  54; // relative to imgY

    private final Difficulty diff;

    private Image goImg;
    private Font  scoreFont;
    private Font  smlFont;

    private int rawScore;
    private int finalScore;
    private int highScore;
    private boolean newRecord;
    private int imgX, imgY;

    public GameOverScreen(int rawScore, Difficulty diff) {
        this.rawScore = rawScore;
        this.diff     = diff;
        this.goImg    = ResourceManager.get().gameOver;

        scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        smlFont   = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // With no image, gw and gh are 200, giving imgX (240-200)/2 = 20 and imgY (320-200)/2-20 =
        // 40. The panel is lifted 20px to leave room for the lines beneath it.
        int gw = (goImg != null) ? goImg.getWidth()  : 200;
        int gh = (goImg != null) ? goImg.getHeight() : 200;
        imgX = (SCREEN_W - gw) / 2;
        imgY = (SCREEN_H - gh) / 2 - 20;

        // Apply the difficulty multiplier and record the score
        finalScore = rawScore * diff.scoreMultiplier;
        // The best score is read after submit, so it can include this game's score.
        newRecord  = ScoreStore.submit(diff, finalScore);
        highScore  = ScoreStore.getBest(diff);
    }

    public void draw(Graphics g) {
        g.setColor(0x00110022);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);

        if (goImg != null) {
            g.drawImage(goImg, imgX, imgY, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(CLR_DANGER);
            g.setFont(scoreFont);
            g.drawString("GAME OVER", SCREEN_W / 2, 60,
                         Graphics.HCENTER | Graphics.TOP);
        }
        g.setFont(scoreFont);
        g.setColor(0x00333333);
        g.drawString(String.valueOf(finalScore), imgX + SCORE_NUM_IMG_X, imgY + SCORE_NUM_IMG_Y,
                     Graphics.HCENTER|Graphics.TOP);

        int goH = (goImg != null) ? goImg.getHeight() : 200;
        int cy  = imgY + goH + 4;

        // Difficulty badge
        g.setFont(smlFont);
        // The colour is chosen by id 0 or 1 only; any other id, including HARD's 2, gets the last
        // colour.
        int diffColor = (diff.id == 0) ? 0x0044DD44
                      : (diff.id == 1) ? 0x00FFAA00
                      :                  0x00FF3333;
        g.setColor(diffColor);
        g.drawString("[" + diff.label + "]", SCREEN_W/2, cy, Graphics.HCENTER|Graphics.TOP);
        cy += smlFont.getHeight() + 2;

        // Score multiplier note
        if (diff.scoreMultiplier > 1) {
            g.setColor(0x00CCCCCC);
            g.drawString("x" + diff.scoreMultiplier + " score bonus",
                         SCREEN_W/2, cy, Graphics.HCENTER|Graphics.TOP);
            cy += smlFont.getHeight() + 2;
        }

        // New record
        if (newRecord) {
            g.setColor(0x00FFCC00);
            g.drawString("NEW RECORD!", SCREEN_W/2, cy, Graphics.HCENTER|Graphics.TOP);
            cy += smlFont.getHeight() + 2;
        }

        // Best score
        g.setColor(0x00AAAAAA);
        g.drawString("Best: " + highScore, SCREEN_W/2, cy, Graphics.HCENTER|Graphics.TOP);
        cy += smlFont.getHeight() + 4;

        // Blinking hints
        if ((System.currentTimeMillis() / 500) % 2 == 0) {
            g.setColor(0x00FFFFFF);
            g.drawString("5/OK - Play again", SCREEN_W/2, cy,
                         Graphics.HCENTER|Graphics.TOP);
            g.drawString("Back - Main menu", SCREEN_W/2, cy + smlFont.getHeight()+2,
                         Graphics.HCENTER|Graphics.TOP);
        }
    }
}
