/*
 * Starts an Easy game, leaves it through the menu's Exit entry, and checks that the MIDlet stops
 * being current, the loop's running flag drops and the sound manager's bgMusic player is released
 * to null.
 */
package com.lorbelio;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNull;

public class ExitTest {

    @Test
    public void exitEndsTheMidletAndReleasesTheSound() throws Exception {
        Emulator.start(240, 320);
        CopterLoop loop = Emulator.newGame("Easy");
        SoundManager sound = SoundManager.get();
        Emulator.toMenu();
        Emulator.select("Exit");
        Emulator.await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
        Emulator.await("the loop stops", () -> !Emulator.<Boolean>get(loop, "running"));
        assertNull(Emulator.get(sound, "bgMusic"));
    }
}
