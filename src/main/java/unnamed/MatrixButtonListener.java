package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.system.launcher.ios14.R;

/** The matrix tool's buttons: 0 swaps A and B, 1 copies the result, 2 puts the result in A. */
public final class MatrixButtonListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPageView page;

    public MatrixButtonListener(ToolPageView page, byte kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Context context = page.getContext();
        EditText[][][] cells = (EditText[][][]) page.current;
        int[] rows = (int[]) page.content;
        int[] cols = (int[]) page.state;
        switch (kind) {
            case 0: {
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        String a = cells[0][r][c].getText().toString();
                        cells[0][r][c].setText(cells[1][r][c].getText().toString());
                        cells[1][r][c].setText(a);
                    }
                }
                int rowsA = rows[0], colsA = cols[0];
                rows[0] = rows[1];
                cols[0] = cols[1];
                rows[1] = rowsA;
                cols[1] = colsA;
                saveSizes();
                page.refreshSteppers();
                return;
            }
            case 1: {
                Rational[][] result = (Rational[][]) page.mainView;
                if (result == null) return;
                StringBuilder text = new StringBuilder();
                for (Rational[] row : result) {
                    if (text.length() > 0) text.append('\n');
                    for (int c = 0; c < row.length; c++) {
                        if (c > 0) text.append('\t');
                        text.append(row[c]);
                    }
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.tl_matrix_result), text));
                    Toast.makeText(context, R.string.tl_matrix_copied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                Rational[][] result = (Rational[][]) page.mainView;
                if (result == null || result.length == 0 || result.length > 4 || result[0].length > 4) return;
                rows[0] = result.length;
                cols[0] = result[0].length;
                for (int r = 0; r < result.length; r++) {
                    for (int c = 0; c < result[r].length; c++) {
                        cells[0][r][c].setText(result[r][c].toString());
                    }
                }
                saveSizes();
                page.refreshSteppers();
            }
        }
    }

    public void saveSizes() {
        int[] rows = (int[]) page.content;
        int[] cols = (int[]) page.state;
        ((android.content.SharedPreferences) page.store).edit().putInt("r0", rows[0]).putInt("c0", cols[0])
                .putInt("r1", rows[1]).putInt("c1", cols[1]).apply();
    }
}
