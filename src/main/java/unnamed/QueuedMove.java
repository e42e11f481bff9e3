package unnamed;

import org.json.JSONObject;

/** A shot move from the server waiting its turn to be shown; echo marks this device's own move. */
public final class QueuedMove {
    public final JSONObject move;
    public final boolean echo;

    public QueuedMove(JSONObject move, boolean echo) {
        this.move = move;
        this.echo = echo;
    }
}
