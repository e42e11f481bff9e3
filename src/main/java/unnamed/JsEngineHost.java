package unnamed;

/** The owner of the JavaScript engine that sessions are requested from. */
public interface JsEngineHost {
}
