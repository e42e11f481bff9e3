/*
 * Handles a click on one of several controls of the depth settings screen, with the behaviour
 * picked by the action code given at construction. Codes 0 and 1 change the activity's settings,
 * then apply them, then refresh the screen from them. Codes 2 and 3 open WallpapersActivity, and
 * any other code closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthSettings;
import com.calroro.os14launcher.depth.DepthSettingsActivity;

public final class DepthSettingsClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; fixed for the listener's lifetime.
     */
    public final byte action;
    public final DepthSettingsActivity activity;

    public DepthSettingsClickListener(DepthSettingsActivity depthSettingsActivity, byte action) {
        this.action = action;
        this.activity = depthSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte action = this.action;
        DepthSettingsActivity depthSettingsActivity = this.activity;
        switch (action) {
            case 0: {
                // Reset only the placement parameters.
                depthSettingsActivity.settings.scale = 1.0f;
                depthSettingsActivity.settings.offsetX = 0.0f;
                depthSettingsActivity.settings.offsetY = 0.0f;
                // The settings are applied before populateSettings, so the refreshed controls show
                // the values just written.
                depthSettingsActivity.applySettings();
                depthSettingsActivity.populateSettings();
                break;
            }
            case 1: {
                // Reset every setting to its default.
                depthSettingsActivity.settings = new DepthSettings();
                depthSettingsActivity.applySettings();
                depthSettingsActivity.populateSettings();
                break;
            }
            case 2: {
                // Codes 2 and 3 build the same intent, with extra "wallpaper_tab" set to 4.
                Intent intent = new Intent(depthSettingsActivity, WallpapersActivity.class);
                intent.putExtra("wallpaper_tab", 4);
                depthSettingsActivity.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(depthSettingsActivity, WallpapersActivity.class);
                intent.putExtra("wallpaper_tab", 4);
                depthSettingsActivity.startActivity(intent);
                break;
            }
            // Covers any code other than 0–3, including negative bytes.
            default: {
                depthSettingsActivity.finish();
                break;
            }
        }
    }
}
