/*
 * One day's forecast. Here feels_like and temp are nested objects with per-part-of-day values,
 * whereas Hourly and Current keep feels_like as one float.
 */
package com.calroro.os14launcher.model.weather;

import java.util.ArrayList;

public class Daily {
    public int dt;
    public int sunrise;
    public int sunset;
    public int moonrise;
    public int moonset;
    public float moon_phase;
    public FeelsLike feels_like;
    public int clouds;
    public float dew_point;
    public int humidity;
    public float pop;
    public int pressure;
    public float rain;
    public float uvi;
    public int wind_deg;
    public float wind_gust;
    public float wind_speed;
    public ArrayList<Weather> weather;
    public Temp temp;

}
