package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.ThemeDetailActivity;

/** The theme detail button's apply (kind 0) for a pack that is installed and current. */
public final class ApplyClickListener implements View.OnClickListener {
    public final ThemeDetailActivity activity;
    public final byte kind;

    public ApplyClickListener(ThemeDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        this.activity.startApplyTask();
    }
}
