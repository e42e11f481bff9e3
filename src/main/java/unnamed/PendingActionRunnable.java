/*
 * Runnable holding one deferred action for an OnlineSession and a ChatState; when run it either
 * restarts a match, loads the item's target, or shares its invite code.
 */
package unnamed;

public final class PendingActionRunnable implements Runnable {
    public final byte action;
    public final OnlineSession host;
    public final ChatState item;

    @Override
    public final void run() {
        byte action = this.action;
        ChatState localItem = this.item;
        OnlineSession localHost = this.host;
        // Cases 0 and 2 do the same thing, as do cases 1 and 3; any other byte, such as 4, shares
        // item.invite.
        switch (action) {
            case 0:
                localHost.reset();
                // state is assigned after reset() returns, so playMatch starts with state 2.
                localHost.state = 2;
                localHost.playMatch(localItem);
                return;
            case 1:
                MatchApi.loadAsync(localHost.board.getContext(), localItem.target, new ValueFormatter((byte) 13));
                localHost.sheet.hide();
                return;
            case 2:
                localHost.reset();
                localHost.state = 2;
                localHost.playMatch(localItem);
                return;
            case 3:
                MatchApi.loadAsync(localHost.board.getContext(), localItem.target, new ValueFormatter((byte) 13));
                localHost.sheet.hide();
                return;
            default:
                localHost.shareCode(localItem.invite);
                return;
        }
    }

    public PendingActionRunnable(OnlineSession host, ChatState item, byte action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }
}
