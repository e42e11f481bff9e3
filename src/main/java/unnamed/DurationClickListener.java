package unnamed;

import android.view.View;

/**
 * A focus timer length: minus (0) or plus (1) on row index; the focus and long break move in
 * steps of five minutes, the short break and the rounds per long break by one.
 */
public final class DurationClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView3 focus;
    public final int index;

    public DurationClickListener(ToolPanelView3 focus, int index, byte kind) {
        this.kind = kind;
        this.focus = focus;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int step = index == 0 || index == 2 ? 5 : 1;
        focus.adjustDuration(index, kind == 0 ? -step : step);
    }
}
