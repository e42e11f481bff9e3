package unnamed;

/** Keeps the expenses editor's draft in prefs while typing: kind 0 the note, kind 2 the amount. */
public final class ExpenseTextListener implements TextValueListener, java.util.function.Consumer<java.time.LocalDate> {
    public final ExpensesView view;
    public final byte kind;

    public ExpenseTextListener(ExpensesView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onPrefSaved(String value) {
        view.prefs.edit().putString(kind == 2 ? "ed_amt" : "ed_note", value).apply();
    }

    /** Kind 1: the picked date goes into the draft (ed_date) and the form is rebuilt. */
    @Override
    public void accept(java.time.LocalDate date) {
        view.prefs.edit().putString("ed_date", date.toString()).apply();
        view.showEditForm();
    }
}
