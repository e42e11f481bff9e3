/*
 * Pairs a dt integer with an integer precipitation value.
 */
package com.calroro.os14launcher.model.weather;

public class Minutely {
    public int dt;
    public int precipitation;

}
