/*
 * Stands in as an ad manager that does no ad work: getters return null, false, zero or an empty
 * Bundle, and every setter and action but two does nothing. loadAd logs an error about Google Play
 * services being missing or out of date, hands an AdRunnable to HashUtil's mainHandler, and
 * reports failure. setAdListener keeps its listener in a public field; nothing else here holds
 * state.
 */
package unnamed;

import android.os.Bundle;

public final class EmptyAdCallbacks extends AdManagerBase {

   /**
    * Set only by setAdListener; getAdListener does not return it, so code that needs the listener
    * has to read this field directly.
    */
   public AdListener adListener;


   @Override
   public final ResponseInfo getResponseInfo() {
      return null;
   }

   @Override
   public final String getAdapterClassName() {
      return null;
   }

   @Override
   public final void setVideoOptions(VideoOptions options) {}

   @Override
   public final boolean loadAd(AdRequestParcel request) {
      // The AdRunnable with kind 26 is passed to mainHandler.post instead of being run here, and
      // loadAd returns false without waiting for it.
      AdLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
      HashUtil.mainHandler.post(new AdRunnable(this, (byte)26));
      return false;
   }

   @Override
   public final void setAdListener(AdListener listener) {
      this.adListener = listener;
   }

   @Override
   public final void setAppEventListener(AppEventListener listener) {}

   @Override
   public final void stopLoading() {}

   @Override
   public final void loadAdWithCallback(AdRequestParcel request, LoadCallback callback) {}

   @Override
   public final void setWrappedView(ObjectWrapper wrapper) {}

   @Override
   public final void setAdClickListener(AdClickListener listener) {}

   @Override
   public final boolean isLoading() {
      return false;
   }

   @Override
   public final void setCorrelator(Correlator correlator) {}

   @Override
   public final VideoController getVideoController() {
      return null;
   }

   @Override
   public final void setPaidEventListener(PaidEventListener listener) {}

   @Override
   public final void destroy() {}

   @Override
   public final void setAdMetadataListener(AdMetadataListener listener) {}

   @Override
   public final void pause() {}

   @Override
   public final void setUserId(String userId) {}

   @Override
   public final void setAdSize(AdSize size) {}

   @Override
   public final boolean isReady() {
      return false;
   }

   @Override
   public final void setFullScreenCallback(FullScreenCallback callback) {}

   @Override
   public final Bundle getAdMetadata() {
      // Returns a new empty Bundle on each call instead of null, unlike the other getters.
      return new Bundle();
   }

   @Override
   public final void resume() {}

   @Override
   public final void showInterstitial() {}

   @Override
   public final String getAdUnitId() {
      return null;
   }

   @Override
   public final long getLoadTimeMillis() {
      // Always zero, as this class never performs a load.
      return 0L;
   }

   @Override
   public final AdSize getAdSize() {
      return null;
   }

   @Override
   public final void recordImpression() {}

   @Override
   public final void showAd() {}

   @Override
   public final void refresh() {}

   @Override
   public final void setRewardListener(RewardListener listener) {}

   @Override
   public final void setImmersiveMode(boolean enabled) {}

   @Override
   public final boolean isShowing() {
      return false;
   }

   @Override
   public final String getResponseId() {
      return null;
   }

   @Override
   public final AdSettings getAdSettings() {
      return null;
   }

   @Override
   public final void setManualImpressionsEnabled(boolean enabled) {}

   @Override
   public final void stop() {}

   @Override
   public final void setLoadTimeout(long timeout) {}

   @Override
   public final AdListener getAdListener() {
      // Returns null even after setAdListener has stored a listener.
      return null;
   }

   @Override
   public final void setAdSettings(AdSettings settings) {}

   @Override
   public final void cancel() {}

   @Override
   public final void setInstreamAd(InstreamAd ad) {}

   @Override
   public final ObjectWrapper getAdFrame() {
      return null;
   }
}
