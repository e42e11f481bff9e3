/*
 * Writes groups of PDF pages to output documents through the content resolver and reports progress
 * and cancellation through a shared ConversionTaskManager. In tree mode each group becomes a new
 * PDF file created under the tree's root document. Otherwise every group is opened at treeUri
 * itself. Each group is rendered by ToolPageView2.renderPdfPages into a JpegPdfWriter over a 64
 * KiB buffered stream, and the manager's outputUri and count are updated around each write.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PdfPageWriter implements DocumentWriter {

    public final int pageOffset;

    public final boolean useTree;

    public final Uri treeUri;

    public final ArrayList pageGroups;

    public final Context context;

    public final String prefix;

    public final String suffix;

    public final Uri documentUri;

    public final int renderMode;

    public PdfPageWriter(int offset, boolean useTree, Uri treeUri,
                  ArrayList groups, Context context, String prefix, String suffix,
                  Uri uri, int renderType) {
        pageOffset = offset;
        this.useTree = useTree;
        this.treeUri = treeUri;
        pageGroups = groups;
        this.context = context;
        this.prefix = prefix;
        this.suffix = suffix;
        documentUri = uri;
        renderMode = renderType;
    }

    @Override
    public final void writeTo(ConversionTaskManager ops) throws IOException {
        int pageOffset = this.pageOffset;
        boolean useTree = this.useTree;
        Uri treeUri = this.treeUri;
        ArrayList pageGroups = this.pageGroups;
        Context context = this.context;
        String prefix = this.prefix;
        String suffix = this.suffix;
        Uri documentUri = this.documentUri;
        int mode = this.renderMode;

        // total is set from pageOffset before any group is written.
        ops.total = pageOffset;

        Uri treeDocumentUri = null;
        if (useTree) {
            String treeDocumentId =
                    DocumentsContract.getTreeDocumentId(treeUri);
            // The root document URI is resolved once and reused as the parent for each
            // createDocument call.
            treeDocumentUri = DocumentsContract.buildDocumentUriUsingTree(
                    treeUri,
                    treeDocumentId);
        }

        for (Object pageGroup : pageGroups) {
            // Cancellation is checked only between groups, so a group already started is rendered
            // to its end.
            if (ops.cancelled) break;
            List group = (List) pageGroup;
            Uri targetUri;
            if (useTree) {
                // One file per page group, named with its 1-based page range
                ContentResolver resolver = context.getContentResolver();
                StringBuilder builder = new StringBuilder()
                        .append(prefix).append(" ").append(suffix).append(" ");
                // The file name uses 1-based bounds taken from the first and last entries: group
                // [4, 5, 6] gives "prefix suffix 5-7.pdf" and group [0] gives "prefix suffix
                // 1.pdf". The group must be non-empty and hold Integers.
                int int0 = (Integer) group.get(0) + 1;
                int n = (Integer) group.get(group.size() - 1) + 1;
                String rangeString = (int0 == n)
                        ? String.valueOf(int0) : int0 + "-" + n;

                String name = MathUtil.appendAll(builder, rangeString, ".pdf");
                targetUri = DocumentsContract.createDocument(
                        resolver, treeDocumentUri, "application/pdf",
                        name);

                if (targetUri == null) {
                    // A failed create stops the whole run, so any remaining groups are not
                    // written.
                    Assertions.throwIoException("no file");
                    return;
                }
            } else {
                // In this mode the same treeUri is opened in "wt" (write, truncate) mode for every
                // group.
                targetUri = treeUri;
            }
            ops.resolver = context.getContentResolver();
            // outputUri marks the file being written. It is cleared only when the run was not
            // cancelled, so a cancelled run leaves it pointing at the partial output.
            ops.outputUri = targetUri;

            ContentResolver resolver = context.getContentResolver();

            Uri in0 = targetUri;
            String mode0 = "wt";

            OutputStream openedResolver = resolver.openOutputStream(
                    in0,
                    mode0);

            // Try-with-resources closes the resolver stream even if rendering throws. A null
            // stream becomes an IOException.
            try (OutputStream stream = openedResolver) {
                if (stream == null) {
                    throw new IOException("no stream");
                }
                BufferedOutputStream s = new BufferedOutputStream(stream,
                        65536);
                JpegPdfWriter streaming = new JpegPdfWriter(s);
                ToolPageView2.renderPdfPages(
                        context, documentUri, group, streaming, mode, ops);
                // finish runs before flush so the writer's trailing data is in the buffer when it
                // is flushed. Closing the underlying stream would not flush the
                // BufferedOutputStream.
                streaming.finish();
                s.flush();
            }

            if (!ops.cancelled) {
                ops.outputUri = null;
            }
            // In tree mode the count advances by one file per group, otherwise by the number of
            // pages; a three-page group adds 1 or 3.
            ops.count += useTree ? 1 : group.size();
        }
    }
}
