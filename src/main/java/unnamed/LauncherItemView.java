/*
 * Renders one home-screen cell: an app icon with its label, a large folder that shows a grid of
 * child previews, or an empty slot. bindItem reads a HomeItem and GridMetrics and sets text, the
 * top compound drawable, padding, badge state and an optional tile background; onDraw then paints
 * from the fields that bindItem and the animators leave behind. The folder plate, pull, lift and
 * badge-pop effects are driven by ValueAnimators whose progress lives in fields read by onDraw.
 * BadgeManager.attachedViews holds the view while it is attached, and LabelHighlighter holds a
 * shared highlight keyed by package.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LauncherItemView extends AppCompatTextView implements BadgeAware {
    /**
     * Shared by every instance and guarded by the class lock in the constructor; it is reloaded
     * only when the font path in preferences differs from lastFontPath, so a missing or unreadable
     * file stays cached as null until the path changes.
     */
    public static Typeface cachedTypeface;
    public static String lastFontPath;

    /**
     * Pixels per dp from the display metrics, captured once; scaleDp multiplies by it.
     */
    public final float density;

    public HomeItem item;
    /**
     * isFolder selects the folder branch in onDraw, setPressed, fillScreenBounds and
     * fillVisibleBounds; pressScaled records that a folder press scaled the whole view, so the
     * release can undo it; menuLifted suppresses all press feedback while true.
     */
    public boolean isFolder, pressScaled, menuLifted, blurEnabled, labelShown = true;
    public boolean tileEnabled;
    /**
     * pressedIndex is the folder grid cell drawn shrunk to 88% while pressed, with -1 for none;
     * the two accent fields hold the LauncherUtils.changeCount last applied to a plate, and -1
     * forces a recolor on the next draw.
     */
    public int badgeCount, badgeSize, pressedIndex = -1, lastFolderAccent = -1, lastIconAccent = -1;
    /**
     * The touch point stays NaN until the first ACTION_DOWN arrives, and setPressed treats NaN as
     * no cell hit; labelAlpha stays within 0 to 1 through setLabelAlpha.
     */
    public float touchX = Float.NaN, touchY = Float.NaN, labelAlpha = 1f;
    public String folderKey;
    public Drawable iconDrawable;

    /**
     * These rectangles are reused on every draw and measurement. folderBounds is set once per bind
     * by IconGridUtils.computeCircleBounds, and the others are scratch space that each draw
     * overwrites.
     */
    public final RectF folderBounds = new RectF();
    public final RectF badgeBounds = new RectF();
    public final RectF clipBounds = new RectF();
    public final RectF iconBounds = new RectF();
    public final RectF scaledBounds = new RectF();
    public final RectF shaderBounds = new RectF();
    /**
     * Holds the icon's bounds during the pull animation, so the icon's layout size can be put back
     * after it is drawn at an animated size.
     */
    public final Rect savedBounds = new Rect();
    /**
     * Used to draw folder preview bitmaps, with filtering because they are scaled into cells of
     * any size.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Paint backgroundPaint;
    public WallpaperBackgroundDrawable folderBackground;
    public WallpaperBackgroundDrawable folderPlateDrawable;
    public WallpaperBackgroundDrawable previewDrawable;
    public TileShaderState tileShaderState;

    /**
     * Each animator is cancelled before a replacement is created, so no more than one of each kind
     * runs at a time for this view.
     */
    public ValueAnimator badgeAnimator;
    public ValueAnimator folderPlateAnimator;
    public ValueAnimator liftAnimator;

    /**
     * Progress of the folder plate behind the icon: 0 hides it, and values above 1 are clamped to
     * 1 when drawn.
     */
    public float folderPlateProgress;
    /**
     * When above 0, onDraw takes the pull path, which draws the icon moving toward the enlarged
     * plate bounds; setFolderPlate resets it to 0.
     */
    public float pullProgress;
    /**
     * Scale of the badge around its top-right corner; any value below 0.999 makes onDraw scale the
     * canvas first.
     */
    public float badgeScale = 1f;
    /** The icon's shift, cleared when its animation ends (AnimatorCallbackAdapter kind 0). */
    public float offsetX, offsetY;

    /**
     * Clamps alpha before use, so the label and its shadow fade together and out-of-range animator
     * values do nothing odd.
     */
    private void setLabelAlpha(float alpha) {
        labelAlpha = Math.max(0f, Math.min(1f, alpha));
        // The label is always white, and only its alpha changes; for example 0.5 gives text alpha
        // round(127.5) = 128.
        setTextColor(Color.argb(Math.round(labelAlpha * 255f), 255, 255, 255));
        // The shadow starts from alpha 153 (0x99, the constructor's shadow) and scales with the
        // label; at 0.5 it becomes round(76.5) = 77.
        setShadowLayer(
                scaleDp(2), 0f, scaleDp(1),
                Color.argb(Math.round(labelAlpha * 153f), 0, 0, 0)
        );
    }

    /**
     * Returns the square icon side in pixels for a cell. With iconSize 60, a 2x2 item gets
     * round(60 * 1.5) = 90, while 2x1 or 1x1 gets 60.
     */
    public static int computeIconSize(HomeItem item, GridMetrics metrics) {
        CellPosition size = item.spanSize;
        // Both spans must exceed 1; a wide but one-row item keeps the normal size.
        boolean large = size.columnSpan > 1 && size.rowSpan > 1;
        return Math.round(metrics.iconSize * (large ? 1.5f : 1f));
    }

    /**
     * Builds a one-line, end-ellipsized white label anchored to the bottom centre, applies the
     * user font from preferences if one loads, and makes the view clickable, long-clickable and
     * focusable.
     */
    public LauncherItemView(@NonNull Context context) {
        super(context, null);

        density = context.getResources().getDisplayMetrics().density;

        // The icon is placed as the top compound drawable, so bottom gravity keeps the label under
        // it at the cell's foot.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        setSingleLine(false);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);

        setTextColor(Color.WHITE);
        // The shadow radius is 2dp and its y offset 1dp, matching what setLabelAlpha rebuilds at
        // full alpha.
        setShadowLayer(scaleDp(2), 0f, scaleDp(1), 0x99000000);

        Typeface typeface = null;

        // The typeface cache is static and shared, so the read-compare-load sequence is done under
        // the class lock to keep lastFontPath and cachedTypeface consistent with each other.
        synchronized (LauncherItemView.class) {
            String path = context
                    .getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                    .getString("applied_font_path", null);

            if (path != null && !path.isEmpty()) {
                // Loading happens only when the path changes; the same path reuses the cached
                // typeface without touching the file system.
                if (!path.equals(lastFontPath)) {
                    lastFontPath = path;

                    try {
                        // A path that no longer exists yields null rather than an exception, and
                        // the view then keeps the default typeface.
                        cachedTypeface =
                                new File(path).exists()
                                        ? Typeface.createFromFile(path)
                                        : null;
                    } catch (Exception exception) {
                        // Any load failure is cached as null under this path, so it is not retried
                        // until another path is stored.
                        cachedTypeface = null;
                    }
                }

                typeface = cachedTypeface;
            } else {
                // A missing or empty preference clears the cache, so a later font is loaded fresh
                // even if its path matches an older one.
                lastFontPath = null;
                cachedTypeface = null;
            }
        }

        // With no usable font, setTypeface is skipped and the default font set up by the
        // superclass remains.
        if (typeface != null) {
            setTypeface(typeface);
        }

        // bindItem turns these three off for empty cells and back on for real items.
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
    }

    /**
     * Reports itself as a plain View to accessibility services rather than as a text view.
     */
    @Override public CharSequence getAccessibilityClassName() { return View.class.getName(); }

    @Nullable public HomeItem getItem() { return item; }

    // --- Badge interface ---
    @Override public final void refreshBadge() {
        // Unbound views and empty cells keep their badge state as it is.
        if (item == null || item.isEmptyCell()) return;

        // getBadgeCount returns 0 whenever counts are empty or the renderer is not ready, so those
        // states hide the badge.
        int count = getBadgeCount(item);
        int prev = badgeCount;

        if (count != prev) {
            // Only animate pop when badge goes from hidden (0) to visible (>0)
            boolean wasHidden = prev <= 0 && count > 0;
            badgeCount = count;

            if (wasHidden && isShown()) {
                // A pop that is already running is cancelled so two animators never drive the
                // badge at once.
                if (badgeAnimator != null) badgeAnimator.cancel();
                badgeAnimator = ValueAnimator.ofFloat(0f, 1f);
                badgeAnimator.setDuration(460L);
                badgeAnimator.setInterpolator(Interpolators.SPRING);

                badgeAnimator.addUpdateListener(new ValueUpdateListener(this, (byte) 2));

                badgeAnimator.start();
            }

            // The content description includes the count, so it is rebuilt only when the count
            // changes; for example "Mail, 3".
            setContentDescription(buildDescription(item, getLabel(item)));
            invalidate();
        } else if (count > 0) {
            invalidate();
        }
    }
    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering on attach and pulling counts right away means a view that was off screen
        // shows counts that changed meanwhile.
        BadgeManager.attachedViews.put(this, Boolean.TRUE);

        refreshBadge();
    }
    @Override public final void onDetachedFromWindow() {
        // Removed before the superclass detach, so the view is unregistered before the window lets
        // it go.
        BadgeManager.attachedViews.remove(this);

        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // The folder branch draws a plate, then child previews, then the label, then the badge,
        // and it returns before any of the icon paths.
        if (isFolder) {
            // Corner radius is 13% of the folder width; for example 100 px gives 13 px.
            float radius = folderBounds.width() * 0.13f;

            // blurEnabled comes from ThemeUtils2.isBlurEnabled at bind time; the wallpaper-backed
            // drawable is made lazily, once per view, and registered with trackView.
            if (blurEnabled) {
                if (folderBackground == null) {
                    folderBackground = new WallpaperBackgroundDrawable(this, 0f);
                    folderBackground.setBorderAlpha(0.85f);
                    WallpaperBackgroundDrawable.trackView(this);
                }

                // Colors are reapplied only when the global change counter moves, not on every
                // frame; with no ripple colors the fixed defaults are used.
                if (lastFolderAccent != LauncherUtils.changeCount) {
                    lastFolderAccent = LauncherUtils.changeCount;

                    int[] colors = ButtonBackground.getRippleColors(getContext());

                    folderBackground.setColors(
                            colors != null
                                    ? colors[0]
                                    : 0x47FFFFFF,
                            colors != null
                                    ? colors[1]
                                    : 0x4DFFFFFF
                    );
                }

                // Radius and bounds are set on every draw because folderBounds can change with
                // each bind.
                folderBackground.setCornerRadius(radius);

                folderBackground.setBounds(
                        Math.round(folderBounds.left),
                        Math.round(folderBounds.top),
                        Math.round(folderBounds.right),
                        Math.round(folderBounds.bottom)
                );

                folderBackground.draw(canvas);
            } else {
                // With blur off, a solid rounded rectangle is drawn using a paint allocated on
                // first use and reused afterwards.
                Paint paint = backgroundPaint != null
                        ? backgroundPaint
                        : (backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG));

                int[] colors = ButtonBackground.getRippleColors(getContext());

                // The second ripple color wins; with none, a translucent dark or light fill is
                // chosen by the dark-mode state.
                paint.setColor(
                        colors != null
                                ? colors[1]
                                : HomeLayoutHelper.isDarkModeActive()
                                ? 0xD9303030
                                : 0xD9FFFFFF
                );

                canvas.drawRoundRect(folderBounds, radius, radius, backgroundPaint);
            }

            // Child previews are drawn only when the item carries folder info.
            CityZone folder = item != null ? item.folderInfo : null;

            if (folder != null) {
                RectF bounds = folderBounds;
                Paint paint = bitmapPaint;

                int pressed = pressedIndex;

                RectF tmpDest = IconGridUtils.tmpRect2;
                RectF tmpCell = IconGridUtils.tmpRect;

                List children = (List) folder.children;
                ArrayList previews = (ArrayList) folder.previews;
                ArrayList overflowPreviews = (ArrayList) folder.overflowPreviews;

                // At most nine cells (indices 0 to 8) are drawn, and never more than the folder
                // has children.
                for (int i = 0; i < children.size() && i < 9; i++) {
                    Bitmap preview = i < previews.size()
                            ? (Bitmap) previews.get(i)
                            : null;

                    // A child with no preview, or a recycled one, leaves its cell empty and does
                    // not shift the later cells.
                    if (preview == null || preview.isRecycled()) continue;

                    IconGridUtils.computeCellBounds(bounds, i, tmpCell);

                    // The pressed cell shrinks to 88% about its own centre; for a 40 px cell the
                    // preview becomes 35.2 px.
                    float size =
                            tmpCell.width()
                                    * (i == pressed
                                    ? 0.88f
                                    : 1f);

                    float cx = tmpCell.centerX();
                    float cy = tmpCell.centerY();

                    tmpDest.set(
                            cx - size / 2f,
                            cy - size / 2f,
                            cx + size / 2f,
                            cy + size / 2f
                    );

                    IconGridUtils.drawScaledBitmap(canvas, preview, tmpDest, paint);
                }

                // Overflow previews share cell 8 as a 2x2 mini grid.
                if (!overflowPreviews.isEmpty()) {
                    IconGridUtils.computeCellBounds(bounds, 8, tmpCell);

                    float size =
                            tmpCell.width()
                                    * (pressed == 8
                                    ? 0.88f
                                    : 1f);

                    // The gap is 10% of the cell, and each mini tile takes half of what is left;
                    // for a 40 px cell the gap is 4 and each tile is 18.
                    float gap =
                            size * 0.1f;

                    float child =
                            (size - gap)
                                    / 2f;

                    float left =
                            tmpCell.centerX()
                                    - size / 2f;

                    float top =
                            tmpCell.centerY()
                                    - size / 2f;

                    // Even indices go in the left column and odd ones in the right, two per row;
                    // for example i = 3 lands at left + 22, top + 22 when the tile is 18 and the
                    // gap 4.
                    for (int i = 0; i < overflowPreviews.size(); i++) {
                        Bitmap preview = (Bitmap) overflowPreviews.get(i);

                        if (preview == null || preview.isRecycled()) {
                            continue;
                        }

                        // The row comes from integer division, so indices 0 and 1 share the top
                        // row.
                        float x =
                                left
                                        + (i % 2)
                                        * (child + gap);

                        float y =
                                top
                                        + (i / 2)
                                        * (child + gap);

                        tmpDest.set(
                                x,
                                y,
                                x + child,
                                y + child
                        );

                        IconGridUtils.drawScaledBitmap(
                                canvas,
                                preview,
                                tmpDest,
                                paint
                        );
                    }
                }
            }

            // The label is drawn after the plate and previews so it sits on top of them.
            super.onDraw(canvas);

            // The badge square is the smaller of the folder width and badgeSize, with a floor of
            // 1, pinned to the folder's top-right corner.
            if (badgeCount > 0) {
                float size = Math.min(
                        folderBounds.width(),
                        Math.max(1, badgeSize)
                );

                badgeBounds.set(
                        folderBounds.right - size,
                        folderBounds.top,
                        folderBounds.right,
                        folderBounds.top + size
                );

                // The clip rectangle is the view's visible area in canvas coordinates, which
                // include the scroll offset.
                clipBounds.set(
                        getScrollX(),
                        getScrollY(),
                        getScrollX() + getWidth(),
                        getScrollY() + getHeight()
                );

                FolderRenderer.drawFolder(
                        canvas,
                        badgeBounds,
                        clipBounds,
                        badgeCount,
                        null,
                        folderKey,
                        getContext()
                );
            }

            // The folder branch ends here, so no icon, pull or plate path runs for folders.
            return;
        }

        // For a bound app whose icon bitmap is registered in ThemeUtils2.tintedBitmaps, a rounded
        // wallpaper-backed plate is drawn behind the icon.
        if (item != null && iconDrawable != null) {
            Bitmap source = item.icon;

            // The lookup uses item.icon, while iconDrawable was built from that same bitmap in
            // bindItem.
            if (source != null && ThemeUtils2.tintedBitmaps.containsKey(source)) {
                if (previewDrawable == null) {
                    previewDrawable = new WallpaperBackgroundDrawable(this, 0f);
                    previewDrawable.setColors(
                            0x47FFFFFF,
                            0x4DFFFFFF
                    );
                    previewDrawable.setBorderAlpha(0.85f);
                    WallpaperBackgroundDrawable.trackView(this);
                }

                // Recolored only when the counter moves; unlike lastFolderAccent, lastIconAccent
                // is not reset by bindItem.
                if (lastIconAccent != LauncherUtils.changeCount) {
                    lastIconAccent = LauncherUtils.changeCount;

                    int[] colors = ButtonBackground.getRippleColors(getContext());

                    previewDrawable.setColors(
                            colors != null
                                    ? colors[0]
                                    : 0x47FFFFFF,
                            colors != null
                                    ? colors[1]
                                    : 0x4DFFFFFF
                    );
                }

                Rect bounds = iconDrawable.getBounds();

                // This repeats TextView's centring of the top drawable: with width 120, no
                // compound padding and a 90 px icon, left is scroll + 15.
                int width =
                        getWidth()
                                - getCompoundPaddingLeft()
                                - getCompoundPaddingRight();

                int left =
                        getScrollX()
                                + getCompoundPaddingLeft()
                                + (width - bounds.width()) / 2;

                int top =
                        getScrollY()
                                + getPaddingTop();

                // The plate corner is 24% of the icon width, matching the folder plate ratio
                // below.
                previewDrawable.setCornerRadius(
                        bounds.width()
                                * 0.24f
                );

                previewDrawable.setBounds(
                        left,
                        top,
                        left + bounds.width(),
                        top + bounds.height()
                );

                previewDrawable.draw(canvas);
            }
        }

        // The folder plate grows and fades in with folderPlateProgress and is drawn before the
        // icon so it sits behind it.
        if (folderPlateProgress > 0f && iconDrawable != null) {
            if (folderPlateDrawable == null) {
                folderPlateDrawable = new WallpaperBackgroundDrawable(this, 0f);
                folderPlateDrawable.setColors(
                        0x59FFFFFF,
                        0x66FFFFFF
                );
                folderPlateDrawable.setBorderAlpha(0.85f);
                WallpaperBackgroundDrawable.trackView(this);
            }

            RectF plateBounds = iconBounds;

            // fillPlateBounds gives a square 1.18 times the icon width, centred on the icon.
            fillPlateBounds(iconDrawable, plateBounds);

            // The scale runs from 0.7 at progress 0 to 1.0 at progress 1; at 0.5 it is 0.85.
            float scale =
                    Math.min(1f, folderPlateProgress) * 0.3f
                            + 0.7f;

            float centerX = plateBounds.centerX();
            float centerY = plateBounds.centerY();
            // For a 100 px icon the plate half is 59 at full scale and 50.15 at progress 0.5.
            float half = plateBounds.width() / 2f * scale;

            // Alpha follows progress clamped to 0 to 1; 0.5 gives round(127.5) = 128.
            folderPlateDrawable.setAlpha(
                    Math.round(
                            255f
                                    * Math.max(
                                    0f,
                                    Math.min(1f, folderPlateProgress)
                            )
                    )
            );

            // The corner is 24% of the current plate side, so it scales along with the plate.
            folderPlateDrawable.setCornerRadius(
                    half
                            * 2f
                            * 0.24f
            );

            folderPlateDrawable.setBounds(
                    Math.round(centerX - half),
                    Math.round(centerY - half),
                    Math.round(centerX + half),
                    Math.round(centerY + half)
            );

            folderPlateDrawable.draw(canvas);
        }

        // The pull path draws the label with the icon hidden, then draws the icon itself at an
        // interpolated position and size.
        if (pullProgress > 0f && iconDrawable != null) {
            int originalAlpha = iconDrawable.getAlpha();

            // The icon's alpha is zeroed only for the superclass draw so the label appears without
            // the icon, then restored at once so other users of the drawable see no change.
            iconDrawable.setAlpha(0);

            super.onDraw(canvas);

            // The alpha has to be put back before the manual draw below, or the moving icon would
            // be invisible.
            iconDrawable.setAlpha(originalAlpha);

            RectF source = iconBounds;

            fillPlateBounds(iconDrawable, source);

            RectF target = scaledBounds;

            // The plate bounds are mapped into scaledBounds by ThemeUtils2.applyBounds, and the
            // result is the end point of the pull.
            ThemeUtils2.applyBounds(
                    source,
                    0,
                    target
            );

            Rect bounds = iconDrawable.getBounds();

            int width =
                    getWidth()
                            - getCompoundPaddingLeft()
                            - getCompoundPaddingRight();

            float left =
                    getScrollX()
                            + getCompoundPaddingLeft()
                            + (width - bounds.width()) / 2f;

            float top =
                    getScrollY()
                            + getPaddingTop();

            float progress = pullProgress;

            Rect tmpBounds = savedBounds;

            // The layout bounds are copied first because setBounds below replaces them with the
            // animated size.
            tmpBounds.set(bounds);

            // Position comes from MathUtils3.blend with pullProgress between the icon's resting
            // corner and the target corner.
            float animatedLeft =
                    MathUtils3.blend(
                            target.left,
                            left,
                            progress,
                            left
                    );

            float animatedTop =
                    MathUtils3.blend(
                            target.top,
                            top,
                            progress,
                            top
                    );

            float baseWidth = bounds.width();

            // Width is a straight line between the two sizes; for base 100, target 118 and
            // progress 0.5 it is 109.
            float animatedWidth =
                    baseWidth
                            + (target.width()
                            - baseWidth)
                            * progress;

            canvas.save();

            canvas.translate(
                    animatedLeft,
                    animatedTop
            );

            // The icon is drawn square, using the animated width for both sides, at the translated
            // origin.
            iconDrawable.setBounds(
                    0,
                    0,
                    Math.round(animatedWidth),
                    Math.round(animatedWidth)
            );

            iconDrawable.draw(canvas);

            // Putting the saved bounds back keeps the TextView's layout and later bounds queries
            // on the resting size.
            iconDrawable.setBounds(tmpBounds);

            canvas.restore();

            // The pull path skips the wallpaper tile and the badge for this frame.
            return;
        }

        RectF mapped = shaderBounds;

        // The wallpaper tile applies only to bitmap icons that have an entry in BitmapCache.cache.
        if (iconDrawable instanceof BitmapDrawable) {
            Bitmap source =
                    ((BitmapDrawable) iconDrawable).getBitmap();

            Bitmap cached =
                    source != null
                            ? BitmapCache.cache.get(source)
                            : null;

            // The shader state is made on first use and kept for the life of the view.
            if (cached != null) {
                if (tileShaderState == null) {
                    tileShaderState = new TileShaderState((byte) 2);
                    WallpaperBackgroundDrawable.trackView(this);
                }

                Rect bounds = iconDrawable.getBounds();

                int width =
                        getWidth()
                                - getCompoundPaddingLeft()
                                - getCompoundPaddingRight();

                // The same centring as the preview plate, kept as floats so the rectangle is not
                // rounded.
                float left =
                        getScrollX()
                                + getCompoundPaddingLeft()
                                + (width - bounds.width()) / 2f;

                float top =
                        getScrollY()
                                + getPaddingTop();

                mapped.set(
                        left,
                        top,
                        left + bounds.width(),
                        top + bounds.height()
                );

                // The rectangle is then adjusted to the drawable by FolderRenderer.fitToBounds
                // before it is used as the draw target.
                FolderRenderer.fitToBounds(iconDrawable, mapped);

                TileShaderState state = tileShaderState;
                Paint paint = state.paint;
                int[] viewPosition = state.viewLocation;
                int[] rootPosition = state.decorLocation;
                Matrix shaderMatrix = state.matrix;

                // Fill the icon mask with the part of the wallpaper that lies behind this view
                if (isAttachedToWindow() && !cached.isRecycled()) {
                    // Before attaching there are no screen positions, and a recycled cached bitmap
                    // cannot be drawn, so both cases skip the tile.
                    Bitmap wallpaper = WallpaperBackgroundDrawable.getWallpaperBitmap(getContext());

                    if (wallpaper != null
                            && !wallpaper.isRecycled()
                            && wallpaper.getWidth() > 0
                            && wallpaper.getHeight() > 0) {

                        Context context = getContext();

                        Activity activity = null;

                        // Walks the ContextWrapper chain until it reaches an Activity; a context
                        // with none stops at the first plain Context.
                        while (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                activity = (Activity) context;
                                break;
                            }

                            context = ((ContextWrapper) context).getBaseContext();
                        }

                        // With an activity window the decor view is the reference frame; otherwise
                        // the view's own root is used.
                        View root =
                                activity != null && activity.getWindow() != null
                                        ? activity.getWindow().getDecorView()
                                        : getRootView();

                        if (root != null
                                && root.getWidth() > 0
                                && root.getHeight() > 0) {

                            // The shader is rebuilt only when the wallpaper bitmap object changes;
                            // otherwise the last one is reused.
                            if (state.shader == null || state.shaderSource != wallpaper) {
                                state.shader =
                                        new BitmapShader(
                                                wallpaper,
                                                Shader.TileMode.CLAMP,
                                                Shader.TileMode.CLAMP
                                        );

                                state.shaderSource = wallpaper;
                            }

                            // The on-screen positions of this view and the root give the view's
                            // offset within the root, which is used at the end of the matrix.
                            getLocationOnScreen(viewPosition);
                            root.getLocationOnScreen(rootPosition);

                            float targetWidth = root.getWidth();

                            float targetHeight = root.getHeight();

                            // Cover scaling: the larger ratio fills the root on both axes; a
                            // 1440x2560 wallpaper on a 1080x2340 root gives max(0.75, 0.914) =
                            // 0.914.
                            float minScale =
                                    Math.max(
                                            targetWidth / (float) wallpaper.getWidth(),
                                            targetHeight / (float) wallpaper.getHeight()
                                    );

                            shaderMatrix.setScale(
                                    minScale,
                                    minScale
                            );

                            // The scaled wallpaper is then offset on each axis by
                            // MathUtil.centerStart from its size, the scale and the root size.
                            shaderMatrix.postTranslate(
                                    MathUtil.centerStart(
                                            wallpaper.getWidth(),
                                            minScale,
                                            targetWidth,
                                            2f
                                    ),
                                    MathUtil.centerStart(
                                            wallpaper.getHeight(),
                                            minScale,
                                            targetHeight,
                                            2f
                                    )
                            );

                            // When MainActivity's wallpaperView is visible, its scale about the
                            // root centre and its translation are copied, so the tile moves with
                            // the wallpaper.
                            if (activity instanceof MainActivity) {
                                View icLauncher =
                                        ((MainActivity) activity).wallpaperView;

                                if (icLauncher != null
                                        && icLauncher.getVisibility() == View.VISIBLE) {

                                    shaderMatrix.postScale(
                                            icLauncher.getScaleX(),
                                            icLauncher.getScaleY(),
                                            targetWidth / 2f,
                                            targetHeight / 2f
                                    );

                                    shaderMatrix.postTranslate(
                                            icLauncher.getTranslationX(),
                                            icLauncher.getTranslationY()
                                    );
                                }
                            }

                            // Last, the matrix is shifted by the view's offset within the root,
                            // corrected for scroll, so shader coordinates line up with this
                            // canvas.
                            shaderMatrix.postTranslate(
                                    getScrollX()
                                            - (viewPosition[0]
                                            - rootPosition[0]),
                                    getScrollY()
                                            - (viewPosition[1]
                                            - rootPosition[1])
                            );

                            state.shader.setLocalMatrix(shaderMatrix);

                            paint.setShader(state.shader);

                            // The cached bitmap is drawn with the shader paint into the fitted
                            // rectangle.
                            canvas.drawBitmap(
                                    cached,
                                    null,
                                    mapped,
                                    paint
                            );
                        }
                    }
                }
            }
        }

        // Draws the label and the real icon on top of any plates or tile drawn above.
        super.onDraw(canvas);

        // The badge sits on the icon's fitted bounds and is drawn after the icon so it stays on
        // top.
        if (badgeCount > 0 && iconDrawable != null) {
            Rect bounds = iconDrawable.getBounds();

            int width =
                    getWidth()
                            - getCompoundPaddingLeft()
                            - getCompoundPaddingRight();

            float left =
                    getScrollX()
                            + getCompoundPaddingLeft()
                            + (width - bounds.width()) / 2f;

            float top =
                    getScrollY()
                            + getPaddingTop();

            // The same centred icon rectangle as above, rebuilt here because badgeBounds is shared
            // with the folder branch.
            badgeBounds.set(
                    left,
                    top,
                    left + bounds.width(),
                    top + bounds.height()
            );

            // The badge rectangle gets the same fitToBounds adjustment as the tile, so both match
            // the visible icon.
            FolderRenderer.fitToBounds(iconDrawable, badgeBounds);

            clipBounds.set(
                    getScrollX(),
                    getScrollY(),
                    getScrollX() + getWidth(),
                    getScrollY() + getHeight()
            );

            // Below 0.999 the canvas is scaled about the icon's top-right corner; for example 0.5
            // draws the badge at half size pulled toward that corner, and negative values are
            // clamped to 0.
            if (badgeScale < 0.999f) {
                canvas.save();

                canvas.scale(
                        Math.max(0f, badgeScale),
                        Math.max(0f, badgeScale),
                        badgeBounds.right,
                        badgeBounds.top
                );

                FolderRenderer.drawFolder(
                        canvas,
                        badgeBounds,
                        clipBounds,
                        badgeCount,
                        iconDrawable,
                        folderKey,
                        getContext()
                );

                canvas.restore();
            } else {
                // At full scale no canvas save or restore is needed.
                FolderRenderer.drawFolder(
                        canvas,
                        badgeBounds,
                        clipBounds,
                        badgeCount,
                        iconDrawable,
                        folderKey,
                        getContext()
                );
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; setPressed reads it to find which folder cell was
        // touched.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }

        return super.onTouchEvent(event);
    }

    @Override public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The highlight follows window focus for real items; empty cells are skipped.
        if (item != null && !item.isEmptyCell()) LabelHighlighter.setHighlight(this, item.pkg, hasWindowFocus);
    }

    // --- Core methods ---
    public final void bindItem(HomeItem item, GridMetrics metrics, boolean hasTileItem) {
        // Binding resets per-item state in this order: lift, text size, folder flags, then one of
        // three branches for folder, empty cell or app.
        this.item = item;
        tileEnabled = hasTileItem;

        // A recycled view may still be lifted or faded from a menu; this clears it without
        // animation so the new item starts fully visible.
        if (menuLifted || labelAlpha < 1f) {
            menuLifted = false;

            if (liftAnimator != null) liftAnimator.cancel();

            setLabelAlpha(1f);
        }

        // Text size is in raw pixels, so GridMetrics.textSize is already scaled.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.textSize);

        isFolder = false;
        // Reset before branching so a view that held a folder does not keep its folder state for
        // an app.
        pressedIndex = -1;

        // Large folders drop any highlight, show no compound icon and draw their contents in
        // onDraw from folderBounds.
        if (item.isLargeAppFolder() && !item.isEmptyCell()) {
            LabelHighlighter.setHighlight(this, null, false);

            isFolder = true;

            setClickable(true);
            setLongClickable(true);
            setFocusable(true);

            // An empty rename falls back to the stored label.
            String label =
                    item.rename.isEmpty()
                            ? item.label
                            : item.rename;

            badgeCount = getBadgeCount(item);
            // Folder badge keys are "folder:" plus the item id, the same form used for type-4
            // items below.
            folderKey = "folder:" + item.itemId;

            setText(labelShown ? label : null);

            setContentDescription(buildDescription(item, label));

            // Clearing the compound drawables also sets iconDrawable to null through the override,
            // so onDraw's icon paths never run for folders.
            setCompoundDrawables(null, null, null, null);

            // The folder square depends on whether a label is shown, since the label takes
            // vertical room.
            IconGridUtils.computeCircleBounds(metrics, labelShown, folderBounds);

            badgeSize = metrics.iconSize;

            // Only bottom padding is set here, and it reserves room for the label.
            setPadding(0, 0, 0, metrics.bottomPadding());

            setBackground(null);

            blurEnabled = ThemeUtils2.isBlurEnabled(getContext());
            // Forces the next draw to apply the ripple colors even if the change counter has not
            // moved.
            lastFolderAccent = -1;

            invalidate();

            return;
        }

        // Empty cells show nothing, have no badge and turn off click, long click and focus so they
        // cannot be pressed.
        if (item.isEmptyCell()) {
            setText(null);
            setCompoundDrawables(null, null, null, null);
            setContentDescription(null);
            setBackground(null);

            badgeCount = 0;

            setClickable(false);
            setLongClickable(false);
            setFocusable(false);

            LabelHighlighter.setHighlight(this, null, false);

            invalidate();

            return;
        }

        // Turned back on because this view may have been an empty cell before.
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);

        String label = getLabel(item);

        // Computed before the content description is built so the description includes the count.
        badgeCount = getBadgeCount(item);

        // App items (type 1) use the BadgeManager key from package, user and current-user flag;
        // type 4 uses the folder key; every other type gets null.
        folderKey =
                item.itemType == 1
                        ? BadgeManager.keyOf(
                        item.pkg,
                        item.userId,
                        item.isCurrentUser
                )
                        : item.itemType == 4
                        ? "folder:" + item.itemId
                        : null;

        setText(labelShown ? label : null);

        setContentDescription(buildDescription(item, label));

        // A null or recycled icon leaves no compound drawable, and later icon-based drawing is
        // skipped.
        if (item.icon != null && !item.icon.isRecycled()) {
            Drawable drawable =
                    new BitmapDrawable(
                            getResources(),
                            item.icon
                    );

            int size =
                    computeIconSize(
                            item,
                            metrics
                    );

            drawable.setBounds(
                    0,
                    0,
                    size,
                    size
            );

            setCompoundDrawables(null, drawable, null, null);

            // The gap between icon and label is 4dp, and it counts toward requiredHeight below.
            setCompoundDrawablePadding(scaleDp(4));
        } else {
            setCompoundDrawables(null, null, null, null);
        }

        // One line's height in pixels from the current paint's font metrics.
        int labelHeight = getPaint().getFontMetricsInt(null);

        // This covers the spanned cells plus the gaps between them. For example, spanX 2, cellWidth 80
        // and gap 10 give 170. A span below 1 counts as 1.
        int availableTextWidth =
                Math.max(
                        1,
                        item.spanSize.columnSpan
                )
                        * metrics.cellWidth
                        + (Math.max(
                        1,
                        item.spanSize.columnSpan
                ) - 1)
                        * metrics.gap;

        // The height is built the same way from spanY and cellHeight, plus vertical padding on both
        // sides.
        int availableHeight =
                Math.max(
                        1,
                        item.spanSize.rowSpan
                )
                        * metrics.cellHeight
                        + (Math.max(
                        1,
                        item.spanSize.rowSpan
                ) - 1)
                        * metrics.gap
                        + metrics.verticalPad * 2;

        // The same side as the icon drawable, or what it would be when the icon is missing.
        int size =
                computeIconSize(
                        item,
                        metrics
                );

        // Without a label the icon is centred vertically; availableHeight 200 and size 90 give top
        // padding 55, and it never goes below 0.
        if (!labelShown) {
            setPadding(
                    0,
                    Math.max(
                            0,
                            (availableHeight - size)
                                    / 2
                    ),
                    0,
                    0
            );
        } else {
            // The line count is measured only if maxLines exceeds 1; the constructor sets 1, so
            // unless that changes, lines is 1 and no layout is built.
            int lines =
                    label.length() != 0
                            && availableTextWidth > 0
                            && getMaxLines() > 1
                            ? Math.max(
                            1,
                            StaticLayout.Builder.obtain(
                                            label,
                                            0,
                                            label.length(),
                                            getPaint(),
                                            availableTextWidth
                                    )
                                    .setMaxLines(getMaxLines())
                                    .setEllipsize(
                                            TextUtils.TruncateAt.END
                                    )
                                    .build()
                                    .getLineCount()
                    )
                            : 1;

            // Height needed for icon, gap, label lines and bottom padding; for example 90 + 4 + 20
            // + 10 = 124.
            int requiredHeight =
                    size
                            + getCompoundDrawablePadding()
                            + labelHeight
                            * lines
                            + metrics.bottomPadding();

            // A 1x1 cell uses the fixed top padding; larger spans centre the content but not above
            // topPadding, so 200 available and 124 required give max(pad, 38).
            int topPadding =
                    item.spanSize.columnSpan <= 1
                            && item.spanSize.rowSpan <= 1
                            ? metrics.topPadding()
                            : Math.max(
                            metrics.topPadding(),
                            (availableHeight
                                    - requiredHeight)
                                    / 2
                    );

            // If the content would overflow the cell, the padding drops to the leftover space but
            // never below 2dp.
            if (topPadding + requiredHeight >
                    availableHeight) {
                topPadding =
                        Math.max(
                                scaleDp(2),
                                availableHeight
                                        - requiredHeight
                        );
            }

            setPadding(
                    0,
                    topPadding,
                    0,
                    metrics.bottomPadding()
            );
        }

        // Tile backgrounds are drawn only when the bind asks for them; otherwise any earlier
        // background is removed.
        if (!tileEnabled) {
            setBackground(null);
        } else {
            String colorValue = item.color;

            // Used when the color string yields no valid color.
            int fallbackColor =
                    getContext()
                            .getColor(
                                    R.color.tile_color
                            );

            float cornerRadius =
                    scaleDp(8);

            int[] colors =
                    new int[0];

            if (colorValue != null
                    && !colorValue.isEmpty()) {
                // The color string is a comma list, optionally followed by an '@' and an angle;
                // only the part before '@' is parsed as colors.
                int separator =
                        colorValue.indexOf('@');

                String palette =
                        separator >= 0
                                ? colorValue.substring(
                                0,
                                separator
                        )
                                : colorValue;

                // For example "#FF0000, #0000FF@90" gives two tokens that are trimmed before
                // parsing.
                String[] tokens =
                        palette.split(",");

                colors =
                        new int[tokens.length];

                int count = 0;

                // Tokens that Color.parseColor rejects are skipped, and the valid ones are packed
                // to the front in order.
                for (String token : tokens) {
                    try {
                        int parsed =
                                Color.parseColor(
                                        token.trim()
                                );

                        colors[count++] = parsed;
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // The array is trimmed to the valid colors so its length alone decides the branch
                // below; "#FF0000,bogus" ends with one color.
                if (count != colors.length) {
                    int[] trimmed =
                            new int[count];

                    System.arraycopy(
                            colors,
                            0,
                            trimmed,
                            0,
                            count
                    );

                    colors = trimmed;
                }
            }

            Drawable background;

            // Two or more colors give a SweepGradientDrawable from the first two, and any further
            // colors are ignored.
            if (colors.length >= 2) {
                int start = colors[0];
                int end = colors[1];
                int angle = 45;

                if (colorValue != null) {
                    int separator =
                            colorValue.indexOf(
                                    '@'
                            );

                    // The angle defaults to 45; a trailing '@' with nothing after it keeps the
                    // default.
                    if (separator >= 0
                            && separator !=
                            colorValue.length()
                            - 1) {
                        try {
                            // The angle is taken modulo 360, and a non-numeric suffix leaves 45 in
                            // place.
                            angle =
                                    Integer.parseInt(
                                            colorValue
                                                    .substring(
                                                            separator + 1
                                                    )
                                                    .trim()
                                    ) % 360;

                            // Negative angles are moved into range; -90 becomes 270.
                            if (angle < 0) {
                                angle += 360;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                background =
                        new SweepGradientDrawable(
                                cornerRadius,
                                start,
                                end,
                                angle
                        );
            } else {
                // With one valid color a plain rounded rectangle is used; with none it takes the
                // fallback tile color.
                GradientDrawable gradient =
                        new GradientDrawable();

                gradient.setShape(
                        GradientDrawable
                                .RECTANGLE
                );

                // The corner radius is 8dp, the same as the gradient tile.
                gradient.setColor(
                        colors.length == 1
                                ? colors[0]
                                : fallbackColor
                );

                gradient.setCornerRadius(
                        cornerRadius
                );

                background =
                        gradient;
            }

            setBackground(background);
        }

        // The highlight is set last, keyed by the item's package and the current window focus.
        LabelHighlighter.setHighlight(
                this,
                item.pkg,
                hasWindowFocus()
        );

        invalidate();
    }

    /**
     * A long click drops the shared highlight if it belongs to this item's package, and clears
     * this view's highlight before the normal long-click handling.
     */
    @Override public final boolean performLongClick() {
        if (item != null) {
            // Only the shared key matching this package is cleared; a highlight owned by another
            // package is kept.
            if (item.pkg != null && item.pkg.equals(LabelHighlighter.highlightedKey)) {
                LabelHighlighter.highlightedKey = null;
            }
            LabelHighlighter.clearHighlight(this);
        }
        return super.performLongClick();
    }

    /**
     * Builds the accessibility text from the label, a folder prefix and the badge count; a null
     * label gives no description.
     */
    @Nullable public final CharSequence buildDescription(@NonNull HomeItem item, @Nullable String label) {
        if (label == null) return null;
        // The prefix is the localized folder string followed by a comma, when
        // Interpolator3.isFolder accepts the item type.
        String prefix = Interpolator3.isFolder(item.itemType)
                ? getContext().getString(R.string.a11y_folder) + ", "
                : "";
        // The count is appended only when positive; a folder named Work with 2 gives the folder
        // prefix, then "Work, 2".
        return badgeCount > 0 ? prefix + label + ", " + badgeCount : prefix + label;
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 2dp becomes round(5.5) = 6.
     */
    public final int scaleDp(int dp) { return Math.round(dp * density); }

    /**
     * Writes the visible icon or folder square into out in screen coordinates and reports whether
     * it is usable.
     */
    public final boolean fillScreenBounds(@NonNull Rect out) {
        if (isFolder) {
            // A detached or unmeasured view, or an empty folder square, cannot be placed on
            // screen, so false is returned and out is left unchanged.
            if (!isAttachedToWindow() || getWidth() == 0 || folderBounds.isEmpty()) return false;
            int[] loc = new int[2]; getLocationOnScreen(loc);
            RectF b = folderBounds;
            // folderBounds is relative to the view, so the view's screen location is added to each
            // edge.
            out.set(loc[0] + Math.round(b.left), loc[1] + Math.round(b.top), loc[0] + Math.round(b.right), loc[1] + Math.round(b.bottom));
            return true;
        }
        // Apps need an icon drawable; empty cells and icon-less items return false.
        Drawable icon = iconDrawable;
        if (icon == null || !isAttachedToWindow() || getWidth() == 0) return false;
        Rect id = icon.getBounds();
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int fullWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // The icon rectangle is found the same way as in onDraw, but from the screen location
        // instead of the scroll offset.
        float left = loc[0] + getCompoundPaddingLeft() + (fullWidth - id.width()) / 2f;
        float top = loc[1] + getPaddingTop();
        RectF dst = new RectF(left, top, left + id.width(), top + id.height());
        // The same fitToBounds adjustment as drawing, so the reported rectangle matches what is
        // painted.
        FolderRenderer.fitToBounds(icon, dst);
        dst.round(out);
        // Rounding can leave a zero-size rectangle, which is reported as false.
        return !out.isEmpty();
    }

    /**
     * Like fillScreenBounds but in the parent's coordinates, including translation, and it works
     * even before the view is attached.
     */
    public final boolean fillVisibleBounds(@NonNull Rect out) {
        if (isFolder) {
            if (getWidth() == 0 || folderBounds.isEmpty()) return false;
            // The origin is the layout position plus the current translation, so a shifted view
            // reports where it is drawn.
            float ox = getLeft() + getTranslationX();
            float oy = getTop() + getTranslationY();
            RectF b = folderBounds;
            out.set(Math.round(ox + b.left), Math.round(oy + b.top), Math.round(ox + b.right), Math.round(oy + b.bottom));
            return !out.isEmpty();
        }
        Drawable icon = iconDrawable;
        if (icon == null || getWidth() == 0) return false;
        Rect id = icon.getBounds();
        int fullWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float left = getLeft() + getTranslationX() + getCompoundPaddingLeft() + (fullWidth - id.width()) / 2f;
        float top = getTop() + getTranslationY() + getPaddingTop();
        RectF dst = new RectF(left, top, left + id.width(), top + id.height());
        FolderRenderer.fitToBounds(icon, dst);
        dst.round(out);
        return !out.isEmpty();
    }

    /**
     * Keeps iconDrawable tied to whatever top drawable is set, so every icon path in onDraw and
     * the bounds helpers see the current one.
     */
    @Override public final void setCompoundDrawables(Drawable l, Drawable t, Drawable r, Drawable b) {
        super.setCompoundDrawables(l, t, r, b); iconDrawable = t;
    }

    /**
     * The relative variant records its top drawable too.
     */
    @Override public final void setCompoundDrawablesRelative(Drawable s, Drawable t, Drawable e, Drawable b) {
        super.setCompoundDrawablesRelative(s, t, e, b); iconDrawable = t;
    }

    /**
     * Presses give folder-cell feedback or a scale animation, except while the menu lift is
     * active.
     */
    @Override public void setPressed(boolean pressed) {
        boolean was = isPressed(); super.setPressed(pressed);
        // The pressed state still reaches the superclass, but no visual feedback is started while
        // lifted.
        if (menuLifted) return;
        if (isFolder && item != null) {
            if (pressed && !was) {
                // With no recorded touch (NaN), index is -1 and the press falls through to scaling
                // the whole view.
                int index = Float.isNaN(touchX) ? -1 : IconGridUtils.hitTestCell(folderBounds, touchX, touchY);
                HomeItem child = null; CityZone folder = item.folderInfo;
                if (folder != null) {
                    List children = (List) folder.children;
                    if (index >= 0 && index < children.size()) child = (HomeItem) children.get(index);
                }
                // A hit on an existing child, or on cell 8 when overflow previews exist,
                // highlights only that cell; anything else scales the folder.
                if (child != null || (folder != null && !((ArrayList) folder.overflowPreviews).isEmpty() && index == 8)) {
                    pressedIndex = index; invalidate();
                } else { pressScaled = true; Interpolators.pressDown(this); }
            } else if (!pressed && was) {
                // On release both kinds of feedback are undone independently, so whichever was
                // started is reversed.
                if (pressedIndex >= 0) { pressedIndex = -1; invalidate(); }
                if (pressScaled) { pressScaled = false; Interpolators.pressUp(this); }
            }
        } else if (was != pressed) {
            // Non-folder views only animate on real state changes, so repeated calls with the same
            // value do nothing.
            if (pressed) Interpolators.pressDown(this); else Interpolators.pressUp(this);
        }
    }

    // --- Badge helpers ---
    public final int getBadgeCount(@NonNull HomeItem item) {
        // Returns 0 when no counts are known or the renderer is not ready. An app looks up its own
        // key; a type-4 folder (ordinal 3) sums its children's entries, which are used directly as keys. Missing
        // entries count as 0.
        if (BadgeManager.counts.isEmpty()) return 0;
        // The renderer is set up with this context before its ready flag is checked.
        FolderRenderer.initialize(getContext());
        if (!FolderRenderer.ready) return 0;
        // Branches on MathUtils3.ordinalOf of the item type; ordinals other than 0 and 3 have no
        // badge.
        switch (MathUtils3.ordinalOf(item.itemType)) {
            case 0:
                if (item.pkg == null || item.pkg.isEmpty()) return 0;
                // A missing key counts as 0 rather than hiding an error.
                Integer c = BadgeManager.counts.get(BadgeManager.keyOf(item.pkg, item.userId, item.isCurrentUser));
                return c != null ? c : 0;
            case 3:
                ArrayList children = item.children;
                if (children == null || children.isEmpty() || BadgeManager.counts.isEmpty()) return 0;
                int sum = 0;
                for (int i = 0; i < children.size(); i++) {
                    Integer cn = BadgeManager.counts.get(children.get(i));
                    if (cn != null) sum += cn;
                }
                return sum;
            default:
                return 0;
        }
    }

    // --- Other methods ---
    public final void applyLabelAlpha(ValueAnimator a) { setLabelAlpha((float) a.getAnimatedValue()); }
    /**
     * Writes a square 1.18 times the icon's width, centred on the icon in canvas coordinates; a
     * 100 px icon gives a 118 px square with half 59.
     */
    public final void fillPlateBounds(Drawable d, RectF out) {
        Rect id = d.getBounds();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float left = getScrollX() + getCompoundPaddingLeft() + (width - id.width()) / 2f;
        float top = getScrollY() + getPaddingTop();
        float cx = left + id.width() / 2f, cy = top + id.height() / 2f;
        // The square's side comes only from the width, so a non-square icon still gets a square
        // plate.
        float half = id.width() * 1.18f / 2f;
        out.set(cx - half, cy - half, cx + half, cy + half);
    }
    /**
     * Animates folderPlateProgress toward 1 when opening (260 ms) or 0 when closing (180 ms),
     * starting from the current value so a reversal carries on smoothly.
     */
    public void setFolderPlate(boolean open) {
        float target = open ? 1f : 0f;
        long dur = open ? 260L : 180L;
        if (folderPlateAnimator != null) folderPlateAnimator.cancel();
        // Resetting the pull progress leaves onDraw's pull path, so the plate animation takes over
        // from a pull.
        pullProgress = 0f;
        // Starting from the current progress avoids a jump if an earlier animation was cancelled
        // partway.
        folderPlateAnimator = ValueAnimator.ofFloat(folderPlateProgress, target);
        folderPlateAnimator.setDuration(dur);
        // Enter and exit curves are picked from the target value.
        folderPlateAnimator.setInterpolator(target > 0f ? Interpolators.ENTER : Interpolators.EXIT);

        folderPlateAnimator.addUpdateListener(new ValueUpdateListener(this, (byte) 1));

        folderPlateAnimator.start();
    }
    /**
     * Takes effect at the next bindItem, which reads labelShown for text and padding.
     */
    public void setLabelShown(boolean shown) { labelShown = shown; }
    /**
     * Changes the alpha of the whole view, icon included, not labelAlpha.
     */
    public void setLabelVisible(boolean visible) { setAlpha(visible ? 1f : 0f); }
    /**
     * Returns the display label: the rename if set, otherwise the stored label, with a localized
     * string for the "computer.remove_ads" package when it has no rename.
     */
    public final String getLabel(@NonNull HomeItem item) {
        String label = "computer.remove_ads".equals(item.pkg) && item.rename.isEmpty() ? getContext().getString(R.string.go_pro) : (item.rename.isEmpty() ? item.label : item.rename);
        // A null label becomes an empty string, so callers can measure it and take its length.
        return label != null ? label : "";
    }
    /**
     * Scales the view up around the icon or folder centre and fades the label out when lifted, and
     * reverses both when lowered; a repeated call with the same value does nothing.
     */
    public void setMenuLifted(boolean lifted) {
        if (menuLifted == lifted) return;
        menuLifted = lifted;
        Drawable icon = iconDrawable;
        // Folders grow to 105% and app icons to 115%.
        float scale = isFolder ? 1.05f : 1.15f;
        RectF bounds = folderBounds;
        // The pivot is the folder square's centre or the icon's centre, so the growth stays in
        // place around what the user sees.
        if (isFolder && !bounds.isEmpty()) {
            setPivotX(bounds.centerX()); setPivotY(bounds.centerY());
        } else {
            setPivotX(getWidth() / 2f);
            // Without an icon the pivot falls back to the view's vertical centre.
            setPivotY(icon != null ? getPaddingTop() + icon.getBounds().height() / 2f : getHeight() / 2f);
        }
        // A running scale animation is cancelled so the new target starts from the current scale.
        animate().cancel();
        animate().scaleX(lifted ? scale : 1f).scaleY(lifted ? scale : 1f).setStartDelay(0L).setDuration(lifted ? 420L : 320L).setInterpolator(lifted ? Interpolators.ENTER : Interpolators.EXIT).start();
        if (liftAnimator != null) liftAnimator.cancel();
        // The label fade starts from the current labelAlpha and runs 140 ms to hide or 220 ms to
        // show.
        liftAnimator = ValueAnimator.ofFloat(labelAlpha, lifted ? 0f : 1f);
        liftAnimator.setDuration(lifted ? 140L : 220L);

        liftAnimator.addUpdateListener(new ValueUpdateListener(this, (byte) 0));

        liftAnimator.start();
    }
}
