package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Keeps a tap on a home widget from acting while the home takes its taps itself. Kind 3 (a watch face on a home
 * page, LauncherUtils2's widget builder): while the home screen is in edit mode, where a tap belongs to the
 * home's editing (move, resize), the face opens nothing.
 */
public final class TapGuard {
    public final MainActivity activity;
    public final byte kind;

    public TapGuard(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Whether a tap is held back now. */
    public boolean holdsTap() {
        return kind == 3 && activity.editMode;
    }
}
