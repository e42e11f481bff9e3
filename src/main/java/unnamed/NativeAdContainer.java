/*
 * Native ad state on NativeAdModel: the constructor stores the config and serializer and sets
 * extras to an empty Bundle, while the ad, listener, media view and state stay null until
 * assigned.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;

public final class NativeAdContainer extends NativeAdModel {
    public NativeAdBase nativeAd;
    public AdCallback adListener;
    public final AdConfig adRequest;
    public final JsonSerializer adSlot;
    public MediaView mediaView;
    public AdStateHolder adState;

    public NativeAdContainer(AdConfig adConfig, JsonSerializer jsonSerializer) {
        this.extras = new Bundle();
        this.adRequest = adConfig;
        this.adSlot = jsonSerializer;
    }
}
