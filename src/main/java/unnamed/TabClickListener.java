/*
 * A click on a wallpaper tab selects the tab at its fixed index.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.background.WallpapersActivity;

/** A tab of the wallpapers screen (type 7): selects it. */
public final class TabClickListener implements View.OnClickListener {
    public final WallpapersActivity activity;
    public final int index;
    /**
     * Stored with the listener but not read when a click is handled.
     */
    public final byte type;

    public TabClickListener(WallpapersActivity activity, int index, byte type) {
        this.activity = activity;
        this.index = index;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.selectTab(index);
    }
}
