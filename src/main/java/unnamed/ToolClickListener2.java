package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Click handlers for the buttons of an {@link ImageResizePanel}; {@code fieldNo} selects the button.
 */
public final class ToolClickListener2 implements View.OnClickListener {
    public final byte fieldNo;
    public final ImageResizePanel owner;

    public ToolClickListener2(ImageResizePanel owner, byte fieldNo) {
        this.fieldNo = fieldNo;
        this.owner = owner;
    }

    @Override public final void onClick(View v) {
        switch (fieldNo) {
            // Buttons 0 and 1 both open the image picker with request code 3501.
            case 0:
                ((ToolActivity) owner.getContext()).launchMediaPicker(3501);
                return;
            case 1:
                ((ToolActivity) owner.getContext()).launchMediaPicker(3501);
                return;
            case 2: {
                // Save all images in the background
                if (owner.imageCount == 0) {
                    ToolUtils.showToast(owner.getContext(), R.string.ap_photokit_nothing_yet);
                } else if (!owner.saving) {
                    owner.saving = true;
                    ToolActivity activity = (ToolActivity) owner.getContext();
                    int count = owner.imageCount;
                    ArrayList images = new ArrayList<>();
                    ArrayList names = new ArrayList<>();
                    // Images and names are collected on the calling thread before the background
                    // task starts. Spaces in names become underscores.
                    for (int index = 0; index < count; index++) {
                        images.add(owner.getImage(index));
                        names.add(owner.getFileName(index).replace(' ', '_'));
                    }
                    Bitmap.CompressFormat format = owner.getCompressFormat();
                    int quality = owner.quality;
                    ToolUtils.runInBackground(new SaveImagesTask(owner, count, activity, images, format, names, quality));
                }
                return;
            }
            default: {
                // Save a single image to a chosen file, several into a chosen folder
                int count = owner.imageCount;
                if (count == 0) {
                    ToolUtils.showToast(owner.getContext(), R.string.ap_photokit_nothing_yet);
                } else if (!owner.saving) {
                    // One image goes to a created document (request 3503). Several images need a
                    // chosen folder (request 3502).
                    if (count == 1) {
                        ((ToolActivity) owner.getContext()).startCreateDocument(owner.getFileName(0), 3503, ToolUtils.mimeTypeOf(owner.getCompressFormat()));
                    } else {
                        ToolUtils.showToast(owner.getContext(), R.string.ap_watermark_pick_folder);
                        ((ToolActivity) owner.getContext()).pickFolder(3502);
                    }
                }
                return;
            }
        }
    }
}
