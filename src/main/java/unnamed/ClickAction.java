package unnamed;

import android.view.View;

/** Kind 9: the Wi-Fi share screen's share button shares the code's picture. */
public final class ClickAction implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ClickAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((WifiShareView) target).shareCode();
    }
}
