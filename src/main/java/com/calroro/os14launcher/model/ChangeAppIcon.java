package com.calroro.os14launcher.model;

/**
 * One icon offered by the change-app-icon dialog: its name in the applied theme (a local theme's
 * icon name, or an icon pack's drawable name) and, for an icon pack, the drawable's id (0 for a
 * local theme icon).
 */
public class ChangeAppIcon {
    public String themResIdName;
    public int resId;

    public ChangeAppIcon(String themResIdName, int resId) {
        this.themResIdName = themResIdName;
        this.resId = resId;
    }
}
