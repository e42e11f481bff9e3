package com.calroro.os14launcher.model;

import java.util.List;

/** Category names of each catalogue section. */
public class CategoriesData {
    public List<String> themes;
    public List<String> wallpapers;
    public List<String> stockWallpapers;
    public List<String> fonts;
    public List<String> ringtones;
}
