package unnamed;

/** The parsed result of a request, or the error it failed with; intermediate marks a cached result that a fresh one will follow. */
public final class ServerResponse {
    public final Object result;
    public final Exception error;
    public boolean intermediate;

    public ServerResponse(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
