package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.MainActivity;

import java.util.ArrayList;

/**
 * Loads a dock icon off the main thread and sets it on the slot's view, posted to the main thread
 * by HomeIconBinder.loadIcon. Kind 9: an app of the dock (first: the activity, second: the
 * HomeItem standing for it, extra: the DockItem). Kind 7: a dock folder (first: the folder's
 * DockItem, second: the activity, extra: the dock): a square with up to nine of its apps' icons.
 * Kind 10: a PDF tile for RotatableView.onTileReady.
 */
public final class DelayedWin implements Runnable {
    public final Object first;
    public final Object second;
    public final int size;
    public final ImageView view;
    public final Object extra;
    public final byte kind;

    public DelayedWin(Object first, Object second, int size, ImageView view, Object extra, byte kind) {
        this.first = first;
        this.second = second;
        this.size = size;
        this.view = view;
        this.extra = extra;
        this.kind = kind;
        this.tile = null;
    }

    /** Kind 10 (PdfPageRenderTask): a rendered tile of the PDF reader's page, handed to the view on the main thread. */
    public final Bitmap tile;

    public DelayedWin(RotatableView parent, int generation, android.graphics.pdf.PdfRenderer renderer, Bitmap tile, RectF rect, byte kind) {
        this.first = parent;
        this.second = renderer;
        this.size = generation;
        this.view = null;
        this.extra = rect;
        this.kind = kind;
        this.tile = tile;
    }

    @Override
    public void run() {
        final int size = Math.max(1, this.size);
        final ImageView view = this.view;
        switch (this.kind) {
            case 9: {
                final MainActivity activity = (MainActivity) this.first;
                final HomeItem homeItem = (HomeItem) this.second;
                activity.iconExecutor.execute(() -> {
                    Bitmap icon = HomeIconLoader.loadIcon(activity, homeItem, size);
                    if (icon != null) {
                        view.post(() -> view.setImageBitmap(icon));
                    }
                });
                return;
            }
            case 7: {
                final DockItem folder = (DockItem) this.first;
                final MainActivity activity = (MainActivity) this.second;
                final ArrayList children = new ArrayList(folder.children);
                activity.iconExecutor.execute(() -> {
                    Bitmap icon = folderIcon(activity, children, size);
                    view.post(() -> view.setImageBitmap(icon));
                });
                return;
            }
            case 10:
                ((RotatableView) this.first).onTileReady(this.size, (android.graphics.pdf.PdfRenderer) this.second, tile, (RectF) this.extra);
                return;
            default:
                return;
        }
    }

    /** A translucent rounded square holding the icons of the first nine apps, three a row. */
    public static Bitmap folderIcon(Activity activity, ArrayList children, int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(new RectF(0, 0, size, size), size * 0.24f, size * 0.24f, paint);
        float pad = size * 0.12f;
        float gap = size * 0.05f;
        float cell = (size - 2 * pad - 2 * gap) / 3f;
        int count = Math.min(9, children.size());
        for (int i = 0; i < count; i++) {
            DockItem child = (DockItem) children.get(i);
            HomeItem item = new HomeItem();
            item.itemType = 1;
            item.pkg = child.pkg;
            item.infoName = child.infoName;
            item.label = child.label;
            item.userId = child.userId != null ? child.userId : "";
            item.isCurrentUser = child.isCurrentUser;
            Bitmap icon = HomeIconLoader.loadIcon(activity, item, Math.max(1, Math.round(cell)));
            if (icon == null) {
                continue;
            }
            float left = pad + (i % 3) * (cell + gap);
            float top = pad + (i / 3) * (cell + gap);
            canvas.drawBitmap(icon, null, new RectF(left, top, left + cell, top + cell), paint);
        }
        return result;
    }
}
