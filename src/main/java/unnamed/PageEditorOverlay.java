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

/**
 * Full-screen overlay listing home pages as a grid of previews, each with a remove button,
 * followed by an add-page tile.
 */
public final class PageEditorOverlay {
    /**
     * cleanup clears this only while it still points at the instance being torn down.
     */
    public static PageEditorOverlay current;
    public final float density;
    public final MainActivity activity;
    public final FrameLayout root;
    public final View background;
    public final ScrollView scrollView;
    public final FrameLayout content;
    public final ArrayList pages = new ArrayList();
    public final ArrayList controls = new ArrayList();
    public final TextView doneButton;
    public OnBackPressedCallback stateListener;
    /**
     * Set once by dismiss, so later dismiss calls do nothing.
     */
    public boolean dismissing;
    public long timestamp;
    public final LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(this, (byte) 2);
    public final TaskRunnable7 pendingTask = new TaskRunnable7(this, (byte) 7);

    public PageEditorOverlay(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.density = mainActivity.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        this.root = frameLayout;
        frameLayout.setClickable(true);
        Bitmap wallpaper = WallpaperBackgroundDrawable.getWallpaperBitmap(mainActivity);
        if (wallpaper != null) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setImageBitmap(wallpaper);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The wallpaper is tinted over with a colour filter. Without a wallpaper a plain
            // coloured view is used instead.
            imageView.setColorFilter(603979776, PorterDuff.Mode.SRC_ATOP);
            this.background = imageView;
        } else {
            View view = new View(mainActivity);
            this.background = view;
            view.setBackgroundColor(-653257704);
        }
        this.root.addView(this.background, new FrameLayout.LayoutParams(-1, -1));
        ScrollView scrollView = new ScrollView(mainActivity);
        this.scrollView = scrollView;
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.scrollView.setVerticalScrollBarEnabled(false);
        // Clipping is off here and on content so previews can grow past their cells while they
        // zoom to or from the live page.
        this.scrollView.setClipChildren(false);
        FrameLayout frameLayout2 = new FrameLayout(mainActivity);
        this.content = frameLayout2;
        frameLayout2.setClipChildren(false);
        this.scrollView.addView(this.content, new FrameLayout.LayoutParams(-1, -2));
        this.root.addView(this.scrollView, new FrameLayout.LayoutParams(-1, -1));
        TextView textView = new TextView(mainActivity);
        textView.setText(R.string.done);
        textView.setTextColor(-14935010);
        textView.setTextSize(2, 16.0f);
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        textView.setGravity(17);
        textView.setMinWidth(Math.round(this.density * 66.0f));
        int round = Math.round(this.density * 18.0f);
        textView.setPadding(round, 0, round, 0);
        WallpaperBackgroundDrawable.attach(textView, -1.0f).setColors(-1275068417, -940181510);
        textView.setOnClickListener(new OverlayButtonListener(this, (byte) 0));
        textView.setClickable(true);
        textView.setOnTouchListener(new PressEffectListener((byte) 3));
        this.doneButton = textView;
    }

    /**
     * Linear search by page index. Returns null when no preview has that index, including before
     * the first layout.
     */
    public final PageView findPage(int i) {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            PageView pageView = (PageView) it.next();
            if (pageView.index == i) {
                return pageView;
            }
        }
        return null;
    }

    public final void dismiss(int i) {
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
        // Jumps without animation only for an index inside the adapter's range that is not already
        // showing. A negative or out-of-range index leaves the pager where it is.
        if (viewPager != null && adapter != null && i >= 0 && i < adapter.getCount() && i != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(i, false);
        }
        PageView target = findPage(i);
        // Measured after the pager jump. A null transform means the chosen page fades like the
        // others instead of zooming.
        float[] transform = target != null ? getPageTransform(target) : null;
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            PageView pageView = (PageView) it.next();
            if (pageView != target) {
                pageView.preview.animate().cancel();
                pageView.preview.animate().alpha(0.0f).scaleX(0.9f).scaleY(0.9f).setDuration(200L).setInterpolator(Interpolators.EXIT).start();
            }
        }
        Iterator it2 = this.controls.iterator();
        while (it2.hasNext()) {
            View view = (View) it2.next();
            view.animate().cancel();
            view.animate().alpha(0.0f).setDuration(150L).start();
        }
        this.doneButton.animate().alpha(0.0f).setDuration(150L).start();
        // j is the whole exit time: 240 ms by default, or 400 ms when the chosen preview zooms for
        // 360 ms. The root's 130 ms fade starts at j - 130 (110 or 270 ms), so it ends at j.
        long j = 240;
        if (target != null) {
            View view2 = target.preview;
            if (transform != null) {
                j = 400;
                view2.animate().cancel();
                // A top-left pivot matches getPageTransform, whose offsets place the preview's
                // top-left corner over the page.
                view2.setPivotX(0.0f);
                view2.setPivotY(0.0f);
                // Lifts the zooming preview above its neighbours while it grows.
                view2.setTranslationZ(this.density * 4.0f);
                view2.animate().translationX(transform[0]).translationY(transform[1]).scaleX(transform[2]).scaleY(transform[2]).setDuration(360L).setInterpolator(Interpolators.EXIT).start();
            }
        }
        frameLayout.animate().alpha(0.0f).setStartDelay(j - 130).setDuration(130L).withEndAction(new DismissEndAction(this, (byte) 1)).start();
    }

    /**
     * Immediate teardown with no animation. It stops pending work, removes the root from its
     * parent, resumes a paused effect and redraws every page.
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
        frameLayout.animate().cancel();
        if (frameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }
        if (current == this) {
            current = null;
        }
        ClickDelegate effect = ClickDelegate.instance;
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
        // Falls back to the pager when the page view is missing, detached or not yet measured.
        if (view == null || !view.isAttachedToWindow() || view.getWidth() <= 0) {
            view = this.activity.pager;
        }
        int i = pageView.preview.getLayoutParams().width;
        // A layout width of zero or below (such as MATCH_PARENT) gives no usable scale.
        if (view == null || view.getWidth() == 0 || i <= 0) {
            return null;
        }
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        view.getLocationInWindow(iArr);
        this.root.getLocationInWindow(iArr2);
        // Offsets are measured relative to root, and the preview's top is corrected for scrolling.
        // Example: page at x 0, preview left 60, page width 1080 at page scale 1, preview width
        // 300 gives tx -60 and scale 3.6.
        return new float[]{(iArr[0] - iArr2[0]) - pageView.left, (iArr[1] - iArr2[1]) - (pageView.top - this.scrollView.getScrollY()), (HomeScreenView.getAccumulatedScale(view) * (float) view.getWidth()) / i};
    }

    /** Rebuilds the page previews in a grid; when animate is set, plays the opening animation. */
    public final void layoutPages(boolean animate) {
        FrameLayout frameLayout = this.root;
        int width = frameLayout.getWidth();
        int height = frameLayout.getHeight();
        // Nothing is built until the root has been measured.
        if (width == 0 || height == 0) {
            return;
        }
        FrameLayout frameLayout2 = this.content;
        frameLayout2.removeAllViews();
        ArrayList arrayList = this.pages;
        arrayList.clear();
        ArrayList arrayList2 = this.controls;
        arrayList2.clear();
        MainActivity mainActivity = this.activity;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(frameLayout);
        // Inset values are 0 when none are available.
        int i = insets != null ? insets.getInsets(1).top : 0;
        int i2 = insets != null ? insets.getInsets(647).left : 0;
        int i3 = insets != null ? insets.getInsets(647).right : 0;
        int i4 = insets != null ? insets.getInsets(647).bottom : 0;
        // Four columns in landscape, three otherwise.
        int i5 = width > height ? 4 : 3;
        float f = this.density;
        int round = Math.round(24.0f * f);
        // Cell width after side insets, 24 dp margins on both sides and 18 dp gaps. Example: width
        // 1080, density 3, no insets gives (1080 - 144 - 108) / 3 = 276. It is never below 1.
        int max = Math.max(1, ((((width - i2) - i3) - (round * 2)) - (Math.round(f * 18.0f) * (i5 - 1))) / i5);
        ViewPager viewPager = mainActivity.pager;
        int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
        HomeScreenView currentPage = getPageView(currentItem);
        // Previews use the current live page's aspect ratio, or the root's when that page is
        // unavailable.
        float height2 = currentPage != null && currentPage.getWidth() > 0 ? ((float) currentPage.getHeight()) / currentPage.getWidth() : ((float) height) / width;
        int round2 = Math.round(height2 * max);
        int buttonSize = Math.round(36.0f * f);
        int round3 = Math.round(12.0f * f);
        int rowHeight = MathUtil.addDp(f, 26.0f, round2 + round3 + buttonSize);
        int topOffset = MathUtil.addDp(f, 76.0f, i);
        int pageCount = getPageCount();
        float f2 = max * 0.12f;
        // Runs pageCount + 1 times. The last slot is the add-page tile.
        for (int i6 = 0; i6 <= pageCount; i6++) {
            int f3 = StringFormatter.gridIndex(max, Math.round(f * 18.0f), i6 % i5, i2 + round);
            // Slot i6 sits in column i6 % columns and row i6 / columns.
            int i7 = (i6 / i5) * rowHeight + topOffset;
            if (i6 == pageCount) {
                GlassPlusView glassPlusView = new GlassPlusView(f2, mainActivity);
                glassPlusView.setContentDescription(mainActivity.getString(R.string.add_page));
                glassPlusView.setOnClickListener(new OverlayButtonListener(this, (byte) 1));
                glassPlusView.setClickable(true);
                glassPlusView.setOnTouchListener(new PressEffectListener((byte) 3));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(max, round2);
                layoutParams.leftMargin = f3;
                layoutParams.topMargin = i7;
                frameLayout2.addView(glassPlusView, layoutParams);
                arrayList2.add(glassPlusView);
            } else {
                FrameLayout frameLayout3 = frameLayout2;
                PagePreviewView pagePreviewView = new PagePreviewView(mainActivity, getPageView(i6), f2);
                pagePreviewView.setOnClickListener(new PageClickListener(this, i6, (byte) 0));
                pagePreviewView.setContentDescription(String.valueOf(i6 + 1));
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(max, round2);
                layoutParams2.leftMargin = f3;
                layoutParams2.topMargin = i7;
                frameLayout3.addView(pagePreviewView, layoutParams2);
                PageView pageView = new PageView(i6, getPageView(i6), pagePreviewView, f3, i7);
                arrayList.add(pageView);
                // Only the last page's remove button gets the solid circular background and white
                // icon.
                boolean z2 = pageView.index == pageCount - 1;
                FrameLayout frameLayout4 = new FrameLayout(mainActivity);
                ImageView imageView = new ImageView(mainActivity);
                imageView.setImageDrawable(mainActivity.getDrawable(R.drawable.ic_glass_clear));
                if (z2) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(1);
                    gradientDrawable.setColor(-16087809);
                    frameLayout4.setBackground(gradientDrawable);
                    imageView.setImageTintList(ColorStateList.valueOf(-1));
                } else {
                    WallpaperBackgroundDrawable.attach(frameLayout4, -1.0f).setColors(-1929379841, -1275725830);
                    imageView.setImageTintList(ColorStateList.valueOf(-14935010));
                }
                frameLayout4.addView(imageView, new FrameLayout.LayoutParams(Math.round(18.0f * f), Math.round(18.0f * f), 17));
                frameLayout4.setContentDescription(mainActivity.getString(R.string.remove_page));
                frameLayout4.setOnClickListener(new PageClickListener(this, pageView.index, (byte) 1));
                frameLayout4.setClickable(true);
                frameLayout4.setOnTouchListener(new PressEffectListener((byte) 3));
                // Centres the remove button under its preview, 12 dp below it.
                int i8 = ((max - buttonSize) / 2) + f3;
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
                layoutParams3.leftMargin = i8;
                layoutParams3.topMargin = i7 + round2 + round3;
                frameLayout2.addView(frameLayout4, layoutParams3);
                arrayList2.add(frameLayout4);
            }
        }
        // Row count pageCount / columns + 1 includes the add tile. Example: 3 pages in 3 columns
        // need 2 rows.
        frameLayout2.setMinimumHeight(((pageCount / i5) + 1) * rowHeight + topOffset + i4);
        if (animate) {
            PageView target = findPage(currentItem);
            float[] transform = target != null ? getPageTransform(target) : null;
            int i9 = 0;
            int i10 = 0;
            while (i10 < arrayList.size()) {
                PageView pageView2 = (PageView) arrayList.get(i10);
                // Every preview except the one zooming from the live page fades and scales in. i9
                // counts only those, so the 35 ms stagger has no gap.
                if (pageView2 != target || transform == null) {
                    View view = pageView2.preview;
                    view.setAlpha(0.0f);
                    view.setScaleX(0.86f);
                    view.setScaleY(0.86f);
                    view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setStartDelay((i9 * 35L) + 90L).setDuration(420L).setInterpolator(Interpolators.ENTER).start();
                    i9++;
                }
                i10++;
            }
            for (int i11 = 0; i11 < arrayList2.size(); i11++) {
                View view2 = (View) arrayList2.get(i11);
                view2.setAlpha(0.0f);
                view2.animate().alpha(1.0f).setStartDelay(220L).setDuration(200L).start();
            }
            TextView textView = this.doneButton;
            textView.setAlpha(0.0f);
            textView.animate().alpha(1.0f).setStartDelay(120L).setDuration(200L).start();
            // Without a measurable current page, its preview has already joined the staggered
            // fade-in above.
            if (target == null || transform == null) {
                return;
            }
            // Starts the preview exactly over the live page and animates it back to its grid cell.
            View view3 = target.preview;
            view3.setPivotX(0.0f);
            view3.setPivotY(0.0f);
            view3.setTranslationX(transform[0]);
            view3.setTranslationY(transform[1]);
            view3.setScaleX(transform[2]);
            view3.setScaleY(transform[2]);
            view3.setTranslationZ(f * 4.0f);
            view3.animate().translationX(0.0f).translationY(0.0f).scaleX(1.0f).scaleY(1.0f).setDuration(460L).setInterpolator(Interpolators.ENTER).withEndAction(new TaskRunner(view3, (byte) 0)).start();
        }
    }

    /**
     * Null for an index whose page is not a HomeScreenView.
     */
    public final HomeScreenView getPageView(int i) {
        HomeScreenCallback page = this.activity.getPage(i);
        if (page instanceof HomeScreenView) {
            return (HomeScreenView) page;
        }
        return null;
    }

    /**
     * 0 when the pager or its adapter is missing, which leaves only the add-page tile.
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
