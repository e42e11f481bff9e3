/*
 * Draws a 13-by-13 multiplication grid of square cells, with headers 1 to 12 along row 0 and
 * column 0 and products in the other cells, and lets the user pick a cell by touch. The row and
 * column of model.learnTable are tinted with the highlight painter, the selected cell with the
 * selection painter and header cells with the header painter. Touches set selectedRow and
 * selectedColumn, write a formatted line into resultView and call invalidate so that onDraw
 * repaints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Locale;

public final class TimesTableView extends View {
    public final TimesTablesView model;
    public final GradientCardPainter normalBackground;
    public final GradientCardPainter headerBackground;
    public final GradientCardPainter highlightBackground;
    public final GradientCardPainter selectionBackground;
    public final int textColor;
    public final int highlightTextColor;
    public final TextView resultView;
    public final Paint textPaint = new Paint(1);
    public final Paint boldTextPaint = new Paint(1);
    public final RectF cellRect = new RectF();
    /**
     * A selectedRow of 0 means nothing is selected; touches only ever store values from 1 to 12.
     */
    public int selectedRow;
    public int selectedColumn;

    /**
     * Maps a grid position to pixels, with column giving x and row giving y, and inset shrinks
     * each side; with cellSize 50 and inset 3.5, row 1 column 2 spans x 103.5 to 146.5 and y 53.5
     * to 96.5.
     */
    public final void setCellBounds(float cellSize, float inset, int row, int column) {
        this.cellRect.set((float)column * cellSize + inset, (float)row * cellSize + inset, (float)(column + 1) * cellSize - inset, (float)(row + 1) * cellSize - inset);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int row;
        int column;
        // Cells are square and sized from the shorter side, so a 650 by 800 view gets 50px cells
        // and the grid leaves the rest of the longer side empty.
        float cellSize = (float)Math.min(this.getWidth(), this.getHeight()) / 13.0f;
        this.textPaint.setTextSize(0.4f * cellSize);
        this.boldTextPaint.setTextSize(0.42f * cellSize);
        // The inset is 7% of the cell but never below one pixel, so 50px cells get 3.5px.
        float inset = Math.max(1.0f, 0.07f * cellSize);
        float cornerRadius = 0.22f * cellSize;
        // The first pass draws only shadows for the learnTable row and column, columns or rows 1
        // to 12, and all cell backgrounds are drawn on top of them later.
        for (row = 1; row <= 12; ++row) {
            this.setCellBounds(cellSize, inset, this.model.learnTable, row);
            this.highlightBackground.drawShadow(canvas, this.cellRect, cornerRadius);
            this.setCellBounds(cellSize, inset, row, this.model.learnTable);
            this.highlightBackground.drawShadow(canvas, this.cellRect, cornerRadius);
        }
        if (this.selectedRow > 0) {
            this.setCellBounds(cellSize, inset, this.selectedRow, this.selectedColumn);
            this.selectionBackground.drawShadow(canvas, this.cellRect, cornerRadius);
        }
        for (row = 0; row <= 12; ++row) {
            for (column = 0; column <= 12; ++column) {
                this.setCellBounds(cellSize, inset, row, column);
                // Moving the baseline down by 35% of the text size roughly centres the digits
                // vertically in the cell.
                float textY = this.cellRect.centerY() + 0.35f * this.textPaint.getTextSize();
                int color = this.textColor;
                // The corner cell gets no background and only resets the plain text paint to the
                // normal color and weight.
                if (row == 0 && column == 0) {
                    this.textPaint.setColor(color);
                    this.textPaint.setFakeBoldText(false);
                    canvas.drawText("", this.cellRect.centerX(), textY, this.textPaint);
                    continue;
                }
                if (row == 0 || column == 0) {
                    // A header whose number equals learnTable uses the selection painter and text
                    // color -1 (opaque white); with learnTable 7, header 7 is marked in both row 0
                    // and column 0.
                    boolean isLearnHeader = (row == 0 ? column : row) == this.model.learnTable;
                    GradientCardPainter gradientCardPainter = isLearnHeader ? this.selectionBackground : this.headerBackground;
                    gradientCardPainter.drawBackground(canvas, this.cellRect, cornerRadius);
                    if (isLearnHeader) {
                        color = -1;
                    }
                    this.boldTextPaint.setColor(color);
                    canvas.drawText(String.valueOf(row == 0 ? column : row), this.cellRect.centerX(), textY, this.boldTextPaint);
                    continue;
                }
                boolean selected = row == this.selectedRow && column == this.selectedColumn;
                boolean inLearnTable = row == this.model.learnTable || column == this.model.learnTable;
                // Body cells choose, in priority order, selection, then the learnTable highlight,
                // then normal; with learnTable 7 and cell 3,4 selected, cell 3,7 is highlighted
                // and bold while cell 3,4 uses the selection painter.
                GradientCardPainter gradientCardPainter = selected ? this.selectionBackground : (inLearnTable ? this.highlightBackground : this.normalBackground);
                gradientCardPainter.drawBackground(canvas, this.cellRect, cornerRadius);
                if (selected) {
                    color = -1;
                } else if (inLearnTable) {
                    color = this.highlightTextColor;
                }
                this.textPaint.setColor(color);
                this.textPaint.setFakeBoldText(selected || inLearnTable);
                canvas.drawText(String.valueOf(row * column), this.cellRect.centerX(), textY, this.textPaint);
            }
        }
    }

    public TimesTableView(TimesTablesView timesTablesView, Context context, TextView textView) {
        super(context);
        this.model = timesTablesView;
        this.resultView = textView;
        int accent = context.getColor(R.color.tg_accent);
        this.textColor = context.getColor(R.color.tg_text_primary);
        boolean dark = ThemeUtils.isDarkTheme(context);
        // In the dark theme the accent is blended with -1 by factor 0.45 for highlighted text, and
        // the light theme uses the accent unchanged.
        this.highlightTextColor = dark ? ColorUtil.blend(accent, 0.45f, -1) : accent;
        this.normalBackground = GradientCardPainter.createThemed(context);
        dark = ThemeUtils.isDarkTheme(context);
        int edgeStartColor = dark ? 2050639490 : -1;
        int edgeEndColor = dark ? 1545480016 : -337384969;
        int edgeFadedColor = dark ? 1946157055 : -1;
        int innerRingColor = dark ? 536870911 : 1075456602;
        int innerRingFadedColor = dark ? 620756991 : 0;
        this.headerBackground = new GradientCardPainter(context, edgeStartColor, edgeEndColor, edgeFadedColor, innerRingColor, innerRingFadedColor, 0);
        this.highlightBackground = GradientCardPainter.createFromSurface(context, accent);
        this.selectionBackground = GradientCardPainter.createFromAccent(context, accent);
        Paint.Align align = Paint.Align.CENTER;
        this.textPaint.setTextAlign(align);
        this.textPaint.setColor(this.textColor);
        this.boldTextPaint.setTextAlign(align);
        this.boldTextPaint.setColor(this.textColor);
        this.boldTextPaint.setFakeBoldText(true);
        this.setContentDescription(context.getString(R.string.ap_times_grid_hint));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN (0) and ACTION_MOVE (2) select cells, so dragging a finger across the
        // grid moves the selection, and ACTION_UP (1) performs a click.
        if (event.getActionMasked() == 0 || event.getActionMasked() == 2) {
            float cellSize = (float)Math.min(this.getWidth(), this.getHeight()) / 13.0f;
            // Truncating to int maps a touch to a cell index; with 50px cells, x 149 gives column
            // 2 and x 150 gives column 3.
            int column = (int)(event.getX() / cellSize);
            int row = (int)(event.getY() / cellSize);
            // Header cells, points beyond the 12th cell and repeats of the current selection are
            // ignored, so the text update and redraw happen only when the selection changes.
            if (row >= 1 && row <= 12 && column >= 1 && column <= 12 && (row != this.selectedRow || column != this.selectedColumn)) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.selectedRow = row;
                this.selectedColumn = column;
                String text = String.format(Locale.getDefault(), "", this.selectedRow, this.selectedColumn, this.selectedRow * this.selectedColumn);
                this.resultView.setText((CharSequence)text);
                this.invalidate();
            }
        } else if (event.getActionMasked() == 1) {
            super.performClick();
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }
}
