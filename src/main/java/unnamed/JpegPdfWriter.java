package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes a PDF whose pages each show one JPEG image, streaming every page as it is added.
 * finish() writes the page tree, the cross-reference table and the trailer. pages holds the
 * object number of each page written.
 */
public final class JpegPdfWriter {
    public final OutputStream out;
    public final ArrayList pages = new ArrayList();
    /** Byte offset of each object, by object number - 1. */
    public final ArrayList<Long> offsets = new ArrayList<>();
    public long position;

    public JpegPdfWriter(OutputStream out) {
        this.out = out;
        // Object 1 is the catalog and 2 the page tree; both are written by finish().
        offsets.add(0L);
        offsets.add(0L);
        try {
            write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** JPEG bytes of the bitmap at the quality (0..100). */
    public static byte[] compressJpeg(int quality, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }

    /**
     * Adds a page of pageWidth x pageHeight points showing the JPEG (imageWidth x imageHeight
     * pixels) in the box at (x, y) of width x height points, measured from the top left.
     */
    public void addPage(float pageWidth, float pageHeight, byte[] jpeg, int imageWidth, int imageHeight,
                        float x, float y, float width, float height) throws IOException {
        int image = beginObject();
        write(String.format(Locale.ROOT, "<< /Type /XObject /Subtype /Image /Width %d /Height %d"
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length %d >>\nstream\n",
                imageWidth, imageHeight, jpeg.length));
        out.write(jpeg);
        position += jpeg.length;
        write("\nendstream\nendobj\n");

        String draw = String.format(Locale.ROOT, "q %.2f 0 0 %.2f %.2f %.2f cm /Im0 Do Q\n",
                width, height, x, pageHeight - y - height);
        int content = beginObject();
        write("<< /Length " + draw.length() + " >>\nstream\n" + draw + "endstream\nendobj\n");

        int page = beginObject();
        write(String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f]"
                + " /Resources << /XObject << /Im0 %d 0 R >> >> /Contents %d 0 R >>\nendobj\n",
                pageWidth, pageHeight, image, content));
        pages.add(page);
    }

    /** Writes the catalog, the page tree and the trailer; the stream is left open. */
    public void finish() throws IOException {
        offsets.set(0, position);
        write("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.set(1, position);
        StringBuilder kids = new StringBuilder();
        for (Object page : pages) {
            kids.append(page).append(" 0 R ");
        }
        write("2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        long xref = position;
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) {
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        write(table.toString());
        write("trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        out.flush();
    }

    private int beginObject() throws IOException {
        offsets.add(position);
        int number = offsets.size();
        write(number + " 0 obj\n");
        return number;
    }

    private void write(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes);
        position += bytes.length;
    }
}
