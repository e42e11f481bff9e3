package unnamed;

import java.util.ArrayList;

/** A games event from the server: its games, its time window and the badge it awards. */
public final class EventInfo {
    public String id = "";
    public String title = "";
    public String subtitle = "";
    /** The games' keys (GameType2 ids) the event is played in. */
    public final ArrayList<String> gameKeys = new ArrayList<>();
    /** Epoch ms; 0 when open. */
    public long startsAt;
    public long endsAt;
    /** The badge's name, or null when the event awards none. */
    public String badgeName;
}
