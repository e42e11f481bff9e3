package unnamed;

import com.calroro.os14launcher.games.PlayerProfileActivity;

/**
 * The player profile screen's answer to a name save (kind 1, the profile's name row): the same
 * handling as any profile change that came back (ProfileAction kind 0).
 */
public final class ProfileTask implements SettingsChangeListener {
    public final PlayerProfileActivity activity;
    public final byte kind;

    public ProfileTask(PlayerProfileActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSettingsChanged(KeyList keys) {
        new ProfileAction(activity, (byte) 0).onSettingsChanged(keys);
    }
}
