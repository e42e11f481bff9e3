package unnamed;

import android.view.View;

/** Recolours a glass-styled view's text and icons for the brightness behind it (kind 0). */
public final class FadeOutListener implements BooleanCallback {
    public final View view;
    public final byte kind;

    public FadeOutListener(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChanged(boolean lightBehind) {
        SearchDialog.applyTint(view, lightBehind);
    }
}
