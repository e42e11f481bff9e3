/*
 * Lifecycle callback that keeps an activity, two strings and a map from its constructor. When
 * onCreate fires, it posts a runnable built from them to that activity's UI thread and then
 * continues with the base class's onCreate.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public final class ActivityLaunchCallback extends BaseLifecycleCallbacks {
    public final Activity activity;
    public final String key;

    public final String title;
    
    public final HashMap extras;

    public ActivityLaunchCallback(ParentHost parentHost, CallbackOwner owner, Activity activity, String str, String str2, HashMap hashMap) {
        super(owner, (byte) 9);
        this.activity = activity;
        key = str;
        title = str2;
        this.extras = hashMap;
    }

    @Override
    public final void onCreate(Bundle bundle) {
    	Activity activity = this.activity;
        HashMap extras = this.extras;
        // runOnUiThread runs the work at once when already on the UI thread and otherwise queues
        // it; either way super.onCreate below is still reached.
        activity.runOnUiThread(new ActivityUiRunnable(activity, key, title, extras, (byte) 5));
        super.onCreate(bundle);
    }
}
