/*
 * Builds a panel that turns form input into a QR code: the user picks a content type, fills fields
 * whose values come from the "tool_qrmaker" preferences under f_ keys, and picks an
 * error-correction level and dark and light colours. regenerate assembles a payload string for the
 * current type from those preferences and passes it, with the ECC level and a generation id, to a
 * background "qr-encode" thread. showQrCode shows a matrix, or a status message when it is given
 * null, and keeps the matrix and its payload in qrCode and qrText. saveOrShare uses those two
 * fields to render a larger bitmap and hands it to a "qr-save" thread. The constructor builds
 * every view before the update methods run, because those methods fill the views.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class QrCodeToolView extends BaseToolPanel {

    /**
     * The type constants are also indices into typeLabels and are the values stored under the
     * "type" preference.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_CONTACT = 3;
    public static final int TYPE_EMAIL = 4;
    public static final int TYPE_SMS = 5;
    public static final int TYPE_TEL = 6;

    public static final int[] typeLabels = {
            R.string.tl_qrmaker_type_text, R.string.tl_qrmaker_type_url,
            R.string.tl_qrmaker_type_wifi, R.string.tl_qrmaker_type_contact,
            R.string.tl_qrmaker_type_email, R.string.tl_qrmaker_type_sms,
            R.string.tl_qrmaker_type_phone
    };
    public static final int[] eccLabels = {
            R.string.tl_qrmaker_ecc_l, R.string.tl_qrmaker_ecc_m,
            R.string.tl_qrmaker_ecc_q, R.string.tl_qrmaker_ecc_h
    };
    public static final int[] darkColours = {
            0xFF000000, 0xFF1A237E, 0xFF1B5E20, 0xFF7F0000,
            0xFF4A148C, 0xFF37474F, 0xFFE53935, 0xFFFFA000, 0xFFFFFFFF
    };
    public static final int[] lightColours = {
            0xFFFFFFFF, 0xFFFFF8E1, 0xFFE3F2FD, 0xFFE8F5E9,
            0xFFFCE4EC, 0xFFFFEB3B, 0xFFBDBDBD, 0xFF000000
    };

    public final SharedPreferences prefs;
    public final CheckboxFactory typeRow;
    public final LinearLayout inputContainer;
    public final CornerFrameView qrImage;
    public final TextView infoText;
    public final LinearLayout actionRow;
    public final CheckboxFactory eccRow;
    public final CheckboxFactory darkRow;
    public final CheckboxFactory lightRow;
    public final TextView contrastText;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunner refreshTask = new TaskRunner(this, (byte) 14);

    /** Generation id passed to each background encode. */
    public int generation;

    /**
     * One of the TYPE_ constants; selects both the input rows and the payload format.
     */
    public int type;
    /**
     * Index into eccLabels, copied into each encode request.
     */
    public int ecc;
    /**
     * Full ARGB values used both for the on-screen image and for the saved rendering.
     */
    public int darkColor, lightColor;

    /** Encoded matrix, kept for saving and sharing. */
    public QrCode qrCode;
    /** Payload behind the current QR code. */
    public String qrText;
    /**
     * File from the save flow and the settings key it was made with. share reuses savedUri only
     * while savedKey equals the current key.
     */
    public Uri savedUri;
    public String savedKey;

    public QrCodeToolView(ToolActivity activity) {
        super(activity);
        // Form values, the type, the ECC index and both colours all persist in this private
        // preferences file, so the panel reopens in its last state.
        prefs = activity.getSharedPreferences("tool_qrmaker", Context.MODE_PRIVATE);
        type = PrefsHelper.getClampedInt(prefs, "type", TYPE_TEXT, TYPE_TEL, 0);
        ecc = PrefsHelper.getClampedInt(prefs, "ecc", 1, 3, 0);
        // Colours are not checked against the palettes. A stored colour outside them leaves its
        // swatch row with nothing marked, because selection uses exact ARGB equality.
        darkColor = prefs.getInt("dark", darkColours[0]);
        lightColor = prefs.getInt("light", lightColours[0]);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout content = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        content.setPadding(dp(16f), dp(4f), dp(16f), dp(24f));
        scroll.addView(content);
        addView(scroll);
        ThemeStyler.applyThemeOnLayout(this);

        // --- Type ---
        typeRow = new CheckboxFactory(activity);
        typeRow.setPadding(0, dp(8f), 0, dp(4f));
        content.addView(typeRow);
        inputContainer = ViewFactory2.createCard(activity);
        content.addView(inputContainer);

        // --- QR image card ---
        LinearLayout card = ViewFactory2.createCard(activity);
        card.setBackground(ThemeUtils.roundedBackground(dp(20f), ThemeStyler.getAccentColor(activity), activity));
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(card);
        qrImage = new CornerFrameView(activity, dp(440f));
        qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        qrImage.setContentDescription(activity.getString(R.string.tl_qrmaker_code_desc));
        qrImage.setOnClickListener(new ActionClickListener(this, (byte) 0));
        card.addView(qrImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoText = ViewFactory2.createText(activity, 13f, R.color.tg_text_secondary, false);
        infoText.setGravity(Gravity.CENTER);
        infoText.setPadding(0, dp(8f), 0, dp(4f));
        card.addView(infoText);

        // --- Save / share ---
        actionRow = new LinearLayout(activity);
        actionRow.setGravity(Gravity.CENTER);
        actionRow.setPadding(0, dp(8f), 0, dp(8f));
        TextView save = ParcelWriter.createButton(activity,
                activity.getString(R.string.tl_qrmaker_save), new ActionClickListener(this, (byte) 1));
        TextView share = ParcelWriter.createButton(activity,
                activity.getString(R.string.tl_qrmaker_share), new ActionClickListener(this, (byte) 2));
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.setMarginEnd(dp(12f));
        actionRow.addView(save, sp);
        actionRow.addView(share);
        card.addView(actionRow);

        // --- Error correction ---
        content.addView(ViewFactory2.createHeader(activity,
                activity.getString(R.string.tl_qrmaker_ecc)));
        eccRow = new CheckboxFactory(activity);
        content.addView(eccRow);
        content.addView(ViewFactory2.createHint(activity,
                activity.getString(R.string.tl_qrmaker_ecc_note)));

        // --- Colours / contrast ---
        content.addView(ViewFactory2.createHeader(activity,
                activity.getString(R.string.tl_qrmaker_colours)));
        LinearLayout coloursCard = ViewFactory2.createCard(activity);
        content.addView(coloursCard);
        TextView darkLabel = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
        darkLabel.setText(R.string.tl_qrmaker_dark);
        darkLabel.setPadding(0, ViewFactory2.dp(8f, activity), 0, ViewFactory2.dp(6f, activity));
        coloursCard.addView(darkLabel);
        darkRow = new CheckboxFactory(activity);
        coloursCard.addView(darkRow);
        TextView lightLabel = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
        lightLabel.setText(R.string.tl_qrmaker_light);
        lightLabel.setPadding(0, ViewFactory2.dp(8f, activity), 0, ViewFactory2.dp(6f, activity));
        coloursCard.addView(lightLabel);
        lightRow = new CheckboxFactory(activity);
        lightRow.setPadding(0, 0, 0, dp(8f));
        coloursCard.addView(lightRow);
        contrastText = ViewFactory2.createText(activity, 14f, R.color.tg_text_primary, false);
        contrastText.setPadding(0, 0, 0, dp(8f));
        coloursCard.addView(contrastText);
        TextView reset = ParcelWriter.chip(activity,
                activity.getString(R.string.tl_qrmaker_default_colours), false,
                new ActionClickListener(this, (byte) 3));
        LinearLayout resetRow = new LinearLayout(activity);
        resetRow.setPadding(0, 0, 0, dp(8f));
        resetRow.addView(reset);
        coloursCard.addView(resetRow);

        content.addView(ViewFactory2.createHint(activity,
                activity.getString(R.string.tl_qrmaker_private_note)));

        // These calls run last because they fill typeRow, inputContainer, eccRow, the swatch rows
        // and contrastText. regenerate can also reach showQrCode, which uses qrImage, infoText and
        // actionRow.
        updateTypeOptions();
        updateInputFields();
        updateEccOptions();
        updateContrast();
        regenerate();
    }

    @Override public final void pause() {
        // Drops any refresh still waiting from scheduleRefresh, so it does not run while the panel
        // is paused.
        handler.removeCallbacks(refreshTask);
    }

    public final void scheduleRefresh() {
        // Removing before posting debounces input: calls less than 200 ms apart leave one pending
        // run, 200 ms after the last call. The handler is on the main looper, so refreshTask runs
        // on the UI thread.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 200L);
    }

    /** Rebuilds the payload and starts a background encode. */
    public final void regenerate() {
        // Each call takes a new, higher id before any early return. Every encode started earlier
        // therefore carries a smaller id than the latest call.
        final int gen = ++generation;
        String payload;
        switch (type) {
            case TYPE_URL: {
                String url = getPref("url");
                if (url.isEmpty()) {
                    payload = "";
                } else if (url.matches("(?i)^[a-z][a-z0-9+.-]*:.*")) {
                    payload = url;
                } else {
                    payload = "https://" + url;
                }
                break;
            }
            case TYPE_WIFI: {
                // SSID and password are read untrimmed, unlike the fields read through getPref. An
                // empty SSID gives an empty payload.
                String ssid = prefs.getString("f_ssid", "");
                if (ssid.isEmpty()) {
                    payload = "";
                    break;
                }
                // Security index 0 gives WPA, 1 gives WEP and any other value gives nopass.
                // Backslash, semicolon, comma, colon and double quote each get a backslash in
                // front, so the SSID a;b is written a\;b.
                int security = prefs.getInt("wifisec", 0);
                StringBuilder wifi = new StringBuilder("WIFI:T:")
                        .append(security == 0 ? "WPA" : security == 1 ? "WEP" : "nopass")
                        .append(";S:").append(ssid.replaceAll("([\\\\;,:\"])", "\\\\$1")).append(';');
                // The password part is left out only for index 2.
                if (security != 2) {
                    wifi.append("P:").append(prefs.getString("f_wifipass", "")
                            .replaceAll("([\\\\;,:\"])", "\\\\$1")).append(';');
                }
                if (prefs.getBoolean("wifihidden", false)) {
                    wifi.append("H:true;");
                }
                // The extra semicolon closes the record, e.g. WIFI:T:WPA;S:Home;P:secret;; for a
                // visible WPA network.
                payload = wifi.append(';').toString();
                break;
            }
            case TYPE_CONTACT: {
                String name = getPref("cname");
                String phone = getPref("cphone");
                String email = getPref("cemail");
                if (name.isEmpty() && phone.isEmpty() && email.isEmpty()) {
                    payload = "";
                    break;
                }
                // Builds a vCard 3.0 with CRLF line ends once any of name, phone or email is set.
                // The name fills both N, as its first component, and FN, even when the name is
                // empty.
                StringBuilder vcard = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nN:")
                        .append(escape(name)).append(";;;;\r\nFN:").append(escape(name)).append("\r\n");
                if (!phone.isEmpty()) {
                    vcard.append("TEL;TYPE=CELL:").append(escape(phone)).append("\r\n");
                }
                if (!email.isEmpty()) {
                    vcard.append("EMAIL:").append(escape(email)).append("\r\n");
                }
                payload = vcard.append("END:VCARD").toString();
                break;
            }
            case TYPE_EMAIL: {
                String to = getPref("eto");
                String subject = prefs.getString("f_esubject", "");
                String body = prefs.getString("f_ebody", "");
                if (to.isEmpty() && subject.isEmpty() && body.isEmpty()) {
                    payload = "";
                    break;
                }
                // The address keeps @ and + unencoded, while subject and body are fully
                // percent-encoded.
                StringBuilder mailto = new StringBuilder("mailto:")
                        .append(Uri.encode(to, "@+"));
                // The first parameter starts with ? and any later one with &, so a subject of Hi
                // there adds ?subject=Hi%20there.
                char sep = '?';
                if (!subject.isEmpty()) {
                    mailto.append(sep).append("subject=").append(Uri.encode(subject));
                    sep = '&';
                }
                if (!body.isEmpty()) {
                    mailto.append(sep).append("body=").append(Uri.encode(body));
                }
                payload = mailto.toString();
                break;
            }
            case TYPE_SMS: {
                String number = getPref("snumber");
                String body = prefs.getString("f_sbody", "");
                // Number and body go in unescaped as SMSTO:number:body, and only the number is
                // trimmed. Either one alone is enough to produce a payload.
                payload = (number.isEmpty() && body.isEmpty())
                        ? "" : "SMSTO:" + number + ":" + body;
                break;
            }
            case TYPE_TEL: {
                // Keeps only digits and + * # , ; so +1 (23) 45-6 becomes tel:+123456. Input with
                // none of those characters gives an empty payload.
                String number = getPref("pnumber").replaceAll("[^0-9+*#,;]", "");
                payload = number.isEmpty() ? "" : "tel:" + number;
                break;
            }
            case TYPE_TEXT:
            default:
                // Plain text, and any type index without its own case, is used exactly as stored,
                // without trimming.
                payload = prefs.getString("f_text", "");
                break;
        }
        // The ECC index is copied now, so the encode thread gets the level that was current when
        // this payload was built.
        final int level = ecc;
        // An empty payload clears the card on the calling thread and starts no encode.
        if (payload.isEmpty()) {
            showQrCode(null, payload, R.string.tl_qrmaker_empty);
            return;
        }
        // The task gets the panel, the payload, the level and this call's generation id.
        new Thread(new BackgroundTask3(this, payload, level, gen, (byte) 26), "qr-encode").start();
    }

    /** Escapes the characters that delimit vCard fields. */
    public static String escape(String value) {
        // Backslashes are escaped first, so the ones added for ; , and newline are not doubled
        // again: a;b becomes a\;b and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace(";", "\\;")
                .replace(",", "\\,").replace("\n", "\\n");
    }

    /** Adds a single-line or multi-line input field bound to the preference "f_" + key. */
    public final void addInputField(String key, int hintRes, int inputType, boolean multiLine) {
        EditText field = new EditText(getContext());
        field.setInputType(inputType);
        field.setTypeface(Typeface.DEFAULT);
        field.setHint(hintRes);
        field.setTextColor(getContext().getColor(R.color.tg_text_primary));
        field.setHintTextColor(getContext().getColor(R.color.tg_text_secondary));
        // The field starts from the stored value under f_ plus key, so switching type and back
        // shows the earlier input again.
        field.setText(prefs.getString("f_" + key, ""));
        if (multiLine) {
            field.setMinLines(3);
            field.setMaxLines(8);
            field.setGravity(Gravity.TOP | Gravity.START);
        } else {
            field.setSingleLine(true);
        }
        // The watcher gets the bare key, without the f_ prefix used above.
        field.addTextChangedListener(new FieldTextWatcher(this, key, (byte) 8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputContainer.addView(field, lp);
    }

    public final void updateTypeOptions() {
        CheckboxFactory row = typeRow;
        row.removeAllViews();
        // Chip index i is the type constant, so typeLabels must stay in TYPE_TEXT to TYPE_TEL
        // order. Only the chip for the current type gets true, and each listener gets its index
        // with tag 0.
        for (int i = 0; i < typeLabels.length; i++) {
            row.addView(ParcelWriter.chip(getContext(), getContext().getString(typeLabels[i]),
                    i == type, new OptionClickListener(this, i, (byte) 0)));
        }
    }

    /** Rebuilds the input rows for the selected type, keeping existing values. */
    public final void updateInputFields() {
        LinearLayout rows = inputContainer;
        rows.removeAllViews();
        // Clears the rows and rebuilds only those of the current type. A type index without its
        // own case gets the plain-text field.
        switch (type) {
            case TYPE_URL:
                addInputField("url", R.string.tl_qrmaker_url_hint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, false);
                break;
            case TYPE_CONTACT:
                addInputField("cname", R.string.tl_qrmaker_contact_name,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, false);
                addInputField("cphone", R.string.tl_qrmaker_phone_hint,
                        InputType.TYPE_CLASS_PHONE, false);
                addInputField("cemail", R.string.tl_qrmaker_email_hint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false);
                break;
            case TYPE_WIFI: {
                addInputField("ssid", R.string.tl_qrmaker_wifi_ssid,
                        InputType.TYPE_CLASS_TEXT, false);
                addInputField("wifipass", R.string.tl_qrmaker_wifi_password,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, false);
                CheckboxFactory security = new CheckboxFactory(getContext());
                security.setPadding(0, dp(8f), 0, dp(4f));
                int[] labels = {
                        R.string.tl_qrmaker_wifi_wpa, R.string.tl_qrmaker_wifi_wep,
                        R.string.tl_qrmaker_wifi_none
                };
                // Security chips use tag 2 and mark the stored wifisec index, which regenerate
                // turns into WPA, WEP or nopass.
                int selected = prefs.getInt("wifisec", 0);
                for (int i = 0; i < labels.length; i++) {
                    security.addView(ParcelWriter.chip(getContext(), getContext().getString(labels[i]),
                            i == selected, new OptionClickListener(this, i, (byte) 2)));
                }
                rows.addView(security);
                CheckBox hidden = new CheckBox(getContext());
                hidden.setText(R.string.tl_qrmaker_wifi_hidden);
                hidden.setTextColor(getContext().getColor(R.color.tg_text_primary));
                // The checkbox shows wifihidden, which regenerate writes out as H:true;.
                hidden.setChecked(prefs.getBoolean("wifihidden", false));
                hidden.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 5));
                rows.addView(hidden);
                break;
            }
            case TYPE_EMAIL:
                addInputField("eto", R.string.tl_qrmaker_email_hint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, false);
                addInputField("esubject", R.string.tl_qrmaker_email_subject,
                        InputType.TYPE_CLASS_TEXT, false);
                addInputField("ebody", R.string.tl_qrmaker_message,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true);
                break;
            case TYPE_SMS:
                addInputField("snumber", R.string.tl_qrmaker_phone_hint,
                        InputType.TYPE_CLASS_PHONE, false);
                addInputField("sbody", R.string.tl_qrmaker_message,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true);
                break;
            case TYPE_TEL:
                addInputField("pnumber", R.string.tl_qrmaker_phone_hint,
                        InputType.TYPE_CLASS_PHONE, false);
                break;
            case TYPE_TEXT:
            default:
                addInputField("text", R.string.tl_qrmaker_text_hint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true);
                break;
        }
    }

    public final void updateEccOptions() {
        CheckboxFactory row = eccRow;
        row.removeAllViews();
        // Same pattern as the type row but with tag 1; the chip index is the level stored in ecc.
        for (int i = 0; i < eccLabels.length; i++) {
            row.addView(ParcelWriter.chip(getContext(), getContext().getString(eccLabels[i]),
                    i == ecc, new OptionClickListener(this, i, (byte) 1)));
        }
    }

    // --- Colours ------------------------------------------------------

    /** WCAG 2.x relative luminance of an sRGB colour (alpha ignored). */
    public static double relativeLuminance(int color) {
        // Weights the linear red, green and blue by 0.2126, 0.7152 and 0.0722, so white gives 1.0
        // and black 0.0.
        return 0.2126 * channelToLinear(Color.red(color))
                + 0.7152 * channelToLinear(Color.green(color))
                + 0.0722 * channelToLinear(Color.blue(color));
    }

    public static double channelToLinear(int channel) {
        double c = channel / 255.0;
        // Scales the 0 to 255 channel to the range 0 to 1. Values up to 0.03928 are divided by
        // 12.92 and larger ones go through the 2.4 power curve; 255 maps to 1.0 and 0 maps to 0.0.
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    public final void fillColourSwatches(CheckboxFactory row, int[] palette, boolean dark) {
        row.removeAllViews();
        // Selection is exact ARGB equality with the current colour. Neither palette repeats a
        // value, so at most one swatch per row gets the thicker accent ring.
        int selected = dark ? darkColor : lightColor;
        for (int colour : palette) {
            final View swatch = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colour);
            boolean isSelected = colour == selected;
            dot.setStroke(dp(isSelected ? 3f : 1f),
                    isSelected ? getContext().getColor(R.color.tg_accent) : 0x55888888);
            swatch.setBackground(dot);
            // Describes the swatch by its RGB hex without alpha, e.g. 0xFF1A237E reads as #1A237E.
            swatch.setContentDescription(String.format(Locale.ROOT, "#%06X",
                    0xFFFFFF & colour));
            // The listener gets the row it belongs to and the swatch colour, with tag 1.
            swatch.setOnClickListener(new FaceOptionClickListener(this, dark, colour, (byte) 1));
            row.addView(swatch, new ViewGroup.LayoutParams(dp(36f), dp(36f)));
        }
    }

    /**
     * Saves the colours and refreshes the palette rows and the contrast message.
     */
    public final void updateContrast() {
        // Both colours are saved on every call, including the first one from the constructor,
        // before both swatch rows are redrawn.
        prefs.edit().putInt("dark", darkColor).putInt("light", lightColor).apply();
        fillColourSwatches(darkRow, darkColours, true);
        fillColourSwatches(lightRow, lightColours, false);

        // The brighter luminance plus 0.05 is divided by the darker plus 0.05. Black on white
        // gives 1.05 / 0.05 = 21.0, and two equal colours give 1.0.
        double ratio = (Math.max(relativeLuminance(darkColor), relativeLuminance(lightColor)) + 0.05)
                / (Math.min(relativeLuminance(darkColor), relativeLuminance(lightColor)) + 0.05);
        TextView view = contrastText;
        // A dark colour brighter than the light one shows the inverted warning, whatever the
        // ratio. Equal colours do not count as inverted and fall through to the low-contrast
        // message.
        if (relativeLuminance(darkColor) > relativeLuminance(lightColor)) {
            view.setText(R.string.tl_qrmaker_inverted);
            view.setTextColor(0xFFE53935);
        } else if (ratio < 4.0) {
            // The ratio is shown with one decimal in the default locale, so the decimal separator
            // may be a comma.
            view.setText(getContext().getString(R.string.tl_qrmaker_low_contrast,
                    String.format(Locale.getDefault(), "%.1f", ratio)));
            view.setTextColor(0xFFE53935);
        } else {
            view.setText(getContext().getString(R.string.tl_qrmaker_contrast_ok,
                    String.format(Locale.getDefault(), "%.1f", ratio)));
            view.setTextColor(getContext().getColor(R.color.tg_text_secondary));
        }
    }

    // --- Image output -------------------------------------------------

    /**
     * Renders the matrix with a 4-module quiet zone; {@code scale} is the
     * number of pixels per module.
     */
    public final Bitmap renderBitmap(QrCode code, int scale) {
        int quiet = 4;
        // The side length covers the code plus four quiet modules on each edge: a 21-module code
        // gives 29 px at scale 1 and 1189 px at scale 41.
        int size = (code.size + 2 * quiet) * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            // Integer division maps each pixel to its module. After quiet is subtracted, the outer
            // four modules on each edge fall below 0 or at code.size and above, and isDark also
            // decides their colour.
            int module = y / scale - quiet;
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = code.isDark(x / scale - quiet, module)
                        ? darkColor : lightColor;
            }
        }
        // Pixels are filled row by row at y * size + x, the layout this createBitmap overload
        // reads with a stride equal to the width.
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    public final void saveOrShare(final boolean share) {
        final QrCode code = qrCode;
        final String payload = qrText;
        // There is nothing to save or share until a code is shown, because showQrCode keeps both
        // fields null while the card is empty.
        if (code == null || payload == null) {
            return;
        }
        // The key covers everything that changes the saved image: payload, ECC level and both
        // colours. The NUL keeps the payload apart from the numeric suffix.
        final String key = payload + '\0' + code.eccLevel + '/' + darkColor + '/' + lightColor;
        // The file is already fresh: share it without saving again.
        if (share && savedUri != null && key.equals(savedKey)) {
            shareImage(savedUri);
            return;
        }
        // ~1200px output; at least 8px per module.
        int scale = Math.max(8, 1200 / (code.size + 8));
        // For a 21-module code, 1200 / 29 = 41 px per module, giving a 1189 px image. For 177
        // modules, 1200 / 185 = 6 is raised to 8, giving 1480 px.
        Bitmap bitmap = renderBitmap(code, scale);
        // The bitmap is rendered here on the calling thread, and the save thread is given the
        // application context instead of this view's context.
        final Context context = getContext().getApplicationContext();
        Analytics.logEvent(share ? "tool_qrmaker_share" : "tool_qrmaker_save");
        // Save requests never take the reuse path above. The task is handed the share flag and the
        // key along with the bitmap.
        new Thread(
                new BackgroundSaveTask(this, context, bitmap, share, key), "qr-save").start();
    }

    public final void shareImage(Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The URI also goes into ClipData because Android applies the read-grant flag to data and
        // ClipData URIs, not to extras.
        send.setClipData(ClipData.newRawUri(null, uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can handle the chooser intent, a long toast reports the failure instead of
        // letting the exception escape.
        try {
            getContext().startActivity(Intent.createChooser(
                    send, getContext().getString(R.string.tl_qrmaker_share)));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(getContext(), R.string.tl_qrmaker_share_failed,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates the image card; a {@code null} code clears it and shows {@code message}.
     *
     * @param code    encoded matrix, or null to clear the card
     * @param payload the text that was encoded (kept for the save flow)
     * @param message status string when {@code code} is null
     */
    public final void showQrCode(QrCode code, String payload, int message) {
        qrCode = code;
        // qrText is cleared together with the code, so saveOrShare sees both as null for an empty
        // card.
        qrText = code != null ? payload : null;
        TextView info = infoText;
        CornerFrameView image = qrImage;
        View actions = actionRow;
        if (code == null) {
            image.setImageDrawable(null);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setCornerRadius(dp(12f));
            placeholder.setColor(getContext().getColor(R.color.tg_sheet_cell));
            image.setBackground(placeholder);
            info.setText(message);
            // Only the too-long message gets the fixed colour 0xFFE53935 that the contrast
            // warnings also use. Every other message uses the secondary text colour.
            info.setTextColor(message == R.string.tl_qrmaker_too_long
                    ? 0xFFE53935 : getContext().getColor(R.color.tg_text_secondary));
            // The save and share buttons are hidden whenever no code is shown.
            actions.setVisibility(View.GONE);
            return;
        }
        // Rendered at 1x and scaled up by the view without filtering, so module edges stay sharp.
        int size = code.size;
        image.setBackground(null);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), renderBitmap(code, 1));
        drawable.setFilterBitmap(false);
        image.setImageDrawable(drawable);
        // Counts UTF-8 bytes, so é counts as 2 and each ASCII letter as 1.
        int bytes = payload.getBytes(StandardCharsets.UTF_8).length;
        // Capacity always comes from version 40 at this code's ECC level, whatever version was
        // used. It takes the data bits, subtracts 20 and converts back to whole bytes, e.g. 100
        // data codewords give (800 - 20) / 8 = 97.
        int capacity = (QrCode.dataCodewords(40, code.eccLevel) * 8 - 20) / 8;
        info.setText(getContext().getString(R.string.tl_qrmaker_info,
                code.version, size, size, bytes, capacity));
        info.setTextColor(getContext().getColor(R.color.tg_text_secondary));
        actions.setVisibility(View.VISIBLE);
    }

    /** Reads a trimmed preference value of an input row. */
    public final String getPref(String key) {
        // Trimmed values are used for the URL, contact fields, email address and the SMS and phone
        // numbers. The SSID, password, subject, message bodies and plain text are read without
        // trimming.
        return prefs.getString("f_" + key, "").trim();
    }
}
