package unnamed;

/**
 * Receives the outcome of a server call run by BackgroundExecutors (a KeyList: value or error).
 * The leaderboard's report result (ReminderAction) listens through it.
 */
public interface SettingsListener extends SettingsChangeListener {
}
