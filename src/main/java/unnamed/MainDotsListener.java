package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/** The page dots listener of the home activity: a tapped dot selects that page (ActionClickListener5 case 18). */
public final class MainDotsListener implements PageDotsListener {
    public final MainActivity activity;

    public MainDotsListener(MainActivity activity) {
        this.activity = activity;
    }
}
