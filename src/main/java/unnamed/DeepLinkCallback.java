package unnamed;

/** Receives the result of an ad deep-link check (ads stand-in: no ad, so it is never called). */
public interface DeepLinkCallback {
}
