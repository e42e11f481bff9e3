package unnamed;

import android.app.Dialog;

/** Kind 22: the icon picker (helper: its dialog in primary) closes and tells the listener the icon. */
public final class IconSelectedCallback {
    public final MultiTypeHelper picker;
    public final IconPickListener listener;
    public final byte kind;

    public IconSelectedCallback(MultiTypeHelper picker, IconPickListener listener, byte kind) {
        this.picker = picker;
        this.listener = listener;
        this.kind = kind;
    }

    public void onPicked(IconPickerItem item) {
        ((Dialog) this.picker.primary).dismiss();
        if (this.listener != null) {
            this.listener.onIconPicked(item);
        }
    }
}
