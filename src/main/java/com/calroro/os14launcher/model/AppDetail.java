package com.calroro.os14launcher.model;

/** One launchable app as the app list and the menus see it: its activity, its label and its flags. */
public class AppDetail {
    public long mID = -1;
    public String userId = "";
    public String label;
    public String pkg;
    public String activityInfoName;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser = true;
    public int pageNo;
    public boolean isSelected;
    public boolean isSorted;

    public AppDetail() {
    }

    public AppDetail(long mID, String userId, String label, String pkg, String activityInfoName, boolean isHidden, boolean isLocked, boolean isCurrentUser, int pageNo) {
        this.mID = mID;
        this.userId = userId;
        this.label = label;
        this.pkg = pkg;
        this.activityInfoName = activityInfoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
        this.pageNo = pageNo;
    }
}
