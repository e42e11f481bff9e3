/*
 * Header entry list plus base URL; unlike the other list holders, setHeader copies entries into
 * the list this object owns.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

public class HeaderObj {

    ArrayList<FirebaseCommonParams> header = new ArrayList<>();
    private String baseUrl;


    public String getBaseUrl() {
        return baseUrl;
    }

    public ArrayList<FirebaseCommonParams> getHeader() {

        return header;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setHeader(ArrayList<FirebaseCommonParams> header) {
        // Clearing first means passing the list from getHeader empties it and leaves it empty, and
        // a null argument throws after the clear.
        this.header.clear();
        this.header.addAll(header);
    }
}
