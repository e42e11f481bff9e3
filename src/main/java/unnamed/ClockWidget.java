package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.activity.EditTextTaskActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

/**
 * Two home widgets of LauncherUtils2's factory. Kind 0: the clock (ids 10001, fallback), a live ClockView in its
 * digital style. Kind 1: the notes widget (id 100012): the note of the page shown now (LauncherPrefs.getNotesWidget,
 * which EditTextTaskActivity writes); a tap opens EditTextTaskActivity for that page, revealed from the tap point.
 */
public final class ClockWidget {
    public final byte kind;
    public final View view;

    public ClockWidget(Context context, byte kind) {
        this.kind = kind;
        if (kind != 1) {
            this.view = new ClockView(context, 0, true);
            return;
        }
        MainActivity home = context instanceof MainActivity ? (MainActivity) context : MainActivity.getInstance();
        final int page = home != null ? home.getCurrentPage() : 0;
        TextView note = new TextView(context);
        int pad = Math.round(context.getResources().getDisplayMetrics().density * 14.0f);
        note.setPadding(pad, pad, pad, pad);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        note.setHint(R.string.notes);
        note.setText(LauncherPrefs.getNotesWidget(context, String.valueOf(page)));
        note.setOnClickListener(v -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            Intent intent = new Intent(v.getContext(), EditTextTaskActivity.class)
                    .putExtra("page_no", page)
                    .putExtra("x", at[0] + v.getWidth() / 2)
                    .putExtra("y", at[1] + v.getHeight() / 2);
            v.getContext().startActivity(intent);
        });
        this.view = note;
    }
}
