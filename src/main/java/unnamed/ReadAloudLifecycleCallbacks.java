/*
 * Lifecycle callbacks that queue the real work for `onCreate`, `onStart` and `onStop` onto the
 * activity's UI thread and then call the base implementation. Create posts an `ActivityUiRunnable`
 * carrying the stored `url`, `title` and `params`, while start and stop post a
 * `LifecycleUiRunnable` with different byte codes. When called on the UI thread already,
 * `runOnUiThread` runs the task before `super` runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public final class ReadAloudLifecycleCallbacks extends BaseLifecycleCallbacks {

    /**
     * The `action` argument is stored as `url` and `scheme` as `title`.
     */
    public ReadAloudLifecycleCallbacks(ParentHost parent, CallbackOwner host, Activity activity, String action, String scheme, HashMap params) {
        super(host, (byte) 9);
        this.activity = activity;
        this.url = action;
        this.title = scheme;
        this.params = params;
        this.host = parent;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.activity.runOnUiThread(new ActivityUiRunnable(this, this.activity, this.url, this.title, this.params, (byte) 0));
        super.onCreate(bundle);
    }

    @Override
    public final void onStart(Bundle bundle) {
        this.activity.runOnUiThread(new LifecycleUiRunnable(this, (byte) 0));
        super.onStart(bundle);
    }

    @Override
    public final void onStop(Bundle bundle) {
        this.activity.runOnUiThread(new LifecycleUiRunnable(this, (byte) 1));
        super.onStop(bundle);
    }

    public final Activity activity;

    public final String url;

    public final String title;

    public final HashMap params;

    public final ParentHost host;
}
