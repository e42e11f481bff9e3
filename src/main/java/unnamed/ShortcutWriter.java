/*
 * Writes a multi-page document to a chosen output URI by rendering the pages of each source PDF
 * URI in order through a JpegPdfWriter. The constructor only stores its arguments, and writeTo
 * does all the work. writeTo records totals, the resolver and the URI on the
 * ConversionTaskManager, honours its cancelled flag between sources, and finally stores the
 * rendered page count there.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ShortcutWriter implements DocumentWriter {
    public final Object payload;
    public final int screenIndex;
    public final Object extra;
    public final int pageIndex;
    public final Context context;

    /**
     * The fields keep the arguments under different names: screenIndex is the task type, payload
     * is the output URI, extra is the source URI list and pageIndex is the sync count; writeTo
     * casts them back.
     */
    public ShortcutWriter(int screenIndex, Context context, Uri outUri, ArrayList pdfUris, int syncCount) {
        this.screenIndex = screenIndex;
        this.context = context;
        this.payload = outUri;
        this.extra = pdfUris;
        this.pageIndex = syncCount;
    }

    @Override
    public final void writeTo(ConversionTaskManager output) throws IOException {
        int taskType = this.screenIndex;
        Context context = this.context;
        Uri outUri = (Uri)this.payload;
        ArrayList pdfUris = (ArrayList)this.extra;
        int syncCount = this.pageIndex;
        output.total = taskType;
        output.resolver = context.getContentResolver();
        output.outputUri = outUri;
        // Mode "wt" truncates any existing content, and try-with-resources closes the raw stream
        // even when rendering throws.
        try (OutputStream stream = context.getContentResolver().openOutputStream(outUri, "wt")) {
            if (stream == null) {
                throw new IOException("no stream");
            }

            // A 64 KiB buffer batches the writer's output before it reaches the content provider
            // stream.
            BufferedOutputStream buffered = new BufferedOutputStream(stream, 65536);
            JpegPdfWriter zos = new JpegPdfWriter(buffered);
            int entryCount = pdfUris.size();

            for (int i = 0; i < entryCount; i++) {
                Uri pdfUri = (Uri)pdfUris.get(i);
                // Cancellation is checked only before each source URI, so a cancel stops the run
                // only after the current PDF finishes rendering.
                if (output.cancelled) {
                    break;
                }

                ToolPageView2.renderPdfPages(context, pdfUri, null, zos, syncCount, output);
            }

            // finish comes before flush so the writer's final bytes are in the buffer when it is
            // flushed, before the outer stream closes.
            zos.finish();
            buffered.flush();
            output.count = zos.pages.size();
        }
    }

}
