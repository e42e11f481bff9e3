/*
 * Click listener that opens one fixed URI string in a way chosen by clickMode. A mode of 0 opens
 * it with the PDF MIME type, and 1 hands the raw string to ListItemFactory.openUri. Any other
 * value opens it with the ZIP MIME type.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public final class FileOpenClickListener implements View.OnClickListener {
    public final Context context;
    public final String uri;
    public final byte clickMode;

    public FileOpenClickListener(Context context, String uri, byte clickMode) {
        this.clickMode = clickMode;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void onClick(View view) {
        switch (clickMode) {
            case 0:
                ParcelWriter.openWithMimeType(context, Uri.parse(uri), "application/pdf");
                break;
            case 1:
                ListItemFactory.openUri(context, uri);
                break;
            default:
                ParcelWriter.openWithMimeType(context, Uri.parse(uri), "application/zip");
                break;
        }
    }
}
