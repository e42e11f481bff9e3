package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A rounded-rectangle outline; kind 4 is the 28dp corner of the glass menu cards. */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final float density;
    public final byte kind;

    public RoundedOutlineProvider(float density, byte kind) {
        this.density = density;
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 28f * density);
    }
}
