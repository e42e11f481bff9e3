/*
 * Applies a stored enabled flag and int value to a settings update. handle builds a fresh
 * ToggleSetting, sets both fields, and installs it in the given SettingsUpdate builder.
 */
package unnamed;

public final class ProtoBooleanIntAction implements ResultCallback7 {
    public final boolean enabled;
    public final int value;

    public ProtoBooleanIntAction(int value, boolean enabled) {
        this.enabled = enabled;
        this.value = value;
    }

    @Override
    public final void handle(SettingsUpdateBuilder updateBuilder) {
        int hostValue = ProtoActionHost.sharedValue;
        BaseAdapter2 settingBuilder = ToggleSetting.newBuilder();
        boolean currentEnabled = ((ToggleSetting) settingBuilder.message).isEnabled();
        boolean z = this.enabled;
        // The enabled field is written only when it differs from the new builder's current value;
        // the int value is always set.
        if (currentEnabled != z) {
            settingBuilder.ensureMutable();
            ((ToggleSetting) settingBuilder.message).setEnabled(z);
        }
        int i = this.value;
        settingBuilder.ensureMutable();
        ((ToggleSetting) settingBuilder.message).setValue(i);
        ToggleSetting setting = (ToggleSetting) settingBuilder.build();
        updateBuilder.ensureMutable();
        ((SettingsUpdate) updateBuilder.message).setToggleSetting(setting);
    }
}
