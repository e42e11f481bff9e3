/*
 * When the metadata feature flag is on, copies count and total from the started request's response
 * info. The finish callback does nothing.
 */
package unnamed;

public final class MetadataListener implements DualResultCallback {
    public int count;
    public int total;

    @Override
    public final void onRequestFinished(SettingsRequest request) {
    }

    @Override
    public final synchronized void onRequestStarted(RequestResult requestResult) {
        FeatureFlag flag = FeatureFlags.METADATA_FLAG;
        if ((Boolean) FlagConfig.current.flags.get(flag)) {
            try {
                // A null response or null info throws here, and both fields keep their earlier
                // values.
                ResponseInfo info = (ResponseInfo) requestResult.response.info;
                this.count = info.count;
                this.total = info.total;
            } catch (NullPointerException e) {
                // Missing response info is ignored.
            }
        }
    }
}
