package unnamed;

import android.widget.SeekBar;

/** A tool's slider: 4 password length, 6 text tools password length, 8 voice changer speed. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final byte kind;
    public final Object target;

    public SeekBarListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) return;
        switch (kind) {
            case 4: {
                ToolPanelView4 passwords = (ToolPanelView4) target;
                passwords.prefs.edit().putInt("length", progress + 8).apply();
                passwords.generatePassword();
                return;
            }
            case 6: {
                TextToolsView text = (TextToolsView) target;
                text.passwordLength = progress + 4;
                text.prefs.edit().putInt("passlen", text.passwordLength).apply();
                text.regeneratePassword();
                return;
            }
            case 8: {
                // 0..150 is the speed 0.5 to 2.0.
                VoiceChangerView voice = (VoiceChangerView) target;
                voice.speed = 0.5f + progress / 100f;
                voice.prefs.edit().putFloat("speed", voice.speed).apply();
                voice.updateSpeedRow();
                return;
            }
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
