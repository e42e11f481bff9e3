/*
 * Writes one PDF page per image file to a content Uri. Each name in items is resolved against the
 * tool's imageDir, decoded under the size cap for qualityIdx, compressed at the matching quality
 * and placed by JpegPdfWriter. Geometry comes from pageSize, orientation and the margin in points.
 * The ConversionTaskManager serves as the progress and result record: totals first, one step per
 * item, then the page count and any error state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.system.launcher.ios14.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class PdfBuildRunnable implements DocumentWriter {

    public final ImagesPdfTool tool;
    public final ArrayList items;
    public final Context context;
    public final Uri output;
    public final int qualityIdx;
    public final int pageSize;
    public final int orientation;
    public final float margin;

    public PdfBuildRunnable(ImagesPdfTool tool, ArrayList items, Context context, Uri output,
                            int qualityIdx, int pageSize, int orientation, float margin) {
        this.tool = tool;
        this.items = items;
        this.context = context;
        this.output = output;
        this.qualityIdx = qualityIdx;
        this.pageSize = pageSize;
        this.orientation = orientation;
        this.margin = margin;
    }

    @Override
    public final void writeTo(ConversionTaskManager progress) throws IOException {
        ImagesPdfTool t = tool;
        ArrayList paths = items;
        Context ctx = context;
        Uri output = this.output;
        int qualityIdx = this.qualityIdx;
        int pageSize = this.pageSize;
        int orientation = this.orientation;
        float dMarginPt = this.margin;

        progress.total = paths.size();
        ContentResolver cr = ctx.getContentResolver();
        progress.resolver = cr;
        progress.outputUri = output;
        // Mode "wt" opens the Uri for writing and truncates whatever it already held.
        OutputStream rawStream = ctx.getContentResolver().openOutputStream(output, "wt");
        try {
            if (rawStream == null) throw new IOException("no stream");
            BufferedOutputStream buffered = new BufferedOutputStream(rawStream, 64 * 1024);
            JpegPdfWriter writer = new JpegPdfWriter(buffered);
            int count = paths.size();
            for (int index = 0; index < count; index++) {
                String fileName = (String) paths.get(index);
                // Checked before each item. A cancel breaks out of the loop but still finishes the
                // writer, so the output holds the pages made so far.
                if (progress.cancelled) break;

                File imgFile = new File(t.imageDir, fileName);
                // qualityIdx indexes both maxSizes and qualities, so it must be in range for
                // both arrays.
                Bitmap bmp = BackgroundExecutor.decodeScaled(imgFile, ImagesPdfTool.maxSizes[qualityIdx]);
                // An image that fails to decode adds no page, but the progress step below still
                // counts it.
                if (bmp != null) {
                    byte[] jpegBytes = JpegPdfWriter.compressJpeg(
                            ImagesPdfTool.qualities[qualityIdx], bmp);

                    int iw = bmp.getWidth();
                    int ih = bmp.getHeight();
                    float pageW, pageH, drawW, drawH, drawX, drawY;

                    // The page takes the image's aspect ratio and is scaled so that its longer
                    // side, margins included, is 842 pt. Example: a 1000x500 image with a 36 pt
                    // margin gives maxPage 770 and scale 0.77, so a 770x385 drawing sits at (36,
                    // 36) on an 842x457 page.
                    if (pageSize == 2) {
                        // Fit: use image aspect ratio, page = image dimensions
                        // A4 longest side for reference
                        float maxPage = 842f - 2 * dMarginPt;
                        float scale = maxPage / Math.max(iw, ih);
                        drawW = iw * scale;
                        drawH = ih * scale;
                        pageW = drawW + 2 * dMarginPt;
                        pageH = drawH + 2 * dMarginPt;
                        drawX = dMarginPt;
                        drawY = dMarginPt;
                    } else {
                        // Standard paper sizes
                        float pw, ph;
                        if (pageSize == 1) {
                            pw = 612f;
                            ph = 792f; // Letter
                        } else {
                            pw = 595f;
                            ph = 842f; // A4 default
                        }

                        // Landscape when forced, or in auto mode when the image is landscape
                        boolean isLandscape = (orientation == 2) ||
                                (orientation == 0 && iw > ih);
                        // Min and max reorder the paper sides so that a landscape page puts the
                        // longer side across.
                        pageW = isLandscape ? Math.max(pw, ph) : Math.min(pw, ph);
                        pageH = isLandscape ? Math.min(pw, ph) : Math.max(pw, ph);

                        // Scale image to fit inside margins
                        float avW = pageW - 2 * dMarginPt;
                        float avH = pageH - 2 * dMarginPt;
                        // Taking the smaller ratio fits both sides and can enlarge small images;
                        // the drawing is then centred. Example: A4 portrait, a 36 pt margin and a
                        // 1000x500 image give avW 523, avH 770 and scale 0.523, so a 523x261.5
                        // drawing sits at (36, 290.25).
                        float scale = Math.min(avW / iw, avH / ih);
                        drawW = iw * scale;
                        drawH = ih * scale;
                        drawX = (pageW - drawW) / 2f;
                        drawY = (pageH - drawH) / 2f;
                    }

                    writer.addPage(pageW, pageH, jpegBytes, bmp.getWidth(), bmp.getHeight(),
                            drawX, drawY, drawW, drawH);
                    bmp.recycle();
                }
                progress.progress++;
            }
            // The writer is finished before the buffer is flushed, so everything it writes reaches
            // the raw stream before that stream is closed.
            writer.finish();
            buffered.flush();

            progress.count = writer.pages.size();
            // Zero pages can come from an empty list, a cancel before the first page or every
            // decode failing. Any of these sets the open-failed message and state 2.
            if (writer.pages.size() == 0) {
                progress.errorRes = R.string.tl_images_pdf_open_failed;
                progress.state = 2;
            }
        } catch (Throwable e) {
            // On any failure the raw stream is closed and a close error is attached as suppressed,
            // so the original exception is the one rethrown.
            if (rawStream != null) {
                try {
                    rawStream.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw e;
        }
        rawStream.close();
    }
}
