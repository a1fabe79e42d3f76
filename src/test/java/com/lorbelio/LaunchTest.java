/*
 * Checks the first screens after launch: the splash comes up, key code 35 moves on, and the main
 * menu lists its six entries in order.
 */
package com.lorbelio;

import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest {

    @Test
    public void splashThenAnyKeyOpensTheMainMenu() throws Exception {
        Emulator.start(240, 320);
        Emulator.await("the splash shows", () -> Emulator.current() instanceof SplashCanvas);
        Emulator.tap(35);
        Emulator.await("the menu shows", () -> Emulator.current() instanceof List);
        List menu = (List) Emulator.current();
        // With no game paused, entry 1 reads Continue; PlayTest expects Resume Game in that place
        // once a game is paused.
        String[] entries = {"New Game", "Continue", "Best Scores", "Help", "About", "Exit"};
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) assertEquals(entries[i], menu.getString(i));
    }
}
