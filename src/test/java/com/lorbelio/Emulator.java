package com.lorbelio;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Runs the game inside MicroEmulator with no window; one MIDlet per test JVM. */
final class Emulator {

    /**
     * Shared by every test in the JVM; once set, later start calls do nothing.
     */
    static CopterMIDlet midlet;

    /**
     * Only the first call's width and height take effect, so each screen size needs its own JVM.
     */
    static void start(int width, int height) throws Exception {
        if (midlet == null) {
            // The cast below and the tests' static reads need the emulator to run the same
            // CopterMIDlet class the tests load.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice",
                String.valueOf(width), String.valueOf(height), CopterMIDlet.class.getName()});
            // Waits until the emulator makes the MIDlet current before reading it.
            await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof CopterMIDlet);
            midlet = (CopterMIDlet) MIDletBridge.getCurrentMIDlet();
        }
    }

    /** Opens the main menu: a key on the splash, else the menu the game pauses to. */
    static void toMenu() throws Exception {
        // Any key leaves the splash; from any other screen the MIDlet is asked for the menu
        // directly.
        if (current() instanceof SplashCanvas) tap(35);
        else midlet.showMenu();
        awaitList("COPTER");
    }

    static void awaitList(String title) throws Exception {
        await(title + " shows", () -> current() instanceof List
            && title.equals(((List) current()).getTitle()));
    }

    /** New Game, then the level: returns the running game's loop. */
    static CopterLoop newGame(String level) throws Exception {
        toMenu();
        select("New Game");
        awaitList("Select Difficulty");
        select(level);
        await("the game shows", () -> current() instanceof ScaleCanvas);
        return get(midlet, "gameLoop");
    }

    /** Holds the back key until the game pauses to the menu, then lets it go. */
    static void pauseToMenu() throws Exception {
        // The key is released only after the menu shows, so it is still held whenever the game
        // checks it.
        keypad().keyPressed(42);
        awaitList("COPTER");
        keypad().keyReleased(42);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static DisplayAccess keypad() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void tap(int keyCode) {
        keypad().keyPressed(keyCode);
        keypad().keyReleased(keyCode);
    }

    /** Highlights the list entry and presses select, as the keypad does. */
    static void select(String entry) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                // -5 is one of the fire codes KeyHandler accepts; on a list it acts as select.
                tap(-5);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Fires one of the menu's commands (a MainMenu field) on the current screen. */
    static void command(String field) {
        Object mainMenu = get(midlet, "mainMenu");
        // Fired through the display as if its soft key were pressed.
        keypad().commandAction((Command) get(mainMenu, field), current());
    }

    /**
     * Polls every 20 ms and fails with the description after 15 s; an exception from the condition
     * ends the wait.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Reads a private field. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            // Unchecked: a wrong T fails as a ClassCastException at the caller, not here.
            return (T) field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The field of that name in the target's class or a superclass. */
    private static Field field(Object target, String name) {
        // Walks up the class chain; if a name repeats, the most derived class's field wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + target.getClass());
    }

    private Emulator() {}
}
