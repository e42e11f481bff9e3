package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Outlines of glass views: kind 1 is a pill (corner radius half the height). */
public final class GlassOutlineProvider extends ViewOutlineProvider {
    public final byte kind;

    public GlassOutlineProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
    }
}
