package com.calroro.os14launcher.model.firebase;

import unnamed.JsonKey;

public class AppStatusObj {
    /**
     * The annotation names the key "AppObj"; the field itself is appObj.
     */
    @JsonKey("AppObj")
    public AppObj appObj;
}
