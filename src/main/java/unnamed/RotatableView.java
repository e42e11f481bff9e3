package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import java.io.IOException;
import java.util.HashSet;

/**
 * The PDF viewer's page view (tool 97, owned by ScrollOwner): all pages stacked vertically at the view's width, with
 * pinch / double-tap zoom (1x..5x), drag and fling. Content coordinates are unzoomed pixels; a content point x maps to
 * the screen at x * zoom - scrollOffsetX. Whole pages are rendered at base size on a background thread (TaskDispatcher
 * kind 12 hands them back into pageCache); when zoomed in, TaskRunner kind 2 renders a sharp tile of the visible part
 * of the current page (PdfPageRenderTask, handed back to onTileReady).
 */
public final class RotatableView extends View {
    /** Told when the page at the middle of the screen changes (page is zero-based). */
    public interface PageListener {
        void onPageChanged(int page, int pageCount);
    }

    public static final float MAX_ZOOM = 5.0f;

    public final PageListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HandlerThread renderThread;
    public final Handler renderHandler;
    public final OverScroller scroller;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    public final HashSet<Integer> pendingPages = new HashSet<>();
    // Base-size page bitmaps, bounded by bytes (a quarter of the heap at most 64 MB).
    public final LruCache<Integer, Bitmap> pageCache;
    public final TaskRunner tileTask = new TaskRunner(this, (byte) 2);

    public PdfRenderer pdfRenderer;
    public ParcelFileDescriptor descriptor;
    public float[] pageAspectRatios = new float[0];
    public float[] pageTops = new float[0];
    public int currentPage;
    public int reportedPage = -1;
    public float pageWidth;
    public float contentHeight;
    public float zoom = 1.0f;
    public float scrollOffsetX;
    public float scrollOffsetY;
    public int renderGeneration;
    public Bitmap highResTile;
    public RectF highResRect;
    public float highResZoom;

    public RotatableView(Context context, PageListener listener) {
        super(context);
        this.listener = listener;
        renderThread = new HandlerThread("pdf-render");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureRouter(this, (byte) 4));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureHandler(this, (byte) 5));
        int maxBytes = (int) Math.min(64L * 1024 * 1024, Runtime.getRuntime().maxMemory() / 4);
        pageCache = new LruCache<Integer, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };
        setBackgroundColor(0xFF525659);
    }

    private float gap() {
        return 8.0f * getResources().getDisplayMetrics().density;
    }

    /** Space left above a page when the view jumps to it, in screen pixels. */
    public float topInset() {
        return gap();
    }

    public float pageLeft() {
        return gap();
    }

    /** Lays the pages out for the current width: pageWidth, pageTops and contentHeight. */
    public void measurePages() {
        float gap = gap();
        pageWidth = Math.max(1.0f, getWidth() - 2 * gap);
        float[] ratios = pageAspectRatios;
        float[] tops = new float[ratios.length];
        float y = gap;
        for (int i = 0; i < ratios.length; i++) {
            tops[i] = y;
            y += pageWidth * ratios[i] + gap;
        }
        pageTops = tops;
        contentHeight = y;
    }

    public void clampScroll() {
        float maxX = Math.max(0.0f, getWidth() * zoom - getWidth());
        float maxY = Math.max(0.0f, contentHeight * zoom - getHeight());
        scrollOffsetX = Math.max(0.0f, Math.min(maxX, scrollOffsetX));
        scrollOffsetY = Math.max(0.0f, Math.min(maxY, scrollOffsetY));
    }

    /** The page under the middle of the screen. */
    public int currentPageIndex() {
        float[] tops = pageTops;
        if (tops.length == 0) return 0;
        float middle = (scrollOffsetY + getHeight() / 2.0f) / zoom;
        int index = 0;
        for (int i = 0; i < tops.length; i++) {
            if (tops[i] <= middle) index = i;
            else break;
        }
        return index;
    }

    /** Zooms to z (kept in 1..MAX_ZOOM) keeping the content point under (focusX, focusY) in place. */
    public void zoomTo(float z, float focusX, float focusY) {
        float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, z));
        float contentX = (scrollOffsetX + focusX) / zoom;
        float contentY = (scrollOffsetY + focusY) / zoom;
        zoom = newZoom;
        scrollOffsetX = contentX * newZoom - focusX;
        scrollOffsetY = contentY * newZoom - focusY;
        clampScroll();
        refresh();
    }

    /** Redraws now and asks for a sharp tile of the visible part once the view has settled. */
    public void refresh() {
        highResTile = null;
        invalidate();
        mainHandler.removeCallbacks(tileTask);
        mainHandler.postDelayed(tileTask, 150);
    }

    /** Main thread: a tile rendered by PdfPageRenderTask; kept only if nothing changed since it was asked for. */
    public void onTileReady(int generation, PdfRenderer renderer, Bitmap tile, RectF rect) {
        if (generation != renderGeneration || renderer != pdfRenderer) return;
        highResTile = tile;
        highResRect = rect;
        highResZoom = zoom;
        invalidate();
    }

    private void requestPage(final int index) {
        if (!pendingPages.add(index)) return;
        final PdfRenderer renderer = pdfRenderer;
        final int width = Math.max(1, (int) pageWidth);
        final int height = Math.max(1, (int) (pageWidth * pageAspectRatios[index]));
        renderHandler.post(() -> {
            Bitmap bitmap = null;
            try {
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
                synchronized (renderer) {
                    try (PdfRenderer.Page page = renderer.openPage(index)) {
                        Matrix m = new Matrix();
                        m.postScale(width / (float) page.getWidth(), height / (float) page.getHeight());
                        page.render(b, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    }
                }
                bitmap = b;
            } catch (IllegalStateException | OutOfMemoryError e) {
                // closed renderer or no memory: the page stays blank and can be asked for again
            }
            mainHandler.post(new TaskDispatcher(this, index, bitmap, renderer, (byte) 12));
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pdfRenderer == null || w == 0) return;
        // Keeps the page at the top of the screen in place across a width change.
        int page = currentPageIndex();
        boolean first = pageTops.length == 0 || oldw == 0;
        pageCache.evictAll();
        measurePages();
        if (first) page = currentPage;
        scrollOffsetY = pageTops.length == 0 ? 0.0f : pageTops[page] * zoom - topInset();
        clampScroll();
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PdfRenderer renderer = pdfRenderer;
        float[] tops = pageTops;
        if (renderer == null || tops.length != pageAspectRatios.length || tops.length == 0) return;
        float left = pageLeft() * zoom - scrollOffsetX;
        float width = pageWidth * zoom;
        RectF dst = new RectF();
        for (int i = 0; i < tops.length; i++) {
            float top = tops[i] * zoom - scrollOffsetY;
            float bottom = top + pageWidth * pageAspectRatios[i] * zoom;
            if (bottom < 0 || top > getHeight()) continue;
            dst.set(left, top, left + width, bottom);
            Bitmap bitmap = pageCache.get(i);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, dst, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(dst, paint);
                requestPage(i);
            }
        }
        Bitmap tile = highResTile;
        RectF rect = highResRect;
        if (tile != null && rect != null && highResZoom == zoom) {
            dst.set(rect.left * zoom - scrollOffsetX, rect.top * zoom - scrollOffsetY,
                    rect.right * zoom - scrollOffsetX, rect.bottom * zoom - scrollOffsetY);
            canvas.drawBitmap(tile, null, dst, paint);
        }
        int page = currentPageIndex();
        currentPage = page;
        if (page != reportedPage) {
            reportedPage = page;
            if (listener != null) listener.onPageChanged(page, tops.length);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffsetX = scroller.getCurrX();
            scrollOffsetY = scroller.getCurrY();
            clampScroll();
            if (scroller.isFinished()) refresh();
            else postInvalidateOnAnimation();
        }
    }

    /** Releases the document and stops the render thread; the view shows nothing afterwards. */
    public void close() {
        mainHandler.removeCallbacks(tileTask);
        renderGeneration++;
        final PdfRenderer renderer = pdfRenderer;
        final ParcelFileDescriptor fd = descriptor;
        pdfRenderer = null;
        descriptor = null;
        pageCache.evictAll();
        pendingPages.clear();
        highResTile = null;
        // Closed on the render thread after any page it is drawing, then the thread ends.
        renderHandler.post(() -> {
            if (renderer != null) {
                synchronized (renderer) {
                    renderer.close();
                }
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            renderThread.quit();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }
}
