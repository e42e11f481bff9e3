/*
 * Day, night, eve and morn readings plus min and max, all floats.
 */
package com.calroro.os14launcher.model.weather;

public class Temp {
    public float day;
    public float night;
    public float eve;
    public float morn;
    public float min;
    public float max;
}
