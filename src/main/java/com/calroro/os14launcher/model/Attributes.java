package com.calroro.os14launcher.model;

/**
 * What a tap opens: a tile of the explorer's "This PC" grid (folder name, icon and path), or an
 * app (its label, package and activity, user, and whether it is hidden or locked).
 */
public class Attributes {
    public String name;
    public int imageid;
    public String path;

    public boolean isApp;
    public String userId = "";
    public String pkg;
    public String infoName;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser = true;

    public Attributes(String name, int imageid, String path) {
        this.name = name;
        this.imageid = imageid;
        this.path = path;
    }

    /** A folder or app by name and package, with its icon. */
    public Attributes(String name, boolean isApp, int imageid, String pkg, boolean isHidden) {
        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg = pkg;
        this.isHidden = isHidden;
    }

    /** An app: its user, label, package and activity, and its hidden and locked state. */
    public Attributes(String userId, String name, boolean isApp, String pkg, String infoName, boolean isHidden, boolean isLocked, boolean isCurrentUser) {
        this.userId = userId;
        this.name = name;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }
}
