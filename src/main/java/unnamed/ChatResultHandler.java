package unnamed;

/** Receives, on the main thread, the outcome of a match server call (MatchApi.executeAsync): the same
 *  callback as the games server's SettingsChangeListener (value, or error code; "offline" with no connection). */
public interface ChatResultHandler extends SettingsChangeListener {
}
