package unnamed;

import android.view.View;

/**
 * Starts the ad session for the view an ad is shown in.
 */
public interface AdViewBinder {
    void initAdSession(View view);
}
