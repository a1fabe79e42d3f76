/*
 * Runs the game's menu screens with LCDUI: a main list, a difficulty list, a best-scores form and
 * modal alerts, all handled by this one listener. Commands are told apart by object identity, and
 * list picks by which Displayable fired them, so each Command object must keep a single meaning.
 * Starting, resuming and quitting are passed to the midlet, and score data comes from ScoreStore,
 * which the scores screen reads again each time it opens.
 */
package com.lorbelio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * In-game menu: difficulty selection, best scores, help, about.
 * All screens use Form/List/Alert.
 */
public class MainMenu implements CommandListener {

    /**
     * These indices must match the order of the append calls in the constructor, because a
     * selection is dispatched by its position alone.
     */
    private static final int IDX_NEW_GAME    = 0;
    private static final int IDX_CONTINUE    = 1;
    private static final int IDX_BEST_SCORES = 2;
    private static final int IDX_HELP        = 3;
    private static final int IDX_ABOUT       = 4;
    private static final int IDX_EXIT        = 5;

    private final CopterMIDlet midlet;
    private final Display      display;

    // Main menu list
    private final List    menuList;
    private final Command selectCmd;
    private final Command exitCmd;

    // Difficulty selection
    private List    diffList;
    private Command backFromDiffCmd;

    // Scores display
    private Form    scoresForm;
    /**
     * The confirm and cancel commands go only on the clear-scores alert, and the back and clear
     * commands go on each newly built scores form.
     */
    private Command backFromScoresCmd;
    private Command clearScoresCmd;
    private Command confirmClearCmd;
    private Command cancelClearCmd;

    /**
     * The same selectCmd instance is added to both lists, so commandAction tells them apart
     * through the Displayable argument. Entries in diffList follow Difficulty.ALL, so a selected
     * index maps straight back into that array.
     */
    public MainMenu(CopterMIDlet midlet, Display display) {
        this.midlet  = midlet;
        this.display = display;

        // Main menu items
        menuList  = new List("COPTER", List.IMPLICIT);
        selectCmd = new Command("Select", Command.OK, 1);
        exitCmd   = new Command("Exit", Command.EXIT, 2);

        menuList.append("New Game",    null);
        menuList.append("Continue",    null);
        menuList.append("Best Scores", null);
        menuList.append("Help",        null);
        menuList.append("About",       null);
        menuList.append("Exit",        null);

        menuList.addCommand(selectCmd);
        menuList.addCommand(exitCmd);
        menuList.setCommandListener(this);

        // Difficulty selection list (built once)
        diffList = new List("Select Difficulty", List.IMPLICIT);
        backFromDiffCmd = new Command("Back", Command.BACK, 1);

        int i;
        for (i = 0; i < Difficulty.ALL.length; i++) {
            diffList.append(Difficulty.ALL[i].label, null);
        }
        diffList.addCommand(selectCmd);
        diffList.addCommand(backFromDiffCmd);
        diffList.setCommandListener(this);

        // Scores form commands
        backFromScoresCmd  = new Command("Back", Command.BACK, 1);
        clearScoresCmd     = new Command("Clear Scores", Command.SCREEN, 2);
        confirmClearCmd    = new Command("Yes, Clear", Command.OK, 1);
        cancelClearCmd     = new Command("Cancel", Command.CANCEL, 2);
    }

    /**
     * Relabels the second entry on every call to show whether the midlet holds a paused game. Both
     * back paths call this rather than setting menuList directly, which keeps that label current.
     */
    public void show() {
        if (midlet.hasPausedGame()) {
            menuList.set(IDX_CONTINUE, "Resume Game", null);
        } else {
            menuList.set(IDX_CONTINUE, "Continue", null);
        }
        display.setCurrent(menuList);
    }

    /**
     * Identity checks for the navigation commands come first. Anything left over, including
     * selectCmd or the list's implicit select, counts as a pick on whichever list fired it.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exitCmd) {
            midlet.quitGame();
            return;
        }

        // Back from difficulty list
        if (c == backFromDiffCmd) {
            show();
            return;
        }

        // Back from scores form
        if (c == backFromScoresCmd) {
            show();
            return;
        }

        // Clear scores
        if (c == clearScoresCmd) {
            showClearConfirm();
            return;
        }

        if (c == confirmClearCmd) {
            // Wipes every difficulty's store, then rebuilds the form so it shows the emptied
            // lists.
            ScoreStore.clearAll();
            showBestScores();
            return;
        }

        if (c == cancelClearCmd) {
            showBestScores();
            return;
        }

        // List item selected (IMPLICIT list: any command = item selected)
        if (d == menuList) {
            handleMenuSelection(menuList.getSelectedIndex());
        } else if (d == diffList) {
            int idx = diffList.getSelectedIndex();
            // getSelectedIndex returns -1 when nothing is selected, and the range check keeps that
            // out of Difficulty.ALL.
            if (idx >= 0 && idx < Difficulty.ALL.length) {
                midlet.startGame(Difficulty.ALL[idx]);
            }
        }
    }

    /**
     * An index outside the six constants, such as -1, matches no case and does nothing.
     */
    private void handleMenuSelection(int idx) {
        switch (idx) {
        case IDX_NEW_GAME:
            showDifficultySelection();
            break;
        case IDX_CONTINUE:
            // The label does not gate the action: the midlet is asked again, and without a paused
            // game the user only sees an info alert.
            if (midlet.hasPausedGame()) {
                midlet.resumeGame();
            } else {
                showAlert("Continue",
                    "No paused game found.\nStart a New Game first.",
                    AlertType.INFO);
            }
            break;
        case IDX_BEST_SCORES:
            showBestScores();
            break;
        case IDX_HELP:
            showAlert("How to Play",
                "Hold 5/OK/UP to fly up.\n" +
                "Release to fall.\n" +
                "Avoid walls and blocks.\n\n" +
                "Difficulty:\n" +
                "Easy   x1 score\n" +
                "Medium x2 score (tighter)\n" +
                "Hard   x3 score (very tight)\n\n" +
                "* or RSK = pause to menu.",
                AlertType.INFO);
            break;
        case IDX_ABOUT:
            showAlert("About Copter",
                "COPTER MTK Classic\n" +
                "Version 1.6\n\n" +
                "J2ME port (CLDC 1.1 / MIDP 2.0)\n\n" +
                "By Alex Morgan",
                AlertType.INFO);
            break;
        case IDX_EXIT:
            midlet.quitGame();
            break;
        }
    }

    private void showDifficultySelection() {
        // Resets the highlight to the first difficulty each time, so an earlier choice is not
        // remembered.
        diffList.setSelectedIndex(0, true);
        display.setCurrent(diffList);
    }

    /**
     * Builds a new Form on every call, so returning here after a clear or cancel shows what the
     * store holds at that moment. For each difficulty it prints a header, then only slots above
     * zero, since ScoreStore returns zero for an empty slot.
     */
    private void showBestScores() {
        scoresForm = new Form("Best Scores");
        boolean anyScore = false;

        int d;
        for (d = 0; d < Difficulty.ALL.length; d++) {
            Difficulty diff = Difficulty.ALL[d];
            int[] scores = ScoreStore.load(diff);

            scoresForm.append("-- " + diff.label + " (x" + diff.scoreMultiplier + ") --\n");

            boolean hasEntry = false;
            int i;
            for (i = 0; i < scores.length; i++) {
                if (scores[i] > 0) {
                    hasEntry = true;
                    anyScore = true;
                    String rank;
                    // Slot index becomes a rank label: 0 gives 1st, and 3 gives (3+1)+"th" = 4th.
                    if (i == 0) rank = "1st";
                    else if (i == 1) rank = "2nd";
                    else if (i == 2) rank = "3rd";
                    else rank = (i + 1) + "th";

                    scoresForm.append("  " + rank + "  " + scores[i] + "\n");
                }
            }

            if (!hasEntry) {
                scoresForm.append("  (no scores yet)\n");
            }
            scoresForm.append("\n");
        }

        scoresForm.addCommand(backFromScoresCmd);
        scoresForm.addCommand(clearScoresCmd);
        scoresForm.setCommandListener(this);
        display.setCurrent(scoresForm);
    }

    /**
     * Adding commands to the alert replaces its default dismiss action, and the FOREVER timeout
     * keeps it up until the user picks Yes or Cancel. Both choices lead back to a rebuilt scores
     * form.
     */
    private void showClearConfirm() {
        Alert alert = new Alert("Clear Scores",
            "Delete ALL best scores\nfor every difficulty?\n" +
            "This cannot be undone.",
            null, AlertType.WARNING);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(confirmClearCmd);
        alert.addCommand(cancelClearCmd);
        alert.setCommandListener(this);
        display.setCurrent(alert);
    }

    /**
     * The second argument to setCurrent brings the main menu back once the alert is dismissed.
     */
    private void showAlert(String title, String text, AlertType type) {
        Alert alert = new Alert(title, text, null, type);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, menuList);
    }
}
