// Stand-in for the ads SDK's client-side monitoring tracker (the ad service can't be had here): collects events and sends none.
package unnamed;

import java.util.ArrayList;

public final class CuiTracker {
    public final ArrayList<CuiEvent> events = new ArrayList<>();
    public AdError error;
    public String requestId;
    public Object response;

    public void setError(AdError error) {
        this.error = error;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public void addEvent(CuiEvent event) {
        events.add(event);
    }

    public void flush() {
        events.clear();
    }
}
