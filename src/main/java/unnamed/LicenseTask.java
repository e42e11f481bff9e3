package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The licence check's state (ActionTask2 case 11): the last answer, and the executor that runs the retries while
 * enabled.
 */
public final class LicenseTask {
    public final Context context;
    public final ExecutorService executor;
    public volatile boolean enabled = true;
    public volatile LicenseResult result;
    public Future pending;

    public LicenseTask(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
