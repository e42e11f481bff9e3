/*
 * Fills its parent with a card holding the reason text and one button whose click calls ask, and
 * refresh picks that button's label from the current grant and the asked flag. The gate keeps no
 * listener of its own: ask either hands the request to the host's runWithPermission, whose
 * callback resumes the parent only when that parent is a BaseToolPanel, or, after a refusal the
 * system no longer explains, sends the user to the app details settings screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * Covers a tool that needs a permission it does not have: why it is needed and a button that asks
 * for it (or, once asked, opens the app's settings). With the grant the tool under it resumes.
 */
public final class PermissionGate extends FrameLayout {

    public final ToolActivity host;
    public final String permission;
    public final int requestCode;
    public final TextView button;
    public boolean asked;

    public PermissionGate(ToolActivity host, String permission, int whyRes, int requestCode) {
        super(host);
        this.host = host;
        this.permission = permission;
        this.requestCode = requestCode;
        setBackgroundColor(host.getColor(R.color.tg_background));
        // Clickable so that taps on the gate are consumed here instead of reaching the tool views
        // underneath it.
        setClickable(true);
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = ViewFactory2.dp(24f, host);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout card = ViewFactory2.createCard(host);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView why = ViewFactory2.createText(host, 16f, R.color.tg_text_primary, false);
        why.setGravity(Gravity.CENTER);
        why.setText(whyRes);
        card.addView(why);
        // The button starts with empty text; the refresh call at the end of the constructor gives
        // it its first label.
        button = ParcelWriter.createButton(host, "", v -> ask());
        card.addView(button, ParcelWriter.wrapParams());
        root.addView(card, new LinearLayout.LayoutParams(-1, -2));
        addView(root, new LayoutParams(-1, -1));
        refresh();
    }

    public void ask() {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent refusal, so asked is what tells these two cases apart.
        if (asked && !host.shouldShowRequestPermissionRationale(permission)) {
            // Asked before and refused for good: only the settings can grant it now.
            host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", host.getPackageName(), null)));
            return;
        }
        // The callback resumes the parent only when it is a BaseToolPanel; any other parent is
        // left as it is.
        host.runWithPermission(() -> {
            if (getParent() instanceof BaseToolPanel) ((BaseToolPanel) getParent()).resume();
        }, permission);
        refresh();
        // Set after the request, so the first click always goes through the host and only later
        // clicks can take the settings path.
        asked = true;
    }

    public void refresh() {
        boolean granted = PermissionChecker.checkSelfPermission(host, permission) == PermissionChecker.PERMISSION_GRANTED;
        // The settings label is used only when all three hold: asked, no rationale to show, and
        // not granted; otherwise the label asks to allow.
        button.setText(asked && !host.shouldShowRequestPermissionRationale(permission) && !granted
                ? R.string.tl_permission_settings : R.string.tl_permission_allow);
    }
}
