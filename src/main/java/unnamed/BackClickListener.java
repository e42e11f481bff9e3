package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

/** A screen's back arrow: it goes back as the system back does (type tells the screens apart). */
public final class BackClickListener implements View.OnClickListener {
    public final ComponentActivity activity;
    public final byte type;

    public BackClickListener(ComponentActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
