package com.calroro.os14launcher.activity;

import android.os.Bundle;

import unnamed.BaseActivity;

/**
 * A second home screen, disabled in the manifest: enabling it for a moment makes the system ask which
 * home screen to use. If it is ever started it just closes.
 */
public class FakeLauncher extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
