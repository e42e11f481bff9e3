/*
 * Builds the page's views once in the constructor, then keeps them in step through refresh(). The
 * SSID, security type and hidden flag persist in private preferences; the password lives only in
 * its field. Every edit, switch change or chip tap calls refresh(). refresh() redraws the security
 * chips, enables or greys the password row, validates the form, and re-encodes the QR. It also
 * updates the status text and share button. Sharing renders the QR into a cached PNG, and that
 * file is deleted when the activity finishes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.system.launcher.ios14.R;

/**
 * Tool page that builds a WIFI: QR code from a network name, password,
 * security type and hidden flag, with a button to share it.
 */
public final class WifiShareView extends ToolPage {

    /**
     * Parallel arrays: SECURITY_LABELS[i] names SECURITY_TYPES[i], so both must keep the same
     * order and length. The chosen type is written verbatim after "T:" in the URI.
     */
    public static final String[] SECURITY_TYPES = {"WPA", "SAE", "WEP", "nopass"};
    public static final int[] SECURITY_LABELS = {
            R.string.ap_wifi_share_wpa,
            R.string.ap_wifi_share_wpa3,
            R.string.ap_wifi_share_wep,
            R.string.ap_wifi_share_open,
    };

    public final EditText ssidField;
    public final EditText passwordField;
    public final LinearLayout passwordRow;
    public final LinearLayout securityOptions;
    public final OverlayView qrView;
    public final TextView statusText;
    public final TextView shareButton;
    public final SharedPreferences prefs;

    public WifiShareView(ToolActivity activity) {
        super(activity);
        // Holds the keys "ssid", "security" and "hidden".
        prefs = activity.getSharedPreferences("app_wifi_share", Context.MODE_PRIVATE);

        ScrollView scroll = new ScrollView(activity);
        ViewGroup content = ParcelWriter.createPage(activity);
        scroll.addView(content);
        addView(scroll);

        // Side-by-side on wide screens: credentials form on the left, the
        // QR on the right. Otherwise stacked with the QR first.
        Configuration cfg = activity.getResources().getConfiguration();
        // Wide only when landscape and at least 560dp across. For example, 800×400dp is wide and
        // 400×800dp is stacked.
        final boolean wide = cfg.screenWidthDp > cfg.screenHeightDp && cfg.screenWidthDp >= 560;
        LinearLayout layout = wide ? ParcelWriter.createRow(activity)
                : ParcelWriter.createColumn(activity);
        layout.setGravity(Gravity.TOP);
        content.addView(layout, ParcelWriter.matchWidthParams());

        // ── Network fields ──
        LinearLayout fields = ParcelWriter.createColumn(activity);
        LinearLayout fieldStack = ViewFactory2.createCard(activity);
        fieldStack.setPadding(dp(16), dp(4), dp(16), dp(16));

        ssidField = ParcelWriter.addEditText(fieldStack,
                activity.getString(R.string.ap_wifi_share_name),
                activity.getString(R.string.ap_wifi_share_name_hint),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Restores the last SSID; with the default empty string the first refresh shows the
        // need-name status.
        ssidField.setText(prefs.getString("ssid", ""));

        TextView pwLabel = ViewFactory2.createText(activity, 13, R.color.tg_text_secondary, false);
        pwLabel.setText(R.string.ap_wifi_share_password);
        pwLabel.setPadding(dp(4), dp(10), 0, dp(4));
        fieldStack.addView(pwLabel);

        passwordRow = ParcelWriter.createRow(activity);
        // The password field always starts empty, because it is never saved to preferences.
        passwordField = ParcelWriter.createEditText(activity,
                "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Id + explicit masking for the visibility toggle.
        passwordField.setId(R.id.ap_wifi_share_password);
        passwordField.setTransformationMethod(
                android.text.method.PasswordTransformationMethod.getInstance());
        passwordRow.addView(passwordField, ParcelWriter.weightParams());
        View showBtn = ParcelWriter.chip(activity,
                activity.getString(R.string.ap_wifi_share_show), false, null);
        // The tag starts unset, so the first tap reads visible = false, reveals the text and
        // switches the label to Hide. Each tap after that flips it back.
        showBtn.setOnClickListener(v -> {
            boolean visible = v.getTag() == Boolean.TRUE;
            v.setTag(!visible);
            ((TextView) v).setText(visible
                    ? R.string.ap_wifi_share_show
                    : R.string.ap_wifi_share_hide);
            passwordField.setTransformationMethod(visible
                    ? android.text.method.PasswordTransformationMethod.getInstance()
                    : android.text.method.HideReturnsTransformationMethod.getInstance());
            // Puts the cursor back at the end after the transformation is swapped.
            passwordField.setSelection(passwordField.length());
        });
        LinearLayout.LayoutParams showParams = ParcelWriter.wrapParams();
        ParcelWriter.setMarginsDp(showParams,
                activity, 8, 0, 0, 0);
        passwordRow.addView(showBtn, showParams);
        fieldStack.addView(passwordRow);

        TextView secLabel = ViewFactory2.createText(activity, 13, R.color.tg_text_secondary, false);
        secLabel.setText(R.string.ap_wifi_share_security);
        secLabel.setPadding(dp(4), dp(10), 0, 0);
        fieldStack.addView(secLabel);
        HorizontalScrollView securityScroll = new HorizontalScrollView(activity);
        securityScroll.setHorizontalScrollBarEnabled(false);
        // Left empty here; refresh() fills it with one chip per security type.
        securityOptions = ParcelWriter.createRow(activity);
        securityScroll.addView(securityOptions);
        fieldStack.addView(securityScroll);

        MaterialSwitch hiddenSwitch = new MaterialSwitch(
                DialogFactory.themed(activity));
        hiddenSwitch.setText(R.string.ap_wifi_share_hidden);
        hiddenSwitch.setTextColor(activity.getColor(R.color.tg_text_primary));
        hiddenSwitch.setTextSize(15);
        hiddenSwitch.setMinHeight(dp(48));
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes preferences nor triggers a refresh.
        hiddenSwitch.setChecked(prefs.getBoolean("hidden", false));
        hiddenSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    prefs.edit().putBoolean("hidden", isChecked).apply();
                    refresh();
                });
        LinearLayout.LayoutParams hiddenParams = ParcelWriter.matchWidthParams();
        ParcelWriter.setMarginsDp(hiddenParams, activity, 0, 6, 0, 0);
        fieldStack.addView(hiddenSwitch, hiddenParams);

        fields.addView(fieldStack);

        // ── Privacy ──
        fields.addView(ViewFactory2.createHint(activity,
                activity.getString(R.string.ap_wifi_share_privacy)));

        // ── QR code ──
        LinearLayout stage = ParcelWriter.createColumn(activity);
        stage.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout qrCard = ParcelWriter.createColumn(activity);
        qrCard.setGravity(Gravity.CENTER_HORIZONTAL);
        qrCard.setPadding(dp(16), dp(16), dp(16), dp(16));
        float radius = dp(24);
        GradientDrawable cardBg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, new int[]{
                0xFFFFFFFF, 0xFFFFFFFF, 0xFFE9EDF6});
        cardBg.setCornerRadius(radius);
        // The stroke color differs between dark and light themes, while the card fill stays a
        // light gradient in both.
        int strokeColor = ThemeUtils.isDarkTheme(activity)
                ? 0xFFDDE6FF : 0x331A2A5A;
        cardBg.setStroke(ViewFactory2.dp(1.5f, activity), strokeColor);
        qrCard.setBackground(cardBg);

        qrView = new OverlayView((Context) activity);
        // The QR width depends on the screen, with a floor of 160dp. Wide, 400dp tall: min(250,
        // 360) = 250. Stacked, 360dp wide: min(264, 380) = 264. Stacked, 200dp wide: 104, raised
        // to 160.
        int size = wide
                ? Math.min(cfg.screenHeightDp - 150, 360)
                : Math.min(cfg.screenWidthDp - 96, 380);
        qrCard.addView(qrView, new LinearLayout.LayoutParams(dp(Math.max(160, size)),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        statusText = ViewFactory2.createText(activity, 16, R.color.tg_text_primary, true);
        // Overrides the themed color with a dark one because the card behind it is always light.
        statusText.setTextColor(0xFF15171A);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(0, dp(8), 0, 0);
        qrCard.addView(statusText);

        LinearLayout.LayoutParams qrParams = ParcelWriter.wrapParams();
        ParcelWriter.setMarginsDp(qrParams,
                activity, 0, 6, 0, 6);
        stage.addView(qrCard, qrParams);
        TextView scanNote = ViewFactory2.createHint(activity,
                activity.getString(R.string.ap_wifi_share_scan_note));
        scanNote.setGravity(Gravity.CENTER);
        stage.addView(scanNote);
        shareButton = ParcelWriter.button(activity,
                activity.getString(R.string.ap_wifi_share_share), true, new ClickAction(this, (byte) 9));
        LinearLayout.LayoutParams shareParams = ParcelWriter.wrapParams();
        ParcelWriter.setMarginsDp(shareParams,
                activity, 0, 4, 0, 0);
        stage.addView(shareButton, shareParams);

        // Wide: two equally weighted columns with an 8dp gap on each inner side. Otherwise the QR
        // stage sits above the fields.
        if (wide) {
            LinearLayout.LayoutParams fieldsParams = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(fieldsParams,
                    activity, 0, 0, 8, 0);
            layout.addView(fields, fieldsParams);
            LinearLayout.LayoutParams stageParams = ParcelWriter.weightParams();
            ParcelWriter.setMarginsDp(stageParams,
                    activity, 8, 0, 0, 0);
            layout.addView(stage, stageParams);
        } else {
            layout.addView(stage, ParcelWriter.matchWidthParams());
            layout.addView(fields, ParcelWriter.matchWidthParams());
        }

        // ── Live updates ──
        ParcelWriter.onTextChanged(ssidField, () -> {
            prefs.edit().putString("ssid", ssidField.getText().toString()).apply();
            refresh();
        });
        ParcelWriter.onTextChanged(passwordField, this::refresh);
        // The first refresh builds the chips and the initial QR or status.
        refresh();
    }

    public final String getSecurity() {
        // An unknown stored value falls back to WPA, as does a missing one.
        String s = prefs.getString("security", "WPA");
        for (String candidate : SECURITY_TYPES) {
            if (candidate.equals(s)) return s;
        }
        return "WPA";
    }

    /**
     * Escapes the WIFI: field delimiters with a backslash.
     */
    public static String escapeWifiField(String value) {
        // Backslash, semicolon, comma, colon and double quote each get a preceding backslash. For
        // example, a;b"c becomes a\;b\"c.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * For WPA, SSID Home and password secret12, not hidden, this gives
     * WIFI:T:WPA;S:Home;P:secret12;; with a final extra ';'. "nopass" leaves out the P: field, and
     * the hidden flag adds H:true; before the closing ';'.
     */
    public final String buildWifiUri() {
        String security = getSecurity();
        StringBuilder sb = new StringBuilder("WIFI:")
                .append("T:").append(security).append(';')
                .append("S:").append(escapeWifiField(ssidField.getText().toString())).append(';');
        if (!"nopass".equals(security)) {
            sb.append("P:").append(escapeWifiField(passwordField.getText().toString())).append(';');
        }
        if (prefs.getBoolean("hidden", false)) sb.append("H:true;");
        return sb.append(';').toString();
    }

    /**
     * The SSID must not be empty. "nopass" accepts any password, WEP needs at least one character,
     * and WPA or SAE need at least 8. For example, WPA with 7 characters is invalid.
     */
    public final boolean isFormValid() {
        String security = getSecurity();
        int pw = passwordField.length();
        return ssidField.length() > 0
                && ("nopass".equals(security)
                || ("WEP".equals(security) ? pw > 0 : pw >= 8));
    }

    public final void refresh() {
        Context context = getContext();
        String selected = getSecurity();
        // Security selector chips.
        securityOptions.removeAllViews();
        for (int i = 0; i < SECURITY_TYPES.length; i++) {
            String type = SECURITY_TYPES[i];
            securityOptions.addView(ParcelWriter.chip(context,
                    context.getString(SECURITY_LABELS[i]),
                    type.equals(selected), view -> {
                        prefs.edit().putString("security", type).apply();
                        refresh();
                    }), ParcelWriter.chipParams(context));
        }
        // Open network needs no passphrase — grey the row out.
        passwordRow.setAlpha("nopass".equals(selected) ? 0.4f : 1f);
        passwordField.setEnabled(!"nopass".equals(selected));

        boolean valid = isFormValid();
        // An invalid form encodes empty content and hides the QR with INVISIBLE, which keeps its
        // layout space.
        qrView.encode(valid
                ? buildWifiUri()
                : "", valid ? "qr" : "");
        qrView.setVisibility(valid ? VISIBLE : INVISIBLE);
        qrView.setContentDescription(context.getString(
                R.string.ap_wifi_share_code_for, ssidField.getText().toString()));

        // Shows the SSID when valid. Otherwise it asks for a name if the SSID is empty, and for a
        // password if not.
        statusText.setText(valid
                ? ssidField.getText().toString()
                : ssidField.length() == 0
                ? context.getString(R.string.ap_wifi_share_need_name)
                : context.getString(R.string.ap_wifi_share_need_password));
        statusText.setTextColor(valid
                ? 0xFF15171A : 0xFF6B6F76);
        shareButton.setEnabled(valid);
        shareButton.setAlpha(valid ? 1f : 0.5f);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cached PNG is removed only when the activity is finishing; a detach without
        // finishing keeps it.
        if (((ToolActivity) getContext()).isFinishing()) {
            new java.io.File(getContext().getCacheDir(), "wifi_qr.png")
                    .delete();
        }
    }

    /** Shares the QR code as a PNG, with the network name as its text, through the file provider. */
    public final void shareCode() {
        // Does nothing for an invalid form or a QR view that has not been laid out yet.
        if (!isFormValid() || qrView.getWidth() <= 0 || qrView.getHeight() <= 0) return;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(qrView.getWidth(), qrView.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        qrView.draw(new android.graphics.Canvas(bitmap));
        java.io.File file = new java.io.File(getContext().getCacheDir(), "wifi_qr.png");
        // The file name is fixed, so each share overwrites the previous PNG. The bitmap is
        // recycled whether or not the save worked, and sharing happens only after a successful
        // save.
        boolean ok = BackgroundExecutor.saveBitmap(file, bitmap, android.graphics.Bitmap.CompressFormat.PNG, 100);
        bitmap.recycle();
        if (ok) {
            BackgroundExecutor.shareFiles(getContext(), java.util.Collections.singletonList(file), "image/png");
        }
    }
}
