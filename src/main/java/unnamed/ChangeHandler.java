package unnamed;

/** Keeps the countdown editor's draft: the typed name (d_name) and the picked colour (d_colour). */
public final class ChangeHandler implements TextCallback, ColorPickedListener {
    public final CountdownSheet sheet;

    public ChangeHandler(CountdownSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onTextChanged(String text) {
        sheet.prefs.edit().putString("d_name", text).apply();
    }

    @Override
    public void onColorPicked(int color) {
        sheet.prefs.edit().putInt("d_colour", color).apply();
    }
}
