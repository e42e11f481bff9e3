/*
 * One condition entry: a numeric id with main, description and icon strings.
 */
package com.calroro.os14launcher.model.weather;

public class Weather {
    public int id;
    public String main;
    public String description;
    public String icon;
}
