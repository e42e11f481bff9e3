/*
 * Holds one app entry as public fields and carries it across a Parcel. writeToParcel and the
 * Parcel constructor must use the same order: the id, four strings, three flags as ints, pageNo,
 * then isSelected and isSorted. CREATOR rebuilds an entry through that constructor, so any added
 * field needs matching changes in both places.
 */
package com.calroro.os14launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One launchable app as the app list and the menus see it: its activity, its label and its flags. */
public class AppDetail implements Parcelable {
    /**
     * The id stays -1 until a constructor or caller sets another value.
     */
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

    public AppDetail(Parcel in) {
        // Java evaluates arguments from left to right, so these reads match the first nine writes
        // of writeToParcel in order. Any nonzero int reads back as true.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt());
        // The two flags that the nine-argument constructor does not take are read afterwards,
        // matching the last two writes.
        this.isSelected = in.readInt() != 0;
        this.isSorted = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.mID);
        out.writeString(this.userId);
        out.writeString(this.label);
        out.writeString(this.pkg);
        out.writeString(this.activityInfoName);
        // Booleans are written as 1 or 0 because the constructor reads them back with readInt.
        out.writeInt(this.isHidden ? 1 : 0);
        out.writeInt(this.isLocked ? 1 : 0);
        out.writeInt(this.isCurrentUser ? 1 : 0);
        out.writeInt(this.pageNo);
        out.writeInt(this.isSelected ? 1 : 0);
        out.writeInt(this.isSorted ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppDetail> CREATOR = new Creator<AppDetail>() {
        @Override
        public AppDetail createFromParcel(Parcel in) {
            return new AppDetail(in);
        }

        @Override
        public AppDetail[] newArray(int size) {
            return new AppDetail[size];
        }
    };
}
