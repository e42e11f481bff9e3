package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

/**
 * Lifecycle helpers for activities.
 */
public abstract class ActivityLifecycleSupport {

    /**
     * Attaches the reporting fragment to the activity once; on API 29 and up
     * the lifecycle callbacks are registered directly as well.
     */
    public static void ensureReportFragment(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleHelper.register(activity);
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction()
                    .add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            manager.executePendingTransactions();
        }
    }

    /**
     * Forwards the given value to the activity's target, if the activity provides one.
     *
     * @param activity the activity whose target receives the value.
     * @param listener the value to forward.
     */
    public static void attachListener(
            Activity activity, ActionArgument listener) {
        listener.getClass();
        if (activity instanceof NodeProvider) {
            ActionTarget node = ((NodeProvider) activity).getNode();
            if (node instanceof ActionTarget) {
                ActionTarget aDangerousNode = node;
                aDangerousNode.handleEvent(listener);
            }
        }
    }
}
