package unnamed;

import java.util.HashSet;

/**
 * Opponents' pictures this device does not show: blocked holds the picture keys reported or
 * refused by the server, ignored the keys the player chose to hide, for this run of the app.
 */
public final class AvatarFilters {
    public static final HashSet<String> blocked = new HashSet<>();
    public static final HashSet<String> ignored = new HashSet<>();

    private AvatarFilters() {
    }
}
