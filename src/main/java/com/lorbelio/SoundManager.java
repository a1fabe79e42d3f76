package com.lorbelio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// ─────────────────────────────────────────────────────────────
// SOUND MANAGER
//
// Music events:
//   Game starts           → music_bg loops forever
//   Collision             → music_bg stops, explosion plays once
//   Game over             → game_over plays once
//   Resume                → music_bg resumes (if flight audio is wanted)
//   Thrust / gravity      → swap between idle and ascend sfx
// ─────────────────────────────────────────────────────────────

public class SoundManager {

    // ── Players ──────────────────────────────────────────────
    private Player bgMusic;
    private Player gameOverMusic;
    private Player sfxIdle;
    private Player sfxAscend;
    private Player sfxExplosion;

    // ── State ─────────────────────────────────────────────────
    private static final int SFX_NONE   = 0;
    private static final int SFX_IDLE   = 1;
    private static final int SFX_ASCEND = 2;
    private int currentHeliSfx = SFX_NONE;

    // ── Singleton ─────────────────────────────────────────────
    private static SoundManager instance;

    /**
     * Lazily created and never synchronized, so the first call is expected on one thread; after
     * release() the next call loads every clip again.
     */
    public static SoundManager get() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    /**
     * A clip that fails to load stays null, and every helper skips null players, so the game runs
     * silently without that sound.
     */
    private SoundManager() {
        bgMusic      = loadMidi("/sounds/music_bg.mid",  true);
        gameOverMusic= loadMidi("/sounds/game_over.mid", false);
        sfxIdle      = loadWav("/sounds/idle.wav",       true);
        sfxAscend    = loadWav("/sounds/ascend.wav",     true);
        sfxExplosion = loadWav("/sounds/explosion.wav",  false);
    }

    // ── Game event API ────────────────────────────────────────

    /** Call when a new game starts: silence everything, then start bg music. */
    public void onGameStart() {
        stopAll();
        // Deallocating and prefetching again gives the jingle a fresh start, so it cannot carry
        // over from the previous game-over screen.
        killAndReallocate(gameOverMusic);
        startPlayer(bgMusic);
        // Reset first so setHeliSfxIdle() does not return early on a stale SFX_IDLE and leave the
        // idle loop silent.
        currentHeliSfx = SFX_NONE;
        setHeliSfxIdle();
    }

    /** Call with the current thrust state. */
    public void onHeliUpdate(boolean thrusting) {
        // Called every frame, but the switch helpers return early unless the thrust state has
        // changed, so the loops are not restarted each frame.
        if (thrusting) setHeliSfxAscend();
        else           setHeliSfxIdle();
    }

    /**
     * Call on collision.
     * Bg music stops immediately, explosion plays once.
     */
    public void onCollision() {
        stopPlayer(bgMusic);
        stopPlayer(sfxIdle);
        stopPlayer(sfxAscend);
        // Marks the flight loops as stopped so that a later idle or ascend request starts them
        // again.
        currentHeliSfx = SFX_NONE;
        playOnce(sfxExplosion);
    }

    /** Call when the game-over screen appears. */
    public void onGameOver() {
        stopPlayer(bgMusic);
        stopPlayer(sfxIdle);
        stopPlayer(sfxAscend);
        playOnce(gameOverMusic);
    }

    /** Call when the game pauses. Pauses bg music so it can resume. */
    public void onPause() {
        // stop() halts but keeps player alive so we can start() again later
        pausePlayer(bgMusic);
        // Only pause here, without rewinding, so the loops continue from the same point when they
        // start again.
        pausePlayer(sfxIdle);
        pausePlayer(sfxAscend);
    }

    /**
     * Call when the game resumes after a pause rather than a new game.
     * Restores bg music (heli sfx restored by the next onHeliUpdate() call).
     */
    public void onResume(boolean resumeFlightAudio) {
        // With false, nothing restarts and all players stay stopped.
        if (resumeFlightAudio) {
            resumePlayer(bgMusic);
            // The flight loops are still paused, so clearing the state lets the next
            // onHeliUpdate() start the right one.
            currentHeliSfx = SFX_NONE;
        }
    }

    /** Releases all players and drops the singleton. */
    public void release() {
        releasePlayer(bgMusic);
        releasePlayer(gameOverMusic);
        releasePlayer(sfxIdle);
        releasePlayer(sfxAscend);
        releasePlayer(sfxExplosion);
        // Cleared so the null checks in the helpers turn later calls on this released object into
        // no-ops.
        bgMusic = gameOverMusic = sfxIdle = sfxAscend = sfxExplosion = null;
        instance = null;
    }

    // ── SFX switching ─────────────────────────────────────────

    private void setHeliSfxIdle() {
        // Guarded so the loop is not restarted while it is already the active one.
        if (currentHeliSfx == SFX_IDLE) return;
        stopPlayer(sfxAscend);
        startPlayer(sfxIdle);
        currentHeliSfx = SFX_IDLE;
    }

    private void setHeliSfxAscend() {
        if (currentHeliSfx == SFX_ASCEND) return;
        stopPlayer(sfxIdle);
        startPlayer(sfxAscend);
        currentHeliSfx = SFX_ASCEND;
    }

    // ── Player helpers ────────────────────────────────────────

    private void startPlayer(Player p) {
        if (p == null) return;
        try {
            // Checking the state first avoids restarting a player that is already running.
            if (p.getState() != Player.STARTED) p.start();
        } catch (Exception e) {}
    }

    private void stopPlayer(Player p) {
        if (p == null) return;
        try {
            p.stop();
            // Rewinds so the next start plays from the beginning, unlike pausePlayer().
            p.setMediaTime(0);
        } catch (Exception e) {}
    }

    /** Pause without rewinding — music continues from this point on resume. */
    private void pausePlayer(Player p) {
        if (p == null) return;
        try { p.stop(); } catch (Exception e) {}
    }

    /** Resume only if paused (state == PREFETCHED). */
    private void resumePlayer(Player p) {
        if (p == null) return;
        try {
            // A stopped player that is still prefetched goes back to PREFETCHED, so this resumes
            // it; players in any other state are left alone.
            if (p.getState() == Player.PREFETCHED) p.start();
        } catch (Exception e) {}
    }

    private void playOnce(Player p) {
        if (p == null) return;
        try {
            p.stop();
            p.setMediaTime(0);
            // The loop count is set again because a player cannot have it changed while it is
            // started.
            p.setLoopCount(1);
            p.start();
        } catch (Exception e) {}
    }

    private void releasePlayer(Player p) {
        if (p == null) return;
        // Each step has its own try block so that one failing call does not skip the later cleanup
        // steps.
        try { p.stop();       } catch (Exception e) {}
        try { p.deallocate(); } catch (Exception e) {}
        try { p.close();      } catch (Exception e) {}
    }

    private void stopAll() {
        stopPlayer(bgMusic);
        stopPlayer(gameOverMusic);
        stopPlayer(sfxIdle);
        stopPlayer(sfxAscend);
        stopPlayer(sfxExplosion);
    }

    /**
     * The player is left prefetched rather than closed, so it can still be used.
     */
    private void killAndReallocate(Player p) {
        if (p == null) return;
        try { p.stop();       } catch (Exception e) {}
        try { p.deallocate(); } catch (Exception e) {}
        try { p.prefetch();   } catch (Exception e) {}
    }

    // ── Loaders ───────────────────────────────────────────────

    /**
     * Load a MIDI player (music_bg or game_over).
     *
     * Requires MIDP 2.0 / JSR-135 (MMAPI).
     * loop=true  → setLoopCount(-1): loops forever (background music).
     * loop=false → setLoopCount(1):  plays once    (jingle).
     */
    private Player loadMidi(String resource, boolean loop) {
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            // Realize and prefetch happen once at load time, so playback later starts without
            // loading delay.
            Player p = Manager.createPlayer(in, "audio/midi");
            p.realize();
            p.prefetch();
            if (loop) p.setLoopCount(-1);
            else      p.setLoopCount(1);
            setVolume(p, 85);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Load a WAV player (sfxIdle, sfxAscend, explosion).
     * loop=true  → setLoopCount(-1): seamless loop (flight sfx).
     * loop=false → setLoopCount(1):  one-shot      (explosion).
     */
    private Player loadWav(String resource, boolean loop) {
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            Player p = Manager.createPlayer(in, "audio/x-wav");
            p.realize();
            p.prefetch();
            if (loop) p.setLoopCount(-1);
            else      p.setLoopCount(1);
            setVolume(p, 90);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private void setVolume(Player p, int level) {
        try {
            VolumeControl vc = (VolumeControl) p.getControl("VolumeControl");
            // Not every device offers a volume control, so a missing one leaves the default level.
            if (vc != null) vc.setLevel(level);
        } catch (Exception e) {}
    }
}
