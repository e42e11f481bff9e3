package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Geometry of the home grid: the column and row counts chosen in the grid settings ("gridColumns"
 * and "homeGridRows" plus the screen-size suffix; 0 means the default) and, for the page size given
 * to setSize, the size of a cell, the gap between cells, the icon and label sizes, and the mapping
 * between cells and pixel rectangles. The grid is inset by the side padding left and right and by
 * verticalPad at the top and bottom. With no row count stored, the rows follow the page height:
 * as many as fit with room in each cell for the icon, its label line and their paddings.
 */
public final class GridMetrics {
    public static final int DEFAULT_COLUMNS = 4;
    public static final int DEFAULT_ROWS = 6;

    public final float density;
    public int columns;
    public int rows;
    public int width;
    public int height;
    public int cellWidth;
    public int cellHeight;
    public int gap;
    public int sidePad;
    public int verticalPad;
    public int iconSize;
    public int labelPadding;
    public float textSize;
    /** No row count is stored: setSize fits the rows to the page height (fitRows). */
    private boolean rowsFromHeight;

    public GridMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        reload(context);
        setSize(metrics.widthPixels, metrics.heightPixels);
    }

    /** Reads the column and row counts again from the grid settings and recomputes the cells. */
    public void reload(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean wide = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600.0f;
        String suffix = wide ? "_wide" : "_narrow";
        SharedPreferences prefs = PreferencesProvider.getPreferences(context.getApplicationContext());
        int storedColumns = prefs.getInt("gridColumns" + suffix, 0);
        int storedRows = prefs.getInt("homeGridRows" + suffix, 0);
        this.columns = storedColumns > 0 ? storedColumns : DEFAULT_COLUMNS;
        this.rows = storedRows > 0 ? storedRows : DEFAULT_ROWS;
        this.rowsFromHeight = storedRows <= 0;
        fitRows();
    }

    /** Sets the page size in pixels; returns false when it is unchanged. */
    public boolean setSize(int width, int height) {
        if (width == this.width && height == this.height) {
            return false;
        }
        this.width = width;
        this.height = height;
        fitRows();
        return true;
    }

    /** Without a stored row count: as many rows as the height holds cells of icon, label and paddings (see topPadding). */
    private void fitRows() {
        compute();
        if (rowsFromHeight && height > 0) {
            int cell = iconSize + labelPadding + Math.round(textSize * 1.3f) + bottomPadding();
            rows = Math.max(1, (height - 2 * verticalPad + gap) / (cell + gap));
            compute();
        }
    }

    /** Columns the page can lay out at this size (cells keep at least 48dp); set by setGrid. */
    public int layoutColumns;
    /** Space on each side of an icon in its cell; set by setGrid and withCellWidth. */
    public int iconPadding;

    /** Sets the counts (rows 0: as many rows of cells 1.25 times as tall as wide as fit) and recomputes. */
    public GridMetrics setGrid(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rowsFromHeight = false;
        if (rows <= 0) {
            sidePad = Math.round(16 * density);
            verticalPad = Math.round(8 * density);
            gap = Math.round(8 * density);
            int cell = Math.max(1, (width - 2 * sidePad - (this.columns - 1) * gap) / this.columns);
            rows = Math.max(3, (height - 2 * verticalPad + gap) / (Math.round(cell * 1.25f) + gap));
        }
        this.rows = rows;
        compute();
        int minCell = Math.round(48 * density);
        layoutColumns = Math.max(1, Math.min(this.columns, (width - 2 * sidePad + gap) / (minCell + gap)));
        iconPadding = Math.max(0, (cellWidth - iconSize) / 2);
        return this;
    }

    /** A copy of this grid whose cells are cellWidth pixels wide. */
    public GridMetrics withCellWidth(Context context, int cellWidth) {
        GridMetrics copy = new GridMetrics(context);
        copy.setSize(width, height);
        copy.setGrid(columns, rows);
        copy.cellWidth = Math.max(1, cellWidth);
        copy.iconSize = Math.max(1, Math.min(Math.round(copy.cellWidth * 0.75f), Math.round(64 * density)));
        copy.iconPadding = Math.max(0, (copy.cellWidth - copy.iconSize) / 2);
        return copy;
    }

    /** The column count suggested for a screen whose shorter side is shortSidePx: 6 from 600dp, else 4. */
    public static int suggestedColumns(Context context, int shortSidePx) {
        float shortDp = shortSidePx / context.getResources().getDisplayMetrics().density;
        return shortDp >= 600.0f ? 6 : DEFAULT_COLUMNS;
    }

    /** The most home columns the screen offers: one per 64dp of the shorter side less 10dp, at least 4. */
    public static int maxColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float shortDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return Math.max(DEFAULT_COLUMNS, (int) ((shortDp - 10.0f) / 64.0f));
    }

    private void compute() {
        sidePad = Math.round(16 * density);
        verticalPad = Math.round(8 * density);
        gap = Math.round(8 * density);
        cellWidth = Math.max(1, (width - 2 * sidePad - (columns - 1) * gap) / Math.max(1, columns));
        cellHeight = Math.max(1, (height - 2 * verticalPad - (rows - 1) * gap) / Math.max(1, rows));
        iconSize = Math.max(1, Math.min(Math.round(cellWidth * 0.75f), Math.round(64 * density)));
        labelPadding = Math.round(4 * density);
        textSize = 12 * density;
    }

    /** Space above the icon in a single cell, so icon and label sit in the middle of the cell. */
    public int topPadding() {
        int content = iconSize + labelPadding + Math.round(textSize * 1.3f);
        return Math.max(0, (cellHeight - content) / 2);
    }

    public int bottomPadding() {
        return labelPadding;
    }

    /** Offset of the icon from the top of its cell. */
    public int iconTop() {
        return topPadding();
    }

    public int rowHeight() {
        return cellHeight;
    }

    /** Grows the grid along its longer side until it holds count cells; false when it cannot grow. */
    public boolean trySetSlotCount(int count) {
        if (columns <= 0 || rows <= 0 || count <= cellCount()) {
            return false;
        }
        if (width > height) {
            columns = (count + rows - 1) / rows;
        } else {
            rows = (count + columns - 1) / columns;
        }
        compute();
        return true;
    }

    public int cellCount() {
        return rows * columns;
    }

    /** The 1x1 cell at a row-major index. */
    public CellPosition cellAt(int index) {
        return new CellPosition(index / columns, index % columns, 1, 1);
    }

    /** The 1x1 cell whose top-left corner is at the pixel (x, y) (where items are saved), or null. */
    public CellPosition cellAt(int x, int y) {
        int pitchX = cellWidth + gap;
        int pitchY = cellHeight + gap;
        if (pitchX <= 0 || pitchY <= 0 || x < sidePad || y < verticalPad) {
            return null;
        }
        int column = Math.round((x - sidePad) / (float) pitchX);
        int row = Math.round((y - verticalPad) / (float) pitchY);
        CellPosition cell = new CellPosition(row, column, 1, 1);
        return fitsAt(cell, x, y) ? cell : null;
    }

    /** The row-major index of a cell's top-left corner. */
    public int indexOf(CellPosition cell) {
        return cell.row * columns + cell.column;
    }

    /** Whether the whole block of cells lies inside the grid. */
    public boolean contains(CellPosition cell) {
        return cell != null && cell.row >= 0 && cell.column >= 0
                && cell.row + cell.rowSpan <= rows && cell.column + cell.columnSpan <= columns;
    }

    /** Whether cell is the saved slot (row, column) and still lies inside this grid. */
    public boolean isSavedCell(CellPosition cell, int row, int column) {
        return contains(cell) && cell.row == row && cell.column == column;
    }

    /** Whether cell lies inside this grid with its top-left corner at the pixel (x, y) an item was saved at. */
    public boolean fitsAt(CellPosition cell, int x, int y) {
        if (!contains(cell)) {
            return false;
        }
        Rect rect = new Rect();
        getRect(cell, rect);
        return rect.left == x && rect.top == y;
    }

    public void getRect(CellPosition cell, Rect out) {
        getCellRect(cell.row, cell.column, cell.columnSpan, cell.rowSpan, out);
    }

    /** The pixel rectangle of the block of cells at row and column, gaps inside the block included. */
    public void getCellRect(int row, int column, int columnSpan, int rowSpan, Rect out) {
        int left = sidePad + column * (cellWidth + gap);
        int top = verticalPad + row * (cellHeight + gap);
        out.set(left, top,
                left + Math.max(1, columnSpan) * cellWidth + (Math.max(1, columnSpan) - 1) * gap,
                top + Math.max(1, rowSpan) * cellHeight + (Math.max(1, rowSpan) - 1) * gap);
    }

    /** The number of columns a width in pixels covers, at least 1 and at most the column count. */
    public int columnsFor(int widthPx) {
        int count = Math.round((widthPx + gap) / (float) (cellWidth + gap));
        return Math.max(1, Math.min(columns, count));
    }

    public int rowsFor(int heightPx) {
        int count = Math.round((heightPx + gap) / (float) (cellHeight + gap));
        return Math.max(1, Math.min(rows, count));
    }

    /** The 1x1 cell under a point, clamped into the grid. */
    public CellPosition cellUnder(float x, float y) {
        return cellFor(x, y, 1, 1);
    }

    /** The top-left cell of a columnSpan x rowSpan block centred under a point, kept inside the grid. */
    public CellPosition cellFor(float x, float y, int columnSpan, int rowSpan) {
        int column = (int) Math.floor((x - sidePad) / (cellWidth + gap) - (columnSpan - 1) / 2f);
        int row = (int) Math.floor((y - verticalPad) / (cellHeight + gap) - (rowSpan - 1) / 2f);
        column = Math.max(0, Math.min(columns - columnSpan, column));
        row = Math.max(0, Math.min(rows - rowSpan, row));
        return new CellPosition(row, column, columnSpan, rowSpan);
    }
}
