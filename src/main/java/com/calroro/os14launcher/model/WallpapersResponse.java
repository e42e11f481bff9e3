package com.calroro.os14launcher.model;

import java.util.List;

/** A page of a wallpaper catalogue. */
public class WallpapersResponse {
    public boolean success;
    public List<WallpaperItem> data;
}
