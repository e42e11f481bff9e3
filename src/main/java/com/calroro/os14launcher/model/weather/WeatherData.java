/*
 * Root of a weather response: coordinates, timezone fields, one Current snapshot and lists of
 * Minutely, Hourly and Daily entries.
 */
package com.calroro.os14launcher.model.weather;

import java.util.ArrayList;

public class WeatherData {
    public float lat;
    public float lon;
    public String timezone;
    public String source;
    public String location;
    public int timezone_offset;
    public Current current;
    public ArrayList<Minutely> minutely;
    public ArrayList<Hourly> hourly;
    public ArrayList<Daily> daily;
}
