package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of a screen's own buttons; kind picks the action: 2 closes the screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public ActivityClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                activity.finish();
                return;
            default:
                return;
        }
    }
}
