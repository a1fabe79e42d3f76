/*
 * Loads every game sprite once into public fields of a single instance, which get() creates on
 * first use. A sprite that fails to load is left null instead of stopping the game, so each user
 * must check for null and draw a fallback, as ObstacleManager does with a filled rectangle.
 */
package com.lorbelio;

import javax.microedition.lcdui.Image;

/**
 * Centralized image asset loader.
 */
public class ResourceManager implements GameConstants {

    // Helicopter frames
    public Image heliIdle1;
    public Image heliIdle2;
    public Image heliExp1;
    public Image heliExp2;

    // Obstacles
    public Image block;
    public Image longBlock;

    // Background
    public Image sky;
    public Image bg;

    // UI
    public Image uiScore;
    public Image gameOver;

    private static ResourceManager inst;

    private ResourceManager() {
        heliIdle1 = load("/sprites/heli_idle1.png");
        heliIdle2 = load("/sprites/heli_idle2.png");
        heliExp1  = load("/sprites/heli_exp1.png");
        heliExp2  = load("/sprites/heli_exp2.png");

        block     = load("/sprites/block.png");
        longBlock = load("/sprites/long_block.png");

        sky       = load("/sprites/sky.png");
        bg        = load("/sprites/bg.png");

        uiScore   = load("/sprites/ui_score.png");
        gameOver  = load("/sprites/game_over.png");
    }

    public static ResourceManager get() {
        if (inst == null) {
            inst = new ResourceManager();
        }
        return inst;
    }

    /**
     * Any exception from createImage, such as a missing resource, yields null.
     */
    private Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
