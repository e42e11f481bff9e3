/*
 * Implements AppDatabase on Room. It builds the SQLite helper around a RoomOpenHelper and
 * AppDatabaseOpenHelper, registers eight tables with the invalidation tracker, and deletes the
 * rows of every table on request. Each DAO getter creates its object lazily with double-checked
 * locking on this instance, so all getters share one lock and each field is written at most once.
 * After the first call a getter always returns the same instance, and each DAO it builds is given
 * this database.
 */
package com.calroro.os14launcher.DB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.LockedAppPackageDao;
import unnamed.ControlPanel;
import unnamed.KeyList;
import unnamed.KeyboardLayout;
import unnamed.LottieValueCallback;
import unnamed.SwipeTargetDao;
import unnamed.RecycleBinTask;
import unnamed.SessionPair;
import unnamed.AppDatabaseOpenHelper;
import unnamed.EntityAdapter;
import unnamed.EntityUpdateAdapter;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked fast-path read in each getter sees a fully built DAO once another
     * thread has stored it under the lock.
     */
    public volatile SwipeTargetDao _gestureDataDao;
    public volatile RecycleBinTask _hiddenAppPackageDao;
    public volatile LottieValueCallback _viewItemDao;
    public volatile LockedAppPackageDao _lockedAppPackageDao;
    public volatile KeyList _taskBarAppPackageDao;
    public volatile KeyboardLayout _themeAppIconsDao;
    public volatile SessionPair _themeInfoDao;
    public volatile ControlPanel _localThemeInfoDao;

    /**
     * The first null check skips locking once the DAO exists; the second, inside the lock, keeps
     * two threads that both saw null from building two instances.
     */
    @Override 
    public final LottieValueCallback getViewItemDao() {
        LottieValueCallback lottieValueCallback;
        if (this._viewItemDao != null) {
            return this._viewItemDao;
        }
        synchronized (this) {
            if (this._viewItemDao == null) {
                this._viewItemDao = new LottieValueCallback(this);
            }
            lottieValueCallback = this._viewItemDao;
        }
        return lottieValueCallback;
    }

    @Override 
    public final ControlPanel getLocalThemeInfoDao() {
        ControlPanel controlPanel;
        if (this._localThemeInfoDao != null) {
            return this._localThemeInfoDao;
        }
        synchronized (this) {
            if (this._localThemeInfoDao == null) {
                this._localThemeInfoDao = new ControlPanel(this);
            }
            controlPanel = this._localThemeInfoDao;
        }
        return controlPanel;
    }

    /**
     * The two empty maps register no shadow tables and no views, so only the eight named tables
     * are tracked for changes.
     */
    @Override 
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "GestureDataTable", "HiddenAppPackageTable", "LockedAppPackageTable", "TaskBarAppPackageTable", "ThemeAppIconsTable", "ThemeInfoTable", "ViewItemTable", "LocalThemeInfoTable");
    }

    @Override 
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The same identity hash is passed as both the current and the legacy hash, and
        // RoomOpenHelper compares it with the hash stored in the database file when it opens.
        RoomOpenHelper callback = new RoomOpenHelper(config, new AppDatabaseOpenHelper(this), AppDatabaseOpenHelper.IDENTITY_HASH, AppDatabaseOpenHelper.IDENTITY_HASH);
        // The factory from the configuration builds the underlying SQLite helper with the
        // configured file name and the RoomOpenHelper as its create, upgrade and open callback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed, since
        // deleting every row blocks.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction: endTransaction commits only if
            // setTransactionSuccessful was reached, so an exception partway rolls every table
            // back.
            beginTransaction();
            for (String table : AppDatabaseOpenHelper.TABLE_NAMES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // A full checkpoint moves the write-ahead log into the main file before VACUUM; the
            // cursor is closed at once because only the side effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while a caller still
            // holds an outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns a new empty list: this database defines no automatic migrations.
     */
    @Override 
    public final List getAutoMigrations(Map linkedHashMap) {
        return new ArrayList();
    }

    @Override 
    public final Set getRequiredAutoMigrationSpecs() {
        // Returns a new empty set: no auto-migration specs are required.
        return new HashSet();
    }

    /**
     * Maps each of the eight DAO classes to an empty list, declaring that none of them needs a
     * type converter.
     */
    @Override 
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(SwipeTargetDao.class, Collections.emptyList());
        hashMap.put(RecycleBinTask.class, Collections.emptyList());
        hashMap.put(LockedAppPackageDao.class, Collections.emptyList());
        hashMap.put(KeyList.class, Collections.emptyList());
        hashMap.put(KeyboardLayout.class, Collections.emptyList());
        hashMap.put(SessionPair.class, Collections.emptyList());
        hashMap.put(LottieValueCallback.class, Collections.emptyList());
        hashMap.put(ControlPanel.class, Collections.emptyList());
        return hashMap;
    }

    @Override 
    public final SwipeTargetDao getGestureDataDao() {
        SwipeTargetDao gestureDataDao;
        if (this._gestureDataDao != null) {
            return this._gestureDataDao;
        }
        synchronized (this) {
            if (this._gestureDataDao == null) {
                // The database and adapter are assigned before the object is stored in the
                // volatile field, so a thread that reads the field without the lock never sees
                // them unset.
                SwipeTargetDao multiTypeHelpers = new SwipeTargetDao();
                multiTypeHelpers.database = this;
                multiTypeHelpers.entityAdapter = new EntityAdapter(this, (byte) 1);
                this._gestureDataDao = multiTypeHelpers;
            }
            gestureDataDao = this._gestureDataDao;
        }
        return gestureDataDao;
    }

    @Override 
    public final RecycleBinTask getHiddenAppPackageDao() {
        RecycleBinTask hiddenAppPackageDao;
        if (this._hiddenAppPackageDao != null) {
            return this._hiddenAppPackageDao;
        }
        synchronized (this) {
            if (this._hiddenAppPackageDao == null) {
                this._hiddenAppPackageDao = new RecycleBinTask(this);
            }
            hiddenAppPackageDao = this._hiddenAppPackageDao;
        }
        return hiddenAppPackageDao;
    }

    @Override 
    public final LockedAppPackageDao getLockedAppPackageDao() {
        LockedAppPackageDao lockedAppPackageDao;
        if (this._lockedAppPackageDao != null) {
            return this._lockedAppPackageDao;
        }
        synchronized (this) {
            if (this._lockedAppPackageDao == null) {
                this._lockedAppPackageDao = new LockedAppPackageDao(this);
            }
            lockedAppPackageDao = this._lockedAppPackageDao;
        }
        return lockedAppPackageDao;
    }

    @Override 
    public final KeyList getTaskBarAppPackageDao() {
        KeyList taskBarAppPackageDao;
        if (this._taskBarAppPackageDao != null) {
            return this._taskBarAppPackageDao;
        }
        synchronized (this) {
            if (this._taskBarAppPackageDao == null) {
                this._taskBarAppPackageDao = new KeyList(this);
            }
            taskBarAppPackageDao = this._taskBarAppPackageDao;
        }
        return taskBarAppPackageDao;
    }

    @Override 
    public final KeyboardLayout getThemeAppIconsDao() {
        KeyboardLayout keyboardAppsDao;
        if (this._themeAppIconsDao != null) {
            return this._themeAppIconsDao;
        }
        synchronized (this) {
            if (this._themeAppIconsDao == null) {
                // Built like the gesture DAO, but this one also gets an EntityUpdateAdapter
                // besides its EntityAdapter.
                KeyboardLayout smallAppsDao = new KeyboardLayout();
                smallAppsDao.database = this;
                smallAppsDao.entityAdapter = new EntityAdapter(this, (byte) 7);
                smallAppsDao.updateAdapter = new EntityUpdateAdapter(this, (byte) 0);
                this._themeAppIconsDao = smallAppsDao;
            }
            keyboardAppsDao = this._themeAppIconsDao;
        }
        return keyboardAppsDao;
    }

    @Override 
    public final SessionPair getThemeInfoDao() {
        SessionPair themeInfoDao;
        if (this._themeInfoDao != null) {
            return this._themeInfoDao;
        }
        synchronized (this) {
            if (this._themeInfoDao == null) {
                // Same publish-after-setup order as the other field-assigned DAOs.
                SessionPair themeInfoDao2 = new SessionPair();
                themeInfoDao2.database = this;
                themeInfoDao2.entityAdapter = new EntityAdapter(this, (byte) 8);
                this._themeInfoDao = themeInfoDao2;
            }
            themeInfoDao = this._themeInfoDao;
        }
        return themeInfoDao;
    }
}
