/*
 * Builds and runs a full-screen search overlay for the launcher activity inside a translucent
 * Dialog. show() keeps the one open overlay in the static instance, builds the whole view tree in
 * code, wires the listeners, styles the window, fills the suggestion list and then starts the
 * entry animations. A shared progress value from 0 to 1 sets the dim colour, the wallpaper effect
 * and the blur on two activity views through applyProgress, and animateProgress animates that
 * value. dismissAnimated plays the exit animations and runs a DialogAction when progress reaches
 * 0. dismissImmediately skips the animations, and release detaches from the activity and clears
 * instance.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;

public final class SearchDialog {
    /**
     * The overlay that is open now. show() returns early while this is non-null, and release()
     * clears it only if it still points at this object.
     */
    public static SearchDialog instance;

    public final MainActivity activity;
    public final Dialog dialog;
    public final float density;
    /**
     * Visible apps sorted with AppComparator kind 2. The constructor drops null entries, entries
     * with a null pkg and hidden apps.
     */
    public final ArrayList apps;
    /**
     * At most 8 apps, rebuilt from scratch by each refreshMatches call.
     */
    public final ArrayList matches = new ArrayList<>();
    public final SearchAdapter adapter = new SearchAdapter(this, (byte) 1);

    public FrameLayout rootLayout;
    public LinearLayout suggestionsContainer;
    public FrameLayout resultsLayout;
    public FrameLayout searchBar;
    public EditText searchInput;
    public ImageView clearButton;
    public RecyclerView resultsList;
    public TextView noResultsView;
    /**
     * The running progress animator. animateProgress, dismissImmediately and release cancel it
     * before they start a new one or reset progress.
     */
    public ValueAnimator heightAnimator;

    // Reveal progress of the dim/blur overlay, from 0 (hidden) to 1 (shown).
    public float progress;
    /**
     * Set once dismissal starts. dismissAnimated returns early when it is set, so a second tap
     * can't restart the exit animations. dismissImmediately sets it without checking.
     */
    public boolean dismissing;

    /**
     * Added to activity.lifecycleObservers in show() and removed again in release().
     */
    public final LifecycleEventDispatcher changeListener =
            new LifecycleEventDispatcher(this, (byte) 1);

    public SearchDialog(MainActivity activity) {
        this.activity = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.apps = new ArrayList<>();
        // The copy constructor snapshots appList, so the filter loop does not walk the activity's
        // own list.
        ArrayList list = new ArrayList<>(activity.appList);
        for (int i = 0, count = list.size(); i < count; i++) {
            AppDetail app = (AppDetail) list.get(i);
            if (app != null && app.pkg != null && !app.isHidden) {
                apps.add(app);
            }
        }
        Collections.sort(apps, new AppComparator((byte) 2));
        // The translucent theme keeps the activity visible under the overlay, which the blur and
        // dim then act on.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public static void show(MainActivity activity) {
        // Stops a second overlay from opening and stops a dialog from being shown on a finishing
        // or destroyed activity.
        if (instance != null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ClickDelegate.dismiss();
        SearchDialog search = new SearchDialog(activity);
        // Assigned before any views are built, so a call that re-enters during setup already sees
        // an open search.
        instance = search;
        Analytics.logEvent("search");

        Context context = search.activity;
        search.rootLayout = new FrameLayout(context);
        // Taps on empty space dismiss the overlay. resultsLayout and searchBar are made clickable
        // below so taps on them are consumed and do not reach this listener.
        search.rootLayout.setOnClickListener(view -> search.dismissAnimated());
        // Starts fully transparent. applyProgress sets the tinted colour as progress rises.
        search.rootLayout.setBackgroundColor(0);

        search.suggestionsContainer = new LinearLayout(context);
        search.suggestionsContainer.setOrientation(LinearLayout.VERTICAL);
        // applyInsets later replaces the top and bottom padding here with values that include the
        // system bar insets.
        search.suggestionsContainer.setPadding(search.dp(16), search.dp(12), search.dp(16), 0);

        TextView heading = new TextView(context);
        heading.setText(R.string.search_suggestions);
        heading.setTextColor(0xFFFFFFFF);
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        heading.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        heading.setShadowLayer(search.dp(3), 0f, search.dp(1), 0x40000000);
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headingParams.leftMargin = search.dp(6);
        headingParams.bottomMargin = search.dp(10);
        search.suggestionsContainer.addView(heading, headingParams);

        FrameLayout resultsLayout = new FrameLayout(context);
        WallpaperBackgroundDrawable.attach(resultsLayout, search.dp(26))
                .setColors(0x40FFFFFF, 0x4DFFFFFF);
        resultsLayout.setClickable(true);
        resultsLayout.setPadding(search.dp(8), search.dp(14), search.dp(8), search.dp(8));

        search.resultsList = new RecyclerView(context);
        search.resultsList.setLayoutManager(new GridLayoutManager(context, 4));
        search.resultsList.setAdapter(search.adapter);
        search.resultsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, a change in the suggestions shows at once instead of
        // cross-fading.
        search.resultsList.setItemAnimator(null);
        resultsLayout.addView(search.resultsList, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        search.noResultsView = new TextView(context);
        search.noResultsView.setText(R.string.search_no_results);
        search.noResultsView.setTextColor(0xE6FFFFFF);
        search.noResultsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        search.noResultsView.setGravity(Gravity.CENTER);
        // Starts GONE, and refreshMatches sets it GONE again each time it runs.
        search.noResultsView.setVisibility(View.GONE);
        resultsLayout.addView(search.noResultsView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, search.dp(84)));
        search.resultsLayout = resultsLayout;

        search.suggestionsContainer.addView(resultsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        search.rootLayout.addView(search.suggestionsContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        search.searchBar = new FrameLayout(context);
        WallpaperBackgroundDrawable barBackground =
                WallpaperBackgroundDrawable.attach(search.searchBar, -1f);
        barBackground.setColors(0x33FFFFFF, 0x4DFFFFFF);
        // Writing the field directly triggers no redraw, so invalidateSelf follows.
        barBackground.fillVisible = false;
        barBackground.invalidateSelf();
        barBackground.setBorderAlpha(1f);
        search.searchBar.setClickable(true);
        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageDrawable(context.getDrawable(R.drawable.ic_glass_search));
        searchIcon.setImageTintList(ColorStateList.valueOf(0xFFFFFFFF));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(search.dp(22),
                search.dp(22), Gravity.CENTER_VERTICAL | Gravity.START);
        iconParams.leftMargin = search.dp(16);
        search.searchBar.addView(searchIcon, iconParams);

        search.searchInput = new EditText(context);
        search.searchInput.setBackground(null);
        search.searchInput.setSingleLine(true);
        search.searchInput.setTextColor(0xFFFFFFFF);
        search.searchInput.setHintTextColor(0xB3FFFFFF);
        search.searchInput.setHint(R.string.home_search);
        search.searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        search.searchInput.setImeOptions(
                EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        search.searchInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        search.searchInput.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The input's margins clear the icons. On the left, 50dp = 16dp icon margin + 22dp icon +
        // 12dp gap. On the right, 52dp = 8dp margin + 44dp clear button.
        inputParams.leftMargin = search.dp(50);
        inputParams.rightMargin = search.dp(52);
        search.searchInput.setGravity(Gravity.CENTER_VERTICAL);
        search.searchBar.addView(search.searchInput, inputParams);

        search.clearButton = new ImageView(context);
        search.clearButton.setImageDrawable(context.getDrawable(R.drawable.ic_glass_clear));
        search.clearButton.setImageTintList(ColorStateList.valueOf(0xFFFFFFFF));
        search.clearButton.setPadding(search.dp(10), search.dp(10), search.dp(10), search.dp(10));
        search.clearButton.setContentDescription(context.getString(R.string.search_clear));
        search.clearButton.setVisibility(View.INVISIBLE);
        search.clearButton.setOnClickListener(view -> {
            // Empties the query and puts focus back on the input so typing can continue at once.
            search.searchInput.setText("");
            search.searchInput.requestFocus();
        });
        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(search.dp(44),
                search.dp(44), Gravity.CENTER_VERTICAL | Gravity.END);
        clearParams.rightMargin = search.dp(8);
        search.searchBar.addView(search.clearButton, clearParams);

        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, search.dp(54), Gravity.BOTTOM);
        barParams.leftMargin = search.dp(16);
        barParams.rightMargin = search.dp(16);
        // This 16dp is only the starting value. applyInsets replaces it with 14dp plus the bottom
        // inset.
        barParams.bottomMargin = search.dp(16);
        search.rootLayout.addView(search.searchBar, barParams);
        ViewLuminanceTracker.register(search.searchBar, new SearchBarListener(search));
        CustomizePanel.applyStyleToView(search.searchBar);

        search.searchInput.addTextChangedListener(new DispatchingTextWatcher(search, (byte) 6));
        search.searchInput.setOnEditorActionListener(new EditorActionListener(search, (byte) 1));
        FrameLayout root = search.rootLayout;
        // A second SearchBarListener, used for insets, separate from the one registered above with
        // ViewLuminanceTracker.
        SearchBarListener insetsListener = new SearchBarListener(search);
        ViewInsetsHelper.applyInsets(root, insetsListener);
        // Gets the callbacks for window insets animations, such as the keyboard sliding in, while
        // they run.
        ViewCompat.setWindowInsetsAnimationCallback(search.rootLayout, new KeyboardInsetsCallback(search));

        Dialog dialog = search.dialog;
        dialog.setContentView(search.rootLayout);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogCancelListener(search, (byte) 1));
        dialog.setOnDismissListener(new DismissListener(search, (byte) 0));
        dialog.setOnKeyListener(new DialogKeyListener(search));

        Window window = dialog.getWindow();
        // getWindow() can return null, and then the window styling is skipped.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // No dim and no window animations, because the view animations below handle both entry
            // and exit.
            window.setDimAmount(0f);
            window.setWindowAnimations(0);
            // Opens the keyboard together with the dialog and resizes the window around it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Content draws behind the status and navigation bars, which is why applyInsets pads
            // for them.
            WindowStyler.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above, content may also extend into a short-edge display cutout.
                Logger3.setCutoutMode(window.getAttributes(), WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            View decor = window.getDecorView();
            new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(false);
        }

        // Suggestions are filled before the dialog is shown, so its first frame already has them.
        search.refreshMatches();
        activity.lifecycleObservers.add(search.changeListener);
        dialog.show();

        // Start states are set after dialog.show(). The results panel then fades in, slides down
        // from -18dp and grows from 0.96 scale around its top edge, over 420ms after a 60ms delay.
        search.resultsLayout.setAlpha(0f);
        search.resultsLayout.setTranslationY(-search.dp(18));
        search.resultsLayout.setScaleX(0.96f);
        search.resultsLayout.setScaleY(0.96f);
        search.resultsLayout.setPivotY(0f);
        search.resultsLayout.animate().alpha(1f).translationY(0f).scaleX(1f).scaleY(1f)
                .setStartDelay(60L).setDuration(420L)
                .setInterpolator(Interpolators.STANDARD).start();

        // Child 0 is the heading, since it was the first view added to suggestionsContainer.
        search.suggestionsContainer.getChildAt(0).setAlpha(0f);
        search.suggestionsContainer.getChildAt(0).animate().alpha(1f).setStartDelay(80L)
                .setDuration(240L).start();

        search.searchBar.setAlpha(0f);
        // The search bar rises 40dp over 380ms while the background progress goes to 1 over 300ms.
        search.searchBar.setTranslationY(search.dp(40));
        search.searchBar.animate().alpha(1f).translationY(0f).setDuration(380L)
                .setInterpolator(Interpolators.STANDARD).start();

        search.animateProgress(1f, 300L, null);
        search.searchInput.requestFocus();
        // Runs DialogAction kind 0 on the input's message queue 120ms after the focus request.
        search.searchInput.postDelayed(new DialogAction(search, (byte) 0), 120L);
    }

    public final void applyInsets(WindowInsetsCompat insets) {
        // Masks 1, 8 and 2 of WindowInsetsCompat.Type select the status bars, the IME and the
        // navigation bars.
        int top = insets.getInsets(1).top;
        // Takes the larger of the keyboard and navigation bar insets. At density 2 with a 48px
        // navigation bar and a 900px keyboard, bottom is 900, so the bar margin becomes 28 + 900 =
        // 928px.
        int bottom = Math.max(insets.getInsets(8).bottom, insets.getInsets(2).bottom);
        suggestionsContainer.setPadding(suggestionsContainer.getPaddingLeft(), dp(10) + top,
                suggestionsContainer.getPaddingRight(), dp(86) + bottom);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) searchBar.getLayoutParams();
        int target = dp(14) + bottom;
        // Only calls setLayoutParams when the margin changes, so repeated insets passes do not
        // each request a layout.
        if (params.bottomMargin != target) {
            params.bottomMargin = target;
            searchBar.setLayoutParams(params);
        }
    }

    public final void animateProgress(float target, long duration,
                                      DialogAction onEnd) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofFloat(progress, target);
        heightAnimator.setDuration(duration);
        heightAnimator.setInterpolator(Interpolators.EASE_OUT);
        heightAnimator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 5));
        if (onEnd != null) {
            // onEnd is attached only to this new animator.
            heightAnimator.addListener(new EndActionListener(onEnd));
        }
        heightAnimator.start();
    }

    public final void applyProgress(float value) {
        // Stores the value and applies it directly. Callers pass values from 0 to 1.
        progress = value;
        MainActivity activity = this.activity;
        boolean blurSupported =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && BlurUtils.isBlurEnabled(activity);
        boolean imageLeveling = activity.isWallpaperEffectEnabled();
        // The wallpaper effect follows progress only when the activity has it enabled. Otherwise
        // it is held at 0.
        activity.setWallpaperEffect(imageLeveling ? value : 0f, 2);
        activity.setOverlayState(2, value > 0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The blur radius scales with progress. At density 3 and value 0.5 it is 28 × 3 × 0.5
            // = 42px. At value 0.01 it is 0.84px, below 1, so the effect is removed rather than
            // set to a blur under one pixel.
            float radius = 28f * density * value;
            int[] blurTargets = {R.id.rl_viewpager, R.id.rl_bottom_main};
            for (int id : blurTargets) {
                View target = activity.findViewById(id);
                if (target != null) {
                    target.setRenderEffect(radius >= 1f && blurSupported
                            ? RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
                            : null);
                }
            }
        }
        if (rootLayout != null) {
            // True only when the wallpaper effect is off and a solid background, high contrast or
            // reduced transparency preference is on.
            boolean cacheReadOnly = !imageLeveling
                    && (LauncherPrefs.isSolidBackground(activity)
                    || LauncherPrefs.isHighContrast(activity)
                    || LauncherPrefs.isReduceTransparency(activity));
            boolean visualBlur = blurSupported && !cacheReadOnly;
            // With blur, the tint is a light colour (236, 242, 248) at alpha 56 × value. Without
            // blur it is a dark colour (16, 20, 26) at alpha 245 × value when the previous flag is
            // set, and 166 × value otherwise. For example, no blur at value 0.5 gives alpha
            // round(83.0) = 83.
            int alpha = Math.round((visualBlur ? 56 : (cacheReadOnly ? 245 : 166)) * value);
            int red = visualBlur ? 236 : 16;
            int green = visualBlur ? 242 : 20;
            int blue = visualBlur ? 248 : 26;
            rootLayout.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
    }

    public final void refreshMatches() {
        // Builds the list in two passes. First, each matcher from SuggestedApps.getMatchers adds
        // the apps it accepts, in sorted order, skipping apps already listed. Then the remaining
        // slots are filled from the sorted list. Both passes stop at 8 entries.
        matches.clear();
        Context context = activity;
        ArrayList providers = SuggestedApps.getMatchers(context);
        for (int f = 0, count = providers.size(); f < count; f++) {
            AppMatcher provider = (AppMatcher) providers.get(f);
            for (int i = 0, total = apps.size(); i < total && matches.size() < 8; i++) {
                AppDetail app = (AppDetail) apps.get(i);
                if (provider.matches(app.pkg, app.activityInfoName, app.isCurrentUser)
                        && !matches.contains(app)) {
                    matches.add(app);
                }
            }
        }
        // Fill pass: if the matchers found 3 apps, the next 5 sorted apps are added. Only this
        // pass skips the launcher's own package. With an empty app list, matches stays empty.
        for (int i = 0, total = apps.size(); i < total && matches.size() < 8; i++) {
            AppDetail app = (AppDetail) apps.get(i);
            if (!matches.contains(app) && !context.getPackageName().equals(app.pkg)) {
                matches.add(app);
            }
        }
        noResultsView.setVisibility(View.GONE);
        adapter.refresh();
    }

    public final void dismissAnimated() {
        // Sets the flag before any work, so a tap during the exit animation is ignored.
        if (dismissing) return;
        dismissing = true;
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        // Cancels the entry animations so they do not compete with the exit ones.
        resultsLayout.animate().cancel();
        // setStartDelay(0) is needed because a view's ViewPropertyAnimator keeps settings from
        // earlier runs, such as the 60ms entry delay.
        resultsLayout.animate().alpha(0f).translationY(-dp(12)).setStartDelay(0L).setDuration(180L)
                .setInterpolator(Interpolators.EASE_OUT).start();
        suggestionsContainer.getChildAt(0).animate().alpha(0f).setStartDelay(0L).setDuration(150L)
                .start();
        searchBar.animate().cancel();
        searchBar.animate().alpha(0f).translationY(dp(30)).setDuration(180L)
                .setInterpolator(Interpolators.EASE_OUT).start();
        // Exit is faster than entry: views fade out in 150–180ms and progress falls to 0 over
        // 240ms, after which DialogAction kind 1 runs.
        animateProgress(0f, 240L, new DialogAction(this, (byte) 1));
    }

    public final void dismissImmediately() {
        // Runs even if an animated dismissal is already in progress. It cancels that animation and
        // resets progress to 0 before dismissing the dialog.
        dismissing = true;
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        applyProgress(0f);
        DownloadDir.dismissDialog(dialog);
    }

    public final void release() {
        // Detaches first, then stops the animator so it can't change the blur and dim again after
        // they are reset to 0.
        activity.lifecycleObservers.remove(changeListener);
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        applyProgress(0f);
        if (instance == this) instance = null;
    }

    public static void highlight(View view) {
        // Applies the search bar's glass background to any view, with a border at 0.6 alpha
        // instead of 1. A null view is ignored.
        if (view == null) {
            return;
        }

        WallpaperBackgroundDrawable background =
                WallpaperBackgroundDrawable.attach(view, -1f);
        background.setColors(0x33FFFFFF, 0x4DFFFFFF);
        background.fillVisible = false;
        background.invalidateSelf();
        background.setBorderAlpha(0.6f);
        ViewLuminanceTracker.register(view, new FadeOutListener(view, (byte) 0));
        CustomizePanel.applyStyleToView(view);
    }

    public static void applyTint(View view, boolean hide) {
        // hide=true gives dark text with no shadow. hide=false gives white with a shadow of 2dp
        // radius and 0.5dp vertical offset.
        int color = hide ? 0xE6161618 : 0xFFFFFFFF;
        // TextView is checked first, so TextView subclasses such as EditText take that branch.
        // Views that are not TextView, ImageView or ViewGroup are left unchanged.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextColor(color);
            float viewDensity = view.getResources().getDisplayMetrics().density;
            if (hide) {
                text.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            } else {
                text.setShadowLayer(2f * viewDensity, 0f, 0.5f * viewDensity,
                        0x33000000);
            }
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(ColorStateList.valueOf(color));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses through every child, so an entire subtree is tinted in one call.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTint(group.getChildAt(i), hide);
            }
        }
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel. At density 2.75, dp(16) = 44 and dp(22) = round(60.5) = 61.
        return Math.round(value * density);
    }
}
