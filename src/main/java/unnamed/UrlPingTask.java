package unnamed;

import java.util.concurrent.Callable;

/** Sends one ping to url through its TaggedPayload sender (kind 0 when scheduled, 1 when run at once). */
public final class UrlPingTask implements Callable {
    public final TaggedPayload sender;
    public final String url;
    public final byte kind;

    public UrlPingTask(TaggedPayload sender, String url, byte kind) {
        this.sender = sender;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return sender.requestSignedUrl(url);
    }
}
