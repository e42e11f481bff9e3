/*
 * Builds the pixel-art panel and holds its state: cells is a row-major size × size array of
 * colours, read and written as comma-separated hex in the "size" and "cells" preferences. An edit
 * is expected to call beginEdit before changing cells and notifyChanged afterwards; undo and redo
 * move whole copies of the array between two stacks. The PixelGridView receives this model, and
 * each size chip hands it to TaskRunnable with the chosen side.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Pixel art: a square grid of 8 to 32 cells a side, painted in a palette colour or erased, with
 * undo and redo (60 steps) and saving as a picture. The picture is kept in "tool_pixel_art".
 */
public final class GridModel extends BaseToolPanel {

    public static final int[] SIZES = {8, 16, 24, 32};
    public static final int[] PALETTE = {0xFF000000, 0xFFFFFFFF, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00ACC1, 0xFF1E88E5, 0xFF5E35B1, 0xFFD81B60, 0xFF8D6E63, 0xFF9E9E9E};

    public final SharedPreferences prefs;
    public int size;
    /**
     * Index row * size + column, as save reads it; the length is always size * size.
     */
    public int[] cells;
    /**
     * Each entry is a whole copy of cells, the newest last.
     */
    public final ArrayList<int[]> undoStack = new ArrayList<>();
    public final ArrayList<int[]> redoStack = new ArrayList<>();
    public int color = PALETTE[0];
    public boolean eraser;
    public final PixelGridView view;
    public final LinearLayout sizeRow;
    public final TextView undoButton;
    public final TextView redoButton;
    public final TextView eraserButton;

    public GridModel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_pixel_art", Context.MODE_PRIVATE);
        size = prefs.getInt("size", 16);
        cells = new int[size * size];
        // An empty string splits into one empty entry, so with no saved picture the lengths differ
        // and every cell stays 0.
        String[] stored = prefs.getString("cells", "").split(",");
        if (stored.length == cells.length) {
            for (int i = 0; i < cells.length; i++) {
                try {
                    // Parsed as a long because opaque colours such as "ff000000" overflow an int;
                    // the cast keeps the low 32 bits, giving 0xFF000000 back. An entry that does
                    // not parse leaves its cell at 0.
                    cells[i] = (int) Long.parseLong(stored[i], 16);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(8f), dp(12f), dp(16f));
        scroll.addView(column);
        addView(scroll);
        LinearLayout tools = ParcelWriter.createRow(activity);
        // Undo moves the current cells onto redo, and redo does the reverse, both through step.
        undoButton = ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_sketch_undo), v -> step(undoStack, redoStack));
        redoButton = ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_pixel_redo), v -> step(redoStack, undoStack));
        eraserButton = ParcelWriter.outlinedButton(activity, activity.getString(R.string.tl_pixel_eraser), v -> {
            eraser = !eraser;
            resetState();
        });
        tools.addView(undoButton, ParcelWriter.wrapParams());
        tools.addView(redoButton, ParcelWriter.wrapParams());
        tools.addView(eraserButton, ParcelWriter.wrapParams());
        tools.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_sketch_save), v -> save()), ParcelWriter.wrapParams());
        column.addView(tools);
        // Picking a colour also turns the eraser off.
        ColorSwatchRow colors = new ColorSwatchRow(activity, PALETTE, picked -> {
            color = picked;
            eraser = false;
            resetState();
        });
        colors.select(color);
        column.addView(colors);
        view = new PixelGridView(this, activity);
        column.addView(view, new LinearLayout.LayoutParams(-1, -2));
        column.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_pixel_new)));
        sizeRow = ParcelWriter.createRow(activity);
        for (int candidate : SIZES) {
            // candidate is a fresh variable for each pass of the loop, so each chip's lambda keeps
            // its own size.
            sizeRow.addView(ParcelWriter.chip(activity, candidate + " × " + candidate, false,
                    v -> new TaskRunnable(this, candidate, (byte) 24).run()), ParcelWriter.chipParams(activity));
        }
        column.addView(sizeRow);
        resetState();
    }

    /** Before an edit: the cells go on the undo stack (60 at most) and redo is cleared. */
    public void beginEdit() {
        // Cloned so that later painting does not alter the saved step; past 60 the oldest steps
        // are dropped from the front.
        undoStack.add(cells.clone());
        while (undoStack.size() > 60) undoStack.remove(0);
        redoStack.clear();
        // Refreshes the buttons, so undo becomes enabled after the first edit.
        resetState();
    }

    /** Moves one step between the stacks: the current cells go to other, from's last comes back. */
    public void step(ArrayList<int[]> from, ArrayList<int[]> other) {
        // With nothing to move this does nothing. With undo holding [A] and cells B, undo leaves
        // redo holding [B] and cells A.
        if (from.isEmpty()) return;
        other.add(cells.clone());
        // The array taken off the stack becomes cells itself, and it no longer sits on either
        // stack.
        cells = from.remove(from.size() - 1);
        notifyChanged();
        view.invalidate();
    }

    /** Shows which buttons can act and which tool is on. */
    public void resetState() {
        undoButton.setEnabled(!undoStack.isEmpty());
        undoButton.setAlpha(undoStack.isEmpty() ? 0.4f : 1f);
        redoButton.setEnabled(!redoStack.isEmpty());
        redoButton.setAlpha(redoStack.isEmpty() ? 0.4f : 1f);
        eraserButton.setSelected(eraser);
        eraserButton.setAlpha(eraser ? 1f : 0.7f);
    }

    public void updateLayout() {
        view.requestLayout();
    }

    /** Keeps the picture and refreshes the buttons. */
    public void notifyChanged() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) text.append(',');
            // Hex without padding: 0xFFE53935 becomes "ffe53935" and 0 becomes "0", which the
            // constructor reads back.
            text.append(Integer.toHexString(cells[i]));
        }
        prefs.edit().putInt("size", size).putString("cells", text.toString()).apply();
        resetState();
    }

    /** Saves the picture to Pictures, 16 pixels a cell. */
    public void save() {
        int scale = 16;
        // The cells and the side are captured now, so the background build draws the picture as it
        // was when save was tapped, even if it is edited or resized meanwhile.
        int[] snapshot = cells.clone();
        int side = size;
        BackgroundExecutor.saveBitmap(getContext(), "pixel_art", () -> {
            Bitmap bitmap = Bitmap.createBitmap(side * scale, side * scale, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < side * scale; y++) {
                for (int x = 0; x < side * scale; x++) {
                    // Each output pixel takes the colour of cell (y / 16, x / 16); for a 16-cell
                    // side the picture is 256 × 256, and pixel (40, 17) reads row 1, column 2,
                    // index 18.
                    bitmap.setPixel(x, y, snapshot[(y / scale) * side + x / scale]);
                }
            }
            return bitmap;
        }, Bitmap.CompressFormat.PNG, 100);
    }
}
