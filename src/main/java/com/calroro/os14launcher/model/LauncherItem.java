package com.calroro.os14launcher.model;

/** One entry of a store catalogue (a theme, lock screen, app or control centre app to install). */
public class LauncherItem {
    public String id;
    public String name;
    public String packageName;
    public String imageUrl;

    public String getId() {
        return id;
    }

    public String getPackage() {
        return packageName;
    }
}
