package com.lorbelio;

/** At the game's own 240x320 the picture shows 1:1. */
public class ScalingOneToOneTest extends ScalingTest {

    @Override
    protected int factor() {
        // At 1 the 240x320 screen must show the picture pixel for pixel, in a JVM of its own.
        return 1;
    }
}
