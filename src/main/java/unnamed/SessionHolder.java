package unnamed;

/** Wraps a JavaScript engine session for the consumer that waits for it. */
public final class SessionHolder {
    public final JsEngineSession session;

    public SessionHolder(JsEngineSession session) {
        this.session = session;
    }
}
