/*
 * Shows the home pages as a scrollable grid of previews over a wallpaper or plain background, each
 * with a remove button beneath, plus an add tile after the last page and a Done button. The
 * constructor only builds the fixed views; layoutPages fills the grid once the root has a size and
 * can zoom the current page's preview out of its live position. dismiss plays the reverse: it
 * switches the pager to the chosen page and zooms that preview back before the root fades. cleanup
 * unregisters callbacks, detaches the root and redraws the pages, and the pages and controls lists
 * feed findPage and both animations.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class PageEditorOverlay {
    /**
     * Static handle to an overlay; cleanup nulls it only while it still points at this instance,
     * so tearing down an older overlay leaves a newer one registered.
     */
    public static PageEditorOverlay current;
    public final float density;
    public final MainActivity activity;
    public final FrameLayout root;
    public final View background;
    public final ScrollView scrollView;
    public final FrameLayout content;
    /**
     * One PageView per preview built by the latest layoutPages, in slot order; findPage, dismiss
     * and the opening animation search it, and both lists are cleared and refilled on every
     * layout.
     */
    public final ArrayList pages = new ArrayList();
    /**
     * Holds the add tile and every remove button, which fade as a group on open and close but
     * never zoom.
     */
    public final ArrayList controls = new ArrayList();
    public final TextView doneButton;
    public OnBackPressedCallback stateListener;
    /**
     * Set by the first dismiss and not reset in this class, so repeated taps or back presses start
     * the exit only once.
     */
    public boolean dismissing;
    public long timestamp;
    /**
     * Removed as a lifecycle observer of the activity by both dismiss and cleanup.
     */
    public final LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(this, (byte) 2);
    /**
     * Removed from the root's queue in dismiss and cleanup, so it cannot fire once teardown has
     * begun.
     */
    public final TaskRunnable7 pendingTask = new TaskRunnable7(this, (byte) 7);

    public PageEditorOverlay(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.density = mainActivity.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        this.root = frameLayout;
        frameLayout.setClickable(true);
        // With a wallpaper bitmap the background is that image stretched to fill and tinted by a
        // colour filter; without one it is a plain view with a fixed colour.
        Bitmap wallpaper = WallpaperBackgroundDrawable.getWallpaperBitmap(mainActivity);
        if (wallpaper != null) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setImageBitmap(wallpaper);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setColorFilter(603979776, PorterDuff.Mode.SRC_ATOP);
            this.background = imageView;
        } else {
            View view = new View(mainActivity);
            this.background = view;
            view.setBackgroundColor(-653257704);
        }
        // Added before the scroll view, so it draws beneath the grid.
        this.root.addView(this.background, new FrameLayout.LayoutParams(-1, -1));
        ScrollView scrollView = new ScrollView(mainActivity);
        this.scrollView = scrollView;
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.scrollView.setVerticalScrollBarEnabled(false);
        // Clipping is off on the scroll view and the content so a preview scaled and moved toward
        // its live page can draw outside their bounds during the zoom.
        this.scrollView.setClipChildren(false);
        FrameLayout contentLayout = new FrameLayout(mainActivity);
        this.content = contentLayout;
        contentLayout.setClipChildren(false);
        // The content wraps its height; layoutPages sets a minimum height so the whole grid can be
        // scrolled.
        this.scrollView.addView(this.content, new FrameLayout.LayoutParams(-1, -2));
        this.root.addView(this.scrollView, new FrameLayout.LayoutParams(-1, -1));
        TextView textView = new TextView(mainActivity);
        textView.setText(R.string.done);
        textView.setTextColor(-14935010);
        textView.setTextSize(2, 16.0f);
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        textView.setGravity(17);
        textView.setMinWidth(Math.round(this.density * 66.0f));
        int horizontalPadding = Math.round(this.density * 18.0f);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        WallpaperBackgroundDrawable.attach(textView, -1.0f).setColors(-1275068417, -940181510);
        textView.setOnClickListener(new OverlayButtonListener(this, (byte) 0));
        textView.setClickable(true);
        textView.setOnTouchListener(new PressEffectListener((byte) 3));
        this.doneButton = textView;
    }

    /**
     * Linear search by page index; returns null before the first layout or for an index with no
     * preview, which callers treat as having no zoom target.
     */
    public final PageView findPage(int pageIndex) {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            PageView pageView = (PageView) it.next();
            if (pageView.index == pageIndex) {
                return pageView;
            }
        }
        return null;
    }

    public final void dismiss(int pageIndex) {
        if (this.dismissing) {
            return;
        }
        this.dismissing = true;
        FrameLayout frameLayout = this.root;
        TaskRunnable7 taskRunnable7 = this.pendingTask;
        frameLayout.removeCallbacks(taskRunnable7);
        OnBackPressedCallback stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.remove();
            this.stateListener = null;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.getLifecycle().removeObserver(this.dispatcher);
        ViewPager viewPager = mainActivity.pager;
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // Switches the pager without animation only for a valid index that differs from the
        // current one, so the page behind the closing overlay is the chosen one; -1 or an index at
        // or past the count leaves the pager alone and, with no matching preview, nothing zooms.
        if (viewPager != null && adapter != null && pageIndex >= 0 && pageIndex < adapter.getCount() && pageIndex != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(pageIndex, false);
        }
        PageView target = findPage(pageIndex);
        // The transform is measured after the pager has been asked to switch, so it aims at the
        // chosen page.
        float[] transform = target != null ? getPageTransform(target) : null;
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            PageView pageView = (PageView) it.next();
            // The chosen preview is skipped because it zooms below; every other preview fades and
            // shrinks over 200 ms.
            if (pageView != target) {
                pageView.preview.animate().cancel();
                pageView.preview.animate().alpha(0.0f).scaleX(0.9f).scaleY(0.9f).setDuration(200L).setInterpolator(Interpolators.EXIT).start();
            }
        }
        Iterator controlIt = this.controls.iterator();
        while (controlIt.hasNext()) {
            View view = (View) controlIt.next();
            view.animate().cancel();
            view.animate().alpha(0.0f).setDuration(150L).start();
        }
        this.doneButton.animate().alpha(0.0f).setDuration(150L).start();
        // exitMs is the whole exit time: 240 ms by default, or 400 ms when the chosen preview zooms for
        // 360 ms. The root's 130 ms fade starts at exitMs - 130 (110 or 270 ms), so it ends at exitMs.
        long exitMs = 240;
        if (target != null) {
            View preview = target.preview;
            if (transform != null) {
                exitMs = 400;
                preview.animate().cancel();
                // A top-left pivot matches how getPageTransform computes its offsets, and the
                // raised Z draws the preview above its fading neighbours.
                preview.setPivotX(0.0f);
                preview.setPivotY(0.0f);
                preview.setTranslationZ(this.density * 4.0f);
                preview.animate().translationX(transform[0]).translationY(transform[1]).scaleX(transform[2]).scaleY(transform[2]).setDuration(360L).setInterpolator(Interpolators.EXIT).start();
            }
        }
        // The whole overlay fades last, over the tail of the other animations, and
        // DismissEndAction is given this overlay as the fade's end action.
        frameLayout.animate().alpha(0.0f).setStartDelay(exitMs - 130).setDuration(130L).withEndAction(new DismissEndAction(this, (byte) 1)).start();
    }

    /**
     * Repeats the unregistering steps of dismiss so it is complete even when called without
     * dismiss; each step tolerates having already run.
     */
    public final void cleanup() {
        FrameLayout frameLayout = this.root;
        TaskRunnable7 taskRunnable7 = this.pendingTask;
        frameLayout.removeCallbacks(taskRunnable7);
        OnBackPressedCallback stateListener = this.stateListener;
        if (stateListener != null) {
            stateListener.remove();
            this.stateListener = null;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.getLifecycle().removeObserver(this.dispatcher);
        // Stops any root animation still in progress before the root is detached from its parent.
        frameLayout.animate().cancel();
        if (frameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }
        if (current == this) {
            current = null;
        }
        ClickDelegate effect = ClickDelegate.instance;
        // If the shared ClickDelegate marks its player paused, the flag is cleared and the player
        // resumed; a missing instance or an unpaused player is left as is.
        if (effect != null && effect.paused) {
            effect.paused = false;
            effect.player.resume();
        }
        ArrayList list = mainActivity.getPages();
        for (int i = 0; i < list.size(); i++) {
            HomeScreenCallback page = (HomeScreenCallback) list.get(i);
            if (page instanceof View) {
                ((View) page).invalidate();
            }
        }
    }

    /** Translation and scale that move a preview onto its live page, or null if they cannot be measured. */
    public final float[] getPageTransform(PageView pageView) {
        View view = pageView.page;
        // Falls back to the pager when the preview's page is missing, detached or not yet
        // measured.
        if (view == null || !view.isAttachedToWindow() || view.getWidth() <= 0) {
            view = this.activity.pager;
        }
        int previewWidth = pageView.preview.getLayoutParams().width;
        // Returns null when nothing measurable is found or the preview has no fixed width, so
        // callers skip the zoom and use plain fades.
        if (view == null || view.getWidth() == 0 || previewWidth <= 0) {
            return null;
        }
        int[] pageLocation = new int[2];
        int[] rootLocation = new int[2];
        view.getLocationInWindow(pageLocation);
        this.root.getLocationInWindow(rootLocation);
        // Translation is the live view's position in root coordinates minus the preview's cell,
        // with the cell's top shifted by the current scroll; scale is the view's on-screen width
        // over the preview width. E.g. a view at root x 0, width 1080, accumulated scale 1, and a
        // preview at left 60, top 300, width 276 with scroll 0 give translation (-60, viewY - 300)
        // and scale 1080 / 276, about 3.91.
        return new float[]{(pageLocation[0] - rootLocation[0]) - pageView.left, (pageLocation[1] - rootLocation[1]) - (pageView.top - this.scrollView.getScrollY()), (HomeScreenView.getAccumulatedScale(view) * (float) view.getWidth()) / previewWidth};
    }

    /** Rebuilds the page previews in a grid; when animate is set, plays the opening animation. */
    public final void layoutPages(boolean animate) {
        FrameLayout frameLayout = this.root;
        int width = frameLayout.getWidth();
        int height = frameLayout.getHeight();
        // Before the root is measured nothing is rebuilt, and any earlier grid stays.
        if (width == 0 || height == 0) {
            return;
        }
        FrameLayout contentLayout = this.content;
        // Every view and both lists are rebuilt from scratch, so listeners from an earlier layout
        // go away with their views.
        contentLayout.removeAllViews();
        ArrayList pageViews = this.pages;
        pageViews.clear();
        ArrayList controlViews = this.controls;
        controlViews.clear();
        MainActivity mainActivity = this.activity;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(frameLayout);
        int insetTop = insets != null ? insets.getInsets(1).top : 0;
        int insetLeft = insets != null ? insets.getInsets(647).left : 0;
        int insetRight = insets != null ? insets.getInsets(647).right : 0;
        int insetBottom = insets != null ? insets.getInsets(647).bottom : 0;
        int columns = width > height ? 4 : 3;
        float densityScale = this.density;
        int margin = Math.round(24.0f * densityScale);
        // Cell width shares the inset-free width minus two 24 dp margins and the 18 dp gaps
        // between columns; e.g. width 1080, no insets, density 3 and three columns give (1080 -
        // 144 - 108) / 3 = 276. Math.max keeps it at least 1 px on very narrow roots.
        int cellWidth = Math.max(1, ((((width - insetLeft) - insetRight) - (margin * 2)) - (Math.round(densityScale * 18.0f) * (columns - 1))) / columns);
        ViewPager viewPager = mainActivity.pager;
        int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
        HomeScreenView currentPage = getPageView(currentItem);
        // Cells copy the current page's height-to-width ratio, or the root's when that page is
        // missing or unmeasured; a 1080 by 2160 page gives 2.0, so a 276 px cell is 552 px tall.
        float aspect = currentPage != null && currentPage.getWidth() > 0 ? ((float) currentPage.getHeight()) / currentPage.getWidth() : ((float) height) / width;
        int cellHeight = Math.round(aspect * cellWidth);
        int buttonSize = Math.round(36.0f * densityScale);
        int buttonGap = Math.round(12.0f * densityScale);
        int rowHeight = MathUtil.addDp(densityScale, 26.0f, cellHeight + buttonGap + buttonSize);
        int topOffset = MathUtil.addDp(densityScale, 76.0f, insetTop);
        int pageCount = getPageCount();
        float cornerRadius = cellWidth * 0.12f;
        // The loop runs pageCount + 1 times: slot pageCount is the add tile, so with no pages only
        // the add tile appears.
        for (int slot = 0; slot <= pageCount; slot++) {
            int cellLeft = StringFormatter.gridIndex(cellWidth, Math.round(densityScale * 18.0f), slot % columns, insetLeft + margin);
            // Slot number slot sits in column slot % columns and row slot / columns.
            int cellTop = (slot / columns) * rowHeight + topOffset;
            if (slot == pageCount) {
                GlassPlusView glassPlusView = new GlassPlusView(cornerRadius, mainActivity);
                glassPlusView.setContentDescription(mainActivity.getString(R.string.add_page));
                glassPlusView.setOnClickListener(new OverlayButtonListener(this, (byte) 1));
                glassPlusView.setClickable(true);
                glassPlusView.setOnTouchListener(new PressEffectListener((byte) 3));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
                layoutParams.leftMargin = cellLeft;
                layoutParams.topMargin = cellTop;
                contentLayout.addView(glassPlusView, layoutParams);
                controlViews.add(glassPlusView);
            } else {
                FrameLayout container = contentLayout;
                PagePreviewView pagePreviewView = new PagePreviewView(mainActivity, getPageView(slot), cornerRadius);
                pagePreviewView.setOnClickListener(new PageClickListener(this, slot, (byte) 0));
                pagePreviewView.setContentDescription(String.valueOf(slot + 1));
                FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
                previewParams.leftMargin = cellLeft;
                previewParams.topMargin = cellTop;
                container.addView(pagePreviewView, previewParams);
                PageView pageView = new PageView(slot, getPageView(slot), pagePreviewView, cellLeft, cellTop);
                pageViews.add(pageView);
                // Only the last page's remove button gets its own solid drawable and a different
                // icon tint; the others use the glass background.
                boolean isLastPage = pageView.index == pageCount - 1;
                FrameLayout removeButton = new FrameLayout(mainActivity);
                ImageView imageView = new ImageView(mainActivity);
                imageView.setImageDrawable(mainActivity.getDrawable(R.drawable.ic_glass_clear));
                if (isLastPage) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(1);
                    gradientDrawable.setColor(-16087809);
                    removeButton.setBackground(gradientDrawable);
                    imageView.setImageTintList(ColorStateList.valueOf(-1));
                } else {
                    WallpaperBackgroundDrawable.attach(removeButton, -1.0f).setColors(-1929379841, -1275725830);
                    imageView.setImageTintList(ColorStateList.valueOf(-14935010));
                }
                removeButton.addView(imageView, new FrameLayout.LayoutParams(Math.round(18.0f * densityScale), Math.round(18.0f * densityScale), 17));
                removeButton.setContentDescription(mainActivity.getString(R.string.remove_page));
                removeButton.setOnClickListener(new PageClickListener(this, pageView.index, (byte) 1));
                removeButton.setClickable(true);
                removeButton.setOnTouchListener(new PressEffectListener((byte) 3));
                // Centres the button under its cell; e.g. a 276 px cell and a 108 px button start
                // 84 px in.
                int buttonLeft = ((cellWidth - buttonSize) / 2) + cellLeft;
                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                buttonParams.leftMargin = buttonLeft;
                buttonParams.topMargin = cellTop + cellHeight + buttonGap;
                contentLayout.addView(removeButton, buttonParams);
                controlViews.add(removeButton);
            }
        }
        // Rows are pageCount / columns + 1 because the last occupied slot is pageCount; e.g. five
        // pages in three columns fill slots 0 to 5, which is two rows.
        contentLayout.setMinimumHeight(((pageCount / columns) + 1) * rowHeight + topOffset + insetBottom);
        if (animate) {
            // The preview of the pager's current page is the one that zooms out of the live page.
            PageView target = findPage(currentItem);
            float[] transform = target != null ? getPageTransform(target) : null;
            int staggerIndex = 0;
            int index = 0;
            while (index < pageViews.size()) {
                PageView pageEntry = (PageView) pageViews.get(index);
                // Every preview except the one zooming from the live page fades and scales in. staggerIndex
                // counts only those, so the 35 ms stagger has no gap.
                if (pageEntry != target || transform == null) {
                    View view = pageEntry.preview;
                    view.setAlpha(0.0f);
                    view.setScaleX(0.86f);
                    view.setScaleY(0.86f);
                    // E.g. the fourth fading preview waits 3 * 35 + 90 = 195 ms.
                    view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay((staggerIndex * 35L) + 90L).setDuration(420L).setInterpolator(Interpolators.ENTER).start();
                    staggerIndex++;
                }
                index++;
            }
            for (int controlIndex = 0; controlIndex < controlViews.size(); controlIndex++) {
                View control = (View) controlViews.get(controlIndex);
                control.setAlpha(0.0f);
                control.animate().alpha(1.0f).setStartDelay(220L).setDuration(200L).start();
            }
            TextView textView = this.doneButton;
            textView.setAlpha(0.0f);
            textView.animate().alpha(1.0f).setStartDelay(120L).setDuration(200L).start();
            if (target == null || transform == null) {
                return;
            }
            View preview = target.preview;
            preview.setPivotX(0.0f);
            preview.setPivotY(0.0f);
            // The target starts exactly over its live page and eases back to its cell over 460 ms,
            // with a raised Z so it draws above its neighbours.
            preview.setTranslationX(transform[0]);
            preview.setTranslationY(transform[1]);
            preview.setScaleX(transform[2]);
            preview.setScaleY(transform[2]);
            preview.setTranslationZ(densityScale * 4.0f);
            preview.animate().translationX(0.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(460L).setInterpolator(Interpolators.ENTER).withEndAction(new TaskRunner(preview, (byte) 0)).start();
        }
    }

    /**
     * Returns null when the activity's page at that index is not a HomeScreenView, including when
     * it is null.
     */
    public final HomeScreenView getPageView(int index) {
        HomeScreenCallback page = this.activity.getPage(index);
        if (page instanceof HomeScreenView) {
            return (HomeScreenView) page;
        }
        return null;
    }

    /**
     * Returns 0 when the activity has no pager or the pager has no adapter; layoutPages then shows
     * only the add tile.
     */
    public final int getPageCount() {
        PagerAdapter adapter;
        ViewPager viewPager = this.activity.pager;
        if (viewPager != null) {
            adapter = viewPager.getAdapter();
        } else {
            adapter = null;
        }
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }
}
