/*
 * Routes a click to one of many unrelated handlers, chosen by the action byte. target and argument
 * are cast to whatever that branch expects, and index carries an integer whose meaning is set by
 * the branch. The largest branch does matrix arithmetic over Rational entries read from a tool
 * page: add, subtract, multiply, scale, transpose, determinant, inverse, rank and solving A X = B.
 * It writes a matrix, a text result or an error message back to that page. The other branches save
 * a preference and rebuild UI, move a tab or swatch selection and notify a listener, open a color
 * picker or theme detail screen, or set a timer interval and run a task.
 */
package unnamed;

import com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.model.FontItem;
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import unnamed.ThemeClickHandler.ThemeListener;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class ActionClickListener6 implements View.OnClickListener {
    /**
     * Chooses the onClick branch; values 1 and 5, and any value without its own case, fall to the
     * default palette branch.
     */
    public final byte action;
    /**
     * Its meaning depends on the branch: a matrix operation code for 0, a string resource id for
     * 2, a color for 3, a list position, a minute count for 14, or a tab or palette index.
     */
    public final int index;
    /**
     * Cast in each branch to the type that branch expects, so a mismatched object fails with
     * ClassCastException only when the click arrives.
     */
    public final Object target;
    public final Object argument;

    /**
     * Both constructors fill the same four fields and differ only in the order of their arguments.
     */
    public ActionClickListener6(Object target, Object argument, int index, byte action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.index = index;
    }

    public ActionClickListener6(Object target, int index, Object argument, byte action) {
        this.action = action;
        this.target = target;
        this.index = index;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ToolPageView toolPageView = (ToolPageView) this.target;
                String label = (String) this.argument;
                // rows and cols hold the dimensions of matrix A at index 0 and of matrix B at
                // index 1, as the size checks below read them.
                int[] cols = (int[]) toolPageView.state;
                int[] rows = (int[]) toolPageView.content;
                int op = this.index;
                Context context = toolPageView.getContext();
                Rational[][] matrixA = toolPageView.readMatrix(0);
                // A null from readMatrix ends the click with nothing shown or logged.
                if (matrixA != null) {
                    Rational[][] matrixB = null;
                    // Only add, subtract, multiply and solve (ops 0, 1, 2 and 8) need the second
                    // matrix; every other op works on A alone.
                    if (op <= 2 || op == 8) {
                        matrixB = toolPageView.readMatrix(1);
                        if (matrixB == null) {
                            return;
                        }
                    }
                    // The label is written before any size check, so it stays in place even when
                    // an error message follows.
                    toolPageView.resultView.setText(label);
                    // 0 add, 1 subtract, 2 multiply, 3 scale by k, 4 transpose, 5 determinant, 6 inverse, 7 rank, 8 solve A X = B
                    switch (op) {
                        case 0:
                        case 1:
                            // Both dimensions must match; for example, a 2x3 matrix and a 3x2
                            // matrix are refused.
                            if (rows[0] != rows[1] || cols[0] != cols[1]) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_same_size));
                                return;
                            }
                            Rational[][] sumMatrix = (Rational[][]) Array.newInstance((Class<?>) Rational.class, rows[0], cols[0]);
                            for (int r = 0; r < rows[0]; r++) {
                                for (int c = 0; c < cols[0]; c++) {
                                    // Subtraction is done as A plus the negated entry of B, one
                                    // entry at a time.
                                    sumMatrix[r][c] = this.index == 0 ? matrixA[r][c].add(matrixB[r][c]) : matrixA[r][c].add(matrixB[r][c].negate());
                                }
                            }
                            toolPageView.showResultMatrix(sumMatrix);
                            break;
                        case 2:
                            // A's column count must equal B's row count.
                            if (cols[0] != rows[1]) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_product_size));
                                return;
                            }
                            // For a 2x3 A and a 3x4 B the product is 2x4, and each entry sums
                            // three products.
                            int resultRows = matrixA.length;
                            int resultCols = matrixB[0].length;
                            int shared = matrixB.length;
                            Rational[][] product = (Rational[][]) Array.newInstance((Class<?>) Rational.class, resultRows, resultCols);
                            for (int r = 0; r < resultRows; r++) {
                                for (int c = 0; c < resultCols; c++) {
                                    Rational entry = Rational.ZERO;
                                    for (int k = 0; k < shared; k++) {
                                        entry = entry.add(matrixA[r][k].multiply(matrixB[k][c]));
                                    }
                                    product[r][c] = entry;
                                }
                            }
                            toolPageView.showResultMatrix(product);
                            break;
                        case 3:
                            // k is the text of the extra EditText, evaluated as an expression; a
                            // NaN or infinite result is rejected before any matrix is built.
                            double k = ExpressionEvaluator.evaluate(((EditText) toolPageView.extra).getText().toString());
                            if (Double.isNaN(k) || Double.isInfinite(k)) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_bad_k));
                                return;
                            }
                            Rational scalar = Rational.ZERO;
                            // When toFraction returns a pair, it becomes the numerator and
                            // denominator; on null the double itself is wrapped, so the starting
                            // ZERO is always replaced.
                            long[] fraction = ExpressionEvaluator.toFraction(k, 10000L);
                            if (fraction != null) {
                                scalar = new Rational(fraction[0], fraction[1]);
                            } else {
                                scalar = new Rational(k);
                            }
                            Rational[][] scaled = (Rational[][]) Array.newInstance((Class<?>) Rational.class, rows[0], cols[0]);
                            for (int r = 0; r < rows[0]; r++) {
                                for (int c = 0; c < cols[0]; c++) {
                                    scaled[r][c] = scalar.multiply(matrixA[r][c]);
                                }
                            }
                            toolPageView.showResultMatrix(scaled);
                            break;
                        case 4:
                            // The result swaps dimensions: a 2x3 A gives a 3x2 matrix, with entry
                            // (r, c) moved to (c, r).
                            Rational[][] transposed = (Rational[][]) Array.newInstance((Class<?>) Rational.class, cols[0], rows[0]);
                            for (int r = 0; r < rows[0]; r++) {
                                for (int c = 0; c < cols[0]; c++) {
                                    transposed[c][r] = matrixA[r][c];
                                }
                            }
                            toolPageView.showResultMatrix(transposed);
                            break;
                        case 5:
                            if (rows[0] != cols[0]) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_square));
                                return;
                            }
                            StringBuilder detText = new StringBuilder("det A = ");
                            int size = matrixA.length;
                            // Rows are cloned so that elimination writes into copies, not into the
                            // arrays readMatrix returned.
                            Rational[][] work = new Rational[size][];
                            for (int r = 0; r < size; r++) {
                                work[r] = matrixA[r].clone();
                            }
                            // Reduces the copy to upper-triangular form; the determinant is the
                            // product of the pivots, negated once per row swap. For [[0,2],[3,4]]
                            // with row 1 as the first pivot, the swap gives -1, multiplying by 3
                            // then 2 gives -6.
                            Rational det = Rational.ONE;
                            int col = 0;
                            while (col < size) {
                                int pivot = ToolPageView.pivotRow(work, col, col);
                                // With no nonzero pivot in this column the matrix is singular, so
                                // the determinant is zero and elimination stops.
                                if (pivot < 0) {
                                    det = Rational.ZERO;
                                    break;
                                }
                                if (pivot != col) {
                                    Rational[] swapRow = work[pivot];
                                    work[pivot] = work[col];
                                    work[col] = swapRow;
                                    det = det.negate();
                                }
                                det = det.multiply(work[col][col]);
                                for (int r = col + 1; r < size; r++) {
                                    // Subtracting factor times the pivot row zeroes column col
                                    // below the pivot; columns left of col are already zero and
                                    // are skipped.
                                    Rational factor = work[r][col].divide(work[col][col]);
                                    for (int c = col; c < size; c++) {
                                        Rational current = work[r][c];
                                        work[r][c] = current.add(factor.multiply(work[col][c]).negate());
                                    }
                                }
                                col++;
                            }
                            toolPageView.showResultText(detText.append(det).toString());
                            break;
                        case 6:
                        case 8:
                            int n = rows[0];
                            if (cols[0] != n) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_square));
                                return;
                            }
                            // Solving needs B to have as many rows as A; B may have any number of
                            // columns.
                            if (op == 8 && rows[1] != n) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_solve_size));
                                return;
                            }
                            if (op == 6) {
                                Rational[][] identity = (Rational[][]) Array.newInstance((Class<?>) Rational.class, n, n);
                                for (int r = 0; r < n; r++) {
                                    for (int c = 0; c < n; c++) {
                                        identity[r][c] = r == c ? Rational.ONE : Rational.ZERO;
                                    }
                                }
                                matrixB = identity;
                            }
                            int aRows = matrixA.length;
                            int bCols = matrixB[0].length;
                            // Each row of the augmented matrix is A's row followed by B's row, so
                            // its width is n plus B's column count.
                            Rational[][] augmented = (Rational[][]) Array.newInstance((Class<?>) Rational.class, aRows, aRows + bCols);
                            for (int r = 0; r < aRows; r++) {
                                System.arraycopy(matrixA[r], 0, augmented[r], 0, aRows);
                                System.arraycopy(matrixB[r], 0, augmented[r], aRows, bCols);
                            }
                            int step = 0;
                            Rational[][] inverse;
                            while (true) {
                                if (step >= aRows) {
                                    inverse = (Rational[][]) Array.newInstance((Class<?>) Rational.class, aRows, bCols);
                                    for (int r = 0; r < aRows; r++) {
                                        System.arraycopy(augmented[r], aRows, inverse[r], 0, bCols);
                                    }
                                    break;
                                }
                                // This is Gauss-Jordan elimination; a column with no pivot means A
                                // is singular, which is reported below as not invertible for both
                                // inverse and solve.
                                int pivot = ToolPageView.pivotRow(augmented, step, step);
                                if (pivot < 0) {
                                    inverse = null;
                                    break;
                                }
                                // The swap also runs when pivot equals step, in which case the
                                // rows stay where they are.
                                Rational[] swapRow = augmented[pivot];
                                augmented[pivot] = augmented[step];
                                augmented[step] = swapRow;
                                // The pivot value is kept before the row is divided, because
                                // augmented[step][step] becomes one after the first division and
                                // later columns must still be divided by the original value.
                                Rational divisor = swapRow[step];
                                for (int c = step; c < aRows + bCols; c++) {
                                    augmented[step][c] = augmented[step][c].divide(divisor);
                                }
                                // Clears the pivot column in every other row, above and below, so
                                // that after the last step the left block is the identity and the
                                // right block holds X.
                                for (int r = 0; r < aRows; r++) {
                                    if (r != step && !augmented[r][step].isZero()) {
                                        Rational factor = augmented[r][step];
                                        for (int c = step; c < aRows + bCols; c++) {
                                            Rational current = augmented[r][c];
                                            augmented[r][c] = current.add(factor.multiply(augmented[step][c]).negate());
                                        }
                                    }
                                }
                                step++;
                            }
                            if (inverse == null) {
                                toolPageView.showMatrixError(context.getString(R.string.tl_matrix_not_invertible));
                                return;
                            }
                            toolPageView.showResultMatrix(inverse);
                            break;
                        case 7:
                            StringBuilder rankText = new StringBuilder("rank A = ");
                            int rankRows = matrixA.length;
                            int rankCols = matrixA[0].length;
                            Rational[][] reduced = new Rational[rankRows][];
                            for (int r = 0; r < rankRows; r++) {
                                reduced[r] = matrixA[r].clone();
                            }
                            int rank = 0;
                            // Forward elimination that counts pivot columns, searching for each
                            // pivot from row rank. For [[1,2],[2,4]], column 0 zeroes the second
                            // row and column 1 finds no pivot, so the rank is 1.
                            for (int column = 0; column < rankCols && rank < rankRows; column++) {
                                int pivot = ToolPageView.pivotRow(reduced, column, rank);
                                if (pivot >= 0) {
                                    Rational[] swapRow = reduced[pivot];
                                    reduced[pivot] = reduced[rank];
                                    reduced[rank] = swapRow;
                                    for (int r = rank + 1; r < rankRows; r++) {
                                        Rational factor = reduced[r][column].divide(reduced[rank][column]);
                                        for (int c = column; c < rankCols; c++) {
                                            Rational current = reduced[r][c];
                                            reduced[r][c] = current.add(factor.multiply(reduced[rank][c]).negate());
                                        }
                                    }
                                    rank++;
                                }
                            }
                            toolPageView.showResultText(rankText.append(rank).toString());
                            break;
                    }
                    // Logged only when an operation finishes, since every error path above returns
                    // first; an op code outside 0 to 8 shows the label, produces no result and
                    // still logs.
                    Analytics.logEvent("tool_matrix_op");
                    return;
                }
                return;
            case 2:
                int textRes = this.index;
                CountdownSheet countdownSheet = (CountdownSheet) this.target;
                EditText editText = (EditText) this.argument;
                // index is a string resource id, so the field gets that string, and the cursor is
                // then moved to its end.
                editText.setText(textRes);
                editText.setSelection(editText.length());
                // The birthday and anniversary presets also store d_yearly as true and open the
                // editor.
                if (textRes == R.string.ap_countdown_birthday || textRes == R.string.ap_countdown_anniversary) {
                    countdownSheet.prefs.edit().putBoolean("d_yearly", true).apply();
                    countdownSheet.showEditor();
                }
                return;
            case 3:
                DepthSettingsActivity depthSettingsActivity = (DepthSettingsActivity) this.target;
                int color = this.index;
                IntCallback intCallback = (IntCallback) this.argument;
                // A color of 0 is passed to the picker as -1; the picked color reaches intCallback
                // through an ActionListener of kind 15.
                ColorPicker.show(depthSettingsActivity, depthSettingsActivity.getString(R.string.depth_custom_color), color == 0 ? -1 : color, new ActionListener(intCallback, (byte) 15));
                return;
            case 4:
                int position = this.index;
                ((ItemAdapter) this.target).onFontClicked((FontItem) this.argument, position);
                return;
            case 6:
                int value = this.index;
                ImagesPdfTool imagesPdfTool = (ImagesPdfTool) this.target;
                String key = (String) this.argument;
                // The value is saved under key before buildUi, so the rebuilt UI reads the new
                // setting.
                imagesPdfTool.prefs.edit().putInt(key, value).apply();
                imagesPdfTool.buildUi();
                return;
            case 7:
                TabScreen tabScreen = (TabScreen) this.target;
                CheckboxFactory checkboxFactory = (CheckboxFactory) this.argument;
                // Clicking the tab that is already selected does nothing. Otherwise the old
                // selection is cleared before the index changes, and every child of the factory is
                // then invalidated so that it redraws.
                if (tabScreen.tabState.selectedIndex != this.index) {
                    tabScreen.clearSelection();
                    tabScreen.tabState.selectedIndex = this.index;
                    tabScreen.applySelection();
                    for (int i = 0; i < checkboxFactory.getChildCount(); i++) {
                        checkboxFactory.getChildAt(i).invalidate();
                    }
                    return;
                }
                return;
            case 8:
                CheckboxFactory factory = (CheckboxFactory) this.target;
                TabSelectListener tabSelectListener = (TabSelectListener) this.argument;
                // The factory's selection is updated before the listener hears of the new index.
                JsonUtils.selectIndex(factory, this.index);
                tabSelectListener.onTabSelected(this.index);
                return;
            case 9:
                ColorSwatchScrollView colorSwatchScrollView = (ColorSwatchScrollView) this.target;
                TabSelectListener swatchListener = (TabSelectListener) this.argument;
                // The selected index is stored and the swatches refreshed before the listener is
                // told.
                colorSwatchScrollView.selectedIndex = this.index;
                colorSwatchScrollView.refreshSwatches();
                swatchListener.onTabSelected(this.index);
                return;
            case 10:
                ClockTicker clockTicker = (ClockTicker) this.target;
                View clockView = (View) this.argument;
                // When the flag at this index is set, the ticker updates at once. Otherwise the
                // update runs as a DispatchTask2 through the activity's notification-permission
                // call, which needs the ticker's context to be a ToolActivity.
                if (((boolean[]) clockTicker.flags.enabled)[this.index]) {
                    clockTicker.update(this.index, clockView, false);
                    return;
                } else {
                    ((ToolActivity) clockTicker.getContext()).runWithNotificationPermission(new DispatchTask2(clockTicker, this.index, clockView, (byte) 10));
                    return;
                }
            case 11:
                ((Notifier) this.target).setIndex(this.index);
                ((IntConsumer) this.argument).accept(this.index);
                return;
            case 12:
                CalcViews.selectTab((TextView[]) this.target, this.index);
                ((IntConsumer) this.argument).accept(this.index);
                return;
            case 13:
                ThemeClickHandler themeClickHandler = (ThemeClickHandler) this.target;
                int themePosition = this.index;
                ThemeItem themeItem = (ThemeItem) this.argument;
                Context themeContext = themeClickHandler.context;
                ThemeListener themeListener = (ThemeListener) themeClickHandler.listener;
                // A set listener takes the click in place of the default. With no listener,
                // ThemeDetailActivity opens with the item serialized to JSON by Gson under
                // item_json, plus its position.
                if (themeListener != null) {
                    themeListener.onThemeClicked(themeItem, themePosition);
                    return;
                }
                Intent intent = new Intent(themeContext, (Class<?>) ThemeDetailActivity.class);
                intent.putExtra("item_json", new Gson().toJson(themeItem));
                intent.putExtra("position", themePosition);
                themeContext.startActivity(intent);
                return;
            case 14:
                TimeSettingsHolder timeSettingsHolder = (TimeSettingsHolder) this.target;
                int minutes = this.index;
                FileTaskRunner fileTaskRunner = (FileTaskRunner) this.argument;
                // Multiplying by a long literal keeps large minute counts from overflowing int;
                // for example, 90 minutes gives 5,400,000 ms. The interval is set before the task
                // runs.
                timeSettingsHolder.intervalMillis = minutes * 60000L;
                fileTaskRunner.run();
                return;
            default:
                // index is the chosen palette. A copy of the current design gets it and is added
                // to history, and then only the swatch at that index in the list is left checked.
                int selected = this.index;
                ToolPageView2 toolPageView2 = (ToolPageView2) this.target;
                ArrayList arrayList = (ArrayList) this.argument;
                WallpaperDesign design = toolPageView2.copyDesign();
                design.palette = selected;
                toolPageView2.addToHistory(design);
                for (int i = 0; i < arrayList.size(); i++) {
                    ColorSwatchView choiceItem = (ColorSwatchView) arrayList.get(i);
                    choiceItem.checked = i == selected;
                    choiceItem.invalidate();
                }
                return;
        }
    }
}
