package com.calroro.os14launcher.model;

/** A tile of the explorer's "This PC" grid: its folder name, icon and path. */
public class Attributes {
    public String name;
    public int imageid;
    public String path;

    public Attributes(String name, int imageid, String path) {
        this.name = name;
        this.imageid = imageid;
        this.path = path;
    }
}
