package unnamed;

/** Told when a settings operation that showed a loading dialog has finished. */
public interface SettingsEventListener {
    void dismissSettingsDialog(SettingsEvent event);
}
