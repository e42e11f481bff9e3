package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** One poll of a match (GET /matches/{id}): the match when it changed, the chat since a sequence number and presence. */
public final class ChatResponse {
    /** chat_seq of the answer, -1 when it carried none. */
    public int seq;
    public JSONArray chatArray;
    public boolean changed;
    /** Set when the answer carried presence data. */
    public boolean opponentInfo;
    public boolean opponentOnline;
    public JSONObject online;
    /** Turn deadline on the local clock, 0 when unknown. */
    public long remaining;
    public ChatState match;
}
