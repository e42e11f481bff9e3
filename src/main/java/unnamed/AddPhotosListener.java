package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

/**
 * The images-to-PDF buttons: 0 adds photos through the photo picker, 1 adds image files through
 * the document picker, 2 asks where to save the PDF (request 9503).
 */
public final class AddPhotosListener implements View.OnClickListener {
    public final ImagesPdfTool tool;
    public final byte kind;

    public AddPhotosListener(ImagesPdfTool tool, byte kind) {
        this.tool = tool;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                tool.pickImages(true);
                return;
            case 1:
                tool.pickImages(false);
                return;
            default:
                ((ToolActivity) tool.getContext()).startCreateDocument(
                        BackgroundExecutor.buildFileName("Images", "pdf"), 9503, "application/pdf");
        }
    }
}
