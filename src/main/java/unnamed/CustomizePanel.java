/*
 * Builds and runs a bottom-anchored customization panel over the launcher activity, where the user
 * picks an icon style and a light, dark or auto mode, sets hue and intensity sliders, and toggles
 * wallpaper dimming and icon size. The static install method creates the single instance, whose
 * constructor builds the whole view tree, syncs it to the saved config with updateSelection and
 * then starts background work through loadState. show attaches the panel to the activity content,
 * registers a back-press callback and fades out launcher chrome, recording each view's alpha in
 * parallel lists. dismiss restores those alphas and slides the panel away. The static helpers
 * repaint home pages, dock, background, search bar and dim overlay after the config changes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collection;

public final class CustomizePanel {
    /**
     * Cubic curve with control points (0.2, 0.9) and (0.25, 1): it rises fast and then settles
     * slowly. updateSelection uses it for its animated layout transitions.
     */
    public static final PathInterpolator interpolator = new PathInterpolator(0.2f, 0.9f, 0.25f, 1f);

    /**
     * The one live panel. install does nothing while this is non-null, and show sets it back to
     * null when the activity has no content view to attach to.
     */
    public static CustomizePanel instance;

    /**
     * Style ids in display order. Position i pairs with styleLabels[i], styleIcons[i] and
     * styleLabelViews[i], and updateSelection compares each id with config.style.
     */
    public static final int[] styleIndices = {0, 1, 2, 3, 4};
    public static final int[] styleLabels = {
            R.string.look_default, R.string.look_dark, R.string.look_clear,
            R.string.look_bubble, R.string.look_tinted,
    };
    /**
     * Mode ids in display order, paired by position with modeLabels and modeViews and compared
     * with config.mode.
     */
    public static final int[] modeIndices = {0, 1, 2};
    public static final int[] modeLabels = {
            R.string.look_mode_light, R.string.look_mode_dark, R.string.look_mode_auto
    };

    public final MainActivity activity;

    public final RootLayout rootLayout;
    public final InvalidatingView panel;

    /**
     * While this is non-null, captureBlur skips capturing and runs its callback at once, so only
     * one snapshot is taken at a time.
     */
    public ImageView snapshotView;
    public final ImageView dimButton;
    public final SizeToggleView sizeButton;

    public final LinearLayout colorControls;
    public final SliderView hueSlider;
    public final SliderView intensitySlider;

    public final ImageView[] styleIcons = new ImageView[styleIndices.length];
    public final TextView[] styleLabelViews = new TextView[styleIndices.length];

    public final LinearLayout modeRow;
    public final TextView[] modeViews = new TextView[modeIndices.length];

    /**
     * Base preview bitmap, rendered lazily from iconDrawable by renderWallpaper under a lock on
     * iconDrawable and reused by every later call.
     */
    public Bitmap cachedBitmap;

    public final AdaptiveIconDrawable iconDrawable = ColorUtil.createAdaptiveIcon();

    /**
     * Set on the first dismiss call so that repeated calls return at once.
     */
    public boolean dismissing;
    /**
     * Incremented by each loadState call. The new value goes with the background task as its
     * request id, so every load carries a distinct, increasing id.
     */
    public int refreshCount;
    public final StateListener deferredTask = new StateListener((byte) 11, this, false);

    /**
     * Parallel to savedAlphas: entry i here is the view whose alpha before fadeOutView is stored
     * at index i there. fadeOutView must append to both lists together.
     */
    public final ArrayList<View> animatedViews = new ArrayList<>();
    public final ArrayList<Float> savedAlphas = new ArrayList<>();

    /**
     * Fade-out animators started by fadeOutView. dismiss cancels them before restoring alphas, so
     * a fade still running cannot overwrite the restored value.
     */
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();

    public final float density;

    /**
     * True when the screen is under 520dp tall. It shrinks paddings, row heights and margins
     * throughout the constructor, and also the size of the preview bitmap.
     */
    public final boolean compactScreen;

    public static int lastStyle = -2;

    /**
     * Builds the header, style row, color sliders and mode row in that order. Nothing is attached
     * to the window here; show does that.
     */
    public CustomizePanel(MainActivity activity) {
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;

        rootLayout = new RootLayout(this, activity);

        panel = new InvalidatingView(this, activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        compactScreen = activity.getResources().getConfiguration().screenHeightDp < 520;
        // Worked example at density 2.75: the 16dp top padding becomes 44px, and on a compact
        // screen the 8dp padding becomes 22px.
        panel.setPadding(dp(18), dp(compactScreen ? 8 : 16), dp(18), dp(compactScreen ? 10 : 20));
        WallpaperBackgroundDrawable background = WallpaperBackgroundDrawable.attach(panel, dp(38));
        background.setColors(0x24000000, 0xD9303236);
        background.setBorderAlpha(0.9f);
        panel.setClipToOutline(false);

        FrameLayout header = new FrameLayout(activity);

        dimButton = new ImageView(activity);
        dimButton.setScaleType(ImageView.ScaleType.CENTER);
        dimButton.setContentDescription(activity.getString(R.string.look_dim_wallpaper));
        dimButton.setOnClickListener(new ToggleClickListener(this, (byte) 0));
        header.addView(dimButton, new FrameLayout.LayoutParams(dp(44), dp(44), Gravity.START | Gravity.CENTER_VERTICAL));

        TextView title = new TextView(activity);
        title.setText(R.string.customize);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        title.setShadowLayer(dp(2), 0, dp(0.5f), 0x33000000);
        // setAccessibilityHeading exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            title.setAccessibilityHeading(true);
        }
        header.addView(title, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        sizeButton = new SizeToggleView(this, activity);
        // Uses the same listener class as the dim button, told apart by a different tag byte.
        sizeButton.setOnClickListener(new ToggleClickListener(this, (byte) 1));
        header.addView(sizeButton, new FrameLayout.LayoutParams(dp(48), dp(44), Gravity.END | Gravity.CENTER_VERTICAL));

        panel.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(compactScreen ? 38 : 44)));

        LinearLayout styleRow = new LinearLayout(activity);
        styleRow.setOrientation(LinearLayout.HORIZONTAL);
        // Each column is a single focusable, clickable container whose content description comes
        // from the label. The preview and label are hidden from accessibility so a screen reader
        // announces one item per style. Width 0 with weight 1 splits the row evenly across the
        // five styles.
        for (int i = 0; i < styleIndices.length; i++) {
            int style = styleIndices[i];
            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setClickable(true);
            container.setFocusable(true);
            container.setContentDescription(activity.getString(styleLabels[i]));
            // Style columns use tag 0 with the style id, and mode buttons further down use tag 1
            // with the mode id.
            container.setOnClickListener(new StyleClickListener(this, style, (byte) 0));

            ImageView preview = new ImageView(activity);
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            preview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            int prefSize = dp(compactScreen ? 44 : 54);
            container.addView(preview, new LinearLayout.LayoutParams(prefSize, prefSize));

            TextView label = new TextView(activity);
            label.setText(styleLabels[i]);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setSingleLine(true);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(9), dp(4), dp(9), dp(5));
            label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = dp(compactScreen ? 4 : 9);
            container.addView(label, labelParams);

            // Both arrays are filled at the same index as styleIndices so updateSelection can map
            // ids to views.
            styleIcons[i] = preview;
            styleLabelViews[i] = label;
            styleRow.addView(container, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout.LayoutParams styleRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        styleRowParams.topMargin = dp(compactScreen ? 6 : 18);
        panel.addView(styleRow, styleRowParams);

        colorControls = new LinearLayout(activity);
        colorControls.setOrientation(LinearLayout.VERTICAL);

        hueSlider = new SliderView(activity, 0);
        hueSlider.setContentDescription(activity.getString(R.string.look_hue));

        intensitySlider = new SliderView(activity, 1);
        intensitySlider.setContentDescription(activity.getString(R.string.look_intensity));

        // A single listener instance is shared by both sliders.
        ActionListener sliderListener = new ActionListener(this, (byte) 27);
        hueSlider.changeListener = sliderListener;
        intensitySlider.changeListener = sliderListener;

        colorControls.addView(hueSlider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(compactScreen ? 34 : 40)));
        LinearLayout.LayoutParams intensitySliderParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(compactScreen ? 34 : 40));
        intensitySliderParams.topMargin = dp(compactScreen ? 6 : 12);
        colorControls.addView(intensitySlider, intensitySliderParams);

        LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorParams.topMargin = dp(compactScreen ? 10 : 22);
        colorParams.leftMargin = dp(2);
        colorParams.rightMargin = dp(2);
        panel.addView(colorControls, colorParams);

        modeRow = new LinearLayout(activity);
        modeRow.setOrientation(LinearLayout.HORIZONTAL);
        modeRow.setGravity(Gravity.CENTER);
        // Mode buttons are a fixed 84dp wide. The row wraps its content and is centered inside the
        // panel.
        for (int i = 0; i < modeIndices.length; i++) {
            int mode = modeIndices[i];
            TextView text = new TextView(activity);
            text.setText(modeLabels[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setClickable(true);
            text.setFocusable(true);
            text.setOnClickListener(new StyleClickListener(this, mode, (byte) 1));
            modeViews[i] = text;
            modeRow.addView(text, new LinearLayout.LayoutParams(dp(84), dp(compactScreen ? 34 : 40)));
        }
        LinearLayout.LayoutParams modeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modeParams.topMargin = dp(compactScreen ? 8 : 20);
        modeParams.gravity = Gravity.CENTER_HORIZONTAL;
        panel.addView(modeRow, modeParams);

        // Worked example: on a phone 1080px wide at density 3, 1080 minus 60 is 1020, which is
        // below 1380, so the panel is 1020px wide. On a 2400px screen at density 2, the 920px cap
        // applies.
        int panelWidth = Math.min(
                this.activity.getResources().getDisplayMetrics().widthPixels - dp(20), dp(460));
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Only an initial value: applyInsets replaces it with 10dp plus the navigation bar inset.
        panelParams.bottomMargin = dp(10);
        rootLayout.addView(panel, panelParams);

        // Apply the app's custom typeface to the panel, if one is set
        Typeface typeface = AppFont.loadAppTypeface(panel.getContext());
        if (typeface != null) {
            // The typeface is applied to the views present now, and a global-layout listener is
            // also registered with the same typeface.
            AppFont.applyFontRecursively(panel, typeface);
            panel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new FontLayoutListener(panel, typeface, (byte) 0));
        }

        // Runs synchronously so the controls show the saved config before the background work from
        // loadState starts.
        updateSelection(false);
        loadState();
    }

    /**
     * Restyles a single view: it reuses an existing WallpaperBackgroundDrawable or attaches a new
     * one. A null color pair leaves the background untouched.
     */
    public static void applyStyleToView(View root) {
        if (root == null) return;
        int[] colors = ButtonBackground.getBorderColors(root.getContext());
        if (colors != null) {
            Drawable bg = root.getBackground();
            WallpaperBackgroundDrawable wallBg;
            if (bg instanceof WallpaperBackgroundDrawable) {
                wallBg = (WallpaperBackgroundDrawable) bg;
            } else {
                wallBg = WallpaperBackgroundDrawable.attach(root, -1);
            }
            wallBg.setColors(colors[0], colors[1]);
            wallBg.setBorderAlpha(0.8f);
        }
        // Views without a tracker entry are not resampled.
        ViewState entry = ViewLuminanceTracker.viewStates.get(root);
        if (entry != null) {
            // Clearing the last answer forces the tracker to sample the view again on its next
            // update.
            entry.lastDark = null;
            ViewLuminanceTracker.scheduleUpdate(root);
        }
    }

    /**
     * Does nothing if a panel already exists or the activity is finishing or destroyed. instance
     * is assigned before show runs, because show may set it back to null.
     */
    public static void install(MainActivity activity) {
        if (instance != null || activity.isFinishing() || activity.isDestroyed()) return;
        instance = new CustomizePanel(activity);
        instance.show(activity);
    }

    private void show(MainActivity activity) {
        Analytics.logEvent("styles");

        // android.R.id.content is the frame that holds the activity layout. Without it the panel
        // cannot be attached, so the instance is dropped and a later install can try again.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            instance = null;
            return;
        }
        content.addView(rootLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered with the activity as lifecycle owner. dismiss removes it with
        // deferredTask.remove().
        activity.getOnBackPressedDispatcher().addCallback(activity, deferredTask);
        rootLayout.setOnApplyWindowInsetsListener(new InsetsListener(this));
        // Asks for a fresh insets dispatch so the new listener, and through it applyInsets, runs
        // for the current insets.
        rootLayout.requestApplyInsets();

        // Gathers items only when the default style is active and home pages exist. Hidden items,
        // widgets and folders are skipped. columns stays parallel to allItems, so columns[i] is
        // the column count of the page that item i came from.
        if (LauncherUtils.loadConfig(activity).isDefaultStyle() && activity.homePages != null) {
            final ArrayList<HomeItem> allItems = new ArrayList<>();
            final ArrayList<Integer> columns = new ArrayList<>();
            for (HomeScreenView pager : activity.homePages.pages.values()) {
                for (HomeItem item : pager.getItems()) {
                    if (!item.isHidden && !Interpolator3.isWidget(item.itemType)
                            && !Interpolator3.isFolder(item.itemType)) {
                        // Both adds sit inside the try, so if the copy throws, neither list grows
                        // and they stay aligned.
                        try {
                            allItems.add(HomeItem.fromViewItem(item.toViewItem()));
                            columns.add(pager.getGrid().columns);
                        } catch (RuntimeException ignored) {
                        }
                    }
                }
            }
            final ThemeState previewConfig = new ThemeState(1, 1, 205f, 1f, true);
            // The collected lists are handed to work on the background executor, so the UI thread
            // does not wait for it.
            MainActivity.backgroundExecutor.execute(new TaskRunnable3(this, allItems, columns, previewConfig, (byte) 12));
        }

        // Each view that is currently visible is faded out and recorded so dismiss can bring it
        // back.
        fadeOutView(activity.topBar);
        fadeOutView(activity.searchBar);
        fadeOutView(activity.findViewById(R.id.pageIndicatorView));

        // Hidden first, then an action is posted to the panel's queue. It runs after the root is
        // attached and the pending layout pass has finished.
        panel.setVisibility(View.INVISIBLE);
        panel.post(new EndAction(this, (byte) 2));
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, dp(0.5f) is 1.3125, which becomes 1px, and
     * dp(44) is 115.5, which becomes 116px.
     */
    public final int dp(float value) {
        return Math.round(value * density);
    }

    /**
     * Each call gets a fresh request id from refreshCount and reads the config on the calling
     * thread before handing it to the background task.
     */
    public final void loadState() {
        final ThemeState config = LauncherUtils.getConfig(activity);
        final int requestId = ++refreshCount;
        MainActivity.backgroundExecutor.execute(new ThemeStateTask(this, config, requestId, (byte) 2));
    }

    /**
     * Re-reads the saved config and pushes it into every control. With animate set, an
     * AutoTransition started on rootLayout animates the visibility and bounds changes made by the
     * calls that follow in the same frame.
     */
    public final void updateSelection(boolean animate) {
        Context context = activity;
        final ThemeState config = LauncherUtils.loadConfig(context);
        if (animate) {
            TransitionSet transition = new AutoTransition();
            transition.setDuration(260);
            transition.setInterpolator(interpolator);
            TransitionManager.beginDelayedTransition(rootLayout, transition);
        }

        for (int i = 0; i < styleIndices.length; i++) {
            boolean selected = styleIndices[i] == config.style;
            // 1090519039 is 0x40FFFFFF, white at about a quarter opacity, a lighter pill than the
            // 0x33FFFFFF used for mode buttons.
            styleLabelViews[i].setBackground(selected ? pillBackground(1090519039) : null);
            ((View) styleLabelViews[i].getParent()).setSelected(selected);
            PinType restricted;
            // Style 0 has no restriction, so it never gets a badge.
            switch (styleIndices[i]) {
                case 1: restricted = PinType.STYLE_DARK; break;
                case 2: restricted = PinType.STYLE_CLEAR; break;
                case 3: restricted = PinType.STYLE_BUBBLE; break;
                case 4: restricted = PinType.STYLE_TINTED; break;
                default: restricted = null; break;
            }
            // Locked styles get a small badge in the top-end corner
            Drawable proBadge = null;
            if (restricted != null && restricted.requiresPro(context, 0)) {
                Drawable icon = context.getDrawable(R.drawable.pro_mini);
                if (icon != null) {
                    proBadge = new LayerDrawable(new Drawable[]{icon});
                    ((LayerDrawable) proBadge).setLayerGravity(0, Gravity.TOP | Gravity.END);
                    ((LayerDrawable) proBadge).setLayerSize(0, dp(16), dp(16));
                }
            }
            // A null foreground clears any badge from an earlier pass, so a style that becomes
            // unlocked loses its badge.
            styleIcons[i].setForeground(proBadge);
        }

        final boolean tinted = config.isTinted();
        final float hue = config.hue;
        // The hue and intensity sliders are shown only for the tinted config.
        colorControls.setVisibility(tinted ? View.VISIBLE : View.GONE);

        // The mode row appears for styles 2 and 3 and whenever the config is tinted.
        final boolean showMode = config.style == 2 || config.style == 3 || config.isTinted();
        modeRow.setVisibility(showMode ? View.VISIBLE : View.GONE);
        for (int i = 0; i < modeIndices.length; i++) {
            boolean selected = modeIndices[i] == config.mode;
            modeViews[i].setTextColor(selected ? Color.WHITE : 0x99FFFFFF);
            modeViews[i].setBackground(selected ? pillBackground(0x33FFFFFF) : null);
            modeViews[i].setSelected(selected);
        }

        // Hue is stored in degrees and the slider takes a 0 to 1 fraction: 180 degrees becomes
        // 0.5.
        hueSlider.setValue(hue / 360f);

        // The intensity slider receives the raw hue in degrees and is invalidated so it redraws
        // with it.
        intensitySlider.hue = hue;
        intensitySlider.invalidate();

        intensitySlider.setValue(config.intensity);

        boolean isLarge = LauncherUtils.isLargeEnabled(context);
        sizeButton.large = isLarge;
        sizeButton.setContentDescription(sizeButton.getContext().getString(
                sizeButton.large ? R.string.look_large_icons : R.string.look_small_icons));
        sizeButton.invalidate();

        // The dim preference is read again for the selected state. The drawable also gets
        // config.dark.
        DimDrawable dimDrawable = new DimDrawable(dp(24),
                LauncherUtils.getPrefs(context).getBoolean("dim", false), config.dark);
        dimButton.setImageDrawable(dimDrawable);
        dimButton.setSelected(LauncherUtils.getPrefs(context).getBoolean("dim", false));
    }

    /**
     * A corner radius of 40dp is larger than half the 34dp to 40dp rows it backs, so the ends are
     * drawn as full semicircles.
     */
    private GradientDrawable pillBackground(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(40));
        return bg;
    }

    /**
     * Style 0 and unknown ids need no access check: they capture at once and then run the
     * completion through tag 1. Restricted styles pass a tag-0 wrapper of the completion to
     * requestAccess.
     */
    public final void applyStyle(int style, final Runnable completion) {
        PinType restricted;
        switch (style) {
            case 0: restricted = null; break;
            case 1: restricted = PinType.STYLE_DARK; break;
            case 2: restricted = PinType.STYLE_CLEAR; break;
            case 3: restricted = PinType.STYLE_BUBBLE; break;
            case 4: restricted = PinType.STYLE_TINTED; break;
            default: restricted = null; break;
        }
        if (restricted == null) {
            captureBlur(new ActionRunnable(this, completion, (byte) 1), false);
            return;
        }
        ActionRunnable fallback = new ActionRunnable(this, completion, (byte) 0);
        restricted.requestAccess(activity, fallback);
    }

    /**
     * Snapshots activity.rootLayout. If it is missing, not laid out yet or a snapshot already
     * exists, the callback runs at once with no capture. Otherwise every path ends in the
     * CaptureCallback, with a bitmap or with null.
     */
    public final void captureBlur(final Runnable captured, final boolean showBlur) {
        final MainActivity activity = this.activity;
        final View content = activity.rootLayout;
        if (content == null || content.getWidth() <= 0 || snapshotView != null) {
            captured.run();
            return;
        }

        final CaptureCallback finish = new CaptureCallback(this, content, captured, showBlur);
        final int w = content.getWidth();
        final int h = content.getHeight();
        final Bitmap bitmap;
        try {
            // A full-screen ARGB_8888 bitmap costs 4 bytes per pixel, about 10.4MB at 1080 by
            // 2400, so allocation failure is caught and reported as null.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            finish.onCaptured(null);
            return;
        }

        if (activity.getWindow() != null) {
            int[] loc = new int[2];
            content.getLocationInWindow(loc);
            // The source rect is in window coordinates: the view's window offset plus its size.
            Rect srcRect = new Rect(loc[0], loc[1], loc[0] + w, loc[1] + h);
            try {
                // PixelCopy copies the rendered window pixels asynchronously and delivers them to
                // the listener on the main looper. It throws IllegalArgumentException for a window
                // or rect it cannot copy, which leads to the drawing fallback below.
                PixelCopy.request(activity.getWindow(), srcRect, bitmap,
                        new CopyListener(this, bitmap, loc, finish),
                        new Handler(Looper.getMainLooper()));
                return;
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Fall back to drawing the view hierarchy directly
        try {
            Canvas canvas = new Canvas(bitmap);
            // Drawing in software can throw, for example on hardware bitmaps. Then the buffer is
            // recycled and null is reported.
            content.draw(canvas);
            finish.onCaptured(bitmap);
        } catch (RuntimeException e) {
            bitmap.recycle();
            finish.onCaptured(null);
        }
    }

    /**
     * Page icons are the top compound drawable (index 1) of each LauncherItemView child. They are
     * changed in place and the child is invalidated. The dock is walked with the separate visitor
     * instead.
     */
    public final void applyToIcons(DrawableAction action, ImageVisitor fallback) {
        MainActivity activity = this.activity;
        if (activity.homePages != null) {
            for (HomeScreenView pager : activity.homePages.pages.values()) {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i);
                    if (child instanceof LauncherItemView) {
                        Drawable icon = ((LauncherItemView) child).getCompoundDrawables()[1];
                        if (icon != null) {
                            action.apply(icon);
                            child.invalidate();
                        }
                    }
                }
            }
        }
        if (activity.homeDock != null) {
            forEachIcon(activity.homeDock, fallback);
        }
    }

    /**
     * Depth-first walk. An AsyncImageView is handed to the visitor and its children, if any, are
     * not visited.
     */
    public static void forEachIcon(View root, ImageVisitor visitor) {
        if (root instanceof AsyncImageView) {
            visitor.visit((ImageView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachIcon(group.getChildAt(i), visitor);
            }
        }
    }

    /**
     * Reverses icon changes on both page items and dock images, then forces a redraw of
     * everything.
     */
    public final void restoreDefaults() {
        applyToIcons(new IconResetAction((byte) 4), new IconResetAction((byte) 5));
        invalidateAll();
    }

    /**
     * Does nothing when the background view or its drawable is missing, or when the drawable is a
     * BackdropDrawable.
     */
    public static void tintBackground(MainActivity activity) {
        View launcher = activity.backgroundView;
        if (launcher == null || launcher.getBackground() == null
                || launcher.getBackground() instanceof BackdropDrawable) {
            return;
        }
        int color = ButtonBackground.getOverlayColor(activity, 0);
        // mutate gives this drawable its own state, so the filter does not reach other drawables
        // sharing the same constant state.
        Drawable background = launcher.getBackground().mutate();
        if (color == 0) {
            background.clearColorFilter();
        } else {
            // Alpha is forced opaque: 0x00336699 becomes 0xFF336699. SRC_ATOP paints that color
            // over the drawable's opaque pixels only.
            background.setColorFilter(new PorterDuffColorFilter(
                    color | 0xff000000, PorterDuff.Mode.SRC_ATOP));
        }
        launcher.invalidate();
    }

    /**
     * Invalidates every view on each page. With hardware rendering, invalidating a parent alone
     * does not re-record its children's drawing.
     */
    public final void invalidateAll() {
        MainActivity activity = this.activity;
        if (activity.homePages != null) {
            for (HomeScreenView pager : activity.homePages.pages.values()) {
                invalidateTree(pager);
            }
        }
        if (activity.backgroundView != null) {
            activity.backgroundView.invalidate();
        }
        WallpaperBackgroundDrawable.invalidateAll();
    }

    public static void resetIcons(View root) {
        if (root instanceof AsyncImageView) {
            AsyncImageView imageView = (AsyncImageView) root;
            // Each AsyncImageView gets its pendingDrawable back as its image.
            imageView.setImageDrawable(imageView.pendingDrawable);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                resetIcons(group.getChildAt(i));
            }
        }
    }

    /**
     * The lock on iconDrawable serializes callers, so the lazy creation of cachedBitmap happens at
     * most once. With mode 0 the shared cached bitmap itself is returned, so callers must not
     * modify or recycle it. Other modes are processed from it with a ThemeState built from mode, x
     * and y.
     */
    public final Bitmap renderWallpaper(float x, float y, int mode) {
        synchronized (this.iconDrawable) {
            Bitmap bitmap = this.cachedBitmap;
            if (bitmap == null) {
                bitmap = ColorUtil.toBitmap(this.iconDrawable, dp(compactScreen ? 44 : 54));
                this.cachedBitmap = bitmap;
            }
            if (mode != 0) {
                TypedHolder2 layers = new TypedHolder2((byte) 8, null, null, this.iconDrawable, true);
                return BitmapCache.process(this.activity, bitmap, layers,
                        new ThemeState(mode, 0, x, y, false));
            }
            return bitmap;
        }
    }

    public static void invalidateTree(View root) {
        root.invalidate();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateTree(group.getChildAt(i));
            }
        }
    }

    /**
     * Dimming requires both the dim preference and a dark config. The overlay is found by tag and
     * created only when dimming is needed, so with dim off and no overlay nothing is added.
     */
    public static void updateDimOverlay(MainActivity activity, boolean animate) {
        RelativeLayout root = activity.rootLayout;
        if (root == null) {
            return;
        }
        View overlay = root.findViewWithTag("customize_dim");
        final boolean dim = LauncherUtils.getPrefs(activity).getBoolean("dim", false)
                && LauncherUtils.loadConfig(activity).dark;
        if (overlay == null) {
            if (!dim) {
                return;
            }
            overlay = new View(activity);
            overlay.setTag("customize_dim");
            // 0x73 is 115 of 255, about 45 percent black.
            overlay.setBackgroundColor(0x73000000);
            overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            overlay.setAlpha(0f);
            // Insert the overlay below the main layer when it exists
            View mainLayer = activity.findViewById(R.id.fl_main);
            // Inserting at fl_main's index places the overlay before fl_main in drawing order, so
            // it draws underneath it. Without fl_main it goes to index 0.
            int index = mainLayer != null ? root.indexOfChild(mainLayer) : -1;
            root.addView(overlay, index >= 0 ? index : 0, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cancelling any running fade first stops quick toggles from fighting over the alpha.
        overlay.animate().cancel();
        if (animate) {
            overlay.animate().alpha(dim ? 1f : 0f).setDuration(260).start();
        } else {
            overlay.setAlpha(dim ? 1f : 0f);
        }
    }

    /**
     * Reloads every home page and then refreshes the dock, background, search button, search bar,
     * overlay panel and dim overlay.
     */
    public static void refreshAll(MainActivity activity, EndAction completion) {
        ArrayList<HomeScreenView> pagers;
        if (activity.homePages != null) {
            pagers = new ArrayList<>(activity.homePages.pages.values());
        } else {
            pagers = new ArrayList<>();
        }

        // A one-element array so the shared callback can count pages down. It starts at the page
        // count and is passed in with the start time.
        final int[] remaining = {pagers.size()};
        final long start = SystemClock.uptimeMillis();
        final LoadCallback loadCallback = new LoadCallback(remaining, activity, pagers, start, completion);
        int i = 0;
        int size = pagers.size();
        while (i < size) {
            HomeScreenView pager = pagers.get(i);
            // Each load gets its own copy of the page's items, so later changes to the page list
            // do not affect it.
            HomeIconLoader.startPreviewLoad(activity, new ArrayList<>(pager.getItems()),
                    pager.getGrid(), new ActionDispatcher(pager, loadCallback, (byte) 17));
            pager.loadItemsAsync();
            i++;
        }
        // With no pages no load will report back, so the completion runs here directly.
        if (pagers.isEmpty() && completion != null) {
            completion.run();
        }
        if (activity.homeDock != null) {
            resetIcons(activity.homeDock);
            activity.homeDock.rebuildViews();
        }
        if (activity.backgroundView != null) {
            activity.backgroundView.invalidate();
        }
        tintBackground(activity);
        View searchButton = activity.findViewById(R.id.btn_search_round);
        if (searchButton != null) {
            searchButton.invalidate();
            // Clearing lastDark makes the tracker sample the search button again on its scheduled
            // update.
            ViewState entry = ViewLuminanceTracker.viewStates.get(searchButton);
            if (entry != null) {
                entry.lastDark = null;
                ViewLuminanceTracker.scheduleUpdate(searchButton);
            }
        }
        if (activity.searchBar != null) {
            // The default style highlights the search bar. Other styles give it the border-colored
            // background from applyStyleToView.
            boolean defaultStyle = LauncherUtils.loadConfig(activity).isDefaultStyle();
            if (defaultStyle) {
                SearchDialog.highlight(activity.searchBar);
            } else {
                applyStyleToView(activity.searchBar);
            }
        }
        if (activity.overlayPanel != null) {
            activity.overlayPanel.refresh();
        }
        updateDimOverlay(activity, true);
        WallpaperBackgroundDrawable.invalidateAll();
    }

    /**
     * With restore set, the faded views and the panel animate back. Without it, alphas are set at
     * once and the finish action runs immediately.
     */
    public final void dismiss(boolean restore) {
        if (dismissing) {
            return;
        }
        dismissing = true;

        deferredTask.remove();

        // A pending config is discarded and changeCount bumped, and icon changes are then undone
        // with restoreDefaults.
        if (LauncherUtils.pendingConfig != null) {
            if (LauncherUtils.pendingConfig != null) {
                LauncherUtils.pendingConfig = null;
                LauncherUtils.changeCount++;
            }
            restoreDefaults();
        }

        // Fades are cancelled before alphas are restored so a running fade cannot finish after
        // them and hide the view again.
        for (Animator running : runningAnimators) {
            running.cancel();
        }
        for (int i = 0; i < animatedViews.size(); i++) {
            View view = animatedViews.get(i);
            if (restore) {
                // Animates from the current alpha back to the value saved at the same index,
                // starting after 120ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA,
                        view.getAlpha(), savedAlphas.get(i)).setDuration(240);
                animator.setStartDelay(120);
                animator.start();
            } else {
                view.setAlpha(savedAlphas.get(i));
            }
        }

        final EndAction finish = new EndAction(this, (byte) 0);
        // The slide needs an attached root to run, so a detached panel finishes at once. The
        // distance is the height plus 40dp, so it ends fully off-screen: a 600px panel at density
        // 3 moves 720px.
        if (restore && rootLayout.isAttachedToWindow()) {
            panel.animate().cancel();
            panel.animate()
                    .translationY(panel.getHeight() + dp(40))
                    .setDuration(280)
                    .setInterpolator(new DecelerateInterpolator(1.4f))
                    .setUpdateListener(new InvalidateUpdateListener(this, (byte) 0))
                    .withEndAction(finish)
                    .start();
        } else {
            finish.run();
        }
    }

    public final void applyInsets(WindowInsets insets) {
        View panel = this.panel;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        // From API 30 the navigation-bar inset is read by type. Older versions use the system
        // window bottom inset.
        int inset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                : insets.getSystemWindowInsetBottom();
        // Worked example at density 2.75 with a 48px navigation bar: 28px plus 48px gives a 76px
        // margin.
        params.bottomMargin = dp(10) + inset;
        panel.setLayoutParams(params);
    }

    /**
     * Only visible views are faded. The alpha is recorded before the animator starts, so dismiss
     * gets the original value.
     */
    public final void fadeOutView(final View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            animatedViews.add(view);
            savedAlphas.add(view.getAlpha());
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    view, View.ALPHA, view.getAlpha(), 0f).setDuration(200);
            runningAnimators.add(animator);
            animator.start();
        }
    }

    /**
     * The default style follows the device setting, and an explicitly dark config always returns
     * true. A tinted config returns true when the luminance of its second border color, with alpha
     * forced opaque, exceeds 0.5, and false when there are no colors. Any other style falls back
     * to the device setting.
     */
    public static boolean isDarkMode(Context context, boolean deviceDark) {
        final ThemeState config = LauncherUtils.getConfig(context);
        if (config.isDefaultStyle()) {
            return deviceDark;
        }
        if (config.dark) {
            return true;
        }
        if (config.isTinted()) {
            final int[] colors = ButtonBackground.getBorderColors(context);
            return colors != null && ColorMath.luminance(0xFF000000 | colors[1]) > 0.5;
        }
        return deviceDark;
    }
}
