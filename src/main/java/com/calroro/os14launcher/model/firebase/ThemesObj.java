/*
 * Theme entries with a base URL and an ads count; unlike Apps, Games and LockObj, this class also
 * offers setAdsCount. The list starts empty, and setTheme stores the caller's list itself, so
 * later edits to it show through getTheme.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class ThemesObj {

    ArrayList<FirebaseCommonParams> theme = new ArrayList<>();
    private String baseUrl;
    private String adsCount;

    public String getAdsCount() {
        return adsCount;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<FirebaseCommonParams> getTheme() {
        return theme;
    }

    public void setAdsCount(String adsCount) {
        this.adsCount = adsCount;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setTheme(ArrayList<FirebaseCommonParams> theme) {
        this.theme = theme;
    }
}
