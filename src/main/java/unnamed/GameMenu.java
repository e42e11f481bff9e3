package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The game screen's menu (GameActivity's menu button): a list of rows (restart, sound with its
 * switch, leave, the game's modes); what a row does is its click listener (GameMenuClickHandler).
 */
public final class GameMenu extends Dialog {
    public final LinearLayout list;
    /** Shows whether the games' sound is on; the sound row flips it. */
    public final Switch soundSwitch;

    public GameMenu(Context context, boolean soundOn) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        list.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF1C1F3A);
        bg.setCornerRadius(dp(16));
        list.setBackground(bg);
        soundSwitch = new Switch(context);
        soundSwitch.setClickable(false);
        soundSwitch.setFocusable(false);
        soundSwitch.setChecked(soundOn);
        setContentView(list);
    }

    /** Adds a row with text, and the switch at its end when withSwitch; click runs onClick. */
    public final TextView addRow(CharSequence text, boolean withSwitch, View.OnClickListener onClick) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (withSwitch) row.addView(soundSwitch);
        row.setOnClickListener(onClick);
        list.addView(row, new LinearLayout.LayoutParams(dp(260), LinearLayout.LayoutParams.WRAP_CONTENT));
        return label;
    }

    public final void setSoundOn(boolean on) {
        soundSwitch.setChecked(on);
    }

    public final int dp(float v) {
        return Math.round(v * getContext().getResources().getDisplayMetrics().density);
    }
}
