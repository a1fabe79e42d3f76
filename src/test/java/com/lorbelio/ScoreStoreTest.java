/*
 * Checks the per-difficulty high score tables: ranking and trimming to five, merging the old
 * single-best record store, clearing, and the Best Scores screen with its clear confirmation. Each
 * test starts from emptied stores. Here submit reports whether the score ties or beats the current
 * best, and load gives five entries best first, padded with zeros.
 */
package com.lorbelio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ScoreStoreTest {

    @Before
    public void emptyStores() throws Exception {
        Emulator.start(240, 320);
        ScoreStore.clearAll();
    }

    private static void submitAll(Difficulty diff, int... scores) {
        for (int score : scores) ScoreStore.submit(diff, score);
    }

    /**
     * Writes the old format: one record in copter_hs holding the best as two big-endian bytes, so
     * 20 is stored as 0 and 20.
     */
    private static void writeLegacyBest(int best) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("copter_hs", true);
        rs.addRecord(new byte[] {(byte) (best >> 8), (byte) best}, 0, 2);
        rs.closeRecordStore();
    }

    @Test
    public void submitKeepsTheFiveBestOfEachDifficultyInRank() {
        assertTrue(ScoreStore.submit(Difficulty.EASY, 30));
        assertFalse(ScoreStore.submit(Difficulty.EASY, 10));
        assertTrue(ScoreStore.submit(Difficulty.EASY, 50));
        submitAll(Difficulty.EASY, 20, 40);
        // Scores enter in any order and come back ranked.
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, ScoreStore.load(Difficulty.EASY));

        assertFalse("below all five", ScoreStore.submit(Difficulty.EASY, 5));
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, ScoreStore.load(Difficulty.EASY));
        // 45 is not a new best but still ranks second, pushing 10 out of the table.
        assertFalse(ScoreStore.submit(Difficulty.EASY, 45));
        assertArrayEquals(new int[] {50, 45, 40, 30, 20}, ScoreStore.load(Difficulty.EASY));
        assertTrue("a tie with the best", ScoreStore.submit(Difficulty.EASY, 50));

        // Each difficulty has its own table; an untouched one loads as five zeros.
        assertArrayEquals(new int[5], ScoreStore.load(Difficulty.MEDIUM));
        assertTrue(ScoreStore.submit(Difficulty.HARD, 7));
        assertEquals(7, ScoreStore.getBest(Difficulty.HARD));
    }

    @Test
    public void theOldSingleBestMergesIntoEasyOnce() throws Exception {
        submitAll(Difficulty.EASY, 10, 30);
        writeLegacyBest(20);
        // The old best 20 slots between 30 and 10; loading again gives the same table, so the
        // merge happens once and the old store is deleted.
        assertArrayEquals(new int[] {30, 20, 10, 0, 0}, ScoreStore.load(Difficulty.EASY));
        assertArrayEquals(new int[] {30, 20, 10, 0, 0}, ScoreStore.load(Difficulty.EASY));
        try {
            RecordStore.openRecordStore("copter_hs", false);
            fail("the old store is kept");
        } catch (RecordStoreNotFoundException expected) {
            // merged and removed
        }

        submitAll(Difficulty.EASY, 40, 50);
        writeLegacyBest(5);
        // An old best below all five entries is dropped, and the merge leaves Medium untouched.
        assertArrayEquals("an old best below all five", new int[] {50, 40, 30, 20, 10},
            ScoreStore.load(Difficulty.EASY));
        assertArrayEquals(new int[5], ScoreStore.load(Difficulty.MEDIUM));
    }

    @Test
    public void clearingOneDifficultyOrAll() {
        for (Difficulty diff : Difficulty.ALL) ScoreStore.submit(diff, 9);
        ScoreStore.clearForDifficulty(Difficulty.MEDIUM);
        assertEquals(9, ScoreStore.getBest(Difficulty.EASY));
        assertEquals(0, ScoreStore.getBest(Difficulty.MEDIUM));
        assertEquals(9, ScoreStore.getBest(Difficulty.HARD));
        ScoreStore.clearAll();
        for (Difficulty diff : Difficulty.ALL) assertEquals(0, ScoreStore.getBest(diff));
    }

    /** The text of the scores form on show, or "" while another screen shows. */
    private static String shown() {
        if (!(Emulator.current() instanceof Form)) return "";
        Form form = (Form) Emulator.current();
        // Each form item is read as a StringItem and their texts are joined.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) text.append(((StringItem) form.get(i)).getText());
        return text.toString();
    }

    @Test
    public void bestScoresScreenListsClearsAndGoesBack() throws Exception {
        submitAll(Difficulty.EASY, 12, 34);
        submitAll(Difficulty.HARD, 56);
        Emulator.toMenu();
        Emulator.select("Best Scores");
        // Each section is headed by its difficulty and score multiplier, lists ranks from 1st down
        // or says no scores yet, and ends with a blank line.
        String scores = "-- Easy (x1) --\n  1st  34\n  2nd  12\n\n"
            + "-- Medium (x2) --\n  (no scores yet)\n\n"
            + "-- Hard (x3) --\n  1st  56\n\n";
        Emulator.await("the scores show", () -> shown().equals(scores));

        // Cancel on the confirmation returns to the unchanged scores; confirm clears every
        // difficulty and shows the form again.
        Emulator.command("clearScoresCmd");
        Emulator.await("the question shows", () -> Emulator.current() instanceof Alert);
        Emulator.command("cancelClearCmd");
        Emulator.await("the scores show again", () -> shown().equals(scores));
        Emulator.command("clearScoresCmd");
        Emulator.await("the question shows", () -> Emulator.current() instanceof Alert);
        Emulator.command("confirmClearCmd");
        Emulator.await("the empty form shows", () -> shown().equals("-- Easy (x1) --\n  (no scores yet)\n\n"
            + "-- Medium (x2) --\n  (no scores yet)\n\n-- Hard (x3) --\n  (no scores yet)\n\n"));

        // backFromScoresCmd leaves the form for the main menu.
        Emulator.command("backFromScoresCmd");
        Emulator.awaitList("COPTER");
    }
}
