/*
 * Contract for a screen that handles its own clicks and touches and lets callers find and relabel
 * views by name and read its views, state maps, tracking helper and JSON config and result.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import org.json.JSONObject;

public interface LauncherScreen extends View.OnClickListener, View.OnTouchListener {
    View findViewByName(String str);

    void setViewLabel(View view, String str);

    View getRootView();

    FrameLayout getFrameLayout();

    StateController getAdHolder();

    Map getExtras();

    TrackingHelper getTrackingHelper();

    Map getParams();

    String getScreenName();

    Map getStates();

    JSONObject getConfigJson();

    JSONObject getResultJson();
}
