/*
 * Draws a scaled miniature of the launcher screen inside a rounded card. refreshLayout reads
 * preferences and screen size, then computes the metrics that the current layoutMode needs:
 * primaryGrid for the home screen, drawerGrid for the drawer grid, or rowHeight and searchGlyph
 * for the drawer list. onDraw fits a previewWidth by previewHeight area into the padded view and
 * scales the canvas, so all later drawing uses preview-local pixels. It then branches on
 * layoutMode. Callers must set previewWidth and previewHeight, and must call refreshLayout after
 * changing layoutMode, columns or rows. onDraw only reads what refreshLayout stored, and it draws
 * no icons while the matching metrics are null.
 */
package com.calroro.os14launcher.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddMenuItem;
import unnamed.DrawerMetrics;
import unnamed.GridMetrics;
import unnamed.HomeLayoutHelper;
import unnamed.LauncherPrefs;
import unnamed.MathUtil;
import unnamed.MathUtils3;
import unnamed.PrefsHelper;
import unnamed.Interpolator3;

/**
 * Mini home-screen preview. Renders a card with the preview's aspect ratio,
 * draws the wallpaper as the backdrop, a grid of placeholder app icons,
 * the page indicator or search pill and the dock. Other layout modes show
 * the app drawer instead.
 */
public final class GridPreviewView extends View {

    /**
     * FILTER_BITMAP_FLAG smooths icon and wallpaper bitmaps, which are almost always drawn at a
     * size other than their own.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint previewStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint searchTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Path previewClipPath = new Path();
    public final Path dockClipPath = new Path();
    public final Paint dockBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF previewRect = new RectF();
    /**
     * Scratch rectangle shared by drawAppIcon, drawWallpaper and several onDraw steps. Its
     * contents are only valid until the next call that sets it.
     */
    public final RectF tempRect = new RectF();
    public final RectF searchPillRect = new RectF();
    public final RectF dockRect = new RectF();
    public final Rect cellRect = new Rect();
    public final Rect sourceRect = new Rect();
    public final TextPaint labelPaint = new TextPaint();

    public final float density;
    public final Drawable dockBackground;
    public final Drawable searchPillBackground;
    public final Drawable searchIcon;
    public final String searchLabel;
    public final float searchTextBaseline;
    /**
     * Icons are picked by index modulo the list size, so a short list repeats across the grid. An
     * empty list gives grey rounded placeholders.
     */
    public final ArrayList<Bitmap> icons = new ArrayList<>();
    // 0 = home screen, 1 = drawer list with search bar, 2 = drawer grid
    public int layoutMode = 0;
    public int columns = 4;
    public int rows = 6;
    public GridMetrics primaryGrid; // Home-screen grid
    public GridMetrics drawerGrid;  // Drawer grid
    public boolean labelsBelowIcons;
    public boolean showSearchBar;
    public boolean isDarkDrawer;
    public Drawable searchGlyph;
    public Bitmap wallpaper;
    public Bitmap blurredWallpaper;
    public Bitmap drawerWallpaper;
    public LinearGradient wallpaperShader;
    /**
     * When set, entries 2 and 3 give the x and y offset of the grid, 4 the screen width, 6 the
     * dock height, and 7 to 10 the dock's left, top, right and bottom. When null, density,
     * topInset, bottomInset and the fetched screen size stand in.
     */
    public int[] screenMetrics;
    public int screenWidth;
    public int screenHeight;
    public int topInset;
    public int bottomInset;
    public int previewWidth;
    public int previewHeight;
    /**
     * Pixel height of one drawer-list icon row, set by refreshLayout in mode 1 only.
     */
    public float rowHeight;
    /**
     * Draws the dock as blurred wallpaper with a white tint and border, instead of the bottom_bar
     * drawable. This only happens when blurredWallpaper is usable.
     */
    public boolean dockGlass;

    public GridPreviewView(Context context) {
        this(context, null);
    }

    public GridPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size below is written in dp and multiplied by this density. The canvas scale in
        // onDraw then shrinks the result to the card.
        density = context.getResources().getDisplayMetrics().density;
        previewStrokePaint.setStyle(Paint.Style.STROKE);
        previewStrokePaint.setStrokeWidth(density);
        previewStrokePaint.setColor(0x33000000);
        dockBorderPaint.setStyle(Paint.Style.STROKE);
        dockBorderPaint.setStrokeWidth(density);
        dockBorderPaint.setColor(0x40FFFFFF);
        dockBackground = context.getDrawable(R.drawable.bottom_bar);
        searchPillBackground = context.getDrawable(R.drawable.search_pill_bg);
        Drawable tintedSearchIcon = context.getDrawable(R.drawable.search_light);
        if (tintedSearchIcon != null) {
            // mutate gives this drawable its own state, so the white SRC_IN tint does not recolour
            // other users of the same resource.
            tintedSearchIcon = tintedSearchIcon.mutate();
            tintedSearchIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        }
        searchIcon = tintedSearchIcon;
        searchLabel = context.getString(R.string.search_caps);
        searchTextPaint.setColor(0xFFFFFFFF);
        searchTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        searchTextPaint.setTextSize(11f * context.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fontMetrics = searchTextPaint.getFontMetrics();
        // ascent is negative, so this offset centres the text on a y coordinate. For example, with
        // ascent -10 and descent 3 the offset is 3.5, and the glyphs span from centreY-6.5 to
        // centreY+6.5.
        searchTextBaseline = -(fontMetrics.ascent + fontMetrics.descent) / 2f;
    }

    /**
     * Rounds the float bounds to the integer bounds that Drawable needs. A null drawable is
     * silently skipped.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, RectF bounds) {
        if (drawable == null) return;
        drawable.setBounds(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
        drawable.draw(canvas);
    }

    public final void drawAppIcon(float centerX, float top, float size, float labelY,
                                  float labelHeight, int index, int labelColor, Canvas canvas) {
        // The modulo cycles through the icons. With 3 icons, index 7 picks icons[1].
        Bitmap bitmap = icons.isEmpty() ? null : icons.get(index % icons.size());
        float half = size / 2f;
        float left = centerX - half;
        float right = centerX + half;
        float bottom = top + size;
        tempRect.set(left, top, right, bottom);
        // A recycled bitmap cannot be drawn, so it falls back to the same translucent placeholder
        // as a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, tempRect, bitmapPaint);
        } else {
            fillPaint.setColor(0x99FFFFFF);
            // The corner radius is 22 percent of the side, so a 100 px icon gets 22 px corners.
            float radius = size * 0.22f;
            canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        }

        // Placeholder label pill below the icon
        if (labelY >= 0f && labelHeight > 0f) {
            float labelHalfWidth = size * 0.8f / 2f;
            float labelHalfHeight = labelHeight * 0.55f / 2f;
            tempRect.set(centerX - labelHalfWidth, labelY - labelHalfHeight,
                    centerX + labelHalfWidth, labelY + labelHalfHeight);
            fillPaint.setColor(labelColor);
            canvas.drawRoundRect(tempRect, labelHalfHeight, labelHalfHeight, fillPaint);
        }
    }

    /**
     * Centre-crops the source to the preview's aspect ratio and stretches it over the whole
     * preview. Without a usable bitmap it paints wallpaperShader instead.
     */
    public final void drawWallpaper(Bitmap source, Canvas canvas) {
        if (source == null || source.isRecycled()) {
            fillPaint.setShader(wallpaperShader);
            canvas.drawRect(0f, 0f, previewWidth, previewHeight, fillPaint);
            // The shader is cleared so that later fillPaint fills use plain colours again.
            fillPaint.setShader(null);
            return;
        }
        float targetRatio = (float) previewWidth / previewHeight;
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        // The crop starts at full source width and only narrows when the height would overflow.
        // Preview 300x600 (ratio 0.5) with a 1080x1920 source: cropH 2160 exceeds 1920, so the
        // crop becomes 960x1920 with left 60 and top 0.
        int cropH = Math.round(cropW / targetRatio);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = Math.round(cropH * targetRatio);
        }
        int left = (srcW - cropW) / 2;
        int top = (srcH - cropH) / 2;
        sourceRect.set(left, top, left + cropW, top + cropH);
        tempRect.set(0f, 0f, previewWidth, previewHeight);
        canvas.drawBitmap(source, sourceRect, tempRect, bitmapPaint);
    }

    public final int getDockHeight() {
        // Prefers the measured value from screenMetrics. Otherwise the height is derived from
        // density, 55 and screenHeight.
        return screenMetrics != null ? screenMetrics[6] : MathUtil.subtractScaled(density, 55f, screenHeight);
    }

    public final void refreshLayout() {
        Context context = getContext();
        // Both grids are cleared first, so only the one matching layoutMode is non-null
        // afterwards. This keeps onDraw from drawing stale metrics.
        primaryGrid = null;
        drawerGrid = null;
        labelsBelowIcons = LauncherPrefs.isShowHomeLabels(context);
        showSearchBar = LauncherPrefs.isShowHomeSearchBar(context);
        isDarkDrawer = Interpolator3.getBoolean(context, "isDarkDrawerEnabled", false)
                || HomeLayoutHelper.isDarkMode(context);

        // The real screen size is fetched only when no screenMetrics were supplied. Otherwise
        // screenWidth and screenHeight keep their earlier values.
        if (screenMetrics == null) {
            int[] screenSize = AddMenuItem.getScreenSize(context);
            screenWidth = screenSize[0];
            screenHeight = screenSize[1];
        }

        switch (layoutMode) {
            case 2: {
                int[] compactSize = AddMenuItem.sizeFor(context, 0);
                GridMetrics compactGrid = AddMenuItem.computeMetrics(context, compactSize[0], compactSize[1]);
                float compactGap = 12f * density;
                float horizontalInset = 56f * density;
                float drawerHorizontalPad = 16f * density;
                float sw = screenMetrics != null ? screenMetrics[4]
                        : screenWidth;
                // Example at density 3 with a 1080 px screen: 1080 - 168 - 96 = 816 px of content.
                // With 4 columns and 36 px gaps, each cell gets (816 - 108) / 4 = 177 px.
                float drawerContentWidth = sw - horizontalInset - 2f * drawerHorizontalPad;
                int drawerCellWidth = (int) ((drawerContentWidth
                        - (columns - 1) * compactGap) / columns);
                // Cells never grow beyond the compact grid's own width and never fall below 1 px,
                // even when many columns leave a negative result.
                drawerCellWidth = Math.max(1, Math.min(compactGrid.cellWidth, drawerCellWidth));
                drawerGrid = compactGrid.withCellWidth(context, drawerCellWidth);
                break;
            }
            case 1: {
                // The glyph is inverted against the drawer theme: a light glyph on a dark drawer
                // and a dark glyph on a light one.
                searchGlyph = context.getDrawable(isDarkDrawer
                        ? R.drawable.search_light : R.drawable.search_dark);
                // This is a column width in pixels, not a count. With previewWidth 400, density 2
                // and 4 columns, it is (400 - 16) / 4 = 96.
                int drawerColumns = Math.max(1,
                        Math.round((previewWidth - 8f * density) / columns));
                // The DrawerMetrics value is multiplied by density, so it is treated as dp.
                rowHeight = DrawerMetrics.getRowHeight(context, drawerColumns) * density;
                break;
            }
            default:
                primaryGrid = AddMenuItem.computeMetrics(context, columns, rows);
                break;
        }
        // Metrics changed, so a redraw is requested. Nothing is drawn here.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero-sized view or preview would make the scale divide by zero or draw nothing, so
        // drawing stops early.
        if (availableWidth <= 0 || availableHeight <= 0 || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }

        // The smaller ratio fits the whole preview inside the padding. Available 300x500 with
        // preview 1080x2340 gives min(0.278, 0.214) = 0.214, so the card is about 231x500 px.
        float scale = Math.min(
                (float) availableWidth / previewWidth,
                (float) availableHeight / previewHeight);
        float scaledWidth = previewWidth * scale;
        float scaledHeight = previewHeight * scale;
        float startX = MathUtils3.centerIn(availableWidth, scaledWidth, 2f, getPaddingLeft());
        float startY = MathUtils3.centerIn(availableHeight, scaledHeight, 2f, getPaddingTop());
        previewRect.set(startX, startY, startX + scaledWidth, startY + scaledHeight);
        float previewRadius = 22f * density;
        previewClipPath.reset();
        // The clip path is built in view coordinates, before the translate and scale, because
        // previewRect is already in view space.
        previewClipPath.addRoundRect(previewRect, previewRadius, previewRadius, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(previewClipPath);
        canvas.translate(startX, startY);
        // From here on, coordinates are preview-local pixels that the canvas scales down to the
        // card.
        canvas.scale(scale, scale);
        if (layoutMode == 1) {
            drawWallpaper(blurredWallpaper != null ? blurredWallpaper : wallpaper, canvas);
            // A translucent scrim over the wallpaper, black for a dark drawer and white otherwise.
            fillPaint.setColor(isDarkDrawer ? 0xB3000000 : 0x99FFFFFF);
            canvas.drawRect(0f, 0f, previewWidth, previewHeight, fillPaint);

            float searchTop = 85f * density;
            float barLeft = 16f * density;
            float barHeight = 44f * density;
            float menuWidth = 36f * density;
            float gap = 8f * density;
            // The bar ends short of the right edge, leaving room for a 36 dp round menu button
            // plus an 8 dp gap. The bar's bottom sits 85 dp from the top.
            float barRight = previewWidth - barLeft - menuWidth;
            searchPillRect.set(barLeft, searchTop - barHeight,
                    barRight - gap, searchTop);
            fillPaint.setColor(isDarkDrawer ? 0x77EAE8ED : 0xB3FFFFFF);
            // The radius is capped at half the bar height, so the bar is a capsule.
            float barRadius = Math.min(24f * density, barHeight / 2f);
            canvas.drawRoundRect(searchPillRect, barRadius, barRadius, fillPaint);

            float iconSize = 20f * density;
            tempRect.set(searchPillRect.left + 10f * density,
                    searchPillRect.centerY() - iconSize / 2f,
                    searchPillRect.left + 10f * density + iconSize,
                    searchPillRect.centerY() + iconSize / 2f);
            drawDrawable(canvas, searchGlyph, tempRect);

            float fieldGap = 6f * density;
            float fieldLeft = tempRect.right + fieldGap;
            float fieldHeight = 7f * density;
            tempRect.set(fieldLeft, searchPillRect.centerY() - fieldHeight / 2f,
                    MathUtils3.fractionOfWidth(searchPillRect, 0.62f, searchPillRect.left),
                    searchPillRect.centerY() + fieldHeight / 2f);
            fillPaint.setColor(isDarkDrawer ? 0x99FFFFFF : 0xFFD3D3D3);
            canvas.drawRoundRect(tempRect, fieldHeight / 2f, fieldHeight / 2f, fillPaint);

            float menuCenterX = barRight + menuWidth / 2f;
            float menuY = searchPillRect.centerY();
            fillPaint.setColor(isDarkDrawer ? 0x77EAE8ED : 0xB3FFFFFF);
            canvas.drawCircle(menuCenterX, menuY, menuWidth / 2f, fillPaint);
            fillPaint.setColor(isDarkDrawer ? 0xFFFFFFFF : 0xFF585858);
            float dotRadius = 1.75f * density;
            float dotDistance = 6f * density;
            // Three dots, 6 dp apart, centred on the menu circle.
            for (int offset = -1; offset <= 1; offset++) {
                canvas.drawCircle(menuCenterX + offset * dotDistance,
                        menuY, dotRadius, fillPaint);
            }

            // Draw sections of app icons below the search bar.
            float cellGap = 4f * density;
            // This repeats the column-width formula from refreshLayout, so icons line up with the
            // rowHeight computed there.
            int drawerColumns = Math.max(1, Math.round((previewWidth - 8f * density) / columns));
            float cellHeight = rowHeight;
            // The icon side is the row height minus the 6 dp field gap, never less than 1 px.
            float cellWidth = Math.max(1f, cellHeight - fieldGap);
            float labelSize = 14f * density;
            labelPaint.setTextSize(labelSize);
            float labelHeightMeasure = labelPaint.getFontMetricsInt(null);
            float labelSpacing = 5f * density;
            float headerHeight = 12f * density;
            // One section is a header between label spacings, then one icon row, then one label
            // line.
            float sectionHeight = labelSpacing * 2f + headerHeight + labelSpacing
                    + cellHeight + labelSpacing + labelHeightMeasure;
            int appIndex = 0;
            // Sections repeat until one would start below the preview. The clip trims the last
            // partial section.
            for (float sectionTop = searchTop + cellGap;
                 sectionTop < previewHeight; sectionTop += sectionHeight) {
                for (int col = 0; col < columns; col++) {
                    float cellTop = sectionTop + labelSpacing + headerHeight + labelSpacing;
                    float iconTop = 3f * density + cellTop;
                    // Columns are laid out at fixed drawerColumns-pixel steps, shifted right by
                    // the 4 dp cell gap.
                    float cellCentreX = (col + 0.5f) * drawerColumns + cellGap;
                    float labelY = labelHeightMeasure / 2f
                            + (cellTop + cellHeight + labelSpacing);
                    drawAppIcon(cellCentreX, iconTop,
                            cellWidth, labelY, labelSize, appIndex,
                            isDarkDrawer ? 0xE6FFFFFF : 0x8C000000, canvas);
                    appIndex++;
                }
            }

            // This branch restores and draws the outline itself and then returns, so the shared
            // restore at the end is not reached twice.
            canvas.restore();
            // The outline is drawn after restore, so it is neither clipped nor scaled. It stays
            // one density wide.
            canvas.drawRoundRect(previewRect, previewRadius, previewRadius, previewStrokePaint);
            return;
        }

        if (layoutMode != 2) {
            // Any layoutMode other than 1 and 2 lands here as the home screen. If primaryGrid is
            // null, only the wallpaper is drawn.
            drawWallpaper(wallpaper, canvas);

            // Draw a grid of placeholder icons that mimics the actual home layout.
            GridMetrics grid = primaryGrid;

            if (grid != null) {
                boolean labels = labelsBelowIcons;
                labelPaint.setTextSize(grid.textSize);
                float textHeight = labelPaint.getFontMetricsInt(null);
                final int iconSize = grid.iconSize;
                final int pad = grid.iconPadding;
                // As an ARGB int this equals 0xE6FFFFFF, the same translucent white used for
                // drawer labels.
                int indexColor = -0x19000001;
                int iconIndex = 0;

                for (int r = 0; r < grid.rows; r++) {
                    for (int cIdx = 0; cIdx < grid.columns; cIdx++) {
                        grid.getCellRect(r, cIdx, 1, 1, cellRect);
                        // Map launcher-absolute coords into preview-local coords.
                        int lCol = screenMetrics != null ? screenMetrics[2] : 0;
                        // Without screenMetrics, the grid is shifted down by topInset only.
                        int lRow = screenMetrics != null ? screenMetrics[3] : topInset;
                        cellRect.offset(lCol, lRow);
                        // With labels, the icon sits at the grid's iconTop offset from the cell
                        // top, less the padding. Without labels, it is centred vertically in the
                        // cell.
                        float iconY = labels
                                ? grid.iconTop() + (cellRect.top - pad)
                                : cellRect.top + (cellRect.height() - iconSize) / 2f;
                        float labelY = cellRect.bottom + pad - grid.bottomPadding()
                                - textHeight / 2f;
                        drawAppIcon(cellRect.exactCenterX(), iconY, iconSize,
                                labels ? labelY : -1f, grid.textSize,
                                iconIndex++, indexColor, canvas);
                    }
                }

                // Both the search pill and the page dots sit with their bottom edge at this line,
                // 25 dp above the offset plus dock height.
                float dockTop = (screenMetrics != null ? screenMetrics[3] : topInset)
                        + getDockHeight() - 25f * density;

                if (showSearchBar) {
                    float searchIconSize = 14f * density;
                    float searchGap = 6f * density;
                    // The pill width is 48 dp of fixed room for the icon, gaps and margins, plus
                    // the measured label. The pill is centred horizontally and 30 dp tall.
                    float pillWidth = 48f * density + searchTextPaint.measureText(searchLabel);
                    float pillTop = dockTop - 30f * density;
                    searchPillRect.set((previewWidth - pillWidth) / 2f, pillTop,
                            (previewWidth + pillWidth) / 2f, dockTop);
                    drawDrawable(canvas, searchPillBackground, searchPillRect);
                    // The icon is inset from the pill's left edge by its own size.
                    float searchIconLeft = searchPillRect.left + searchIconSize;
                    tempRect.set(searchIconLeft,
                            searchPillRect.centerY() - searchIconSize / 2f,
                            searchIconLeft + searchIconSize,
                            searchPillRect.centerY() + searchIconSize / 2f);
                    drawDrawable(canvas, searchIcon, tempRect);
                    // searchTextBaseline centres the label vertically on the pill.
                    canvas.drawText(searchLabel, tempRect.right + searchGap,
                            searchPillRect.centerY() + searchTextBaseline, searchTextPaint);
                } else {
                    float dotRadius = 4f * density;
                    float centerY = dockTop - dotRadius;
                    float spacing = 13f * density;
                    for (int i = -1; i <= 1; i++) {
                        // The first dot is white and the other two are grey. They are 13 dp apart,
                        // and their bottoms touch dockTop.
                        fillPaint.setColor(i == -1 ? 0xFFFFFFFF : 0xFFAAAAAA);
                        canvas.drawCircle(previewWidth / 2f + i * spacing, centerY, dotRadius, fillPaint);
                    }
                }

                if (screenMetrics != null) {
                    dockRect.set(screenMetrics[7], screenMetrics[8],
                            screenMetrics[9], screenMetrics[10]);
                } else {
                    // The fallback dock is 76 dp tall, inset 5 dp at each side and 10 dp above the
                    // bottom inset.
                    float dockBottom = previewHeight - bottomInset - 10f * density;
                    float dockSideInset = 5f * density;
                    dockRect.set(dockSideInset, dockBottom - 76f * density,
                            previewWidth - dockSideInset, dockBottom);
                }
                Bitmap dockWallpaper = blurredWallpaper;
                if (dockGlass && dockWallpaper != null && !dockWallpaper.isRecycled()) {
                    // A radius of half the height turns the dock into a capsule.
                    float radius = dockRect.height() / 2f;
                    dockClipPath.reset();
                    dockClipPath.addRoundRect(dockRect, radius, radius, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(dockClipPath);
                    // The full-preview blurred wallpaper is drawn through the dock clip, so the
                    // dock shows the same spot of the backdrop that lies behind it.
                    drawWallpaper(dockWallpaper, canvas);
                    fillPaint.setColor(0x33FFFFFF);
                    canvas.drawRect(dockRect, fillPaint);
                    canvas.restore();
                    tempRect.set(dockRect);
                    float halfStroke = density / 2f;
                    // Insetting by half the stroke width keeps the whole border inside the dock
                    // rect. The radius is reduced to match.
                    tempRect.inset(halfStroke, halfStroke);
                    canvas.drawRoundRect(tempRect, radius - halfStroke,
                            radius - halfStroke, dockBorderPaint);
                } else {
                    drawDrawable(canvas, dockBackground, dockRect);
                }

                int dockIconCount = 4;
                // Dock icons use the grid icon size, shrunk if needed to leave 8 dp inside the
                // dock height.
                float dockIconSize = Math.min(iconSize,
                        dockRect.height() - 8f * density);
                float dockSidePadding = 6f * density;
                float dockIconSpacing = MathUtil.centerStart(dockSidePadding, 2f,
                        dockRect.width(), dockIconCount);
                for (int i = 0; i < dockIconCount; i++) {
                    float centerX = PrefsHelper.cellCenter(
                            i, 0.5f, dockIconSpacing, dockRect.left + dockSidePadding);
                    drawAppIcon(centerX, dockRect.centerY() - dockIconSize / 2f,
                            dockIconSize, -1f, 0f, iconIndex++, 0, canvas);
                }
            }
        } else {
            // Drawer grid: a folder-like panel with a handle and a "+" button above it.
            drawWallpaper(drawerWallpaper != null ? drawerWallpaper : wallpaper, canvas);
            // A 30 percent black scrim dims the wallpaper behind the panel.
            fillPaint.setColor(0x4D000000);
            canvas.drawRect(0f, 0f, previewWidth, previewHeight, fillPaint);
            GridMetrics dGrid = drawerGrid;
            if (dGrid != null) {
                float spacing = 12f * density;
                float padding = 16f * density;
                float verticalPadding = 28f * density;
                float cellHeight = dGrid.cellHeight;
                float contentWidth = padding * 2f + ((columns - 1) * spacing + dGrid.cellWidth * columns);
                // The natural panel height is capped at 80 percent of getDockHeight. At density 2
                // with 5 rows of 200 px: 112 + 96 + 1000 = 1208 px before the cap.
                float panelHeight = Math.min(
                        verticalPadding * 2f + ((rows - 1) * spacing + rows * cellHeight),
                        getDockHeight() * 0.8f);

                float cornerRadius = 36f * density;
                float headerHeight = 52f * density;
                // The block stacks a header, two corner radii of space, and the panel. folderTop
                // comes from centerIn applied to the block height.
                float blockHeight = headerHeight + (cornerRadius + cornerRadius) + panelHeight;
                float blockOffset = screenMetrics != null ? screenMetrics[3] : topInset;
                float folderTop = MathUtils3.centerIn(getDockHeight(), blockHeight, 2f, blockOffset);

                float gridWidth = contentWidth;
                float gridLeft = (previewWidth - gridWidth) / 2f;
                fillPaint.setColor(0xE6FFFFFF);

                // Drawer handle
                float handleWidth = gridWidth * 0.36f;
                // The panel occupies the bottom of the block, so gridTop is panelHeight above the
                // block's end.
                float gridTop = blockHeight + folderTop - panelHeight;
                // The handle spans 36 percent of the grid width. It runs from 20 to 80 percent of
                // one corner radius below folderTop.
                tempRect.set((previewWidth - handleWidth) / 2f, 0.2f * cornerRadius + folderTop,
                        (previewWidth + handleWidth) / 2f, 0.8f * cornerRadius + folderTop);
                canvas.drawRoundRect(tempRect, tempRect.height() / 2f, tempRect.height() / 2f, fillPaint);

                // "+" button
                float gridRight = gridLeft + gridWidth;
                // The plus sign sits 32 dp inside the panel's right edge and halfway up the
                // header. Each arm is 18 dp long and 2 px thick.
                float plusX = gridRight - 32f * density;
                float plusY = gridTop - headerHeight / 2f;
                float plusLineLength = 9f * density;
                canvas.drawRect(plusX - plusLineLength, plusY - density,
                        plusX + plusLineLength, plusY + density, fillPaint);
                canvas.drawRect(plusX - density, plusY - plusLineLength,
                        plusX + density, plusY + plusLineLength, fillPaint);

                // Folder panel
                tempRect.set(gridLeft, gridTop, gridRight, gridTop + panelHeight);
                // The clip below is a plain rectangle, so icons can still show in the rounded
                // corners.
                fillPaint.setColor(0x66E8E8E8);
                canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, fillPaint);
                canvas.save();
                canvas.clipRect(tempRect);

                labelPaint.setTextSize(dGrid.textSize);
                float textHeight = labelPaint.getFontMetricsInt(null);

                final int iconSize = dGrid.iconSize;
                int appIndex = 0;

                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        float cellWidth = dGrid.cellWidth;
                        float cellLeft = PrefsHelper.cellCenter(cellWidth, spacing, c, gridLeft + padding);
                        // Cells step by cell size plus the 12 dp spacing, starting after the
                        // panel's 16 dp side padding and 28 dp top padding.
                        float cellTop = PrefsHelper.cellCenter(cellHeight, spacing, r, gridTop + verticalPadding);

                        float iconY = dGrid.iconTop() + cellTop;
                        float labelY = cellTop + cellHeight - dGrid.bottomPadding()
                                - textHeight / 2f;
                        drawAppIcon(cellWidth / 2f + cellLeft, iconY, iconSize,
                                labelY, dGrid.textSize, appIndex++, 0xE6FFFFFF, canvas);
                    }
                }
                canvas.restore();

            }
        }
        // Balances the save made before clipping to the card.
        canvas.restore();
        canvas.drawRoundRect(previewRect, previewRadius, previewRadius, previewStrokePaint);
    }

    public void setDockGlass(boolean enabled) {
        // An unchanged value returns early and causes no redraw.
        if (dockGlass == enabled) return;
        dockGlass = enabled;
        invalidate();
    }

    /**
     * The list is replaced rather than appended to. The bitmaps are held by reference, and any
     * that are later recycled are drawn as placeholders.
     */
    public void setIcons(List<Bitmap> bitmaps) {
        icons.clear();
        icons.addAll(bitmaps);
        invalidate();
    }

}
