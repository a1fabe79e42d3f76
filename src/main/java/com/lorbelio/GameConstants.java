package com.lorbelio;

public interface GameConstants {

    // ── Display ──
    int SCREEN_W      = 240;
    int SCREEN_H      = 320;
    /**
     * 1000 / 67 is about 14.9 frames per second.
     */
    int FRAME_DELAY   = 67;     // ~15 FPS

    // ── Sprite sizes ──
    int HELI_W        = 32;
    int HELI_H        = 16;
    int HELI_FIXED_X  = 30;     // fixed pixel column from left
    int HELI_START_Y  = 140;    // starting y
    int EXPL_W        = 48;     // explosion sprite width
    int EXPL_H        = 24;     // explosion sprite height
    int EXPL_FRAMES   = 2;
    int EXPL_DURATION = 22;     // frames to show explosion

    // ── Block sizes ──
    int BLOCK_W       = 16;
    int BLOCK_H       = 48;
    int LBLOCK_W      = 16;
    int LBLOCK_H      = 16;

    // ── UI ──
    int UI_H          = 32;     // score bar at top

    // ── Physics ──
    int GRAVITY        = 1;
    int THRUST         = -2;
    int MAX_FALL_SPD   = 5;
    int MAX_RISE_SPD   = -4;

    // ── Tunnel ──
    int TUNNEL_TOP    = 32;     // below UI_H
    int TUNNEL_BOTTOM = 320;
    /**
     * 320 - 32 = 288px of playable height.
     */
    int TUNNEL_H      = TUNNEL_BOTTOM - TUNNEL_TOP;
    int TUNNEL_SPEED  = 3;
    int CEIL_MIN_H    = 20;
    int FLOOR_MIN_H   = 20;
    int NUM_COLS      = 18;
    // Background strip height
    int BG_H          = 50;
    int BG_SPEED      = 2;      // px/frame — parallax scroll

    // ── Score ──
    int SCORE_INTERVAL = 8;     // frames per score tick

    // ── Game states ──
    int STATE_PLAYING   = 0;
    int STATE_EXPLODING = 1;
    int STATE_DEAD      = 2;

    // ── Fallback colors ──
    int CLR_BG     = 0x005500BB;
    int CLR_BLOCK  = 0x008B5A2B;
    int CLR_HELI   = 0x00DDDDDD;
    int CLR_HUD    = 0x00FFFFFF;
    int CLR_DANGER = 0x00FF2200;
}
