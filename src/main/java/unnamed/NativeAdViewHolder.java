/*
 * View holder whose root view is a NativeAdView, also kept in its own typed field.
 */
package unnamed;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdViewHolder extends BaseViewHolder {
    public final NativeAdView adView;

    public NativeAdViewHolder(NativeAdView ad) {
        super(ad);
        this.adView = ad;
    }
}
