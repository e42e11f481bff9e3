package com.calroro.os14launcher.model;

/** A category of the sticker service; categoryId is the path segment of its sticker list. */
public class StickersCategory {
    public String categoryId;
    public String name;
}
