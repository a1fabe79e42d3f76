/*
 * Drives whole games through the emulator: choosing a difficulty, flying with the fire key,
 * crashing to game over, playing again, and pausing by the back key or by the phone. Each test
 * reaches its game through the main menu and checks progress by reading the loop's private fields.
 * All tests share one MIDlet, so each begins from whatever screen the last one left, which
 * Emulator.toMenu copes with by tapping past the splash or calling showMenu.
 */
package com.lorbelio;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest {

    private static final int FIRE = -5;
    /**
     * Value of the loop's gameState once the game-over screen is up.
     */
    private static final int GAME_OVER = 3;

    @BeforeClass
    public static void launch() throws Exception {
        Emulator.start(240, 320);
    }

    private static int state(CopterLoop loop) {
        return Emulator.<Integer>get(loop, "gameState");
    }

    @Test
    public void newGameStartsTheChosenDifficultyAndBackReturnsToTheMenu() throws Exception {
        Emulator.toMenu();
        Emulator.select("New Game");
        Emulator.awaitList("Select Difficulty");
        // Back from the difficulty list returns to the main menu without starting a game.
        Emulator.command("backFromDiffCmd");
        Emulator.awaitList("COPTER");

        CopterLoop loop = Emulator.newGame("Hard");
        // The chosen difficulty reaches the loop, the tunnel and the obstacle pool, whose slot
        // array is sized by maxObs.
        assertSame(Difficulty.HARD, Emulator.get(loop, "diff"));
        assertSame(Difficulty.HARD, Emulator.get(Emulator.get(loop, "tunnel"), "diff"));
        assertEquals(Difficulty.HARD.maxObs, Emulator.<boolean[]>get(Emulator.get(loop, "obstacles"), "active").length);
    }

    @Test
    public void holdingFireClimbsReleasingFallsAndTheScoreRises() throws Exception {
        CopterLoop loop = Emulator.newGame("Easy");
        Helicopter heli = Emulator.get(loop, "helicopter");
        Emulator.keypad().keyPressed(FIRE);
        // Rising 8 pixels above the start height shows thrust works; after release, dropping 20
        // below the highest point reached shows gravity.
        Emulator.await("the climb", () -> heli.y < GameConstants.HELI_START_Y - 8);
        Emulator.keypad().keyReleased(FIRE);
        int top = heli.y;
        Emulator.await("the fall", () -> heli.y > top + 20);
        Emulator.await("the score rises", () -> Emulator.<Integer>get(loop, "score") > 0);
    }

    @Test
    public void aCrashShowsGameOverAndSavesTheScoreTimesTheMultiplier() throws Exception {
        // Emptying the stores first makes any positive score a new record.
        ScoreStore.clearAll();
        CopterLoop loop = Emulator.newGame("Medium");
        // The test gives no input and simply waits for the crash to reach game over.
        Emulator.await("game over", () -> state(loop) == GAME_OVER);
        int score = Emulator.get(loop, "score");
        assertTrue(score > 0);
        GameOverScreen screen = Emulator.get(loop, "gameOverScreen");
        // Medium scores count double, so a raw score of 40 is shown and saved as 80.
        assertEquals(score * 2, (int) Emulator.<Integer>get(screen, "finalScore"));
        assertTrue(Emulator.<Boolean>get(screen, "newRecord"));
        assertEquals(score * 2, ScoreStore.getBest(Difficulty.MEDIUM));
    }

    @Test
    public void fireOnGameOverPlaysAgainAtTheSameDifficulty() throws Exception {
        CopterLoop loop = Emulator.newGame("Hard");
        Object canvas = Emulator.current();
        Emulator.await("game over", () -> state(loop) == GAME_OVER);
        // Fire stays held until gameLoop holds a different loop; the new game must keep Hard, get
        // a new canvas and start in the playing state.
        Emulator.keypad().keyPressed(FIRE);
        Emulator.await("a new game", () -> Emulator.get(Emulator.midlet, "gameLoop") != loop);
        Emulator.keypad().keyReleased(FIRE);
        CopterLoop again = Emulator.get(Emulator.midlet, "gameLoop");
        assertSame(Difficulty.HARD, Emulator.get(again, "diff"));
        assertNotSame(canvas, Emulator.current());
        assertEquals(GameConstants.STATE_PLAYING, state(again));
    }

    @Test
    public void backPausesToTheMenuAndResumeGameContinues() throws Exception {
        CopterLoop loop = Emulator.newGame("Easy");
        Object canvas = Emulator.current();
        Emulator.pauseToMenu();
        // While a game is paused, the menu's second entry reads Resume Game in place of Continue.
        assertEquals("Resume Game", ((List) Emulator.current()).getString(1));
        assertTrue(Emulator.<Boolean>get(loop, "paused"));

        Emulator.select("Resume Game");
        Emulator.await("the game shows", () -> Emulator.current() == canvas);
        assertFalse(Emulator.<Boolean>get(loop, "paused"));
        assertSame(loop, Emulator.get(Emulator.midlet, "gameLoop"));
    }

    @Test
    public void thePhonesPauseStopsTheGameAndTheNextStartOffersResume() throws Exception {
        CopterLoop loop = Emulator.newGame("Easy");
        // Calls the MIDlet's lifecycle pause directly, as the phone would; the later startApp
        // shows the splash again, not the game.
        MIDletBridge.getMIDletAccess(Emulator.midlet).pauseApp();
        assertTrue(Emulator.<Boolean>get(loop, "paused"));
        MIDletBridge.getMIDletAccess(Emulator.midlet).startApp();
        Emulator.await("the splash", () -> Emulator.current() instanceof SplashCanvas);
        Emulator.toMenu();
        assertEquals("Resume Game", ((List) Emulator.current()).getString(1));
    }
}
