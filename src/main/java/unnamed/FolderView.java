/*
 * Shows a home-screen folder as a full-screen overlay: a card with a title, an add button and a
 * grid of item views, drawn over a dimmed or blurred backdrop. The constructor builds the backdrop
 * and card, and setItems sizes the grid, binds the item views and starts icon loading for items
 * that have none. animateOpen and animateClose run a ValueAnimator whose progress goes to
 * applyProgress, which moves the card between the folder icon's rectangle (progress 0) and its
 * laid-out place (progress 1). Touch handling takes over the gesture once dragItem is set: it
 * starts a LaunchHandler drag after the touch slop, collapses the folder when the finger leaves
 * the card, and on release settles, drops or closes. InfoDataStore hears about open state through
 * setFolderOpen, paired with releaseOpenState, and about removal through removeFolderView.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeFolderGrid;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

public final class FolderView extends FrameLayout {

    public final String label;
    public final HomeScreenView homeScreen;
    public final InfoDataStore controller;
    public final Activity activity;
    /**
     * True only when the activity is a MainActivity with live blur on; the backdrop is then a bare
     * tint, and onDetachedFromWindow resets the content view's blur.
     */
    public final boolean wallpaperMode;
    public final View folderCard;
    public final View folderBody;
    public final TextView titleView;
    public final HomeFolderGrid folderGrid;
    public final View scrollView;
    /**
     * Cell metrics taken from the controller at construction; metrics starts equal to them and
     * setItems may replace it with a copy whose cell width is narrowed to fit the screen.
     */
    public final GridMetrics baseMetrics;
    public GridMetrics metrics;
    public final int columns;
    /**
     * Set true, and onLoaded run, by setItems only when no item lacks an icon; cancelAnimations
     * clears onLoaded so a later load completion finds nothing to run.
     */
    public boolean itemsLoaded;
    public DeferredTask3 onLoaded;
    public final ArrayList<HomeItem> items;
    public final float density;
    public final int touchSlop;

    /**
     * Set by every closing path; while true, new gestures are refused, animateClose does nothing,
     * and applyProgress uses the late fade-out window for the title and add button.
     */
    public boolean dismissing;
    public LaunchHandler dragController;
    public boolean dragging;
    /**
     * While dragItem is non-null, onInterceptTouchEvent takes the whole gesture away from the
     * child views.
     */
    public HomeItem dragItem;
    public LauncherItemView dragView;
    public float touchDownX;
    public float touchDownY;
    /**
     * Decided once per gesture on ACTION_DOWN from controller.isTouchBlocked; while true, every
     * event is consumed without reaching children or onTouchEvent, and it clears on UP or CANCEL.
     */
    public boolean touchInside;
    /**
     * Becomes true the first time a drag moves outside the card's hit rect; from then on, moves go
     * to the controller and release tries an outside drop.
     */
    public boolean dragOutside;
    /**
     * Keeps the layout-locked hint to one showing per view.
     */
    public boolean dragHinted;
    /**
     * True only between a successful setFolderOpen(label, true) in animateOpen and the matching
     * release, so the controller is told about closing at most once.
     */
    public boolean markedOpen;

    /**
     * Alpha the backdrop fades down from when the folder closes or a drag leaves it.
     */
    public int maxAlpha = 255;
    public long startTime;
    public ValueAnimator backgroundAnimator;
    /**
     * Only ever removed from the message queue, by cancelAnimations.
     */
    public final FolderTask cleanupTask = new FolderTask(this, (byte) 2);

    /**
     * 0 means the card sits exactly on the folder icon and 1 means full size; applyProgress stores
     * each value here so a close can start from wherever an open stopped.
     */
    public float progress = 1f;
    /**
     * Folder icon rectangle in this view's coordinates, the target applyProgress shrinks toward.
     */
    public final RectF folderRect = new RectF();
    public ValueAnimator scaleAnimator;
    /**
     * Reloaded from the controller for this label each time animateFolderRect starts.
     */
    public float cornerFraction = 0.24f;

    public FolderView(HomeScreenView homeScreen, InfoDataStore controller, Activity activity, String label) {
        super(homeScreen.getContext());
        this.homeScreen = homeScreen;
        this.controller = controller;
        this.activity = activity;
        this.label = label;
        this.items = new ArrayList<>();
        this.baseMetrics = controller.getGridMetrics();
        this.metrics = baseMetrics;
        this.density = getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The backdrop has three forms: live blur gives a 30% black tint alone, a usable wallpaper
        // bitmap gives that bitmap under the same tint, and otherwise an optional blurred snapshot
        // sits under a 50% tint, or an 85% tint when static blur is off.
        this.wallpaperMode = activity instanceof MainActivity && ((MainActivity) activity).isLiveBlurEnabled();
        Bitmap source = activity instanceof MainActivity
                ? ((MainActivity) activity).getWallpaperBitmap() : null;
        Bitmap blurred = null;
        ArrayList<Drawable> layers = new ArrayList<>();

        if (wallpaperMode) {
            layers.add(new ColorDrawable(0x4D000000));
        } else if (source != null && !source.isRecycled()) {
            layers.add(new BitmapDrawable(getResources(), source));
            layers.add(new ColorDrawable(0x4D000000));
        } else {
            if (BlurUtils.isStaticBlurEnabled(getContext())) {
                // Snapshot the window content at quarter size and blur it
                try {
                    View decor = activity.getWindow().getDecorView();
                    if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                        // The snapshot is a quarter of the window size in each direction, e.g.
                        // 1080x2400 becomes 270x600; Math.max keeps it at least 1x1 for tiny
                        // windows.
                        Bitmap bitmap = Bitmap.createBitmap(
                                Math.max(1, Math.round(decor.getWidth() * 0.25f)),
                                Math.max(1, Math.round(decor.getHeight() * 0.25f)),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Filling with the wallpaper color first gives transparent parts of the
                        // window something opaque to blur.
                        canvas.drawColor(getWallpaperColor());
                        WallpaperUtils.drawLiveWallpaper(activity, canvas, bitmap, false);
                        // Scaling by 0.25 makes full-size view drawing land inside the
                        // quarter-size bitmap.
                        canvas.scale(0.25f, 0.25f);
                        View content = decor.findViewById(android.R.id.content);
                        int sc = canvas.save();
                        try {
                            if (content != null) {
                                int[] contentPos = new int[2];
                                int[] rootPos = new int[2];
                                content.getLocationInWindow(contentPos);
                                decor.getLocationInWindow(rootPos);
                                // Offsetting by the content view's position relative to the decor
                                // puts the content at the same place it has in the window.
                                canvas.translate(contentPos[0] - rootPos[0], contentPos[1] - rootPos[1]);
                                content.draw(canvas);
                            } else {
                                decor.draw(canvas);
                            }
                        } catch (RuntimeException ex) {
                            // When drawing the view hierarchy throws, the partial drawing is
                            // covered with a flat wallpaper color so the blur still has a plain
                            // source.
                            canvas.restoreToCount(sc);
                            canvas.drawColor(getWallpaperColor());
                        }
                        // Restoring to sc drops the scale and translation, so the following
                        // drawing works in bitmap pixels.
                        canvas.restoreToCount(sc);
                        WallpaperUtils.drawLiveWallpaper(activity, canvas, bitmap, true);
                        // DST_OVER paints only behind existing pixels, filling any
                        // still-transparent gaps without covering the snapshot.
                        canvas.drawColor(getWallpaperColor(), PorterDuff.Mode.DST_OVER);
                        Bitmap blurResult = BitmapBlurrer.blur(bitmap, 26f);
                        // When the blur returns a new bitmap, the unblurred one is recycled; when
                        // it returns null, the unblurred snapshot is used as is.
                        if (blurResult != null && blurResult != bitmap) {
                            bitmap.recycle();
                        }
                        blurred = blurResult != null ? blurResult : bitmap;
                    }
                } catch (Exception ignored) {
                } catch (OutOfMemoryError ignored) {
                }
            }
            // Any exception or OutOfMemoryError above leaves blurred null, so this branch falls
            // back to the tint alone.
            if (blurred != null) {
                layers.add(new BitmapDrawable(getResources(), blurred));
            }
            layers.add(new ColorDrawable(
                    BlurUtils.isStaticBlurEnabled(getContext()) ? 0x8000_0000 : 0xD900_0000));
        }

        // LayerDrawable draws its first layer at the bottom, so the tint always sits above the
        // wallpaper or snapshot.
        setBackground(new LayerDrawable(layers.toArray(new Drawable[0])));
        setClickable(true);
        setFocusable(true);
        // Taps that land on the backdrop rather than on the card go to this listener.
        setOnClickListener(new FolderClickListener(this, (byte) 0));

        // inflate card
        this.folderCard = LayoutInflater.from(getContext())
                .inflate(R.layout.home_folder_window, this, false);
        // Inflating with attachToRoot false and then adding the view keeps the layout params the
        // inflated root declares relative to this FrameLayout.
        addView(folderCard);
        // Unclipped children let the scaled and translated card, and its counter-scaled title and
        // button, draw outside their normal bounds during the animation.
        setClipChildren(false);
        ((ViewGroup) folderCard).setClipChildren(false);

        this.folderBody = folderCard.findViewById(R.id.folder_card);
        this.titleView = (TextView) folderCard.findViewById(R.id.folder_title);
        this.folderGrid = (HomeFolderGrid) folderCard.findViewById(R.id.folder_grid);
        this.scrollView = folderCard.findViewById(R.id.folder_scroll);

        titleView.setText(label);
        folderCard.findViewById(R.id.folder_add)
                .setOnClickListener(new ActionClickListener2(activity, label, (byte) 28));

        GradientDrawable bodyBg = new GradientDrawable();
        Context ctx = getContext();
        ThemeState theme = LauncherUtils.getConfig(ctx);
        boolean light = theme.isLightMode();
        boolean systemDark = theme.systemDark;
        int folderBg;
        // Light mode, or following a light system, gets a translucent light gray; a tinted theme
        // on a light system gets an even blend of the theme's primary and secondary colors at
        // alpha 140; everything else gets a translucent dark gray.
        if (light || (theme.followsSystem() && !systemDark)) {
            folderBg = 0x66E8E8E8;
        } else if (theme.isTinted() && !systemDark) {
            int tint = BitmapCache.getPrimaryColor(theme);
            int accent = BitmapCache.getSecondaryColor(theme);
            int blended = androidx.core.graphics.ColorUtils.blendARGB(tint, accent, 0.5f);
            folderBg = androidx.core.graphics.ColorUtils.setAlphaComponent(blended, 140);
        } else {
            folderBg = 0x8C1C1C1E;
        }
        bodyBg.setColor(folderBg);
        // Corner radius is 36dp, e.g. 108px at density 3.
        bodyBg.setCornerRadius(Math.round(36f * density));
        folderBody.setBackground(bodyBg);

        this.columns = LauncherPrefs.getFolderGridColumns(getContext());
        folderGrid.setColumns(columns);
        GridMetrics base0 = this.baseMetrics;
        // These are cell width and height despite the local names; the grid starts with the base
        // metrics' cell size and a 12dp gap until setItems recomputes them.
        int cols = base0.cellWidth;
        int rows = base0.cellHeight;
        int gap = Math.round(12f * density);
        folderGrid.cellWidth = cols;
        folderGrid.cellHeight = rows;
        folderGrid.cellGap = Math.max(0, gap);
        folderGrid.requestLayout();
    }

    /**
     * Places the card for one animation frame. It does nothing until folderBody has been laid out,
     * though p is still stored. The scale s runs from icon width over body width at p=0 up to 1 at
     * p=1, e.g. icon 180px and body 900px give 0.2 at p=0 and 0.6 at p=0.5.
     */
    public final void applyProgress(float p) {
        this.progress = p;
        float bodyW = folderBody.getWidth();
        float bodyH = folderBody.getHeight();
        if (bodyW <= 0f) return;

        float startWidth = folderRect.width();
        float baseScale = startWidth / folderBody.getWidth();
        float s = baseScale + (1f - baseScale) * p;
        float effectiveHeight = computeCardHeight(p, s);

        // The pivot is the body's top-left inside the card, so scaling keeps that corner fixed and
        // the translations below only have to move it.
        folderCard.setPivotX(folderBody.getLeft());
        folderCard.setPivotY(folderBody.getTop());
        folderCard.setScaleX(s);
        folderCard.setScaleY(s);

        float cardLeft = folderCard.getLeft() + folderBody.getLeft();
        float cardTop = folderCard.getTop() + folderBody.getTop();
        float targetCenterX = folderRect.centerX();
        float targetCenterY = folderRect.centerY();
        float desiredLeft = targetCenterX - bodyW * s / 2f;
        float desiredTop = targetCenterY - effectiveHeight * s / 2f;

        // At p=0 this puts the scaled body's center on the icon's center; at p=1, with s=1, the
        // terms cancel to zero translation, e.g. cardLeft 90, bodyW 900, icon center 300:
        // (540-300)+(300-450)-90 = 0.
        folderCard.setTranslationX(
                p * ((cardLeft + bodyW / 2f) - targetCenterX) + desiredLeft - cardLeft);
        folderCard.setTranslationY(
                p * ((cardTop + bodyH / 2f) - targetCenterY) + desiredTop - cardTop);

        // The outline provider is asked again each frame so the clip follows the body's changing
        // shape.
        folderBody.invalidateOutline();

        // Counter-scale the title and add button so they keep their size while the card scales
        View child1 = titleView;
        View child2 = folderCard.findViewById(R.id.folder_add);
        View[] kids = new View[]{ child1, child2 };
        for (View kid : kids) {
            if (kid == null) continue;
            kid.setPivotX(0f);
            kid.setPivotY(0f);
            // Scaling by 1/s cancels the card's scale, e.g. s=0.5 gives 2; the translations undo
            // the card's pivot shift and translation in the same scaled space.
            float invS = 1f / s;
            kid.setScaleX(invS);
            kid.setScaleY(invS);
            float baseTX = kid.getLeft() - folderCard.getPivotX();
            float baseTY = kid.getTop() - folderCard.getPivotY();
            kid.setTranslationX(baseTX * (1f - s) / s - folderCard.getTranslationX() / s);
            kid.setTranslationY(baseTY * (1f - s) / s - folderCard.getTranslationY() / s);
            if (dismissing) {
                // On close the title and button reach zero by progress 0.55, fading over the last
                // stretch from 1 down to 0.55.
                float alpha = Math.max(0f, Math.min(1f, (progress - 0.55f) / 0.45f));
                kid.setAlpha(alpha);
            } else {
                // On open they fade in from progress 0.2 and are fully visible at 0.7, e.g. p=0.45
                // gives alpha 0.5.
                float alpha = Math.max(0f, Math.min(1f, (progress - 0.2f) / 0.5f));
                kid.setAlpha(alpha);
            }
        }
    }

    /**
     * Replaces the shown items, resizes the card to fit the screen and item count, rebinds the
     * item views, then either starts loading missing icons or reports the items as loaded at once.
     */
    public void setItems(List<HomeItem> list) {
        items.clear();
        items.addAll(list);

        // The card may use the screen width less 28dp on each side; before homeScreen is laid out
        // the display size stands in for its size.
        int pad = Math.round(28f * density);
        int extraH = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
        int extraV = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        int screenW = homeScreen.getWidth() > 0 ? homeScreen.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int screenH = homeScreen.getHeight() > 0 ? homeScreen.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int maxCardWidth = screenW - pad * 2;
        int availableForGrid = maxCardWidth - extraH;
        int gap = folderGrid.getGap();
        boolean hasOverride = PreferencesProvider.getPreferences(getContext().getApplicationContext())
                .contains("folderGridColumns");
        Context context = getContext();
        // Only when the user has saved a column count is the tile narrowed to fit, e.g. 900px
        // available, 4 columns and a 36px gap give (900-108)/4 = 198, and the smaller of that and
        // the base width is used.
        int tileW = hasOverride
                ? Math.min(baseMetrics.cellWidth, (availableForGrid - (columns - 1) * gap) / columns)
                : baseMetrics.cellWidth;
        this.metrics = baseMetrics.withCellWidth(context, tileW);
        folderGrid.cellWidth = metrics.cellWidth;
        folderGrid.cellHeight = metrics.cellHeight;
        folderGrid.cellGap = Math.max(0, gap);
        folderGrid.requestLayout();
        folderGrid.setAvailableWidth(availableForGrid);

        // remeasure
        int gridWidth = folderGrid.getColumns() * metrics.cellWidth + (folderGrid.getColumns() - 1) * gap + extraH;
        // The body is at least as wide as its columns plus gaps and scroll padding, but never
        // wider than maxCardWidth.
        int minW = Math.min(maxCardWidth, gridWidth);
        folderBody.setMinimumWidth(minW);

        int gridContentH = folderGrid.measureContentHeight(items.size()) + extraV;
        // By default the grid area is capped at 62% of the screen height.
        int tallCap = Math.round(0.62f * screenH);
        // In portrait with a saved column count, the cap becomes the height of the saved row count
        // (default 4, at least 1) but no more than 80% of the screen, e.g. 4 rows of 240px with
        // 36px gaps give 1068px.
        if (screenH >= screenW && hasOverride) {
            int prefRows = Math.max(1, PreferencesProvider.getPreferences(getContext().getApplicationContext()).getInt("folderGridRows", 4));
            int prefH = (prefRows - 1) * gap + metrics.cellHeight * prefRows + extraV;
            int cap = Math.round(screenH * 0.8f);
            tallCap = Math.min(prefH, cap);
        }

        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        // The scroll view takes the content height or the cap, whichever is smaller.
        lp.height = Math.min(gridContentH, tallCap);
        scrollView.setLayoutParams(lp);

        // Views are bound before loading so items that already have icons appear at once; only
        // items with a null icon are passed to the loader.
        refreshItemViews();
        ArrayList<HomeItem> missing = new ArrayList<>();
        for (int k = 0; k < items.size(); k++) {
            HomeItem d = items.get(k);
            if (d.icon == null) missing.add(items.get(k));
        }
        if (!missing.isEmpty()) {
            HomeIconLoader.startPreviewLoad(activity, missing, metrics,
                    new PreviewLoadCallback(this));
        } else {
            // With nothing to load, the loaded flag and callback fire here synchronously;
            // otherwise they are left for PreviewLoadCallback.
            itemsLoaded = true;
            DeferredTask3 cb = onLoaded;
            if (cb != null) cb.run();
        }
    }

    public void setAddAllowed(boolean allowed) {
        folderCard.findViewById(R.id.folder_add)
                .setVisibility(allowed ? VISIBLE : INVISIBLE);
    }

    public String getFolderLabel() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Reuses grid children by index: extras are removed from the end, missing ones are appended
     * with click and long-click listeners, and every child is rebound with the current metrics and
     * icon style; every grid child must therefore be a LauncherItemView.
     */
    public final void refreshItemViews() {
        while (folderGrid.getChildCount() > items.size()) {
            folderGrid.removeViewAt(folderGrid.getChildCount() - 1);
        }
        for (int i = 0; i < items.size(); i++) {
            LauncherItemView child;
            if (i < folderGrid.getChildCount()) {
                child = (LauncherItemView) folderGrid.getChildAt(i);
            } else {
                child = new LauncherItemView(getContext());
                child.setOnClickListener(new FolderClickListener(this, (byte) 1));
                child.setOnLongClickListener(new FolderLongClickListener(this, (byte) 0));
                folderGrid.addView(child);
            }
            child.bindItem(items.get(i), metrics, controller.getIconStyle());
        }
    }

    /**
     * Cancels any running drag, shows the source view again and clears the drag fields; it is safe
     * to call when no drag is active.
     */
    public final void resetDrag() {
        if (dragController != null) {
            dragController.cancel();
            dragController = null;
        }
        if (dragView != null) dragView.setVisibility(VISIBLE);
        dragItem = null;
        dragView = null;
        dragging = false;
    }

    public final void releaseOpenState() {
        if (markedOpen) {
            markedOpen = false;
            controller.setFolderOpen(label, false);
        }
    }

    /**
     * Closes with no animation: dismissing is set first so new touches are refused, drag and all
     * animators are stopped with their listeners removed so no end actions run, then the open
     * state is released and the controller removes the view.
     */
    public final void closeImmediately() {
        dismissing = true;
        resetDrag();
        cancelAnimations();
        if (backgroundAnimator != null) {
            backgroundAnimator.removeAllListeners();
            backgroundAnimator.cancel();
            backgroundAnimator = null;
        }
        animate().cancel();
        releaseOpenState();
        controller.removeFolderView(this);
    }

    /**
     * When the icon rectangle can't be mapped or the card isn't laid out yet, the card just fades
     * and scales up from 0.92 and the folder is not marked open; otherwise it grows out of the
     * icon.
     */
    public final void animateOpen(Rect iconRectGlobal) {
        RectF iconScreen = mapToScreen(iconRectGlobal);
        if (iconScreen == null || folderBody.getWidth() == 0) {
            folderCard.setAlpha(0f);
            folderCard.setScaleX(0.92f);
            folderCard.setScaleY(0.92f);
            folderCard.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(250L)
                    .setInterpolator(Interpolators.EASE_OUT)
                    .start();
            return;
        }
        controller.setFolderOpen(label, true);
        markedOpen = true;
        View addBtn = folderCard.findViewById(R.id.folder_add);
        // Title and add button start hidden; applyProgress fades them in as progress rises.
        titleView.setAlpha(0f);
        addBtn.setAlpha(0f);
        animateFolderRect(iconScreen, 0f, 1f, Interpolators.ENTER, null);
    }

    public final void animateClose() {
        // Re-entry is ignored, so a second close while one is running changes nothing.
        if (dismissing) return;
        dismissing = true;
        startTime = SystemClock.uptimeMillis();
        resetDrag();
        cancelAnimations();
        View addBtn = folderCard.findViewById(R.id.folder_add);
        RectF dest = mapToScreen(controller.getFolderIconRect(label));
        View body = folderBody;
        // Without a usable icon rectangle the title and button are faded out directly, because
        // applyProgress will not run to fade them.
        if (dest == null || body.getWidth() == 0) {
            View[] kids = new View[]{ titleView, addBtn };
            for (View kid : kids) {
                kid.animate().alpha(0f).setStartDelay(0L).setDuration(240L)
                        .setInterpolator(Interpolators.EASE_IN).start();
            }
        }
        Drawable bg = body.getBackground();
        // The body background is put back to full alpha before the card shrinks.
        if (bg != null) bg.setAlpha(255);

        // The shrink starts from the current progress, so closing during an unfinished open
        // reverses from where it stopped.
        if (dest != null && body.getWidth() > 0) {
            animateFolderRect(dest, progress, 0f, Interpolators.EXIT, new FolderTask(this, (byte) 0));
        } else {
            folderCard.animate().alpha(0f).scaleX(0.92f).scaleY(0.92f)
                    .setDuration(150L).setInterpolator(Interpolators.EASE_IN).start();
        }
        // The backdrop fades after a 330ms delay over 350ms, and the FolderTask runs at the end.
        animateBackgroundAlpha(maxAlpha, 0, 330L, 350L, new FolderTask(this, (byte) 1));
    }

    /**
     * Starts a 520ms animation of progress from startProgress to endProgress toward targetRect;
     * the update listener drives the card each frame and the end listener receives endProgress and
     * onEnd.
     */
    public final void animateFolderRect(RectF targetRect, float startProgress,
                                        float endProgress, TimeInterpolator interpolator,
                                        Runnable onEnd) {
        folderRect.set(targetRect);
        cornerFraction = controller.getFolderCornerFraction(label);
        // The old animator's listeners are removed before cancelling so its end action does not
        // run.
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        // Clipping the body to its outline keeps the card's shape during the animation.
        FolderOutlineProvider provider = new FolderOutlineProvider(this, (byte) 0);
        folderBody.setOutlineProvider(provider);
        folderBody.setClipToOutline(true);
        // Applying the start value at once keeps the first frame from showing the card at its
        // previous position.
        applyProgress(startProgress);
        scaleAnimator = ValueAnimator.ofFloat(startProgress, endProgress);
        scaleAnimator.setDuration(520L);
        scaleAnimator.setInterpolator(interpolator);
        scaleAnimator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 4));
        scaleAnimator.addListener(new FolderRectAnimatorListener(this, endProgress, onEnd));
        scaleAnimator.start();
    }

    /**
     * Puts grid children back to full alpha and scale, drops onLoaded and the queued cleanup task,
     * and stops the card, title, button and scale animators; the backdrop animator is handled
     * separately.
     */
    public final void cancelAnimations() {
        if (folderGrid != null) {
            for (int i = 0; i < folderGrid.getChildCount(); i++) {
                View child = folderGrid.getChildAt(i);
                child.animate().cancel();
                child.animate().setStartDelay(0L);
                child.setAlpha(1f);
                child.setScaleX(1f);
                child.setScaleY(1f);
            }
        }
        onLoaded = null;
        removeCallbacks(cleanupTask);
        folderCard.animate().cancel();
        titleView.animate().cancel();
        folderCard.findViewById(R.id.folder_add).animate().cancel();
        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    /**
     * Fades the backdrop alpha from from to to; with no background, endAction runs at once
     * instead.
     */
    public final void animateBackgroundAlpha(int from, int to, long delay,
                                             long duration, FolderTask endAction) {
        Drawable bg = getBackground();
        if (backgroundAnimator != null) {
            backgroundAnimator.removeAllListeners();
            backgroundAnimator.cancel();
        }
        if (bg == null) {
            if (endAction != null) endAction.run();
            return;
        }
        // Setting the start alpha now keeps the backdrop from jumping during the start delay.
        bg.setAlpha(from);
        backgroundAnimator = ValueAnimator.ofInt(from, to);
        backgroundAnimator.setStartDelay(delay);
        backgroundAnimator.setDuration(duration);
        backgroundAnimator.setInterpolator(Interpolators.EASE_OUT);
        backgroundAnimator.addUpdateListener(new BackgroundAlphaUpdater(this, bg, (byte) 1));
        if (endAction != null) {
            // endAction runs only through this listener, so an animator cancelled with its
            // listeners removed never runs it.
            backgroundAnimator.addListener(new DragEndListener(endAction, (byte) 6));
        }
        backgroundAnimator.start();
    }

    /**
     * Returns the body height to center on: at progress 0, startH times s equals the icon's
     * height, e.g. icon 180px at s=0.2 gives 900px; at progress 1 it is the body height; the
     * result stays between 1 and the body height.
     */
    public final float computeCardHeight(float progress, float s) {
        float bodyH = folderBody.getHeight();
        float targetH = folderRect.height();
        float startH = targetH / s;
        float h = startH + progress * (folderBody.getHeight() - startH);
        return Math.max(1f, Math.min(bodyH, h));
    }

    /**
     * Records where each gesture starts for the slop check, and intercepts only while a drag item
     * is set, sending the rest of the gesture to onTouchEvent.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        }
        return dragItem != null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN while dismissing means Android sends no more events of
        // that gesture here.
        if (dismissing && ev.getActionMasked() == MotionEvent.ACTION_DOWN) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchInside = controller.isTouchBlocked(ev.getX(), ev.getY());
        }
        if (touchInside) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchInside = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no drag item, touches get normal FrameLayout handling; otherwise every event is
     * consumed here.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (dragItem == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging) {
                // The drag starts only after the finger moves at least touchSlop from the down
                // point.
                double dist = Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY);
                if (dist < touchSlop) return true;
                // With the home layout locked, the drag never starts; the hint shows once and the
                // gesture is still consumed.
                if (LauncherPrefs.isHomeLayoutLocked(getContext())) {
                    if (!dragHinted) {
                        dragHinted = true;
                        ActivityUtils.showLayoutLockedHint(getContext());
                    }
                    return true;
                }
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // The source view is hidden while LaunchHandler draws the moving copy; with no
                // dragView, no controller is made and later moves do nothing.
                if (dragView != null) {
                    dragging = true;
                    homeScreen.dismissMenu();
                    dragController = new LaunchHandler(this);
                    dragController.start(dragView, rawX, rawY);
                    dragView.setVisibility(INVISIBLE);
                }
            }
            if (dragController == null) return true;
            dragController.moveTo(event.getRawX(), event.getRawY());
            if (!dragOutside) {
                float lx = event.getX();
                float ly = event.getY();
                Rect r = new Rect();
                folderBody.getHitRect(r);
                offsetDescendantRectToMyCoords(folderBody, r);
                // Leaving the card collapses the folder into its icon, fades the backdrop with no
                // delay and stops backdrop clicks, while the drag itself goes on.
                if (!r.contains((int) lx, (int) ly)) {
                    dragOutside = true;
                    RectF iconRect = mapToScreen(controller.getFolderIconRect(label));
                    View addView = folderCard.findViewById(R.id.folder_add);
                    View[] kids = new View[]{ titleView, addView };
                    for (View kid : kids) kid.animate().alpha(0f).setDuration(240L).start();
                    if (iconRect != null && folderBody.getWidth() > 0) {
                        animateFolderRect(iconRect, progress, 0f, Interpolators.EXIT,
                                new FolderTask(this, (byte) 3));
                    } else {
                        folderCard.animate().alpha(0f).setDuration(150L).start();
                    }
                    animateBackgroundAlpha(maxAlpha, 0, 0L, 350L, null);
                    setClickable(false);
                }
            }
            if (dragOutside) {
                controller.onExternalDragMove(event.getRawX(), event.getRawY());
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            // An UP with no started drag just clears the drag item and view.
            if (!dragging) {
                dragItem = null;
                dragView = null;
                return true;
            }
            float ux = event.getX();
            float uy = event.getY();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // The drag fields are cleared before any callback runs, so a later resetDrag cannot
            // cancel the controller that is still animating.
            HomeItem capturedItem = dragItem;
            LauncherItemView capturedView = dragView;
            LaunchHandler capturedController = dragController;
            dragItem = null;
            dragView = null;
            dragController = null;
            if (capturedItem == null || capturedView == null || capturedController == null) return true;

            // compute inside
            Rect r = new Rect();
            folderBody.getHitRect(r);
            offsetDescendantRectToMyCoords(folderBody, r);
            dragging = false;
            // Released inside the card without ever leaving it: the dragged copy animates back
            // over 150ms.
            if (!dragOutside && r.contains((int) ux, (int) uy)) {
                int[] loc = new int[2];
                capturedController.animateTo(new ActionDispatcher(capturedView, loc, (byte) 18),
                        false, 150L, new EventPanelEndAction(capturedView, (byte) 0));
                return true;
            }
            // tryDropOutside is asked only after the drag has left the card; if it is not asked or
            // returns false, the controller's handleDrop takes the item.
            if (!dragOutside || !controller.tryDropOutside(capturedItem, rawX, rawY)) {
                controller.handleDrop(capturedItem, rawX, rawY, new BandCountListener(this, capturedController, capturedView, (byte) 9));
                return true;
            }
            // An accepted outside drop ends the drag and removes the folder at once with no
            // closing animation.
            capturedController.cancel();
            dismissing = true;
            cancelAnimations();
            releaseOpenState();
            controller.removeFolderView(this);
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture restores the source view and drops the drag.
            resetDrag();
            return true;
        }
        return true;
    }

    /**
     * Turns a rectangle in screen coordinates into this view's local coordinates, e.g. this view
     * at screen (0,80) turns (100,300,280,480) into (100,220,280,400); it returns null for a null
     * or empty rect, an unlaid-out view, or a rect entirely outside the view.
     */
    public final RectF mapToScreen(Rect rect) {
        if (rect == null || rect.isEmpty() || getWidth() == 0) return null;
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF r = new RectF(rect);
        r.offset(-loc[0], -loc[1]);
        RectF viewRect = new RectF(0f, 0f, getWidth(), getHeight());
        return RectF.intersects(r, viewRect) ? r : null;
    }

    /**
     * From API 27 the system wallpaper's primary color is used with its alpha forced to opaque;
     * otherwise, or when no colors are available or the call throws, a fixed dark gray is
     * returned.
     */
    public final int getWallpaperColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                WallpaperColors wc = WallpaperManager.getInstance(getContext())
                        .getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (wc != null) {
                    return 0xFF000000 | wc.getPrimaryColor().toArgb();
                }
            } catch (Exception e) {}
        }
        return 0xFF303030;
    }

    /**
     * Marks overlay state 4 while this view is attached; onDetachedFromWindow clears it.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setOverlayState(4, true);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wallpaperMode) {
            View content = activity.findViewById(android.R.id.content);
            // The expression multiplies by zero, so the content view's blur radius is set to 0.
            BlurUtils.setViewBlur(content, density * 26.0f * 0.0f);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setOverlayState(4, false);
        }
    }
}
