package com.lorbelio;

/**
 * KeyHandler
 *
 * Tracks which game keys are currently held using keyPressed/keyReleased callbacks.
 */
public class KeyHandler {

    /**
     * Written by the UI event thread and read by the game loop thread, hence volatile.
     */
    private static volatile boolean fireHeld = false;
    private static volatile boolean backHeld = false;

    /** Call from the canvas keyPressed callback */
    public static void onKeyPressed(int keyCode) {
        if (isFire(keyCode)) fireHeld = true;
        if (isBack(keyCode)) backHeld = true;
    }

    /** Call from the canvas keyReleased callback */
    public static void onKeyReleased(int keyCode) {
        if (isFire(keyCode)) fireHeld = false;
        if (isBack(keyCode)) backHeld = false;
    }

    public static boolean isFireHeld() { return fireHeld; }
    public static boolean isBackHeld() { return backHeld; }

    /**
     * Clears both keys even if still physically held; a key stays released until it is pressed
     * again.
     */
    public static void reset() {
        fireHeld = false;
        backHeld = false;
    }

    // ── Key classification ────────────────────────────

    /** Fire keys: -5 (select), -1 (up), '5', Enter, Space */
    public static boolean isFire(int keyCode) {
        // Raw device codes; -5 and -1 are common select and up codes on many handsets but are not
        // standardised.
        return keyCode == -5
            || keyCode == -1
            || keyCode == 53   // ASCII '5'
            || keyCode == 13   // ENTER
            || keyCode == 32;  // SPACE
    }

    /**
     * Back keys:
     *   -7  soft key back
     *   42  '*' key
     */
    public static boolean isBack(int keyCode) {
        // -7 is usually the right soft key, and 42 is the '*' character.
        return keyCode == -7
            || keyCode == 42;
    }
}
