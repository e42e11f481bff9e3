package unnamed;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.util.TimeZone;

/**
 * A small holder of two roles: a named city with its time zone (world clock), or an opened PDF
 * document (its file descriptor, renderer and the page sizes, width and height per page).
 */
public final class CityZone {
    public Object name;
    public Object timeZone;
    public Object descriptor;
    public Object renderer;
    public Object pageSizes;

    public CityZone(String name, TimeZone timeZone) {
        this.name = name;
        this.timeZone = timeZone;
    }

    public CityZone(ParcelFileDescriptor descriptor, PdfRenderer renderer, float[] pageSizes) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        this.pageSizes = pageSizes;
    }
}
