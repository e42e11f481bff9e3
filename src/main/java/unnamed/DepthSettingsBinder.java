/*
 * Takes one integer from an IntCallback and writes it into a single field of the activity's depth
 * settings, with mode choosing the field, then has the activity apply the settings. Percent-style
 * modes divide by 100 before storing, the format modes index into DepthSettings arrays, and the
 * rest store the value unchanged. Only the two colour modes also call populateSettings after
 * applying.
 */
package unnamed;

import com.calroro.os14launcher.depth.DepthSettings;
import com.calroro.os14launcher.depth.DepthSettingsActivity;

/**
 * Applies a picked value to one of the {@link DepthSettingsActivity}'s settings,
 * chosen by {@code mode}.
 */
public final class DepthSettingsBinder implements IntCallback {

    public final DepthSettingsActivity activity;
    public final byte mode;

    public DepthSettingsBinder(DepthSettingsActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(int value) {
        DepthSettingsActivity activity = this.activity;
        // Mode values are sparse (0, 1, 2, 4, 8, 11, 14, 15, 17), and any other number, including
        // 3, falls to the date-format branch.
        switch (mode) {
            case 0:
                activity.settings.dateColor = value;
                activity.applySettings();
                activity.populateSettings();
                return;
            case 1:
                // A value of 150 stores a scale of 1.5f; offsets and clock opacity use the same
                // divide-by-100 rule.
                activity.settings.scale = value / 100.0f;
                activity.applySettings();
                return;
            case 2:
                activity.settings.offsetX = value / 100.0f;
                activity.applySettings();
                return;
            case 4:
                activity.settings.offsetY = value / 100.0f;
                activity.applySettings();
                return;
            case 8:
                // Idle delay and dim keep the raw integer, so the picker must already supply them
                // in the stored unit.
                activity.settings.idleDelay = value;
                activity.applySettings();
                return;
            case 11:
                activity.settings.dim = value;
                activity.applySettings();
                return;
            case 14:
                activity.settings.clockColor = value;
                activity.applySettings();
                activity.populateSettings();
                return;
            case 15:
                // The value indexes CLOCK_FORMATS directly, so it must be inside the array.
                activity.settings.clockFormat = DepthSettings.CLOCK_FORMATS[value];
                activity.applySettings();
                return;
            case 17:
                activity.settings.clockOpacity = value / 100.0f;
                activity.applySettings();
                return;
            // Every mode not listed above lands here. Value 0 keeps the wallpaper's date format, and value
            // n picks DATE_FORMATS[n - 1].
            default:
                activity.settings.dateFormat = value == 0 ? null : DepthSettings.DATE_FORMATS[value - 1];
                activity.applySettings();
                return;
        }
    }
}
