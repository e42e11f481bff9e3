package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

import java.io.File;

/**
 * The page scanner's buttons: 0 the document look, 5 the original look, 1 photograph a page,
 * 2 import photos, 3 share the PDF, 4 save the PDF (the file comes back as request 3).
 */
public final class ScannerClickListener implements View.OnClickListener {

    public final byte kind;
    public final ScannerPanel panel;

    public ScannerClickListener(ScannerPanel panel, byte kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        ToolActivity activity = (ToolActivity) panel.getContext();
        switch (kind) {
            case 0:
            case 5:
                panel.prefs.edit().putBoolean("document", kind == 0).apply();
                panel.refresh();
                return;
            case 1:
                activity.runWithPermission(() -> {
                    // The camera writes into a cache file; the photo comes back as request 1.
                    File photo = activity.getAppsCacheFile("scan_" + System.currentTimeMillis() + ".jpg");
                    activity.photoUri = activity.getFileUri(photo);
                    activity.requestCode = 1;
                    activity.photoLauncher.launch(activity.photoUri, null);
                }, "android.permission.CAMERA");
                return;
            case 2:
                activity.launchDocumentPicker(2);
                return;
            case 3:
                panel.exportPdf(null, activity.getAppsCacheFile(panel.newPdfFileName()));
                return;
            default:
                activity.startCreateDocument(panel.newPdfFileName(), 3, "application/pdf");
        }
    }
}
