/*
 * Current-conditions snapshot: temperature, wind and related readings as floats, integer readings
 * such as dt, sunrise and sunset as ints, plus a list of Weather entries.
 */
package com.calroro.os14launcher.model.weather;

import java.util.ArrayList;

public class Current {
    public float dew_point;
    public int clouds;
    public float feels_like;
    public int dt;
    public int humidity;
    public int pressure;
    public float temp;
    public int sunrise;
    public int sunset;
    public float uvi;
    public int visibility;
    public int wind_deg;
    public float wind_gust;
    public float wind_speed;
    public float rain;
    public ArrayList<Weather> weather;
}
