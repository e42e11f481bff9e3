package unnamed;

/**
 * Variant 0 toggles both sides of a SwitchPair; variant 1 writes progress properties for a
 * PropertyWriter.
 */
public final class Alignment implements CharPredicate {
    public final byte variant;
    public final Object target;
    public final boolean enabled;

    public Alignment(boolean z, ProgressState progressState) {
        this.variant = 1;
        this.enabled = z;
        this.target = progressState;
    }

    public Alignment(SwitchPair switchPair, boolean z) {
        this.variant = 0;
        this.target = switchPair;
        this.enabled = z;
    }

    @Override // unnamed.CharPredicate
    public final Object apply(Object obj) {
        Object source = this.target;
        boolean z = this.enabled;
        switch (this.variant) {
            case 0:
                SwitchPair pair = (SwitchPair) source;
                ToggleScope scope = (ToggleScope) obj;
                pair.first.setEnabled(z);
                pair.second.setEnabled(z);
                return new TogglePair(scope, pair);
            // Every variant other than 0 is handled here, with the target cast to ProgressState.
            default:
                ProgressState progressState = (ProgressState) source;
                PropertyWriter propertyWriter = (PropertyWriter) obj;
                UnitValue unitValue = UnitValue.INSTANCE;
                // DISABLED is written only when not enabled; it is never cleared here.
                if (!z) {
                    propertyWriter.set(PropertyKeys.DISABLED, unitValue);
                }
                PropertyKeys.STATE_DESCRIPTION.getClass();
                // Progress is scaled by 100, rounded with roundToInt and divided back, so at most
                // two decimals show.
                propertyWriter.set(PropertyKeys.STATE_DESCRIPTION, String.valueOf(MathUtils2.roundToInt(progressState.progress.floatValue() * 100.0f) / 100.0f));
                propertyWriter.set(ActionKeys.SET_PROGRESS, new LabeledAction(null, new ProgressAction(progressState, (byte) 1)));
                return unitValue;
        }
    }
}
