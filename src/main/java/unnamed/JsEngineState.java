package unnamed;

/** What a JavaScript engine request keeps: where the new session goes. */
public final class JsEngineState {
    public final Object sessionSink;

    public JsEngineState(SessionConsumer sessionSink) {
        this.sessionSink = sessionSink;
    }
}
