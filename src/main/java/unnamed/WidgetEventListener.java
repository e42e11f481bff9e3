/*
 * Callback contract for a widget view: it is attached to a view, receives motion events, scroll
 * deltas with a duration, and stack traces, and returns label, icon and title strings built from a
 * context, view and activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface WidgetEventListener {
    void attachView(View widgetView);
    String getFallbackLabel(Context context);
    String resolveIcon(Context context, View widgetView, Activity activity);
    String resolveLabel(Context context, String labelSource, View widgetView, Activity activity);
    void onMotion(MotionEvent event);
    void onScroll(int dx, int dy, int durationMs);
    String getDefaultLabel(Context context);
    void reportStackTrace(StackTraceElement[] stackTrace);
    String resolveTitle(Context context, String title, View widgetView);
}
