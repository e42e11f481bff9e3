// Stand-in for the ads SDK's load error with response info (the ad service can't be had here): only carries the code, message and domain.
package unnamed;

public final class LoggedRequestError extends NetworkRequestError {
    public final int code;
    public final String message;
    public final String domain;

    public LoggedRequestError(int code, String message, String domain, Object cause, Object responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public final String toString() {
        return "Code: " + code + ", Message: " + message + ", Domain: " + domain;
    }
}
