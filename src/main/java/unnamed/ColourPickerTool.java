/*
 * Builds a camera colour picker panel with several parts: a TextureView preview with an overlay, a
 * details panel showing hex, nearest named colour, RGB, HSL and CMYK, action chips and a saved
 * palette. refreshPermission gates everything on the camera permission, opens the controller and
 * starts frameSampler. frameSampler reads the preview's centre pixel every 250 ms and hands it to
 * a TaskRunnable. pause stops the sampler and closes the camera, and resume reopens both through
 * refreshPermission. The palette lives in private SharedPreferences as comma-separated hex,
 * written by savePalette and read back by loadPalette for rebuildPaletteViews.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.Image;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

public final class ColourPickerTool extends BaseToolPanel {
    /**
     * The picked colour that updateDetails shows once pickerLocked is true; it starts as
     * Color.GRAY. While the picker is unlocked, copyColour refuses to copy this exact value.
     */
    public int placeholderColour = Color.GRAY;
    public final TouchState cameraController;
    public final TextureView textureView;
    public final PermissionGate permissionView;
    public final LinearLayout rootLayout;
    public final TextView overlayText;
    /**
     * Wall-clock time of the last pixel read by frameSampler; volatile, so a read on another
     * thread sees the latest write.
     */
    public volatile long lastUpdateTime;
    /**
     * While false, updateDetails shows dashes and the aim hint instead of the colour's values.
     */
    public boolean pickerLocked;
    public final View swatchView;
    public final TextView hexValueText;
    public final TextView hintText;
    public final TextView rgbText;
    public final TextView hslText;
    public final TextView cmykText;
    public final TextView freezeButton;
    public final TextView lightButton;
    public final LinearLayout paletteContainer;
    public final TextView paletteEmptyText;
    public final SharedPreferences prefs;

    public ColourPickerTool(ToolActivity toolActivity) {
        super(toolActivity);
        // Private preference file whose "palette" key holds the saved colours.
        prefs = toolActivity.getSharedPreferences("tool_colourpicker", Context.MODE_PRIVATE);

        permissionView = new PermissionGate(toolActivity, "android.permission.CAMERA", R.string.tl_colourpicker_why, 7105);
        ThemeStyler.addPreviewRipple(permissionView, 6, -30128);

        FrameLayout cameraLayout = new FrameLayout(toolActivity);
        cameraLayout.setBackgroundColor(Color.BLACK);

        TextureView textureView = new TextureView(toolActivity);
        this.textureView = textureView;
        textureView.setContentDescription(toolActivity.getString(R.string.tl_colourpicker_preview));
        cameraLayout.addView(textureView);
        // The overlay covers the whole preview.
        cameraLayout.addView(new OverlayView(toolActivity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = DayChip.createTextView(toolActivity);
        overlayText = textView;
        textView.setTextColor(Color.WHITE);
        textView.setVisibility(View.GONE);
        // -1 is MATCH_PARENT, so the text covers the preview. It starts GONE, and
        // refreshPermission hides it again whenever the permission is granted.
        cameraLayout.addView(textView, new FrameLayout.LayoutParams(-1, -1));

        // The back camera at 4x zoom; the centre of its picture is sampled by frameSampler.
        cameraController = new TouchState(toolActivity, textureView, textView, false, 4.0f);

        LinearLayout panelLayout = LayoutFactory.linearLayout(toolActivity, 1);
        panelLayout.setPadding(dp(16.0f), dp(8.0f), dp(16.0f), dp(16.0f));

        LinearLayout rowLayout = MathUtil.createRow(toolActivity, 16);

        View view = new View(toolActivity);
        swatchView = view;
        rowLayout.addView(view, new LinearLayout.LayoutParams(dp(64.0f), dp(64.0f)));

        LinearLayout column = new LinearLayout(toolActivity);
        // 1 is LinearLayout.VERTICAL, so the hex value sits above the hint.
        column.setOrientation(1);
        column.setPadding(dp(14.0f), 0, 0, 0);

        TextView valueText = ViewFactory2.createText(toolActivity, 26.0f, R.color.tg_text_primary, true);
        hexValueText = valueText;
        valueText.setTextIsSelectable(true);

        TextView hintTextView = ViewFactory2.createText(toolActivity, 15.0f, R.color.tg_text_secondary, false);
        hintText = hintTextView;

        column.addView(valueText);
        column.addView(hintTextView);

        MathUtil.addWeighted(0, -2, 1.0f, rowLayout, column);
        panelLayout.addView(rowLayout);

        LinearLayout labelLayout = LayoutFactory.linearLayout(toolActivity, 1);
        rgbText = ViewFactory2.createLabel(labelLayout, "RGB");
        hslText = ViewFactory2.createLabel(labelLayout, "HSL");
        cmykText = ViewFactory2.createLabel(labelLayout, "CMYK");
        panelLayout.addView(labelLayout);

        LinearLayout buttonsLayout = new LinearLayout(toolActivity);
        buttonsLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView freezeTextView = DayChip.createButton(toolActivity, toolActivity.getString(R.string.tl_magnifier_freeze), false);
        freezeButton = freezeTextView;
        // The four chips share ButtonClickListener and are told apart only by the bytes 0 to 3
        // given here.
        freezeTextView.setOnClickListener(new ButtonClickListener(this, (byte) 0));

        TextView textView2 = DayChip.createButton(toolActivity, toolActivity.getString(R.string.tl_colourpicker_copy), false);
        textView2.setOnClickListener(new ButtonClickListener(this, (byte) 1));

        TextView textView3 = DayChip.createButton(toolActivity, toolActivity.getString(R.string.tl_colourpicker_save), false);
        textView3.setOnClickListener(new ButtonClickListener(this, (byte) 2));

        TextView textView4 = DayChip.createButton(toolActivity, toolActivity.getString(R.string.tl_magnifier_light), false);
        lightButton = textView4;
        // Hidden at first; refreshPermission shows it only when the controller reports flash
        // support.
        textView4.setVisibility(View.GONE);
        textView4.setOnClickListener(new ButtonClickListener(this, (byte) 3));

        buttonsLayout.addView(freezeTextView, buildButtonParams());
        buttonsLayout.addView(textView2, buildButtonParams());
        buttonsLayout.addView(textView3, buildButtonParams());
        buttonsLayout.addView(textView4, buildButtonParams());

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(toolActivity);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.addView(buttonsLayout);
        panelLayout.addView(horizontalScrollView);

        panelLayout.addView(ViewFactory2.createHeader(toolActivity, toolActivity.getString(R.string.tl_colourpicker_palette)));

        HorizontalScrollView paletteScrollView = new HorizontalScrollView(toolActivity);
        paletteScrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout paletteLayout = new LinearLayout(toolActivity);
        paletteContainer = paletteLayout;
        paletteScrollView.addView(paletteLayout);
        panelLayout.addView(paletteScrollView);

        TextView textView5 = ViewFactory2.createHint(toolActivity, toolActivity.getString(R.string.tl_colourpicker_palette_empty));
        paletteEmptyText = textView5;
        panelLayout.addView(textView5);

        panelLayout.addView(ViewFactory2.createHint(toolActivity, toolActivity.getString(R.string.tl_colourpicker_note)));

        ScrollView scrollView = new ScrollView(toolActivity);
        scrollView.addView(panelLayout);

        LinearLayout contentLayout = new LinearLayout(toolActivity);
        // Wide screens put preview and panel side by side, with the panel fixed at 340 dp.
        // Otherwise they stack and split the height by weights 1 and 1.1, so 1000 px gives the
        // preview about 476 px and the panel about 524 px.
        if (LayoutFactory.isWide(toolActivity)) {
            contentLayout.setOrientation(0);
            contentLayout.addView(cameraLayout, new LinearLayout.LayoutParams(0, -1, 1.0f));
            contentLayout.addView(scrollView, new LinearLayout.LayoutParams(dp(340.0f), -1));
        } else {
            contentLayout.setOrientation(1);
            contentLayout.addView(cameraLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            contentLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.1f));
        }

        rootLayout = contentLayout;
        addView(rootLayout);
        // The permission gate is added after the content, at full size; refreshPermission keeps
        // exactly one of the two visible.
        addView(permissionView, new FrameLayout.LayoutParams(-1, -1));

        // Starts with dashes, since pickerLocked is false, and with the palette loaded from
        // preferences.
        updateDetails();
        rebuildPaletteViews();
    }

    /**
     * Averages the colour of a square of samples around the centre of a three-plane YUV frame. The
     * half-width step is min(width, height) / 60 but at least 2, so 1920x1080 gives step 18 and a
     * 37 by 37 square of 1369 samples. The square must lie inside the frame.
     */
    public static int averageCentreColour(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();
        int width = image.getWidth();
        int height = image.getHeight();
        int step = Math.max(2, Math.min(width, height) / 60);
        int centerX = width / 2;
        int centerY = height / 2;
        double avgR = 0.0d;
        double avgG = 0.0d;
        double avgB = 0.0d;
        int count = 0;
        for (int y = centerY - step; y <= centerY + step; y++) {
            for (int x = centerX - step; x <= centerX + step; x++) {
                // Masking with 255 turns each signed byte into 0 to 255. Chroma is read at halved
                // coordinates, one sample per 2 by 2 block, and 128 is subtracted to centre it on
                // zero.
                int you = (255 & yBuffer.get((y * yRowStride) + (x * yPixelStride)));
                int u = (255 & uBuffer.get(((y / 2) * uRowStride) + ((x / 2) * uPixelStride))) - 128;
                int v = (255 & vBuffer.get(((y / 2) * vRowStride) + ((x / 2) * vPixelStride))) - 128;
                // Full-range YCbCr to RGB, as used by JPEG. Each channel is clamped to 0..255 per
                // sample before it is summed, so the averages stay in range.
                avgR += Math.max(0.0d, Math.min(255.0d, ((double) you) + (1.402d * ((double) v))));
                avgG += Math.max(0.0d, Math.min(255.0d, (((double) you) - (0.344136d * ((double) u))) - (0.714136d * ((double) v))));
                avgB += Math.max(0.0d, Math.min(255.0d, ((double) you) + (1.772d * ((double) u))));
                count++;
            }
        }
        // count is at least 25 because step is at least 2, so the division is never by zero.
        return Color.rgb((int) Math.round(avgR / ((double) count)), (int) Math.round(avgG / ((double) count)), (int) Math.round(avgB / ((double) count)));
    }

    /**
     * The mask drops alpha, and Locale.ROOT keeps ASCII digits: 0xFF336699 becomes "#336699".
     */
    public static String toHex(int colour) {
        return String.format(Locale.ROOT, "#%06X", Integer.valueOf(16777215 & colour));
    }

    /** Every 250 ms, while the camera runs and the picture is not frozen, reads the preview's centre pixel. */
    public final Runnable frameSampler = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop once device is null and wanted is false.
            if (cameraController.device == null && !cameraController.wanted) return;
            // While frozen, the loop keeps rescheduling itself but reads nothing.
            if (!cameraController.frozen && textureView.isAvailable()) {
                android.graphics.Bitmap frame = textureView.getBitmap();
                if (frame != null) {
                    int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
                    // getBitmap returns a fresh copy of the whole preview, so it is recycled as
                    // soon as the one pixel is read.
                    frame.recycle();
                    lastUpdateTime = System.currentTimeMillis();
                    // run is called directly, not posted, so it finishes on this thread before the
                    // next sample is scheduled.
                    new TaskRunnable(ColourPickerTool.this, pixel, (byte) 2).run();
                }
            }
            // post and postDelayed are the View's own, so every run happens on the UI thread.
            postDelayed(this, 250);
        }
    };

    @Override
    public final void resume() {
        // The light button is reset to inactive on every start.
        DayChip.setActive(lightButton, false);
        refreshPermission();
    }

    @Override
    public final void pause() {
        removeCallbacks(frameSampler);
        cameraController.close();
        // Refreshed after close, so the chip matches the controller's frozen flag.
        updateFreezeButton();
    }

    public final void refreshPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED; below, 8 and 0 are View.GONE and View.VISIBLE.
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == 0;
        int visibility = hasPermission ? 8 : 0;
        permissionView.setVisibility(visibility);
        rootLayout.setVisibility(hasPermission ? 0 : 8);
        permissionView.refresh();
        // Without the permission the camera is not opened and the overlay text keeps its state.
        if (!hasPermission) {
            return;
        }
        overlayText.setVisibility(View.GONE);
        lightButton.setVisibility(cameraController.flashSupported ? View.VISIBLE : View.GONE);
        cameraController.open();
        // Removing before posting keeps a single sampler loop even when this runs while one is
        // already scheduled.
        removeCallbacks(frameSampler);
        post(frameSampler);
        updateFreezeButton();
    }

    public final void copyColour(int colour) {
        // A colour equal to placeholderColour is copied only while the picker is locked; any other
        // colour is copied either way.
        if (pickerLocked || colour != placeholderColour) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // The clip's label and its text are both the hex string.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(toHex(colour), toHex(colour)));
                // Android 13 and later show their own clipboard confirmation, so the toast appears
                // only below API 33; 0 is Toast.LENGTH_SHORT.
                if (android.os.Build.VERSION.SDK_INT < 33) {
                    Toast.makeText(getContext(), getContext().getString(R.string.tl_colourpicker_copied, toHex(colour)), 0).show();
                }
            }
        }
    }

    public final LinearLayout.LayoutParams buildButtonParams() {
        // A new params object for each button: -2 is WRAP_CONTENT, with margins of 8 dp top and
        // right and 4 dp bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, dp(8.0f), dp(8.0f), dp(4.0f));
        return params;
    }

    // The palette is stored as one comma-separated hex RRGGBB string.
    public final ArrayList loadPalette() {
        ArrayList result = new ArrayList();
        // A missing key gives an empty string, which splits into one empty token and so an empty
        // list. Tokens that are not six characters or not valid hex are dropped, so
        // "FF0000,12,ZZZZZZ,00FF00" loads as 0xFF0000 and 0x00FF00, with no alpha.
        for (String token : prefs.getString("palette", "").split(",")) {
            if (token.length() == 6) {
                try {
                    result.add(Integer.valueOf(Integer.parseInt(token, 16)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    public final void updateDetails() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(16.0f));
        // An unlocked swatch shows the neutral cell colour rather than placeholderColour.
        drawable.setColor(pickerLocked ? placeholderColour : getContext().getColor(R.color.tg_sheet_cell));
        drawable.setStroke(dp(1.0f), getContext().getColor(R.color.tg_sheet_divider));
        swatchView.setBackground(drawable);
        if (!pickerLocked) {
            hexValueText.setText("–");
            hintText.setText(R.string.tl_colourpicker_aim);
            rgbText.setText("–");
            hslText.setText("–");
            cmykText.setText("–");
            return;
        }
        int intValue = Color.red(placeholderColour);
        int intValue2 = Color.green(placeholderColour);
        int intValue3 = Color.blue(placeholderColour);
        // Numbers follow the user's locale, while the hex text uses Locale.ROOT.
        Locale locale = Locale.getDefault();
        hexValueText.setText(toHex(placeholderColour));
        Context context = getContext();
        int colour = placeholderColour;
        // The named colours' components are computed once and cached.
        if (ColourNames.cachedComponents == null) {
            // The count of 139 is fixed, so ColourNames.values must hold at least that many
            // entries.
            float[][] components = new float[139][];
            for (int index = 0; index < 139; index++) {
                components[index] = ColourNames.toComponents(ColourNames.values[index]);
            }
            ColourNames.cachedComponents = components;
        }
        // Nearest named colour by squared distance between components.
        float[] target = ColourNames.toComponents(colour);
        float bestDistance = Float.MAX_VALUE;
        int bestIndex = 0;
        for (int index = 0; index < ColourNames.cachedComponents.length; index++) {
            float[] candidate = ColourNames.cachedComponents[index];
            float delta0 = candidate[0] - target[0];
            float delta1 = candidate[1] - target[1];
            float delta2 = candidate[2] - target[2];
            float distance = delta2 * delta2 + (delta1 * delta1 + delta0 * delta0);
            // Strict less-than keeps the earliest entry on a tie.
            if (distance < bestDistance) {
                bestIndex = index;
                bestDistance = distance;
            }
        }
        hintText.setText(context.getString(R.string.tl_colourpicker_near, ColourNames.names[bestIndex]));
        rgbText.setText(String.format(locale, "%d, %d, %d", Integer.valueOf(intValue), Integer.valueOf(intValue2), Integer.valueOf(intValue3)));
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.RGBToHSL(intValue, intValue2, intValue3, hsl);
        // hsl[0] is printed as degrees, while hsl[1] and hsl[2] are fractions scaled to
        // percent.
        hslText.setText(String.format(locale, "%.0f°, %.0f%%, %.0f%%", Float.valueOf(hsl[0]), Float.valueOf(hsl[1] * 100.0f), Float.valueOf(hsl[2] * 100.0f)));
        // For CMYK, max holds the key K, which is 1 minus the largest of r, g and b. For 255, 128,
        // 0, K is 0, cyan 0, magenta about 0.498 and yellow 1, printed as 0%, 50%, 100%, 0%.
        double r = intValue / 255.0d;
        double g = intValue2 / 255.0d;
        double b = intValue3 / 255.0d;
        double max = 1.0d - Math.max(r, Math.max(g, b));
        double yellow = 0.0d;
        // For pure black max is 1, so cyan, magenta and yellow become 0 instead of dividing by
        // zero.
        double cyan = max >= 1.0d ? 0.0d : (1.0d - r - max) / (1.0d - max);
        double magenta = max >= 1.0d ? 0.0d : (1.0d - g - max) / (1.0d - max);
        if (max < 1.0d) {
            yellow = (1.0d - b - max) / (1.0d - max);
        }
        cmykText.setText(String.format(locale, "%.0f%%, %.0f%%, %.0f%%, %.0f%%", Double.valueOf(cyan * 100.0d), Double.valueOf(magenta * 100.0d), Double.valueOf(yellow * 100.0d), Double.valueOf(max * 100.0d)));
    }

    public final void updateFreezeButton() {
        boolean frozen = cameraController.frozen;
        DayChip.setActive(freezeButton, frozen);
        freezeButton.setText(frozen ? R.string.tl_magnifier_unfreeze : R.string.tl_magnifier_freeze);
    }

    public final void rebuildPaletteViews() {
        // Clearing first makes repeated calls replace the swatches rather than add to them.
        paletteContainer.removeAllViews();
        ArrayList<Integer> loadedPalette = loadPalette();
        // The empty hint shows only when no colour loaded.
        paletteEmptyText.setVisibility(loadedPalette.isEmpty() ? 0 : 8);
        for (Integer num : loadedPalette) {
            // Stored values have no alpha, so ORing in 0xFF000000 makes the swatch opaque. The
            // long-click listener gets the raw stored value instead.
            int intValue = -16777216 | num.intValue();
            View view = new View(getContext());
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(intValue);
            gradientDrawable.setStroke(dp(1.0f), getContext().getColor(R.color.tg_sheet_divider));
            view.setBackground(gradientDrawable);
            view.setContentDescription(toHex(intValue));
            view.setOnClickListener(new ActionClickListener5(this, intValue, (byte) 1));
            view.setOnLongClickListener(new ItemLongClickListener(this, num.intValue(), (byte) 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40.0f), dp(40.0f));
            params.setMargins(0, dp(6.0f), dp(10.0f), dp(6.0f));
            paletteContainer.addView(view, params);
        }
    }

    /**
     * The inverse of loadPalette: each colour is written as six upper-case hex digits with alpha
     * dropped, joined by commas. So [0xFFFF8800, 0x123] becomes "FF8800,000123", and an empty list
     * becomes an empty string. apply writes without blocking the caller.
     */
    public final void savePalette(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        for (Object intValue : list) {
            int intValue2 = ((Integer) intValue).intValue();
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(String.format(Locale.ROOT, "%06X", Integer.valueOf(16777215 & intValue2)));
        }
        prefs.edit().putString("palette", sb.toString()).apply();
    }
}
