/*
 * One hour's forecast. Here rain is a nested Rain object, whereas Current and Daily keep rain as a
 * plain float.
 */
package com.calroro.os14launcher.model.weather;

import java.util.ArrayList;

public class Hourly {
    public int dt;
    public float temp;
    public float dew_point;
    public int clouds;
    public float feels_like;
    public int humidity;
    public float pop;
    public int pressure;
    public float uvi;
    public int visibility;
    public int wind_deg;
    public float wind_gust;
    public float wind_speed;
    public Rain rain;
    public ArrayList<Weather> weather;

}
