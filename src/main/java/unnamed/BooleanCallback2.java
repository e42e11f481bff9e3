/*
 * Routes a completion flag by tag to one of three actions. Tag 0 hands it to DispatchTask tag 2 on
 * a new thread. Tag 1 queues DispatchTask tag 6 on the owning MainActivity's executor under the
 * name MainActivity. Any other tag expects a MainActivityTask owner and stores a preference flag
 * when the flag is true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.concurrent.ThreadPoolExecutor;

public final class BooleanCallback2 implements DragDoneListener {
    public final byte tag;
    public final Object owner;

    public BooleanCallback2(Object owner, byte tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void onDone(boolean done) {
        switch (this.tag) {
            case 0:
                Thread thread = new Thread(new DispatchTask((byte) 2, this, done));
                thread.start();
                return;
            case 1:
                ThreadPoolExecutor executorService = ((MainActivity) this.owner).executor;
                // Once the executor is shut down or terminated nothing runs, because execute would
                // reject the task then.
                if (!executorService.isShutdown() && !executorService.isTerminated()) {
                    DispatchTask dispatchTask = new DispatchTask((byte) 6, this, done);
                    NamedRunnable namedTask = new NamedRunnable(dispatchTask, "MainActivity");
                    executorService.execute(namedTask);
                    return;
                }
                return;
            default:
                boolean added = done;
                // A false flag writes nothing; apply saves the preference in the background
                // without blocking the caller.
                if (added) {
                    Log.i("loadData", "added ic_remove_ads shortcut.");
                    SharedPreferences pref;
                    MainActivityTask dataLoader = (MainActivityTask) this.owner;
                    pref = PreferencesProvider.getPreferences(dataLoader.activity.activity.getApplicationContext());
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putBoolean("isAdRemoveIconPlaced", true);
                    edit.apply();
                }
                return;
        }
    }

}
