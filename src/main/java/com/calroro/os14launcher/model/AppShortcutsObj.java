package com.calroro.os14launcher.model;

import java.util.List;

/** An app and the launcher shortcuts it publishes, one row of the app-shortcuts list. */
public class AppShortcutsObj {
    public AppDetail appDetail;
    public List shortcutInfoList;

    public AppShortcutsObj(AppDetail appDetail, List shortcutInfoList) {
        this.appDetail = appDetail;
        this.shortcutInfoList = shortcutInfoList;
    }
}
