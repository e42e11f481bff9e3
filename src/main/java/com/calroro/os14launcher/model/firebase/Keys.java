/*
 * Holds a list of weather key strings, which starts null rather than empty.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class Keys {
    private ArrayList<String> weather_keys;

    public ArrayList<String> getWeather_keys() {
        return weather_keys;
    }

    public void setWeather_keys(ArrayList<String> weather_keys) {
        this.weather_keys = weather_keys;
    }
}
