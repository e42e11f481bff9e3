package unnamed;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/** The level a progress drawable shows, in drawable-level units (0 to 10000), for its spring animation. */
public final class LevelProperty extends FloatPropertyCompat<WatchFaceDrawable> {

    public final byte kind;

    public LevelProperty(byte kind) {
        super("indicatorLevel");
        this.kind = kind;
    }

    @Override
    public float getValue(WatchFaceDrawable drawable) {
        return drawable.drawState.level * 10000.0f;
    }

    @Override
    public void setValue(WatchFaceDrawable drawable, float value) {
        drawable.drawState.level = value / 10000.0f;
        drawable.invalidateSelf();
    }
}
