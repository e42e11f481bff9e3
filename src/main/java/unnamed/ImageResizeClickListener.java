/*
 * Handles clicks on the image-resize panel's buttons, with fieldNo choosing the action. Values 0
 * and 1 both open the media picker, 2 saves every image in the background, and any other value
 * saves through a system picker. Both save paths show a toast when the panel holds no images and
 * do nothing while owner.busy is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Click handlers for the buttons of an {@link ImageResizePanel}; {@code fieldNo} selects the button.
 */
public final class ImageResizeClickListener implements View.OnClickListener {
    public final byte fieldNo;
    public final ImageResizePanel owner;

    public ImageResizeClickListener(ImageResizePanel owner, byte fieldNo) {
        this.fieldNo = fieldNo;
        this.owner = owner;
    }

    @Override public final void onClick(View v) {
        switch (fieldNo) {
            case 0:
                ((ToolActivity) owner.getContext()).launchMediaPicker(3501);
                return;
            case 1:
                ((ToolActivity) owner.getContext()).launchMediaPicker(3501);
                return;
            case 2: {
                // Save all images in the background
                if (owner.imageCount == 0) {
                    BackgroundExecutor.showToast(owner.getContext(), R.string.ap_photokit_nothing_yet);
                } else if (!owner.busy) {
                    // busy is set before the task is queued so a repeated tap does nothing while
                    // saving; it is not cleared in this class.
                    owner.busy = true;
                    ToolActivity activity = (ToolActivity) owner.getContext();
                    int count = owner.imageCount;
                    ArrayList images = new ArrayList<>();
                    ArrayList names = new ArrayList<>();
                    // Both lists are filled index by index, so images.get(i) and names.get(i)
                    // describe the same image.
                    for (int index = 0; index < count; index++) {
                        images.add(owner.thumbnailFile(index));
                        // Spaces in output names become underscores, for example a b.png becomes
                        // a_b.png.
                        names.add(owner.outputFileName(index).replace(' ', '_'));
                    }
                    Bitmap.CompressFormat format = owner.outputFormat();
                    int quality = owner.quality;
                    BackgroundExecutor.execute(new SaveImagesTask(owner, count, activity, images, format, names, quality));
                }
                return;
            }
            default: {
                // Save a single image to a chosen file, several into a chosen folder
                int count = owner.imageCount;
                if (count == 0) {
                    BackgroundExecutor.showToast(owner.getContext(), R.string.ap_photokit_nothing_yet);
                } else if (!owner.busy) {
                    // A single image is saved to one new document named after it, using the MIME
                    // type of the output format and request code 3503. With several images the
                    // user instead picks a folder under request code 3502. This path does not set
                    // busy.
                    if (count == 1) {
                        ((ToolActivity) owner.getContext()).startCreateDocument(owner.outputFileName(0), 3503, BackgroundExecutor.mimeTypeOf(owner.outputFormat()));
                    } else {
                        BackgroundExecutor.showToast(owner.getContext(), R.string.ap_watermark_pick_folder);
                        ((ToolActivity) owner.getContext()).launchOpenTree(3502);
                    }
                }
                return;
            }
        }
    }
}
