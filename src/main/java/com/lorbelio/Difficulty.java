package com.lorbelio;

/**
 * Defines all gameplay parameter sets for each difficulty level.
 */
public class Difficulty {

    // ── Level identity ──
    public final int    id;
    public final String label;

    // ── Tunnel geometry ──
    public final int ceilMaxH;       // max ceiling block height in px
    public final int floorMaxH;      // max floor block height in px
    /**
     * Used only by code outside this class; no unit is stated here.
     */
    public final int tunnelDelta;
    public final int minGap;         // minimum free vertical gap between floor top and ceil bottom

    // ── Obstacle spawning ──
    public final int obsSpawnMin;    // min frames between obstacles  (lower = harder)
    public final int obsSpawnMax;    // max frames between obstacles
    public final int maxObs;         // max simultaneous obstacles

    // ── Scoring ──
    public final int scoreMultiplier; // score x this value
    /**
     * Each level keeps its own store so high scores never mix across difficulties.
     */
    public final String rmsStore;     // RMS key for high score persistence

    // ── Pre-built instances ──
    public static final Difficulty EASY = new Difficulty(
        0,   "Easy",
        /*ceilMax*/70, /*floorMax*/70,
        /*delta*/3,  /*minGap*/80,
        /*spawnMin*/120, /*spawnMax*/220,
        /*maxObs*/4,
        /*scoreMulti*/1,
        "copter_hs_e"
    );

    public static final Difficulty MEDIUM = new Difficulty(
        1, "Medium",
        /*ceilMax*/85, /*floorMax*/85,
        /*delta*/4,  /*minGap*/72,
        /*spawnMin*/80, /*spawnMax*/160,
        /*maxObs*/5,
        /*scoreMulti*/2,
        "copter_hs_m"
    );

    public static final Difficulty HARD = new Difficulty(
        2,   "Hard",
        /*ceilMax*/100, /*floorMax*/100,
        /*delta*/5,  /*minGap*/64,
        /*spawnMin*/55, /*spawnMax*/110,
        /*maxObs*/6,
        /*scoreMulti*/3,
        "copter_hs_h"
    );

    /**
     * Order matches id, so ALL[d.id] == d.
     */
    public static final Difficulty[] ALL = { EASY, MEDIUM, HARD };

    /**
     * Private: the three instances above are the only ones, so identity comparison between levels
     * works.
     */
    private Difficulty(int id, String label,
                       int ceilMaxH, int floorMaxH,
                       int tunnelDelta, int minGap,
                       int spawnMin, int spawnMax,
                       int maxObs, int scoreMulti,
                       String rmsStore) {
        this.id             = id;
        this.label          = label;
        this.ceilMaxH       = ceilMaxH;
        this.floorMaxH      = floorMaxH;
        this.tunnelDelta    = tunnelDelta;
        this.minGap         = minGap;
        this.obsSpawnMin    = spawnMin;
        this.obsSpawnMax    = spawnMax;
        this.maxObs         = maxObs;
        this.scoreMultiplier= scoreMulti;
        this.rmsStore       = rmsStore;
    }
}
