/*
 * Wrapper whose single field Gson fills from the JSON key "AppObj".
 */
package com.calroro.os14launcher.model.firebase;

import com.google.gson.annotations.SerializedName;

public class AppStatusObj {
    @SerializedName("AppObj")
    public AppObj appObj;
}
