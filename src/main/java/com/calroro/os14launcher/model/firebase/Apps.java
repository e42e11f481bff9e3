/*
 * Holds a list of FirebaseCommonParams entries with a base URL and an ads count string. The list
 * starts empty, so getApps returns null only after setApps(null).
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class Apps {
    ArrayList<FirebaseCommonParams> apps = new ArrayList<>();
    private String baseUrl;
    private String adsCount;

    public String getAdsCount() {
        return adsCount;
    }

    public ArrayList<FirebaseCommonParams> getApps() {
        return apps;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through getApps.
     */
    public void setApps(ArrayList<FirebaseCommonParams> apps) {
        this.apps = apps;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
