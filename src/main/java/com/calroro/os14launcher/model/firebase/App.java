/*
 * Public-field record of one app entry's display strings and package name.
 */
package com.calroro.os14launcher.model.firebase;

public class App {
    public String banner;
    public String desc;
    public String id;
    public String image;
    public String name;
    public String pkg;
    public String title;
}
