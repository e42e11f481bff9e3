package unnamed;

/** A server answered that its service is unavailable. */
public class ServiceUnavailable extends java.io.IOException {
    public ServiceUnavailable(String message) {
        super(message);
    }
}
