package unnamed;

/** A failure to reach a server. */
public class NetworkFault extends java.io.IOException {
    public NetworkFault(String message, Throwable cause) {
        super(message, cause);
    }
}
