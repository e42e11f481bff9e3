package unnamed;

import com.calroro.os14launcher.depth.DepthPresets;
import com.calroro.os14launcher.depth.DepthSettingsActivity;

import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Values in percent are scaled to fractions, so 75 becomes 0.75. Every branch then calls
     * applySettings.
     */
    @Override
    public void onResult(int value) {
        ThreadPoolExecutor threadPoolExecutor = DepthSettingsActivity.backgroundExecutor;
        DepthSettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Effect and layout changes also call populateSettings to refresh the settings
                // list.
                activity.settings.effectMode = value;
                activity.applySettings();
                activity.populateSettings();
                return;
            case 1:
                activity.settings.intensity = value / 100.0f;
                activity.applySettings();
                return;
            case 2:
                activity.settings.opacity = value / 100.0f;
                activity.applySettings();
                return;
            case 4:
                activity.settings.scale = value / 100.0f;
                activity.applySettings();
                return;
            case 8:
                activity.settings.spacing = value;
                activity.applySettings();
                return;
            case 11:
                activity.settings.weight = value;
                activity.applySettings();
                return;
            case 14:
                activity.settings.layoutMode = value;
                activity.applySettings();
                activity.populateSettings();
                return;
            case 15:
                // The value indexes the presets directly, so it must be inside the array.
                activity.settings.preset = DepthPresets.presets[value];
                activity.applySettings();
                return;
            case 17:
                activity.settings.offset = value / 100.0f;
                activity.applySettings();
                return;
            // Every mode not listed above lands here. Value 0 clears the overlay preset, and value
            // n picks overlayPresets[n - 1].
            default:
                activity.settings.overlayPreset = value == 0 ? null : DepthPresets.overlayPresets[value - 1];
                activity.applySettings();
                return;
        }
    }
}
