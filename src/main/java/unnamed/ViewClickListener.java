package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One click listener type for several views, chosen by type. 8: the apps list's "default launcher"
 * text (target: the fragment) opens the system's home-app settings.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final byte type;

    public ViewClickListener(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 8:
                ((Fragment) target).startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                return;
            case 20:
                // The icon picker's back button (target: the picker, its dialog in primary).
                ((android.app.Dialog) ((MultiTypeHelper) target).primary).dismiss();
                return;
            default:
                throw new IllegalStateException("ViewClickListener type " + type);
        }
    }
}
