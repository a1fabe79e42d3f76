/*
 * Opens the main menu before each test and checks that Continue, Help and About each show an alert
 * with the expected title, and that dismissing it returns to the COPTER list.
 */
package com.lorbelio;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** No game is ever started in this JVM. */
public class MenuAlertsTest {

    @Before
    public void menu() throws Exception {
        Emulator.start(240, 320);
        Emulator.toMenu();
    }

    /**
     * Dismissing through Alert.DISMISS_COMMAND ends on the menu again, so one test can check
     * several alerts in a row.
     */
    private static void assertAlert(String entry, String title) throws Exception {
        Emulator.select(entry);
        Emulator.await(title + " shows", () -> Emulator.current() instanceof Alert);
        assertEquals(title, ((Alert) Emulator.current()).getTitle());
        Emulator.keypad().commandAction(Alert.DISMISS_COMMAND, Emulator.current());
        Emulator.awaitList("COPTER");
    }

    @Test
    public void continueWithNoGameShowsAnAlert() throws Exception {
        assertAlert("Continue", "Continue");
    }

    @Test
    public void helpAndAboutShowTheirAlerts() throws Exception {
        assertAlert("Help", "How to Play");
        assertAlert("About", "About Copter");
    }
}
