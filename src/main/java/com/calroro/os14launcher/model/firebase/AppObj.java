/*
 * Gson reads the JSON key "App" into this list of App entries, kept beside baseUrl.
 */
package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AppObj {
    @SerializedName("App")
    public ArrayList<App> app;
    public String baseUrl;
}
