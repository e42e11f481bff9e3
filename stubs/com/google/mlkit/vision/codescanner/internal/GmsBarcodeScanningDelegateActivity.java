// Stand-in for the ML Kit code scanner activity com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity:
// the scanner is not available, so it closes at once with a cancelled result.
package com.google.mlkit.vision.codescanner.internal;

import android.app.Activity;
import android.os.Bundle;

public class GmsBarcodeScanningDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
