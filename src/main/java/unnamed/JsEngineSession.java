package unnamed;

/** An open session of the JavaScript engine, handed to whoever asked for one. */
public interface JsEngineSession {
}
