/*
 * Geometry and loading helpers for a folder icon drawn as a 3x3 grid of app previews. hitTestCell
 * and computeCellBounds both use a 7.5% inset and a cell pitch from MathUtils3.fractionOfWidth, so
 * a change to one must be mirrored in the other. loadAppIcons reads a folder's stored items and
 * renders their bitmaps, and drawScaledBitmap paints a bitmap into a cell while honouring any trim
 * recorded in BitmapCache. The two static RectF fields are shared scratch rectangles with no
 * locking, so any caller may overwrite them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calroro.os14launcher.FileExplorerApp;
import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class IconGridUtils {
    public static final RectF tmpRect = new RectF();
    public static final RectF tmpRect2 = new RectF();

    // Hit test for a tap on the 3x3 icon grid; returns the cell index or -1
    public static int hitTestCell(RectF rect, float x, float y) {
        if (rect.contains(x, y)) {
            // The half-spacing offset moves each cell boundary back by half a gap before flooring,
            // and taps inside the 7.5% inset are still rejected by the bounds check below even
            // when they floor to a valid cell.
            float gridInset = rect.width() * 0.075f;
            float cellSize = MathUtils3.fractionOfWidth(rect, 0.045f, rect.width() * 0.76f / 3.0f);
            float halfSpacing = rect.width() * 0.045f / 2.0f;
            int col = (int) Math.floor((x - rect.left - gridInset + halfSpacing) / cellSize);
            int row = (int) Math.floor((y - rect.top - gridInset + halfSpacing) / cellSize);
            if (!(x < rect.left + gridInset) && !(y < rect.top + gridInset) && !(x > rect.right - gridInset)
                    && !(y > rect.bottom - gridInset) && col >= 0 && col < 3 && row >= 0 && row < 3) {
                // Row-major index, so row 1 and column 2 give 5.
                return row * 3 + col;
            }
        }
        return -1;
    }

    public static void computeCellBounds(RectF rect, int index, RectF out) {
        // Cells are squares with a side of 76% of a third of the width, placed on the pitch from
        // fractionOfWidth after the 7.5% inset; for example, index 5 gives column 5 % 3 = 2 and
        // row 5 / 3 = 1, and the y origin comes from heightFraction instead.
        float cellWidth = rect.width() * 0.76f / 3.0f;
        float cellSize = MathUtils3.fractionOfWidth(rect, 0.045f, cellWidth);
        float initX = MathUtils3.fractionOfWidth(rect, 0.075f, rect.left);
        float left = index % 3 * cellSize + initX;
        float initY = MathUtils3.heightFraction(rect, 0.075f, rect.top);
        float top = index / 3 * cellSize + initY;
        out.set(left, top, left + cellWidth, cellWidth + top);
    }

    public static void drawScaledBitmap(Canvas canvas, Bitmap bitmap, RectF bounds, Paint paint) {
        // A missing or negative trim entry means no trim, and the visible width is at least 1, so
        // the division never divides by zero.
        Integer trim = BitmapCache.sTrimPixels.get(bitmap);
        int trimPixels = trim != null ? trim.intValue() : 0;
        int visibleWidth = Math.max(1, bitmap.getWidth() - Math.max(0, trimPixels));
        // The whole bitmap is scaled so that only its untrimmed width fills the bounds, with the
        // aspect ratio kept; for example, a 120-px bitmap with 20 trimmed, drawn into 50-px
        // bounds, scales by 0.5, draws 60 px wide and overhangs the right edge by 10.
        float invScale = bounds.width() / visibleWidth; // scale factor
        float left = bounds.left;
        float top = bounds.top;
        float right = bitmap.getWidth() * invScale + left;
        float bottom = bitmap.getHeight() * invScale + bounds.top;
        RectF dst = new RectF(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    public static CityZone loadAppIcons(Activity context, HomeItem folderItem, int iconSize) {
        // Returns null when there is no label, the size is not positive, or the database read
        // throws; an empty folder still yields a CityZone with empty lists.
        if (folderItem.label == null || folderItem.label.isEmpty() || iconSize <= 0) {
            return null;
        }

        List<ItemEntity> contents;
        try {
            ControlPanel panel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
            String tableLabel = folderItem.label;
            contents = panel.getItems(folderItem.pageNo, tableLabel);
        } catch (Exception e) {
            return null;
        }

        ArrayList<HomeItem> folderApps = new ArrayList<>();
        if (contents != null) {
            for (ItemEntity entity : contents) {
                if (entity == null) {
                    continue;
                }
                // Only entries typed AppIcon are kept; each one is converted through ViewItem and
                // stamped with the folder's page.
                if ("AppIcon".equals(entity.type)) {
                    ViewItem viewItem = LauncherUtils2.toViewItem(entity);
                    HomeItem homeItem = HomeItem.fromViewItem(viewItem);
                    homeItem.pageNo = folderItem.pageNo;
                    folderApps.add(homeItem);
                }
            }
        }

        int totalApps = folderApps.size();
        // More than nine apps: eight preview icons plus up to four small ones in the last cell
        boolean hasInner = totalApps > 9;
        // With 12 apps, limit is 8 and apps 8 to 11 become candidates for the inner cell; with
        // exactly 9, every app is a preview.
        int limit = hasInner ? 8 : folderApps.size();
        ArrayList<HomeItem> previewItems = new ArrayList<>(folderApps.subList(0, limit));
        ArrayList<Bitmap> previewBitmaps = new ArrayList<>(limit);
        Iterator<HomeItem> previewIter = previewItems.iterator();
        while (previewIter.hasNext()) {
            HomeItem item = previewIter.next();
            Bitmap bmp;
            try {
                bmp = HomeIconLoader.loadIcon(context, item, iconSize);
                if (bmp == null || bmp.isRecycled()) {
                    bmp = null;
                }
            } catch (Exception e) {
                bmp = null;
            }
            // A failed or recycled load adds null, so previewBitmaps stays index-aligned with
            // previewItems.
            previewBitmaps.add(bmp);
        }

        ArrayList<Bitmap> innerBitmaps = new ArrayList<>();
        if (hasInner) {
            int innerSize = PrefsHelper.scaledSize(iconSize, 0.46f, 8);
            // The loop stops after four successful loads, not four attempts, so an app that fails
            // to load lets a later one fill its slot; inner icons use the smaller size from
            // PrefsHelper.scaledSize.
            for (; limit < totalApps; limit++) {
                if (innerBitmaps.size() >= 4) {
                    break;
                }
                HomeItem innerItem = folderApps.get(limit);
                Bitmap bmp;
                try {
                    bmp = HomeIconLoader.loadIcon(context, innerItem, innerSize);
                    if (bmp == null || bmp.isRecycled()) {
                        bmp = null;
                    }
                } catch (Exception e) {
                    bmp = null;
                }
                if (bmp != null) {
                    innerBitmaps.add(bmp);
                }
            }
        }

        // Only the item list is wrapped as unmodifiable; the two bitmap lists are passed on as
        // built.
        List<HomeItem> unmodPreview = Collections.unmodifiableList(previewItems);
        return new CityZone(unmodPreview, previewBitmaps, innerBitmaps, (byte) 3);
    }

    // Square bounds centred in the cell area
    public static void computeCircleBounds(GridMetrics metrics, boolean isTopBand, RectF out) {
        int cellWidth = metrics.cellWidth;
        int cellHeight = metrics.cellHeight;
        int gap = metrics.gap;
        int padding = metrics.iconPadding;
        float offsetX = (cellWidth - padding) / 2.0f;
        // The top band starts from metrics.iconTop(); other rows start at half of rowHeight minus
        // padding, clamped at zero.
        float offsetY = isTopBand ? metrics.iconTop()
                : Math.max(0.0f, (metrics.rowHeight() - padding) / 2.0f);
        float totalWidth = cellWidth + gap + padding;
        float totalHeight = cellHeight + gap + padding;
        // The side is the smaller total, so the square fits both ways; for example, cellWidth 100,
        // gap 10 and padding 20 give a width of 130, and cellHeight 120 gives a height of 150, so
        // the side is 130.
        float side = Math.min(totalWidth, totalHeight);
        float left = MathUtils3.centerIn(totalWidth, side, 2.0f, offsetX);
        float top = MathUtils3.centerIn(totalHeight, side, 2.0f, offsetY);
        out.set(left, top, left + side, side + top);
    }
}
