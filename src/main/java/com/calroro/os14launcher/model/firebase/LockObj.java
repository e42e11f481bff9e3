/*
 * Same shape as Apps, for lock entries: a list that starts empty, a base URL and an ads count
 * string. setLock keeps the caller's list itself rather than a copy.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class LockObj {
    ArrayList<FirebaseCommonParams> lock = new ArrayList<>();
    private String baseUrl;
    private String adsCount;

    public String getAdsCount() {
        return adsCount;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<FirebaseCommonParams> getLock() {
        return lock;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLock(ArrayList<FirebaseCommonParams> lock) {
        this.lock = lock;
    }
}
