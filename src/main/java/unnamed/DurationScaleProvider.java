package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

/** The system's animator duration scale (developer options); 0 means animations are off. */
public final class DurationScaleProvider {

    private DurationScaleProvider() {
    }

    public static float getSystemScale(ContentResolver resolver) {
        return Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
}
