/*
 * Creates one of three StreamSource kinds, picked by the variant byte. All three take their
 * timeouts from session.settings. The session is passed on as a listener only when attachListener
 * is true.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ProviderFactory3 implements StreamSourceFactory {

  public final StreamSession session;
  public final String userAgent;
  public final byte variant;
  public final boolean attachListener;

  public ProviderFactory3(StreamSession session, String userAgent, boolean attachListener, byte variant) {
    this.variant = variant;
    this.session = session;
    this.userAgent = userAgent;
    this.attachListener = attachListener;
  }

  @Override
  public final StreamSource createSource() {
    byte variant = this.variant;
    RequestHeaders headers = null;
    boolean attach = this.attachListener;
    StreamSession listener = this.session;
      switch (variant) {
          case 0:
              // Listener becomes null when attachListener is false, so the source is built without
              // the session attached.
              if (true != attach) {
                  listener = null;
              }
              StreamSettings settings = this.session.settings;
              return new CachingStreamSource(this.userAgent, listener, settings.connectTimeoutMs, settings.readTimeoutMs,
                      settings.cacheMinBytes, settings.cacheMaxBytes);
          // The HTTP variant gets a fresh RequestHeaders and attaches the listener through
          // addListener after construction, not through the constructor.
          case 1:
              headers = new RequestHeaders();
              if (true != attach) {
                  listener = null;
              }
              StreamSettings settings2 = this.session.settings;
              HttpStreamSource httpSource = new HttpStreamSource(this.userAgent, settings2.connectTimeoutMs,
                      settings2.readTimeoutMs, true, headers);
              if (listener != null) {
                  httpSource.addListener(listener);
              }
              return httpSource;
          // Any variant other than 0 or 1, for example 2 or -1, yields the pooled source.
          default:
              if (true != attach) {
                  listener = null;
              }
              StreamSettings settings3 = this.session.settings;
              PooledStreamSource pooledSource = new PooledStreamSource(this.userAgent, listener,
                      settings3.connectTimeoutMs, settings3.readTimeoutMs, settings3.poolSize);
              // Held weakly, so the session's openSources list does not keep a discarded source
              // reachable.
              this.session.openSources.add(new WeakReference<>(pooledSource));
              return pooledSource;
      }
  }
}
