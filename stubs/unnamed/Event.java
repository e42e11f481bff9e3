// Stand-in for the ads SDK's ad error (the ad service can't be had here): an error code, a message and its domain.
package unnamed;

public class Event {
    public final int code;
    public final String message;
    public final String domain;

    public Event(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The error as a readable description. */
    public Object details() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
