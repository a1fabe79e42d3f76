/*
 * Lifecycle entry point that shows the splash, owns the menu, and holds at most one CopterLoop and
 * its canvas. It remembers the last chosen Difficulty, so startGame() with no argument restarts at
 * that level. A paused loop stays referenced, and that reference is what hasPausedGame() and
 * resumeGame() test.
 */
package com.lorbelio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CopterMIDlet extends MIDlet {

    private Display      display;
    private ScaleCanvas  scaleCanvas;
    private CopterLoop   gameLoop;
    private MainMenu     mainMenu;

    // Track which difficulty was selected so a restart reuses it
    private Difficulty currentDifficulty = Difficulty.EASY;

    public void startApp() {
        display  = Display.getDisplay(this);
        mainMenu = new MainMenu(this, display);
        showSplash();
    }

    public void pauseApp() {
        if (gameLoop != null) gameLoop.setPaused(true);
    }

    public void destroyApp(boolean unconditional) {
        if (gameLoop != null) gameLoop.stop();
        SoundManager.get().release();
    }

    void showSplash() { display.setCurrent(new SplashCanvas(this)); }

    void showMenu() { mainMenu.show(); }

    /**
     * The previous loop is stopped before the replacement is made, so its thread exits after its
     * current frame. The display switches to the new canvas before start(), so the canvas is
     * current when frames begin.
     */
    void startGame(Difficulty diff) {
        currentDifficulty = diff;
        if (gameLoop != null) {
            gameLoop.stop();
            gameLoop = null;
        }
        scaleCanvas = new ScaleCanvas();
        gameLoop    = new CopterLoop(this, scaleCanvas, diff);
        display.setCurrent(scaleCanvas);
        gameLoop.start();
    }

    void startGame() {
        startGame(currentDifficulty);
    }

    void pauseToMenu() { mainMenu.show(); }

    boolean hasPausedGame() { return gameLoop != null; }

    void resumeGame() {
        if (gameLoop != null && scaleCanvas != null) {
            display.setCurrent(scaleCanvas);
            gameLoop.setPaused(false);
        }
    }

    void quitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
