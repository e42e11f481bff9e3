/*
 * A two-argument callback that replays a stored set of render arguments. The constructor captures
 * the text, mode, modifier, callbacks, helpers, settings, scope and integer bounds. invoke
 * forwards all of them, with the composer it receives, to ChildViewFinder.render, and returns
 * kotlin.Unit when render completes.
 */
package unnamed;

public final class PasswordSaveAction implements BinaryFunction {
    public final String text;
    public final TextMode mode;
    public final ComposeModifier key;
    public final boolean flagY;
    public final OptionSpec option;
    public final BinaryFunction onSuccess;
    public final BinaryFunction onFailure;
    public final ErrorLog strategy;
    public final TextFormatter formatter;
    public final TextEncoder encoder;
    public final boolean flagF;
    public final int limit;
    public final boolean flagH;
    public final SettingsStore settings;
    public final ScopeHolder scope;
    public final int minLength;
    public final int maxLength;
    public final int count;

    /**
     * durationMillis is stored as limit. The int flagH becomes a boolean, where any nonzero value
     * means true; invoke turns it back into 1 or 0.
     */
    public PasswordSaveAction(String text, TextMode mode, ComposeModifier modifier, boolean flagY, OptionSpec option, BinaryFunction onSuccess, BinaryFunction onFailure, ErrorLog strategy, TextFormatter formatter, TextEncoder encoder, boolean flagF, int durationMillis, int flagH, SettingsStore settings, ScopeHolder scope, int minLength, int maxLength, int count) {
        this.text = text;
        this.mode = mode;
        this.key = modifier;
        this.flagY = flagY;
        this.option = option;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.strategy = strategy;
        this.formatter = formatter;
        this.encoder = encoder;
        this.flagF = flagF;
        this.limit = durationMillis;
        this.flagH = (flagH != 0);
        this.settings = settings;
        this.scope = scope;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a UiComposer. The next statement only casts the second
        // argument to Integer and ignores its value, so a non-Integer argument throws before
        // render runs.
        UiComposer composer = (UiComposer) composerArg;
        ((Integer) changedArg).getClass();
        // The lowest bit of minLength is forced on before both bounds go through
        // IntUtils.updateFlags.
        int minLength = IntUtils.updateFlags(this.minLength | 1);
        int maxLength = IntUtils.updateFlags(this.maxLength);
        ChildViewFinder.render(this.text, this.mode, this.key, this.flagY, this.option, this.onSuccess, this.onFailure, this.strategy, this.formatter, this.encoder, this.flagF, this.limit, this.flagH ? 1 : 0, this.settings, this.scope, composer, minLength, maxLength, this.count);
        return kotlin.Unit.INSTANCE;
    }
}
