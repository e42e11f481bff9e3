package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

/** The game screen's state: whether it is in front, and its shape. */
public final class GameScreen {
    public final Activity activity;
    /** True between the screen's onResume and onPause. */
    public boolean resumed;

    public GameScreen(Activity activity) {
        this.activity = activity;
    }

    /** A phone-sized screen (smallest width under 600 dp) held sideways. */
    public final boolean isLandscapePhone() {
        Configuration c = activity.getResources().getConfiguration();
        return c.orientation == Configuration.ORIENTATION_LANDSCAPE && c.smallestScreenWidthDp < 600;
    }
}
