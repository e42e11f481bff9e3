package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * The mode value selects which panel type this listener works on.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final byte mode;
    public final BaseToolPanel panel;
    public final int value;

    /** A file row of the explorer list (the adapter and the row's holder), when not a tool panel. */
    public final ExplorerAdapter explorer;
    public final ExplorerViewHolder row;

    public ItemLongClickListener(BaseToolPanel toolPanel2, int value, byte mode) {
        this.mode = mode;
        this.panel = toolPanel2;
        this.value = value;
        this.explorer = null;
        this.row = null;
    }

    /** Long press on a file row: selection mode starts with the row selected, then its file menu opens. */
    public ItemLongClickListener(ExplorerAdapter explorer, ExplorerViewHolder row, byte mode) {
        this.mode = mode;
        this.panel = null;
        this.value = 0;
        this.explorer = explorer;
        this.row = row;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        if (explorer != null) {
            int position = row.getBindingAdapterPosition();
            if (position < 0) {
                return false;
            }
            explorer.selectionMode = true;
            com.calroro.os14launcher.model.FileListEntry pressed = (com.calroro.os14launcher.model.FileListEntry) explorer.entries.get(position);
            pressed.setIsSelected(true);
            // The pressed entry is the one rename and properties act on.
            explorer.listener.currentEntry = pressed;
            explorer.listener.selectedFile = pressed.getFile();
            explorer.refresh();
            view.post(new FileActionTask(explorer.listener, position, (byte) 0));
            return true;
        }
        byte mode = this.mode;
        int value = this.value;
        BaseToolPanel toolPanel2 = this.panel;
        switch (mode) {
            case 0:
                ColourPickerTool colourPickerTool = (ColourPickerTool) toolPanel2;
                ArrayList<Integer> colours = colourPickerTool.loadPalette();
                // Boxing the value calls remove(Object), so only the first matching colour is
                // removed. If no colour matches, the list is unchanged.
                colours.remove(Integer.valueOf(value));
                colourPickerTool.savePalette(colours);
                colourPickerTool.rebuildPaletteViews();
                return true;
            default:
                MetronomeView metronomeView = (MetronomeView) toolPanel2;
                // Each step adds 10 to the base. For example, value 3 with tempoBase 40 gives 70.
                metronomeView.setTempo((value * 10) + metronomeView.tempoBase);
                return true;
        }
    }
}
