package unnamed;

/** Polls of an online match (GET /matches/{id}): kind 0 a full resync, kind 1 the periodic poll; kind 4 the answer to
 *  a sea battle fleet layout sent as the match's setup record. */
public final class ChatCallback implements ChatResultHandler {
    public final OnlineSession session;
    public final String matchId;
    public final byte kind;

    public ChatCallback(OnlineSession session, String matchId, byte kind) {
        this.session = session;
        this.matchId = matchId;
        this.kind = kind;
    }

    @Override
    public void onSettingsChanged(KeyList result) {
        OnlineSession s = session;
        boolean current = s.match != null && matchId != null && matchId.equals(s.match.id);
        ChatResponse response = result.isSuccessful() && result.value instanceof ChatResponse ? (ChatResponse) result.value : null;
        if (kind == 0) {
            s.resyncing = false;
            if (current && response != null && response.match != null) {
                s.resync(response.match);
            }
            return;
        }
        if (!current) return;
        if (kind == 4) {
            // A refused layout is undone by the game once no confirmation comes (readySentTime).
            if (result.isSuccessful() && result.value instanceof ChatState) s.playMatch((ChatState) result.value);
            else s.scheduleSync(s.pollDelay());
            return;
        }
        if (response == null) {
            String error = (String) result.error;
            if ("match_not_found".equals(error) || "not_in_match".equals(error)) {
                s.failWith(error);
            } else {
                s.scheduleSync(s.pollDelay());
            }
            return;
        }
        if (response.match != null) {
            s.playMatch(response.match);
        } else {
            s.scheduleSync(s.pollDelay());
        }
    }
}
