// Stand-in for the Google Mobile Ads class com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper (no ads).
package com.google.android.gms.ads.internal.client.hsdp;

public class HsdpDeepLinkServiceWrapper {
}
