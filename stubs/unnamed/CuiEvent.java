// Stand-in for the ads SDK's client-side monitoring event (the ad service can't be had here): collects the fields of one load.
package unnamed;

public final class CuiEvent {
    public boolean success;
    public Throwable throwable;
    public AdError error;
    public String requestId;
    public Object response;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setError(AdError error) {
        this.error = error;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public CuiEvent build() {
        return this;
    }
}
