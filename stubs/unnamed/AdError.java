// Stand-in for the ads SDK's load failure (the ad service can't be had here): an error code and message.
package unnamed;

public class AdError extends Exception {
    public final int code;

    public AdError(int code) {
        this(code, "Ad failed to load: " + code);
    }

    public AdError(int code, String message) {
        super(message);
        this.code = code;
    }
}
