/*
 * A boolean preference item whose enabled flag is the one value it writes out, boxed, under
 * TranslationKeys.K.
 */
package unnamed;

public final class BooleanSettingItem extends BasePreference {
    public boolean enabled;

    @Override
    public final void writeProperties(PropertyWriter propertyWriter) {
        boolean enabled = this.enabled;
        PropertyKey[] entries = PropertyTable.entries;
        AccessibilityKey accessibilityKey = TranslationKeys.K;
        PropertyKey propertyKey = PropertyTable.entries[23];
        Boolean value = enabled;
        propertyWriter.put(accessibilityKey, value);
    }

    /**
     * Passes every argument unchanged to BasePreference. The enabled flag starts false until a
     * caller sets it.
     */
    public BooleanSettingItem(EventChannelWrapper channelWrapper,
                              ComposeSource composeSource,
                              boolean interactive,
                              boolean active,
                              String label,
                              Logger3 logger,
                              ValueSupplier valueSupplier) {
        super(channelWrapper, composeSource, interactive, active, label, logger, valueSupplier);
    }
}
