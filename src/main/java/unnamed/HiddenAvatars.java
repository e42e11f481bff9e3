package unnamed;

import java.util.HashSet;

/** Players whose pictures this device no longer shows, e.g. after reporting them, for this run of the app. */
public final class HiddenAvatars {
    public static final HashSet<String> playerIds = new HashSet<>();

    private HiddenAvatars() {
    }
}
