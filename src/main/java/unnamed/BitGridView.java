/*
 * Draws a truth table as a Karnaugh-style grid, with row and column headers in Gray order, and
 * outlines groups of cells. Callers fill the public fields: items holds the variable names,
 * rowBits and columnBits the axis sizes, bitStates the cell values and groups the implicants to
 * outline. onMeasure sizes the view from those fields. onDraw then draws, in order, the corner
 * label, the axis codes, the cell backgrounds, the 0/1 values and the group outlines. findRuns
 * splits each group's hit rows and hit columns into contiguous runs so that every run pair becomes
 * one rounded rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

public final class BitGridView extends View {
    // Axis orderings: plain for one bit, Gray code for two bits
    public static final int[] ONE_BIT_CODES = {0, 1};
    /**
     * Adjacent entries differ in one bit, including the last and the first, so neighbouring cells
     * differ in one variable. For example, position 2 holds code 3 (binary 11).
     */
    public static final int[] GRAY_CODES_2BIT = {0, 1, 3, 2};
    /**
     * Outline colours for groups, picked by group index modulo 8.
     */
    public static final int[] PALETTE_COLORS = {-1754827, -14776091, -12345273, -291840, -7461718, -16732991, -2614432, -9614271};
    /**
     * Cell size the gradient shaders were last built for. It starts at 0, so the first draw with a
     * positive size builds them.
     */
    public float lastCellSize;
    /**
     * Cell values indexed by the row code shifted left by columnBits, OR'd with the column code.
     * The array needs at least 2^(rowBits+columnBits) entries.
     */
    public boolean[] bitStates;
    /**
     * Implicant objects to outline. In each one, mask bits mark free variables and value holds the
     * fixed bits, using the same index layout as bitStates.
     */
    public ArrayList groups;
    /**
     * Variable names: the first rowBits go to the row label and the rest to the column label.
     * While this is null the view measures 0x0 and draws nothing.
     */
    public List items;
    public int rowBits;
    public int columnBits;
    public final Paint textPaint = new Paint(1);
    public final Paint groupPaint = new Paint(1);
    public final RectF cellRect = new RectF();
    public final Paint fillPaint = new Paint(1);
    public final Paint shadowPaint = new Paint(1);
    public final Paint borderPaint = new Paint(1);
    public final Paint highlightPaint = new Paint(1);
    public final Path roundPath = new Path();
    public final boolean darkMode;

    public BitGridView(Context context) {
        super(context);
        darkMode = ThemeUtils.isDarkTheme(context);
        Paint.Style style = Paint.Style.STROKE;
        borderPaint.setStyle(style);
        borderPaint.setStrokeWidth(DisplayUtils.dpToPx(1.2F, context));
        groupPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        groupPaint.setStyle(style);
        groupPaint.setStrokeWidth(DisplayUtils.dpToPx(2.5F, context));
    }

    // Returns the [start, end] index pairs of each run of true values
    public static ArrayList findRuns(boolean[] bitStates) {
        ArrayList groups = new ArrayList();
        int currentStart = -1;

        int i = 0;
        while(true){
            // The loop runs one step past the end and treats that position as false, so a run
            // reaching the last element is still closed. For example, [true,true,false,true] gives
            // [0,1] at i=2 and [3,3] at i=4.
            if(i > bitStates.length){
                return groups;
            }

            boolean state;
            if(i >= bitStates.length || !bitStates[i]){
                state = false;
            }else{
                state = true;
            }

            // same is true while no run is open. A true value then opens a run at i, and a false
            // value closes any open run at i-1.
            boolean same = currentStart < 0;
            if(!state || !same){
                if(!state && currentStart >= 0){
                    groups.add(new int[]{currentStart, i - 1});
                    currentStart = -1;
                }
            }else{
                currentStart = i;
            }
            i+=1;
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        if (this.items == null) {
            this.setMeasuredDimension(0, 0);
        } else {
            // Each axis has 2^bits cells; for example, columnBits 2 gives 4 columns.
            int columns = 1 << this.columnBits;
            int rows = 1 << this.rowBits;
            int availableWidth = MeasureSpec.getSize(widthSpec);
            float cellSpacing = DisplayUtils.dpToPx(56.0F, this.getContext());
            // A size of 0, as with an unspecified measure spec, keeps the default 56dp cell.
            // Otherwise cells shrink to fit beside the 44dp label strip. For example, at density 1
            // with 4 columns and 200px: 4*56+44 = 268 > 200, so each cell becomes (200-44)/4 =
            // 39px.
            if (availableWidth > 0) {
                float labelWidth = DisplayUtils.dpToPx(44.0F, this.getContext());
                float totalNeeded = columns * cellSpacing + labelWidth;
                if (totalNeeded > availableWidth) {
                    float usable = availableWidth - DisplayUtils.dpToPx(44.0F, this.getContext());
                    cellSpacing = usable / columns;
                }
            }

            float margin = DisplayUtils.dpToPx(44.0F, this.getContext());
            int width = (int)Interpolator3.mulAdd(columns, cellSpacing, margin, 2.0F);
            margin = DisplayUtils.dpToPx(44.0F, this.getContext());
            // Height uses the same cell size and formula as width, with the row count, so cells
            // stay square.
            int height = (int)Interpolator3.mulAdd(rows, cellSpacing, margin, 2.0F);
            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        List list = this.items;
        if (list != null) {
            int itemCount = list.size();
            int columns = 1 << this.columnBits;
            int rows = 1 << this.rowBits;
            float labelSize = DisplayUtils.dpToPx(44.0F, this.getContext());
            // Cell size is recomputed from the laid-out width rather than reused from onMeasure,
            // leaving 2px beyond the label strip.
            float cellSpacing = (this.getWidth() - labelSize - 2.0F) / columns;
            // An axis with one bit uses the plain 0,1 order; any other bit count uses the 2-bit
            // Gray order.
            int[] columnCodes = GRAY_CODES_2BIT;
            int[] rowCodes;
            if (this.rowBits == 1) {
                rowCodes = ONE_BIT_CODES;
            } else {
                rowCodes = GRAY_CODES_2BIT;
            }

            if (this.columnBits == 1) {
                columnCodes = ONE_BIT_CODES;
            }

            int textPrimary = this.getContext().getColor(R.color.tg_text_primary);
            int textSecondary = this.getContext().getColor(R.color.tg_text_secondary);
            int accent = this.getContext().getColor(R.color.tg_accent);
            StringBuilder rowLabel = new StringBuilder();
            StringBuilder colLabel = new StringBuilder();

            for(int i = 0; i < itemCount; ++i) {
                StringBuilder target;
                // For example, items A,B,C,D with rowBits 2 give the row label AB and the column
                // label CD, drawn as AB\CD in the corner.
                if (i >= this.rowBits){
                    target = colLabel;
                }else{
                    target = rowLabel;
                }

                target.append(this.items.get(i));
            }

            Typeface typeface = Typeface.DEFAULT_BOLD;
            this.textPaint.setTypeface(typeface);
            this.textPaint.setTextSize(DisplayUtils.dpToPx(13.0F, this.getContext()));
            this.textPaint.setColor(accent);
            String tableLabel = rowLabel + "\\" + colLabel;
            float halfLabel = labelSize / 2.0F;
            // Adding a third of the text size to the baseline roughly centres the text on the
            // given point; the same offset is used for the labels and values below.
            canvas.drawText(tableLabel, halfLabel, this.textPaint.getTextSize() / 3.0F + halfLabel, this.textPaint);
            this.textPaint.setTypeface(Typeface.DEFAULT);
            this.textPaint.setColor(textSecondary);

            for(int c = 0; c < columns; ++c) {
                int code = columnCodes[c];
                StringBuilder bits = new StringBuilder();

                // Writes the code most significant bit first, with columnBits digits; for example,
                // code 3 with 2 bits prints 11.
                for(int b = this.columnBits - 1; b >= 0; --b) {
                    bits.append(code >> b & 1);
                }

                canvas.drawText(bits.toString(), PrefsHelper.cellCenter(c, 0.5F, cellSpacing, labelSize), 0.7F * labelSize, this.textPaint);
            }

            for(int r = 0; r < rows; ++r) {
                int code = rowCodes[r];
                StringBuilder bits = new StringBuilder();

                for(int b = this.rowBits - 1; b >= 0; --b) {
                    bits.append(code >> b & 1);
                }

                String rowText = bits.toString();
                float center = PrefsHelper.cellCenter(r, 0.5F, cellSpacing, labelSize);
                canvas.drawText(rowText, halfLabel, this.textPaint.getTextSize() / 3.0F + center, this.textPaint);
            }

            float inset = MathUtil.scaledClamp(cellSpacing, 0.06F, DisplayUtils.dpToPx(3.0F, this.getContext()), 1.0F);
            // The gradient shaders span one cell's height, so they are rebuilt only when the cell
            // size changes and reused otherwise.
            if (this.lastCellSize != cellSpacing) {
                this.lastCellSize = cellSpacing;
                int topBg;
                int botBg;
                if (this.darkMode) {
                    topBg = -232049578;
                    botBg = -233563598;
                } else {
                    topBg = -1;
                    botBg = -1511945;
                }

                this.fillPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, cellSpacing, topBg, botBg, Shader.TileMode.CLAMP));
                int shadowCenter;
                if (this.darkMode) {
                    shadowCenter = 654311423;
                } else {
                    shadowCenter = -1711276033;
                }

                this.shadowPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, cellSpacing * 0.5F, shadowCenter, 16777215, Shader.TileMode.CLAMP));
            }

            float cr = cellSpacing * 0.16F;

            for(int r = 0; r < rows; ++r) {
                for(int c = 0; c < columns; ++c) {
                    // Cells are placed in Gray order but read by their real index. For example,
                    // with 2+2 bits, row 2 (code 3) and column 3 (code 2) read bitStates[3<<2|2] =
                    // bitStates[14].
                    boolean val = this.bitStates[rowCodes[r] << this.columnBits | columnCodes[c]];
                    // Translating to the cell's corner lets cellRect use local coordinates;
                    // restore undoes the translation before the next cell.
                    canvas.save();
                    canvas.translate(c * cellSpacing + labelSize, r * cellSpacing + labelSize);
                    float cellEnd = cellSpacing - inset;
                    this.cellRect.set(inset, inset, cellEnd, cellEnd);
                    canvas.drawRoundRect(this.cellRect, cr, cr, this.fillPaint);
                    canvas.drawRoundRect(this.cellRect, cr, cr, this.shadowPaint);
                    int borderColor;
                    if (val) {
                        borderColor = ColorUtil.blend(accent, 0.5F, -4883457);
                    } else if (this.darkMode) {
                        borderColor = 1090519039;
                    } else {
                        borderColor = 857352794;
                    }

                    this.borderPaint.setColor(borderColor);
                    canvas.drawRoundRect(this.cellRect, cr, cr, this.borderPaint);
                    canvas.restore();
                }
            }

            // Value text scales to 40% of the cell size but is capped at 20dp.
            this.textPaint.setTextSize(Math.min(0.4F * cellSpacing, DisplayUtils.dpToPx(20.0F, this.getContext())));

            for(int r = 0; r < rows; ++r) {
                for(int c = 0; c < columns; ++c) {
                    int idx = rowCodes[r] << this.columnBits | columnCodes[c];
                    boolean val = this.bitStates[idx];
                    Typeface cellTypeface;
                    if (val) {
                        cellTypeface = Typeface.DEFAULT_BOLD;
                    } else {
                        cellTypeface = Typeface.DEFAULT;
                    }

                    this.textPaint.setTypeface(cellTypeface);
                    int textColor;
                    if (val) {
                        textColor = textPrimary;
                    } else {
                        textColor = textSecondary;
                    }

                    this.textPaint.setColor(textColor);
                    String cellText;
                    if (val) {
                        cellText = "1";
                    } else {
                        cellText = "0";
                    }

                    float centerX = PrefsHelper.cellCenter(c, 0.5F, cellSpacing, labelSize);
                    float centerY = PrefsHelper.cellCenter(r, 0.5F, cellSpacing, labelSize);
                    canvas.drawText(cellText, centerX, this.textPaint.getTextSize() / 3.0F + centerY, this.textPaint);
                }
            }

            for(int g = 0; g < this.groups.size(); ++g) {
                Implicant o = (Implicant)this.groups.get(g);
                boolean[] rowHit = new boolean[rows];
                boolean[] colHit = new boolean[columns];
                int fullMaskC = (1 << this.columnBits) - 1;

                for(int i = 0; i < rows; ++i) {
                    int rowCode = rowCodes[i];
                    int shift = this.columnBits;
                    // cm keeps the row bits of the combined index that the group fixes, and a row
                    // is hit when its code agrees with o.value on those bits. Example with 2+2
                    // bits, mask 0101 and value 1010: cm = 1100 & ~0101 = 1000, so rows whose code
                    // has its high bit set (codes 3 and 2, rows 2 and 3) are hit.
                    int cm = (1 << this.rowBits) - 1 << shift & ~o.mask;
                    rowHit[i] = (rowCode << shift & cm) == (cm & o.value);
                }

                for(int i = 0; i < columns; ++i) {
                    // Same test for the column bits. In that example colMask = ~0101 & 0011 =
                    // 0010, so columns with codes 3 and 2 (columns 2 and 3) are hit, giving one
                    // 2x2 outline.
                    int colMask = ~o.mask & fullMaskC;
                    colHit[i] = (columnCodes[i] & colMask) == (colMask & o.value);
                }

                this.groupPaint.setColor(PALETTE_COLORS[g % 8]);
                int baseInset = DisplayUtils.dpToPx(4.0F, this.getContext());
                // Groups step their inset by 3dp across four levels, so overlapping outlines stay
                // apart; the colour repeats every 8 groups.
                int level = g % 4;
                float groupInset = DisplayUtils.dpToPx(3.0F, this.getContext()) * level + baseInset;
                // Runs do not wrap around, so a group covering both edge rows or columns is drawn
                // as separate rectangles, one for each pair of row run and column run.
                ArrayList rowRuns = findRuns(rowHit);
                int rowRunCount = rowRuns.size();

                for(int j = 0; j < rowRunCount; ++j) {
                    int[] rr = (int[])rowRuns.get(j);
                    ArrayList colRuns = findRuns(colHit);
                    int colRunCount = colRuns.size();

                    for(int k = 0; k < colRunCount; ++k) {
                        int[] cr2 = (int[])colRuns.get(k);
                        // Each rectangle spans from the near edge of a run's first cell to the far
                        // edge of its last cell, pulled in by groupInset.
                        this.cellRect.set(Interpolator3.mulAdd(cr2[0], cellSpacing, labelSize, groupInset),
                                Interpolator3.mulAdd(rr[0], cellSpacing, labelSize, groupInset),
                                MathUtil.mulAddSub(cr2[1] + 1, cellSpacing, labelSize, groupInset),
                                MathUtil.mulAddSub(rr[1] + 1, cellSpacing, labelSize, groupInset));
                        float cr_round = cellSpacing * 0.3F;
                        this.roundPath.reset();
                        this.roundPath.addRoundRect(this.cellRect, cr_round, cr_round, Path.Direction.CW);
                        ViewUtils.drawGlowPath(canvas, this.roundPath, this.groupPaint, this.highlightPaint, this.darkMode);
                    }
                }
            }
        }
    }
}
