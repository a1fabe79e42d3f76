/*
 * Keeps a top-five list per difficulty in RMS. Each difficulty has its own record store, named by
 * its rmsStore, holding one record of five big-endian 16-bit values. Every load or submit first
 * runs migrateLegacy, which merges a single best score from the older store into the EASY list and
 * then deletes that store, so later calls find nothing to do. A missing store reads as five zeros,
 * and zero marks an empty slot.
 */
package com.lorbelio;

import javax.microedition.rms.RecordStore;

/**
 * Copter JME - Top 5 best scores per difficulty in RMS.
 * Each difficulty stores its own 5 scores in a dedicated store.
 */
public class ScoreStore {

    private static final String LEGACY_STORE = "copter_hs";
    private static final int MAX_SCORES     = 5;
    /**
     * Two bytes per score, so a record is 10 bytes.
     */
    private static final int RECORD_SIZE    = MAX_SCORES * 2;

    /** Load top-5 scores for the given difficulty. Index 0 = best. */
    public static int[] load(Difficulty diff) {
        migrateLegacy();
        return loadRaw(diff.rmsStore);
    }

    /** Submit a score. Returns true if it becomes the new best (rank 1). */
    public static boolean submit(Difficulty diff, int finalScore) {
        migrateLegacy();
        if (finalScore <= 0) return false;

        int[] scores = loadRaw(diff.rmsStore);
        // Only the lowest slot can be replaced, and the sort then moves the new score into place.
        // Example: stored [90,70,50,30,10] with a submit of 40 becomes [90,70,50,30,40], sorts to
        // [90,70,50,40,30] and returns false.
        if (finalScore > scores[MAX_SCORES - 1]) scores[MAX_SCORES - 1] = finalScore;
        bubbleSortDesc(scores);
        saveRaw(diff.rmsStore, scores);

        // Only slot 0 is compared, so a score equal to the current best also returns true.
        return scores[0] == finalScore;
    }

    public static int getBest(Difficulty diff) {
        return load(diff)[0];
    }

    /** Delete ALL high-scores across all difficulties. */
    public static void clearAll() {
        int i;
        for (i = 0; i < Difficulty.ALL.length; i++) {
            deleteStore(Difficulty.ALL[i].rmsStore);
        }
    }

    /** Delete high-scores for a single difficulty. */
    public static void clearForDifficulty(Difficulty diff) {
        deleteStore(diff.rmsStore);
    }

    // -- Internal ---------------------------------------------------------------

    private static int[] loadRaw(String storeName) {
        int[] scores = new int[MAX_SCORES];
        RecordStore rs = null;
        try {
            // Opening with create set to false throws when the store does not exist, which lands
            // in the catch and leaves all zeros. A record shorter than 10 bytes fills only its
            // leading slots.
            rs = RecordStore.openRecordStore(storeName, false);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                int len = data.length / 2;
                if (len > MAX_SCORES) len = MAX_SCORES;
                int i;
                for (i = 0; i < len; i++) {
                    // Big-endian: the bytes 0x01 0x2C read as 256 + 44 = 300.
                    scores[i] = ((data[i * 2] & 0xFF) << 8) | (data[i * 2 + 1] & 0xFF);
                }
            }
        } catch (Exception e) {
            // store missing -- all zeros
        } finally {
            closeQuietly(rs);
        }
        return scores;
    }

    private static void saveRaw(String storeName, int[] scores) {
        RecordStore rs = null;
        try {
            // Deleting and recreating the store makes the new record the store's first, so it gets
            // record ID 1, the ID loadRaw reads.
            deleteStore(storeName);
            rs = RecordStore.openRecordStore(storeName, true);
            byte[] data = new byte[RECORD_SIZE];
            int i;
            for (i = 0; i < MAX_SCORES; i++) {
                // Values above 0xFFFF are stored as 65535, since only two bytes fit.
                int score = scores[i] > 0xFFFF ? 0xFFFF : scores[i];
                data[i * 2]     = (byte)(score >> 8);
                data[i * 2 + 1] = (byte)(score & 0xFF);
            }
            rs.addRecord(data, 0, data.length);
        } catch (Exception e) {
            // write failed -- data lost
        } finally {
            closeQuietly(rs);
        }
    }

    private static void migrateLegacy() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(LEGACY_STORE, false);
            if (rs.getNumRecords() > 0) {
                byte[] data = rs.getRecord(1);
                if (data.length >= 2) {
                    int oldBest = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
                    if (oldBest > 0) {
                        int[] easy = loadRaw(Difficulty.EASY.rmsStore);
                        if (oldBest > easy[MAX_SCORES - 1]) easy[MAX_SCORES - 1] = oldBest;
                        bubbleSortDesc(easy);
                        saveRaw(Difficulty.EASY.rmsStore, easy);
                    }
                }
            }
            // The legacy store is closed before it is deleted, because RMS refuses to delete a
            // store that is still open.
            closeQuietly(rs);
            rs = null;
            deleteStore(LEGACY_STORE);
        } catch (Exception e) {
            closeQuietly(rs);
        }
    }

    private static void deleteStore(String name) {
        try { RecordStore.deleteRecordStore(name); } catch (Exception e) { /* ignore */ }
    }

    private static void bubbleSortDesc(int[] arr) {
        int i, j;
        for (i = 0; i < arr.length - 1; i++)
            for (j = 0; j < arr.length - 1 - i; j++)
                if (arr[j] < arr[j + 1]) {
                    int tmp = arr[j]; arr[j] = arr[j + 1]; arr[j + 1] = tmp;
                }
    }

    private static void closeQuietly(RecordStore rs) {
        try { if (rs != null) rs.closeRecordStore(); } catch (Exception e) { /* ignore */ }
    }
}
