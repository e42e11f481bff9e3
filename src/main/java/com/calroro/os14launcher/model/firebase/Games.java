/*
 * Same shape as Apps, for game entries: a list that starts empty, a base URL and an ads count
 * string. setGames keeps the caller's list itself rather than a copy.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class Games {
    ArrayList<FirebaseCommonParams> games = new ArrayList<>();
    private String baseUrl;
    private String adsCount;

    public String getAdsCount() {
        return adsCount;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<FirebaseCommonParams> getGames() {
        return games;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setGames(ArrayList<FirebaseCommonParams> games) {
        this.games = games;
    }
}
