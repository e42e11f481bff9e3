// Stand-in for the ads SDK's client-side monitoring reporter (the ad service can't be had here): reports nothing.
package unnamed;

public final class CuiReporter {
    public void report(Object event) {
    }
}
