/*
 * Four float feels-like readings keyed day, night, eve and morn.
 */
package com.calroro.os14launcher.model.weather;

public class FeelsLike {
    public float day;
    public float night;
    public float eve;
    public float morn;
}
