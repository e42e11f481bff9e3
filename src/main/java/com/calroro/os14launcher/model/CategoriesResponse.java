package com.calroro.os14launcher.model;

/** The catalogue's category names, per section. */
public class CategoriesResponse {
    public boolean success;
    public CategoriesData data;
}
