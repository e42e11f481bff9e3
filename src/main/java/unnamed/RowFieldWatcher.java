/*
 * Copies one edited course field into its GradeRow, then stores the rows and recomputes the
 * results.
 */
package unnamed;

import android.widget.EditText;

/** Runs after a course row's name (kind 0), credits (1) or grade (2) field changes. */
public final class RowFieldWatcher implements Runnable {
    public final GradesTool tool;
    public final GradeRow row;
    public final EditText field;
    public final byte kind;

    public RowFieldWatcher(GradesTool tool, GradeRow row, EditText field, byte kind) {
        this.tool = tool;
        this.row = row;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void run() {
        String text = field.getText().toString();
        // Any kind other than 0 or 1 writes the grade.
        switch (kind) {
            case 0:
                row.name = text;
                break;
            case 1:
                row.credits = text;
                break;
            default:
                row.grade = text;
                break;
        }
        // The row is updated first, so both the save and the recalculation see the new text.
        tool.saveRows();
        tool.recalculate();
    }
}
