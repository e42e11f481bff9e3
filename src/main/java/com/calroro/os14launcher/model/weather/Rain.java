/*
 * Wraps a single float rain amount, used as Hourly.rain.
 */
package com.calroro.os14launcher.model.weather;

public class Rain {
    public float rain;

}
