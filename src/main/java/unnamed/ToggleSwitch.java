package unnamed;

import android.content.Context;
import android.widget.Switch;

/** The tools' on/off switch, tinted in the accent colour. */
public class ToggleSwitch extends Switch {

    public ToggleSwitch(Context context) {
        super(context);
        update();
    }

    /** Redraws the switch in the current theme colours. */
    public void update() {
        int accent = getContext().getColor(com.system.launcher.ios14.R.color.tg_accent);
        android.content.res.ColorStateList track = new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{accent, 0x55888888});
        setTrackTintList(track);
        invalidate();
    }
}
