package com.calroro.os14launcher.model.firebase;

import java.util.ArrayList;

import unnamed.JsonKey;

/**
 * Holds a list of App entries and a base URL string.
 */
public class AppObj {
    /**
     * The annotation names the key "App", which differs in case from the field name.
     */
    @JsonKey("App")
    public ArrayList<App> app;
    public String baseUrl;
}
