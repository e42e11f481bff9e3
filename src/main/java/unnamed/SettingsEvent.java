package unnamed;

/** Posted when a settings operation that showed a loading dialog has finished. */
public final class SettingsEvent {
}
