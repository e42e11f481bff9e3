/*
 * Adapts JSON callbacks to a ResultListener. A payload is mapped by the JsonMapper held in the
 * MappingRequest and delivered through onResult, while failures and JSON parse errors go to
 * onError. Both callbacks call finish() in a finally block, so the finisher is released even when
 * the listener throws; an IllegalStateException from the listener is swallowed.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler implements JsonResponseCallback {
    public final MappingRequest callback;
    public final RequestFinisher finisher;
    public final ResultListener listener;

    public JsonResponseHandler(MappingRequest callback, RequestFinisher finisher, ResultListener listener) {
        this.callback = callback;
        this.finisher = finisher;
        this.listener = listener;
    }

    @Override
    public final void onFailure(String message) {
        RequestFinisher localFinisher = this.finisher;
        ResultListener localListener = this.listener;

        try {
            // A null message builds the error from the byte tag alone; otherwise the text is
            // passed along too.
            if (message == null) {
                localListener.onError(
                        new qs1((byte) 3)
                );
            } else {
                localListener.onError(
                        new qs1(message, (byte) 3)
                );
            }
        } catch (IllegalStateException ignored) {

        } finally {
            localFinisher.finish();
        }
    }

    @Override
    public final void onJsonResponse(JSONObject payload) {
        RequestFinisher localFinisher = this.finisher;
        ResultListener localListener = this.listener;

        try {
            // The cast requires the mapper to be a JsonMapper; a ClassCastException is not caught,
            // so it propagates after finish() runs.
            JsonMapper client = (JsonMapper) this.callback.mapper;
            Object mapped = client.map(payload);

            localListener.onResult(mapped);
        } catch (JSONException parseError) {
            localListener.onError(parseError);
        } catch (IllegalStateException ignored) {

        } finally {
            localFinisher.finish();
        }
    }
}
