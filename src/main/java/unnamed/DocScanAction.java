package unnamed;

import android.content.Context;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;

/**
 * action picks the click handler. The request codes passed to ToolActivity are 9302 for import,
 * 9303 for PDF, 9304 for a single JPEG and 9305 for a folder.
 */
public final class DocScanAction implements View.OnClickListener {
    public final byte action;
    public final DocScanTool owner;

    public DocScanAction(DocScanTool owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        DocScanTool owner = this.owner;
        switch (action) {
            case 0:
                ((ToolActivity) owner.getContext()).launchMediaPicker(9302);
                return;
            case 1:
                // busy is static, so one flag covers every tool instance. It is set before
                // submitting, so repeated clicks do nothing until it is cleared.
                if (!DocScanTool.busy && owner.sourceFile.isFile()) {
                    DocScanTool.busy = true;
                    ToolUtils.runInBackground(new ScanTask(owner, (byte) 0));
                }
                return;
            case 2:
                owner.requestCamera();
                return;
            case 3:
                ((ToolActivity) owner.getContext()).launchMediaPicker(9302);
                return;
            case 4:
                if (owner.canAddPage()) {
                    // A single page is saved as one JPEG. Several pages need a target folder
                    // instead.
                    if (owner.pageCount == 1) {
                        ((ToolActivity) owner.getContext()).startCreateDocument(ToolUtils.timestampedName("Scan", "jpg"), 9304, "image/jpeg");
                    } else {
                        ToolUtils.toast(owner.getContext(), R.string.tl_doc_scan_pick_folder);
                        ((ToolActivity) owner.getContext()).launchOpenTree(9305);
                    }
                }
                return;
            case 5:
                if (owner.canAddPage()) {
                    ((ToolActivity) owner.getContext()).startCreateDocument(ToolUtils.timestampedName("Scan", "pdf"), 9303, "application/pdf");
                }
                return;
            case 6:
                // Resets the corners to the full unit square, given as four x,y pairs: (0,0),
                // (1,0), (1,1), (0,1).
                owner.corners = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F};
                owner.saveCorners();
                owner.cornerEditor.invalidate();
                return;
            case 7:
                if (!DocScanTool.busy && owner.sourceFile.isFile()) {
                    DocScanTool.busy = true;
                    ToolUtils.runInBackground(new ScanTask(owner, (byte) 1));
                }
                return;
            case 8:
                ((ToolActivity) owner.getContext()).launchMediaPicker(9302);
                return;
            case 9:
                if (!DocScanTool.busy) {
                    // Deleting the current file is skipped while a task runs.
                    ToolUtils.deleteQuietly(owner.sourceFile);
                    owner.refresh();
                }
                return;
            case 10:
                if (!DocScanTool.busy) {
                    DocScanTool tool = this.owner;
                    if (tool.sourceFile.isFile()) {
                        if (!CornerValidator.isValid(tool.corners)) {
                            ToolUtils.toast(tool.getContext(), R.string.tl_doc_scan_bad_corners);
                        } else {
                            DocScanTool.busy = true;
                            tool.statusText.setText(R.string.tl_doc_scan_working);
                            Context applicationContext = tool.getContext().getApplicationContext();
                            // The corners are cloned, so edits made after the click don't change
                            // what the crop task uses.
                            float[] corners = tool.corners.clone();
                            int filterMode = tool.filterMode;
                            int pageCount = tool.pageCount;
                            ToolUtils.runInBackground(new CropTask(tool, corners, filterMode, pageCount, applicationContext));
                        }
                    }
                }
                return;
            case 11:
                owner.movePage(-1);
                return;
            case 12:
                owner.movePage(1);
                return;
            case 13:
                if (!DocScanTool.busy && owner.pageCount != 0) {
                    // Deletes the selected page file and renames each later one down by one.
                    // Example: with 4 pages and page 1 selected, page 1 is deleted, 2 becomes 1, 3
                    // becomes 2, and 3 pages remain.
                    File file = owner.pageFile(owner.selectedIndex);
                    file.delete();
                    // Shift the following pages down by one to close the gap.
                    int index = owner.selectedIndex + 1;
                    int count;
                    while (true) {
                        count = owner.pageCount;
                        if (index >= count) {
                            break;
                        }
                        owner.pageFile(index).renameTo(owner.pageFile(index - 1));
                        index++;
                    }
                    owner.pageCount = count - 1;
                    owner.selectedIndex = MathUtil.clampPosition(count, 2, owner.selectedIndex, 0);
                    // The new selection is saved under "selected".
                    owner.prefs.edit().putInt("selected", owner.selectedIndex).apply();
                    owner.pageBitmaps = null;
                    owner.refresh();
                    return;
                }
                return;
            case 14:
                {
                    DocScanTool tool = this.owner;
                    if (tool.canAddPage()) {
                        // The PDF goes to a cache file whose name has spaces replaced by
                        // underscores. The file is named even when busy blocks the task.
                        File file = ToolUtils.cacheFile((ToolActivity) tool.getContext(), "doc_scan",
                                ToolUtils.timestampedName("Scan", "pdf").replace(' ', '_'));
                        if (!DocScanTool.busy) {
                            DocScanTool.busy = true;
                            Context context = (ToolActivity) tool.getContext();
                            Context applicationContext = context.getApplicationContext();
                            int pageCount = tool.pageCount;
                            ToolUtils.runInBackground(new PdfTask((byte) 0, pageCount, tool, null, applicationContext, file, context));
                        }
                    }
                    return;
                }
            case 15:
                if (owner.canAddPage()) {
                    ((ToolActivity) owner.getContext()).startCreateDocument(ToolUtils.timestampedName("Scan", "pdf"), 9303, "application/pdf");
                }
                return;
            default:
                owner.requestCamera();
                return;
        }
    }
}
