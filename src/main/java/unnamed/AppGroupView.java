/*
 * Shows a tile of eight icon slots in two rows of four, each slot bound to one stored app group.
 * refresh loads the group list for groupId, creating and saving defaults when none is stored. It
 * then fills groups[] and starts loading each icon. onDraw paints a translucent rounded
 * placeholder over every empty slot. onMeasure and onLayout use the same icon-size formula, and
 * onMeasure records the result in lastIconSize, which refresh folds into the icon size and cache
 * key. While attached, each instance is registered in AppGroupStore.attachedViews.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;

/** Home-screen tile showing up to eight app group icons. */
public final class AppGroupView extends ViewGroup {
    public final long groupId;
    /**
     * Parallel to groups: slot i shows iconViews[i], and a null groups[i] marks an empty slot that
     * onDraw covers with a placeholder.
     */
    public final ImageView[] iconViews = new ImageView[8];
    public final AppGroupEntry[] groups = new AppGroupEntry[8];
    public final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF placeholderRect = new RectF();
    /**
     * Icon edge in pixels from the last onMeasure; it stays 0 until the first measure pass.
     */
    public int lastIconSize;

    public AppGroupView(Context context, long groupId, boolean editable) {
        super(context);
        this.groupId = groupId;
        // A ViewGroup skips onDraw by default, so without this the placeholders would never be
        // painted.
        setWillNotDraw(false);
        float corner = context.getResources().getDimension(R.dimen.home_widget_corner);
        // Editable tiles get their background through helpers and a DispatchRunnable2 hook, and
        // only they get clickable icons below; other tiles just set a WallpaperBackgroundDrawable.
        if (editable) {
            WallpaperBackgroundDrawable.attach(this, corner);
            ClockPaints.attach(this, new DispatchRunnable2(this, (byte) 6));
        } else {
            setBackground(new WallpaperBackgroundDrawable(this, corner));
        }
        placeholderPaint.setColor(0x26FFFFFF);

        for (int i = 0; i < iconViews.length; i++) {
            GroupIconView icon = new GroupIconView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setOnClickListener(new ActionClickListener5(this, i, (byte) 0));
            // setOnClickListener marks a view clickable, so this must come after it; in the other
            // order icons would stay clickable on non-editable tiles.
            icon.setClickable(editable);
            icon.setLongClickable(false);
            iconViews[i] = icon;
            addView(icon);
        }
        setClickable(true);
        setContentDescription(context.getString(R.string.apps));
    }

    public final void refresh() {
        Context context = getContext();
        // A null result means nothing is stored yet. Defaults are saved only when non-empty, so an
        // empty default list is not persisted and the next refresh builds defaults again.
        ArrayList entries = AppGroupStore.load(context, groupId);
        if (entries == null) {
            entries = AppGroupStore.createDefault(context);
            if (!entries.isEmpty()) AppGroupStore.save(context, groupId, entries);
        }
        for (int i = 0; i < iconViews.length; i++) {
            // Slots past the end of the list get null, and list entries after the eighth are
            // ignored.
            AppGroupEntry group = i < entries.size() ? (AppGroupEntry) entries.get(i) : null;
            groups[i] = group;
            ImageView icon = iconViews[i];
            // Empty slot: image, loader state and description are all cleared so nothing from an
            // earlier group remains.
            if (group == null) {
                ListImageLoader.clear(icon, null);
                icon.setImageDrawable(null);
                icon.setContentDescription(null);
            } else {
                // Linear search over the installed apps for each filled slot. The first app the
                // group matches supplies the label; with no match the group's own name is used.
                Iterator iterator = AppGroupStore.installedApps(getContext()).iterator();
                AppDetail detail = null;
                while (true) {
                    if (!iterator.hasNext()) break;
                    AppDetail next = (AppDetail) iterator.next();
                    if (group.matches(next)) {
                        detail = next;
                        break;
                    }
                }
                icon.setContentDescription(detail != null ? detail.label : group.name);
                int size = PrefsHelper.scaledSize(getResources().getDisplayMetrics().density, 48.0f, lastIconSize);
                // Cache key covers the group, the icon size and the current icon settings.
                String key = "app-group|" + group.key() + "|" + size + "|" + IconSettings.style + "|"
                        + LauncherUtils.loadConfig(getContext()).cacheKey();
                Context ctx = getContext();
                // Images load only when the context is an Activity; otherwise the slot still gets
                // its description but no new image is requested.
                if (ctx instanceof Activity) {
                    ListImageLoader.load(icon, key, new GroupIconLoader((Activity) ctx, group, size, (byte) 1), null);
                }
            }
        }
        // Repaint so placeholders follow the slots that became empty or filled.
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppGroupStore.attachedViews.put(this, Boolean.TRUE);
    }

    @Override
    public final void onDetachedFromWindow() {
        AppGroupStore.attachedViews.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The button background is re-applied on every draw, before super.onDraw paints that
        // background.
        ButtonBackground.getInstance(getContext()).applyTo(getBackground());
        super.onDraw(canvas);
        for (int i = 0; i < iconViews.length; i++) {
            if (groups[i] == null) {
                ImageView icon = iconViews[i];
                float left = icon.getLeft();
                float top = icon.getTop();
                float right = icon.getRight();
                float bottom = icon.getBottom();
                RectF rectF = placeholderRect;
                rectF.set(left, top, right, bottom);
                // The placeholder is inset 6% per side and its corner radius is 24% of the inset
                // width. For a 100 px icon the rect is 88 px wide with a radius of 21.12 px.
                rectF.inset(icon.getWidth() * 0.06f, icon.getHeight() * 0.06f);
                float width = rectF.width() * 0.24f;
                canvas.drawRoundRect(rectF, width, width, placeholderPaint);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        int w = r - l;
        // The icon is limited by 34% of height and 17% of width, at least 1 px. For a 400 x 200
        // tile both limits give 68 px.
        int iconSize = Math.max(1, Math.round(Math.min(0.34f * h, 0.17f * w)));
        // Column centers span 13.3% to 86.7% of the width, with three equal gaps between four
        // columns. For w = 400, contentLeft is 53.2 and cellWidth is (346.8 − 53.2) / 3 ≈ 97.87.
        float contentLeft = w * 0.133f;
        float cellWidth = ((w * 0.867f) - contentLeft) / 3.0f;
        // Row centers sit at 26.2% and 73.8% of the height; i / 4 picks row 0 for slots 0–3 and
        // row 1 for slots 4–7.
        float[] rowCenters = {0.262f * h, 0.738f * h};
        for (int i = 0; i < iconViews.length; i++) {
            int col = i % 4;
            int cx = MathUtils3.cellCenter(cellWidth, col, contentLeft);
            int cy = Math.round(rowCenters[i / 4]);
            ImageView icon = iconViews[i];
            // Integer halving centers each icon on (cx, cy); for odd sizes the extra pixel falls
            // to the right and bottom.
            int half = iconSize / 2;
            int left = cx - half;
            int top = cy - half;
            icon.layout(left, top, left + iconSize, top + iconSize);
        }
    }

    @Override
    public final void onMeasure(int w, int h) {
        int width = MeasureSpec.getSize(w);
        int height = MeasureSpec.getSize(h);
        setMeasuredDimension(width, height);
        // This must match the formula in onLayout; otherwise the measured and laid-out icon sizes
        // differ.
        int targetIcon = Math.max(1, Math.round(Math.min(0.34f * height, 0.17f * width)));
        int iconSpec = MeasureSpec.makeMeasureSpec(targetIcon, MeasureSpec.EXACTLY);
        for (ImageView icon : iconViews) {
            icon.measure(iconSpec, iconSpec);
        }
        // lastIconSize follows every size change, but a DispatchRunnable2 is posted only on growth
        // above 20% while attached. From 50 px, 61 triggers it (61 > 60) and 60 does not. From the
        // initial 0, any positive size counts as growth.
        if (targetIcon != lastIconSize && targetIcon > 0) {
            boolean grewLots = targetIcon > lastIconSize * 1.2f;
            lastIconSize = targetIcon;
            if (grewLots && isAttachedToWindow()) {
                post(new DispatchRunnable2(this, (byte) 6));
            }
        }
    }
}
