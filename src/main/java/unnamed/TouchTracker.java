/*
 * Interface for objects that record motion events and report JSON summaries and diagnostics, plus
 * a flush call.
 */
package unnamed;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface TouchTracker {
    JSONObject getDiagnostics();

    JSONObject getSummary();

    void recordTouch(MotionEvent motionEvent);

    void flush();
}
