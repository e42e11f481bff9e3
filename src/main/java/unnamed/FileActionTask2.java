package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * (Off the main thread) the places of home items on page are saved: the portrait or landscape
 * position each item got (xP/yP or xL/yL), the other orientation's position kept.
 */
public final class FileActionTask2 implements Runnable {
    public final int page;
    public final ArrayList<ViewItem> batch;
    public final boolean portrait;

    public FileActionTask2(int page, ArrayList<ViewItem> batch, boolean portrait) {
        this.page = page;
        this.batch = batch;
        this.portrait = portrait;
    }

    /**
     * The file explorer's "more" popup (FileExplorerFragment.showPopupMenu, kind 0): fragment, the index of the
     * picked option, and whether the list was loaded (the select toggle then offers "unselect all").
     */
    public FileExplorerFragment fragment;
    public int option;
    public boolean adapterLoaded;

    public FileActionTask2(FileExplorerFragment fragment, int option, boolean adapterLoaded, byte kind) {
        this.page = 0;
        this.batch = null;
        this.portrait = false;
        this.fragment = fragment;
        this.option = option;
        this.adapterLoaded = adapterLoaded;
    }

    /**
     * The launcher settings' control-centre toggle (TaskRunnable kind 15, kind 2): the screen, the pending action it
     * handed on, and whether the stored swipe down opens the control centre.
     */
    public com.calroro.os14launcher.activity.LauncherSettingsActivity settings;
    public boolean controlCenter;

    public FileActionTask2(com.calroro.os14launcher.activity.LauncherSettingsActivity settings, int option, boolean controlCenter, byte kind) {
        this.page = 0;
        this.batch = null;
        this.portrait = false;
        this.settings = settings;
        this.option = option;
        this.controlCenter = controlCenter;
    }

    /** Shows the control-center toggle as the stored gesture has it, without re-running its change handler. */
    public void showControlCenter() {
        if (settings.binding == null || settings.isFinishing()) {
            return;
        }
        settings.binding.cbControlCenter.setOnCheckedChangeListener(null);
        settings.binding.cbControlCenter.setChecked(controlCenter);
        settings.binding.cbControlCenter.setOnCheckedChangeListener(new CheckedHandler(settings, (byte) 0));
    }

    /** Runs the picked option of the more popup, found by its label in the option set the popup showed. */
    public void runMoreOption() {
        android.app.Activity activity = fragment.activity;
        String[] options = (String[]) new ItemAdapter(activity, fragment, "more_popup", fragment.addressField, adapterLoaded).store;
        String picked = options[option];
        if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.new_folder))) {
            android.widget.EditText name = new android.widget.EditText(activity);
            name.setSingleLine();
            name.setHint(com.system.launcher.ios14.R.string.new_folder);
            new android.app.AlertDialog.Builder(activity)
                    .setTitle(com.system.launcher.ios14.R.string.new_folder)
                    .setView(name)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.createFolder(name))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.fm_op_paste))) {
            fragment.pasteClipboard();
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.fm_op_refresh))) {
            fragment.reload();
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.goto_path))) {
            fragment.onClick(fragment.rootView.findViewById(com.system.launcher.ios14.R.id.address));
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.file_operations))) {
            fragment.showPopupMenu("file_operations_popup", fragment.rootView.findViewById(com.system.launcher.ios14.R.id.iv_more), true);
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.select_all))
                || picked.equals(activity.getString(com.system.launcher.ios14.R.string.unselect_all))) {
            boolean select = picked.equals(activity.getString(com.system.launcher.ios14.R.string.select_all));
            if (fragment.fileAdapter != null && fragment.fileAdapter.entries != null) {
                for (Object entry : fragment.fileAdapter.entries) {
                    ((com.calroro.os14launcher.model.FileListEntry) entry).setIsSelected(select);
                }
                fragment.fileAdapter.selectionMode = select;
                fragment.fileAdapter.notifyDataSetChanged();
            }
        } else if (picked.equals(activity.getString(com.system.launcher.ios14.R.string.recycle_bin))) {
            fragment.navigateTo(fragment.recycleDir, null);
        }
        // create_shortcut: no code tells what it makes, so it does nothing.
    }

    @Override
    public void run() {
        if (fragment != null) {
            runMoreOption();
            return;
        }
        if (settings != null) {
            showControlCenter();
            return;
        }
        // DesktopUtils.pendingMoves stays raised: it stamps the user's moves (MovedItemsSaver compares it).
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        for (ViewItem moved : this.batch) {
            List<ItemEntity> stored = items.findById((int) moved.mID);
            for (ItemEntity entity : stored) {
                if (this.portrait) {
                    entity.xP = moved.xP;
                    entity.yP = moved.yP;
                } else {
                    entity.xL = moved.xL;
                    entity.yL = moved.yL;
                }
                entity.pageNo = this.page;
                items.updateItem(entity);
            }
        }
    }
}
