package unnamed;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A small holder of three roles: a named city with its time zone (world clock), an opened PDF
 * document (its file descriptor, renderer and the page sizes, width and height per page), or a
 * large app folder's loaded preview (kind 3, IconGridUtils.loadAppIcons, HomeItem.folderInfo): the
 * first items, their bitmaps (index-aligned, null where loading failed), and up to four small icons
 * of the rest.
 */
public final class CityZone {
    public Object name;
    public Object timeZone;
    public Object descriptor;
    public Object renderer;
    public Object pageSizes;
    public Object children;
    public Object previews;
    public Object overflowPreviews;

    public CityZone(List<HomeItem> children, ArrayList<Bitmap> previews, ArrayList<Bitmap> overflowPreviews, byte kind) {
        this.children = children;
        this.previews = previews;
        this.overflowPreviews = overflowPreviews;
    }

    public CityZone(String name, TimeZone timeZone) {
        this.name = name;
        this.timeZone = timeZone;
    }

    /**
     * Opens descriptor as a PDF: pageSizes holds each page's height / width ratio, one entry a
     * page. Throws SecurityException for a protected file and IOException for a broken one.
     */
    public static CityZone open(ParcelFileDescriptor descriptor) throws java.io.IOException {
        PdfRenderer renderer = new PdfRenderer(descriptor);
        float[] sizes = new float[renderer.getPageCount()];
        for (int i = 0; i < sizes.length; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            sizes[i] = page.getHeight() / (float) Math.max(1, page.getWidth());
            page.close();
        }
        return new CityZone(descriptor, renderer, sizes);
    }

    public CityZone(ParcelFileDescriptor descriptor, PdfRenderer renderer, float[] pageSizes) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        this.pageSizes = pageSizes;
    }
}
