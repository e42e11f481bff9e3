package com.calroro.os14launcher.model;

/**
 * One particle of the home screen's icon-removal effect: a sampled pixel of the icon snapshot
 * with its own velocity and size. centerX/centerY/angle are used by the swirl effect, delay,
 * floorY and waitingSpeedY by the falling effects.
 */
public class Particle {
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public final int color;
    public final float size;
    public float centerX;
    public float centerY;
    public float angle;
    public int delay;
    public float floorY;
    public float waitingSpeedY;

    public Particle(float x, float y, float velocityX, float velocityY, int color, float size) {
        this.x = x;
        this.y = y;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.color = color;
        this.size = size;
    }
}
