/*
 * Lays out child views in a grid of fixed cells, filling each row from left to right before moving
 * down, and centres the block within the view's width. Every child is measured at exactly
 * cellWidth x cellHeight. The view's width is at least availableWidth, and its height grows with
 * the number of children. setColumns and setAvailableWidth call requestLayout themselves. Callers
 * that write the public cell fields directly must request a layout on their own.
 */
package com.calroro.os14launcher.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The icons of an open folder: rows of `columns` cells of cellWidth x cellHeight, cellGap apart, centred in the available width. */
public class HomeFolderGrid extends ViewGroup {
    public int columns = 4;
    public int cellWidth;
    public int cellHeight;
    public int cellGap;
    public int availableWidth;

    public HomeFolderGrid(Context context) {
        this(context, null);
    }

    public HomeFolderGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumns(int columns) {
        // The column count is clamped to at least 1, so the divisions by columns in
        // measureContentHeight and onLayout can never divide by zero.
        this.columns = Math.max(1, columns);
        requestLayout();
    }

    public int getColumns() {
        return this.columns;
    }

    public int getGap() {
        return this.cellGap;
    }

    public void setAvailableWidth(int width) {
        this.availableWidth = width;
        requestLayout();
    }

    /** Height of count icons laid out in rows. */
    public int measureContentHeight(int count) {
        // This is ceiling division: 5 icons in 4 columns give (5 + 3) / 4 = 2 rows and a height of
        // 2 * cellHeight + cellGap. A count of 0 gives 0 rows and a height of 0.
        int rows = (count + this.columns - 1) / this.columns;
        return rows <= 0 ? 0 : rows * this.cellHeight + (rows - 1) * this.cellGap;
    }

    public int contentWidth() {
        // Gaps fall only between columns: 4 columns of 60 with a gap of 8 give 4 * 60 + 3 * 8 =
        // 264.
        return this.columns * this.cellWidth + (this.columns - 1) * this.cellGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell sizes are clamped to 0 so that unset or negative values never produce a negative
        // exact spec.
        int cellW = View.MeasureSpec.makeMeasureSpec(Math.max(0, this.cellWidth), View.MeasureSpec.EXACTLY);
        int cellH = View.MeasureSpec.makeMeasureSpec(Math.max(0, this.cellHeight), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellW, cellH);
        }
        // The width is the larger of the grid and availableWidth, then fitted to the parent's spec
        // by resolveSize. The height ignores heightMeasureSpec and always follows the child count.
        int width = Math.max(contentWidth(), this.availableWidth);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                measureContentHeight(getChildCount()) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Half the spare width goes on each side, clamped at 0 so a grid wider than the view
        // starts at the left padding. For example, width 300 with no padding and contentWidth 264
        // gives left = 18.
        int left = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % columns and row i / columns: with 4 columns, i = 5 lands
            // at column 1, row 1.
            int column = i % this.columns;
            int row = i / this.columns;
            int x = left + column * (this.cellWidth + this.cellGap);
            int y = getPaddingTop() + row * (this.cellHeight + this.cellGap);
            getChildAt(i).layout(x, y, x + this.cellWidth, y + this.cellHeight);
        }
    }
}
