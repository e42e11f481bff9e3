package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Kind 13: answers or offers a draw in a match (POST /matches/{id}/draw {"action"}), as a MatchApi call.
 * Kind 14: the answer to a move sent from the queue of an OnlineSession (body is the queued move).
 */
public final class MatchStringCall implements ApiTask2, ChatResultHandler {
    public final Object owner;
    public final String matchId;
    public final String text;
    public final byte kind;

    public MatchStringCall(Object owner, String matchId, String text, byte kind) {
        this.owner = owner;
        this.matchId = matchId;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object run() throws Exception {
        Context context = (Context) owner;
        JSONObject response = MatchApi.request(context, "POST", Interpolator3.concat("/matches/", matchId, "/draw"),
                new JSONObject().put("action", text));
        return MatchApi.toMatch(response);
    }

    @Override
    public void onSettingsChanged(KeyList result) {
        OnlineSession s = (OnlineSession) owner;
        s.busy = false;
        if (s.match == null || !matchId.equals(s.match.id)) return;
        if (result.isSuccessful()) {
            // The move is taken off the queue only once the server has it.
            if (text.equals(s.pendingMoves.peek())) s.pendingMoves.poll();
            s.playMatch((ChatState) result.value);
            return;
        }
        String error = (String) result.error;
        if ("offline".equals(error)) {
            // Sent again on the next poll.
            s.scheduleSync(1500L);
            return;
        }
        if ("match_not_found".equals(error) || "not_in_match".equals(error)) {
            s.failWith(error);
            return;
        }
        // The server refused the move: the board is set up again from the server's record.
        s.pendingMoves.clear();
        s.host.pollRoomStatus();
    }
}
