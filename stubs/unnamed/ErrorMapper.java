// Stand-in for the ads SDK's failure-to-error mapping (the ad service can't be had here): an AdError keeps its code, anything else is internal error 0.
package unnamed;

public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static AdError toError(Throwable e, Object params) {
        if (e instanceof AdError) {
            return (AdError) e;
        }
        return new AdError(0, String.valueOf(e));
    }
}
