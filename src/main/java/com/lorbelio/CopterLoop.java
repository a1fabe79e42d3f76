/*
 * Runs one game session on its own thread. Each unpaused frame reads the held keys, steps the
 * background, tunnel, obstacles and helicopter, checks collisions, then draws into the canvas's
 * virtual graphics and asks the canvas to repaint. gameState moves from playing to exploding to
 * dead to game over, and the dead step builds the GameOverScreen exactly once. start() must run
 * first because it creates every entity. stop() and setPaused() reach the loop thread through
 * volatile flags.
 */
package com.lorbelio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class CopterLoop implements Runnable, GameConstants {

    // Game-over screen is shown and waiting for input
    private static final int STATE_GAMEOVER = 3;

    private final CopterMIDlet midlet;
    private final ScaleCanvas  canvas;
    private final Difficulty   diff;
    private Thread  loopThread;
    private volatile boolean running;
    private volatile boolean paused;

    private BackgroundRenderer bgRenderer;
    private TunnelManager      tunnel;
    private ObstacleManager    obstacles;
    private Helicopter         helicopter;
    private HUD                hud;
    private GameOverScreen     gameOverScreen;

    private int score;
    private int scoreTick;
    private int gameState;

    public CopterLoop(CopterMIDlet midlet, ScaleCanvas canvas, Difficulty diff) {
        this.midlet = midlet;
        this.canvas = canvas;
        this.diff   = diff;
    }

    public void start() {
        initEntities();
        running   = true;
        paused    = false;
        gameState = STATE_PLAYING;
        SoundManager.get().onGameStart();
        loopThread = new Thread(this);
        loopThread.start();
    }

    public void stop() {
        running = false;
        SoundManager.get().onPause();
    }

    public void setPaused(boolean p) {
        paused = p;
        if (p) {
            SoundManager.get().onPause();
        } else {
            SoundManager.get().onResume(gameState == STATE_PLAYING);
        }
    }

    private void initEntities() {
        // Clears any key still marked held from the menu, so the press that chose a level does not
        // give an immediate thrust.
        KeyHandler.reset();
        bgRenderer     = new BackgroundRenderer();
        tunnel         = new TunnelManager(diff);
        obstacles      = new ObstacleManager(diff);
        helicopter     = new Helicopter();
        hud            = new HUD();
        score          = 0;
        scoreTick      = 0;
        gameOverScreen = null;
    }

    public void run() {
        Graphics g = canvas.getVirtualGraphics();
        while (running) {
            long t0 = System.currentTimeMillis();
            if (!paused) {
                handleInput();
                // handleInput may have set paused via back key
                if (!paused) {
                    update();
                    render(g);
                    canvas.repaint();
                    canvas.serviceRepaints();
                }
            }
            // With FRAME_DELAY 67, a 20ms frame sleeps 47ms, and an overrunning frame gets no
            // sleep and no catch-up. While paused, the loop still sleeps and polls the flag about
            // 15 times a second.
            long sleep = FRAME_DELAY - (System.currentTimeMillis() - t0);
            if (sleep > 0) {
                try { Thread.sleep(sleep); } catch (InterruptedException e) {}
            }
        }
    }

    private void handleInput() {
        // Back key: always pause + go to menu
        if (KeyHandler.isBackHeld()) {
            pauseAndShowMenu();
            return;
        }

        boolean fire = KeyHandler.isFireHeld();

        if (gameState == STATE_PLAYING) {
            helicopter.setThrust(fire);
            SoundManager.get().onHeliUpdate(fire);
        }

        // Clearing running first makes this thread exit after the current frame. The MIDlet then
        // stops this loop and builds a fresh canvas and loop at the same difficulty.
        if (gameState == STATE_GAMEOVER && fire) {
            running = false;
            SoundManager.get().release();
            midlet.startGame(); // startGame() internally uses currentDifficulty
        }
    }

    private void pauseAndShowMenu() {
        KeyHandler.reset();
        setPaused(true);
        midlet.pauseToMenu();
    }

    private void update() {
        switch (gameState) {
            case STATE_PLAYING:   updatePlaying();   break;
            case STATE_EXPLODING: updateExploding(); break;
            case STATE_DEAD:
                // Explosion finished: build the game-over screen once
                gameOverScreen = new GameOverScreen(score, diff);
                SoundManager.get().onGameOver();
                gameState = STATE_GAMEOVER;
                KeyHandler.reset(); // clear fire so it doesn't auto-restart
                break;
        }
    }

    private void updatePlaying() {
        // The score rises by one every 8 playing frames, which is about two points a second at 15
        // FPS. The difficulty multiplier is applied later, by GameOverScreen.
        if (++scoreTick >= SCORE_INTERVAL) { scoreTick = 0; score++; }

        bgRenderer.update();
        tunnel.update();
        obstacles.update();
        helicopter.update();

        // Collision with tunnel walls or obstacles
        if (tunnel.collides(helicopter.hitX1(), helicopter.hitY1(),
                            helicopter.hitX2(), helicopter.hitY2())
            || obstacles.collides(helicopter.hitX1(), helicopter.hitY1(),
                                  helicopter.hitX2(), helicopter.hitY2())) {
            SoundManager.get().onCollision();
            triggerVibrate(1500);
            // Collision is tested only after every entity has moved this frame. The state change
            // also stops thrust input from reaching the helicopter.
            helicopter.explode();
            gameState = STATE_EXPLODING;
        }
    }

    private void updateExploding() {
        helicopter.update();
        if (helicopter.state == STATE_DEAD) gameState = STATE_DEAD;
    }

    /**
     * Vibration runs on a separate short-lived thread so that a slow or failing vibrate call does
     * not stall the game loop.
     */
    private void triggerVibrate(final int ms) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Display.getDisplay(midlet).vibrate(ms);
                } catch (Exception e) {}
            }
        }).start();
    }

    /**
     * Drawing goes back to front: the HUD bar goes over the top of the tunnel, and the game-over
     * panel, which fills the whole screen, is drawn last.
     */
    private void render(Graphics g) {
        bgRenderer.draw(g);
        tunnel.draw(g);
        obstacles.draw(g);
        helicopter.draw(g);
        hud.draw(g, score);
        if (gameState == STATE_GAMEOVER && gameOverScreen != null)
            gameOverScreen.draw(g);
    }
}
