/*
 * Forwards app-op active changes to one of two trackers, chosen by kind. Kind 0 casts the target
 * to OpUsageTracker; any other kind casts it to OpUsageMonitor and updates it while holding that
 * object's lock. On activation, both branches store the current time in lastActiveTime and set
 * active. On deactivation, both store the time elapsed since startTime in duration, then clear
 * active.
 */
package unnamed;

import android.app.AppOpsManager;

public final class AppOpActiveListener implements AppOpsManager.OnOpActiveChangedListener {
    public final byte kind;
    public final Object target;

    public AppOpActiveListener(Object obj, byte kind) {
        this.kind = kind;

        this.target = obj;
    }

    @Override
    public final void onOpActiveChanged(String op, int uid, String packageName, boolean active) {

        byte kind = this.kind;

        Object target = this.target;
        switch (kind) {
            case 0: {
                OpUsageTracker callback = (OpUsageTracker) target;
                if (active) {
                    long now = System.currentTimeMillis();
                    callback.lastActiveTime = now;
                    callback.active = true;
                } else {
                    long start = callback.startTime;
                    long end = System.currentTimeMillis();
                    // A zero startTime or a clock that has gone backwards leaves duration as it
                    // was. For example, startTime 1000 and now 1500 give a duration of 500.
                    if (start > 0 && end >= start) {
                        callback.duration = end - start;
                    }
                    callback.active = false;
                }
                break;
            }
            default: {
                OpUsageMonitor callback2 = (OpUsageMonitor) target;
                synchronized (callback2) {
                    if (active) {
                        callback2.lastActiveTime = System.currentTimeMillis();
                        callback2.active = true;
                    } else {
                        long end2 = System.currentTimeMillis();
                        if (callback2.startTime > 0 && end2 >= callback2.startTime) {
                            callback2.duration = end2 - callback2.startTime;
                        }
                        callback2.active = false;
                    }
                }
                break;
            }
        }
    }
}
