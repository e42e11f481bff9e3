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
    public int selectedRow;
    public int selectedColumn;

    public final void setCellBounds(float f, float f2, int n, int n2) {
        this.cellRect.set((float)n2 * f + f2, (float)n * f + f2, (float)(n2 + 1) * f - f2, (float)(n + 1) * f - f2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int n2;
        int n22;
        float f2 = (float)Math.min(this.getWidth(), this.getHeight()) / 13.0f;
        this.textPaint.setTextSize(0.4f * f2);
        this.boldTextPaint.setTextSize(0.42f * f2);
        float f3 = Math.max(1.0f, 0.07f * f2);
        float f4 = 0.22f * f2;
        for (n2 = 1; n2 <= 12; ++n2) {
            this.setCellBounds(f2, f3, this.model.learnTable, n2);
            this.highlightBackground.drawShadow(canvas, this.cellRect, f4);
            this.setCellBounds(f2, f3, n2, this.model.learnTable);
            this.highlightBackground.drawShadow(canvas, this.cellRect, f4);
        }
        if (this.selectedRow > 0) {
            this.setCellBounds(f2, f3, this.selectedRow, this.selectedColumn);
            this.selectionBackground.drawShadow(canvas, this.cellRect, f4);
        }
        for (n2 = 0; n2 <= 12; ++n2) {
            for (n22 = 0; n22 <= 12; ++n22) {
                this.setCellBounds(f2, f3, n2, n22);
                float f5 = this.cellRect.centerY() + 0.35f * this.textPaint.getTextSize();
                int n4 = this.textColor;
                if (n2 == 0 && n22 == 0) {
                    this.textPaint.setColor(n4);
                    this.textPaint.setFakeBoldText(false);
                    canvas.drawText("", this.cellRect.centerX(), f5, this.textPaint);
                    continue;
                }
                if (n2 == 0 || n22 == 0) {
                    boolean bl = (n2 == 0 ? n22 : n2) == this.model.learnTable;
                    GradientCardPainter gradientCardPainter = bl ? this.selectionBackground : this.headerBackground;
                    gradientCardPainter.drawBackground(canvas, this.cellRect, f4);
                    if (bl) {
                        n4 = -1;
                    }
                    this.boldTextPaint.setColor(n4);
                    canvas.drawText(String.valueOf(n2 == 0 ? n22 : n2), this.cellRect.centerX(), f5, this.boldTextPaint);
                    continue;
                }
                boolean bl = n2 == this.selectedRow && n22 == this.selectedColumn;
                boolean bl2 = n2 == this.model.learnTable || n22 == this.model.learnTable;
                GradientCardPainter gradientCardPainter = bl ? this.selectionBackground : (bl2 ? this.highlightBackground : this.normalBackground);
                gradientCardPainter.drawBackground(canvas, this.cellRect, f4);
                if (bl) {
                    n4 = -1;
                } else if (bl2) {
                    n4 = this.highlightTextColor;
                }
                this.textPaint.setColor(n4);
                this.textPaint.setFakeBoldText(bl || bl2);
                canvas.drawText(String.valueOf(n2 * n22), this.cellRect.centerX(), f5, this.textPaint);
            }
        }
    }

    public TimesTableView(TimesTablesView timesTablesView, Context context, TextView textView) {
        super(context);
        this.model = timesTablesView;
        this.resultView = textView;
        int n = context.getColor(R.color.tg_accent);
        this.textColor = context.getColor(R.color.tg_text_primary);
        boolean bl = ThemeUtils.isDarkTheme(context);
        this.highlightTextColor = bl ? ColorUtil.blend(n, 0.45f, -1) : n;
        this.normalBackground = GradientCardPainter.createThemed(context);
        bl = ThemeUtils.isDarkTheme(context);
        int n3 = bl ? 2050639490 : -1;
        int n4 = bl ? 1545480016 : -337384969;
        int n2 = bl ? 1946157055 : -1;
        int n5 = bl ? 536870911 : 1075456602;
        int n6 = bl ? 620756991 : 0;
        this.headerBackground = new GradientCardPainter(context, n3, n4, n2, n5, n6, 0);
        this.highlightBackground = GradientCardPainter.createFromSurface(context, n);
        this.selectionBackground = GradientCardPainter.createFromAccent(context, n);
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
        if (event.getActionMasked() == 0 || event.getActionMasked() == 2) {
            float f = (float)Math.min(this.getWidth(), this.getHeight()) / 13.0f;
            int n = (int)(event.getX() / f);
            int n2 = (int)(event.getY() / f);
            if (n2 >= 1 && n2 <= 12 && n >= 1 && n <= 12 && (n2 != this.selectedRow || n != this.selectedColumn)) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.selectedRow = n2;
                this.selectedColumn = n;
                String string = String.format(Locale.getDefault(), "", this.selectedRow, this.selectedColumn, this.selectedRow * this.selectedColumn);
                this.resultView.setText((CharSequence)string);
                this.invalidate();
            }
        } else if (event.getActionMasked() == 1) {
            super.performClick();
        }
        return true;
    }
}
