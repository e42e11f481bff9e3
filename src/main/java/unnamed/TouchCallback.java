package unnamed;

import android.view.View;

/** Told when LongPressTouchListener's long press fires on view: the drag and release that follow go to the host's activity. */
public interface TouchCallback {
    void onLongPress(View view);
}
