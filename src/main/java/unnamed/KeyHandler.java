/*
 * Handles Enter in the home search box by searching the apps for the box's text and opening the
 * first match; every other key is left to the view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.Attributes;

import java.util.List;

/** The home search box's key listener: Enter opens the first app that matches the typed text. */
public final class KeyHandler implements View.OnKeyListener {
    public final MainActivity activity;

    public KeyHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter is consumed on both press and release, but the search runs only on release, so one
        // press opens at most one app.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            List<Attributes> found = activity.searchApps(activity.searchBox.getText().toString());
            if (found != null && !found.isEmpty()) {
                activity.handleAttributes(found.get(0));
            }
        }
        return true;
    }
}
