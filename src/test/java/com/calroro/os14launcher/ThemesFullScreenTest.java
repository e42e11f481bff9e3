/*
 * Opens the full-screen wallpaper activity on one named image, waits for its set row to appear,
 * and picks the second entry of the target dialog. It then checks, through Robolectric's
 * WallpaperManager shadow, that a bitmap went to the lock slot and none to the system slot. Both
 * the row's visibility and the lock bitmap change only after setup returns, so each is polled with
 * ThemesDepthTest.waitFor rather than asserted at once.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.background.FullScreenViewActivity;
import com.system.launcher.ios14.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A wallpaper of the CDN archive shown full screen and set on the lock screen only. */
@RunWith(RobolectricTestRunner.class)
public class ThemesFullScreenTest {
    @Rule
    public ThemesContentRule content = new ThemesContentRule();

    @Test
    public void theWallpaperLoadsAndSetGoesWhereTheUserChose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class).putExtra("image_name", "lake.png");
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById runs.
        FullScreenViewActivity activity = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        View set = activity.findViewById(R.id.llSetWallpaper);
        ThemesDepthTest.waitFor(() -> set.getVisibility() == View.VISIBLE);

        set.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the dialog's second list entry; the lock-only result asserted below shows
        // it is the lock-screen choice.
        choice.getListView().performItemClick(null, 1, 1);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The system slot is read only after a lock bitmap exists, so its empty result can't come
        // from reading before the write.
        ThemesDepthTest.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
