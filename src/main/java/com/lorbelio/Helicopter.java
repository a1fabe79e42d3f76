/*
 * Holds the helicopter's position, vertical velocity and life state, and steps them once per
 * frame. While playing, thrust or gravity changes a clamped velocity and a two-frame propeller
 * animation flips; x never changes. After explode(), a countdown plays a two-frame explosion and
 * then sets STATE_DEAD, which CopterLoop polls through the public state field.
 */
package com.lorbelio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Helicopter implements GameConstants {

    public int x, y;

    private int velY;
    public  int state;          // STATE_PLAYING / EXPLODING / DEAD
    private boolean thrusting;

    // Idle anim (2 frames)
    private int idleFrame;
    private int idleTick;

    // Explosion anim (2 frames, separate images)
    private int explFrame;
    private int explTick;
    private int explTimer;

    private Image idleImg1, idleImg2;   // idle frames 1 / 2
    private Image explImg1, explImg2;   // explosion frames 1 / 2

    public Helicopter() {
        ResourceManager r = ResourceManager.get();
        idleImg1 = r.heliIdle1;
        idleImg2 = r.heliIdle2;
        explImg1 = r.heliExp1;
        explImg2 = r.heliExp2;
        reset();
    }

    public void reset() {
        x         = HELI_FIXED_X;
        y         = HELI_START_Y;
        velY      = 0;
        thrusting = false;
        state     = STATE_PLAYING;
        idleFrame = 0; idleTick = 0;
        explFrame = 0; explTick = 0; explTimer = EXPL_DURATION;
    }

    public void setThrust(boolean on) {
        // Ignored once a crash has begun, so input cannot change thrusting during the explosion.
        if (state == STATE_PLAYING) thrusting = on;
    }

    public void update() {
        if (state == STATE_PLAYING) {
            // For example, holding thrust from rest gives velocities -2, -4, -4, because
            // MAX_RISE_SPD caps the rise. Releasing adds 1 per frame, up to MAX_FALL_SPD 5.
            velY += thrusting ? THRUST : GRAVITY;
            if (velY > MAX_FALL_SPD) velY = MAX_FALL_SPD;
            if (velY < MAX_RISE_SPD) velY = MAX_RISE_SPD;
            y += velY;

            // Propeller flicker (2 frames, fast)
            if (++idleTick >= 4) { idleTick = 0; idleFrame = 1 - idleFrame; }

        } else if (state == STATE_EXPLODING) {
            if (++explTick >= 8) {
                explTick = 0;
                // The second explosion frame appears after 8 updates and stays until the end. With
                // EXPL_DURATION 22, STATE_DEAD is set on the 22nd exploding update.
                if (explFrame < EXPL_FRAMES - 1) explFrame++;
            }
            if (--explTimer <= 0) state = STATE_DEAD;
        }
    }

    public void explode() {
        if (state != STATE_PLAYING) return;
        state     = STATE_EXPLODING;
        velY      = 0;
        explFrame = 0;
        explTick  = 0;
        explTimer = EXPL_DURATION;
    }

    // Tight inner hitbox (3px horizontal, 2px vertical inset from sprite edges)
    public int hitX1() { return x + 3; }
    /**
     * At the start position (30,140), the hitbox spans x 33 to 59 and y 142 to 154.
     */
    public int hitY1() { return y + 2; }
    public int hitX2() { return x + HELI_W - 3; }
    public int hitY2() { return y + HELI_H - 2; }

    public void draw(Graphics g) {
        if (state == STATE_PLAYING) {
            Image img = (idleFrame == 0) ? idleImg1 : idleImg2;
            drawSprite(g, img, x, y, HELI_W, HELI_H);

        } else if (state == STATE_EXPLODING) {
            Image img = (explFrame == 0) ? explImg1 : explImg2;
            // Center the explosion over where heli was
            int ex = x - (EXPL_W - HELI_W) / 2;
            int ey = y - (EXPL_H - HELI_H) / 2;
            drawSprite(g, img, ex, ey, EXPL_W, EXPL_H);
        }
    }

    private void drawSprite(Graphics g, Image img, int dx, int dy, int w, int h) {
        if (img != null) {
            g.drawImage(img, dx, dy, Graphics.TOP | Graphics.LEFT);
        } else {
            // The fallback draws a body, a small rotor bar at the top centre and an outline,
            // scaled to whatever box it is given.
            g.setColor(CLR_HELI);
            g.fillRect(dx + 2, dy + 4, w - 4, h - 4);
            g.setColor(0x00888888);
            g.fillRect(dx + w / 2 - 4, dy, 8, 3);
            g.setColor(CLR_DANGER);
            g.drawRect(dx + 2, dy + 4, w - 5, h - 5);
        }
    }
}
