package unnamed;

import org.json.JSONObject;

/** One record of an online match: its kind (a move, "pass", "setup", "timeout", "out", ...), the seat that made it and its body. */
public final class MatchEntry {
    public final String type;
    public final int side;
    public final JSONObject data;

    public MatchEntry(String type, int side, JSONObject data) {
        this.type = type;
        this.side = side;
        this.data = data;
    }
}
