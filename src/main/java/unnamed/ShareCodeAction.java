package unnamed;

/** Shares a match's private code (kind 12), from the lobby of an online match. */
public final class ShareCodeAction implements Runnable {
    public final OnlineSession session;
    public final String code;
    public final byte kind;

    public ShareCodeAction(OnlineSession session, String code, byte kind) {
        this.session = session;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        session.shareCode(code);
    }
}
