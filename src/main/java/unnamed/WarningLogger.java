package unnamed;

import java.util.HashSet;

/** The animation logger's memory of warnings already written, so each is written once. */
public final class WarningLogger {
    public static final HashSet loggedMessages = new HashSet();
}
