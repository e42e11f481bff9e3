/*
 * Declares the abstract database type, built on BaseDatabase, with eight abstract getters that
 * each return one data access object; AppDatabase_Impl implements every getter by creating its
 * object on first call and reusing it after.
 */
package com.calroro.os14launcher.DB;

import unnamed.ControlPanel;
import unnamed.LockedAppPackageDao;
import unnamed.KeyList;
import unnamed.KeyboardLayout;
import unnamed.LottieValueCallback;
import unnamed.RecycleBinTask;
import unnamed.SessionPair;
import unnamed.SwipeTargetDao;
import unnamed.BaseDatabase;

public abstract class AppDatabase extends BaseDatabase {

    public abstract SwipeTargetDao getGestureDataDao();
    public abstract RecycleBinTask getHiddenAppPackageDao();
    public abstract LockedAppPackageDao getLockedAppPackageDao();
    public abstract KeyList getTaskBarAppPackageDao();
    public abstract KeyboardLayout getThemeAppIconsDao();
    public abstract SessionPair getThemeInfoDao();
    public abstract LottieValueCallback getViewItemDao();
    public abstract ControlPanel getLocalThemeInfoDao();
}
