/*
 * Builds AdMob banner views for the shared AdBanner base. Both create methods go through
 * loadAdView. That method maps the banner size to an AdSize and stops early when the banner is
 * hidden or has no activity. Otherwise it creates and stores the AdView, attaches it to a
 * container if one is given, and builds a request that carries theme color extras, plus test
 * devices in test mode, before loading it. destroy later tears down that stored view, releases the
 * interstitial holder and then runs the base cleanup. AdMobListener only logs the ad lifecycle and
 * turns failure codes into readable reasons.
 */
package com.quavofen.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.quavofen.ads.api.AdBanner;
import com.quavofen.ads.api.AdConfig.AdTheme;
import com.quavofen.ads.api.AdConfig.AdUnitId;
import com.quavofen.ads.config.AdManager;
import com.quavofen.mylib.android.AppUtils;

public final class AdMobBanner extends AdBanner {
   private AdInterstitialHolder interstitialHolder;
   /**
    * Most recent view built by loadAdView; destroy removes its children and destroys it.
    */
   private AdView adView;

   /**
    * Registers with the base as the Admob provider; testMode later decides whether loadAdView adds
    * the test device ids to each request.
    */
   public AdMobBanner(Activity activity, boolean testMode) {
      super(activity, AdManager.AdProvider.Admob, testMode);
   }

   @Override
   public final void destroy() {
      AdManager.logBlankDebug();

      if (adView != null) {
         adView.removeAllViews();
         adView.destroy();
      }
      adView = null;

      if (interstitialHolder != null) {
         interstitialHolder.release();
      }
      interstitialHolder = null;

      // Runs after the view and holder are gone; the base also destroys any backup banner, stops
      // the loader and drops the handler and container.
      super.destroy();
   }

   /**
    * Adds every id returned by AdManager.getTestDeviceIds() to the builder; it is called only when
    * isTestMode() is true.
    */
   private static void addTestDevices(AdRequest.Builder builder) {
      // Admob testing devices
      for (String testDeviceID : AdManager.getTestDeviceIds()) {
         builder.addTestDevice(testDeviceID);
      }
   }

   /**
    * Returns the field this.adView, not the local. It is null when the banner is hidden or there
    * is no activity. If an exception occurs after construction, the partly set-up new view is
    * returned. If construction itself throws, whatever view was stored before is returned.
    */
   private AdView loadAdView(AdUnitId adUnit, ViewGroup viewGroup, AdTheme adTheme, BannerSize bannerSize) {

      // Smart keeps SMART_BANNER; only Small switches to the fixed-size BANNER. A null bannerSize
      // throws here, outside the try block.
      AdSize bannerAdSize = AdSize.SMART_BANNER;
      switch (bannerSize) {
         case Small:
            bannerAdSize = AdSize.BANNER;
            break;
      }

      // Checked after the size mapping. A hidden banner creates nothing, returns null and leaves
      // the stored view as it was.
      if (!isVisible())
         return null;

      AdView adView = null;

      try {
         if (getActivity() == null) {
            AppUtils.logError("Activity=null");
            return null;
         }

         // Assigning both the local and the field lets destroy reach this view later.
         adView = this.adView = new AdView(getActivity());
         adView.setAdUnitId(adUnit.getUnitId());
         adView.setAdSize(bannerAdSize);
         // Reserves at least 50 pixels of height for the view before an ad arrives.
         adView.setMinimumHeight(50);
         // createBannerSized passes null here, so the caller must add the returned view to a
         // layout itself.
         if (viewGroup != null) {
            viewGroup.addView(adView);
         }

         AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

         // Color scheme
         if (adTheme != null) {
            Bundle customBundle = new Bundle();
            switch (adTheme) {
               case Dark:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "FFFFFF");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "FFFFFF");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "FFFFFF");
                  break;
               case Blue:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "6FC8D8");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "6FC8D8");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "6FC8D8");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               case Brown:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "8b4513");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "8b4513");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "8b4513");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               case Gold:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "b8860b");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "b8860b");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "b8860b");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               case Green:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "098016");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "098016");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "098016");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               // default falls through into Light, so any theme without a case of its own gets the
               // light palette.
               default:
               case Light:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "f2f2f2");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "f2f2f2");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "f2f2f2");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               case Pink:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "ef9eb5");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "ef9eb5");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "ef9eb5");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
               case Silver:
                  customBundle.putString(AdColorScheme.Bg.getColorKey(), "a9a9a9");
                  customBundle.putString(AdColorScheme.BgTop.getColorKey(), "a9a9a9");
                  customBundle.putString(AdColorScheme.Border.getColorKey(), "a9a9a9");
                  customBundle.putString(AdColorScheme.Link.getColorKey(), "000080");
                  customBundle.putString(AdColorScheme.Text.getColorKey(), "000000");
                  customBundle.putString(AdColorScheme.Url.getColorKey(), "000000");
                  break;
            }
            // The color bundle reaches AdMob as network extras attached to this one request.
            adRequestBuilder.addNetworkExtras(new AdMobExtras(customBundle));
         }
         // Testing devices
         if (isTestMode()) {
            addTestDevices(adRequestBuilder);
         }

         AdRequest adRequest = adRequestBuilder.build();
         adView.loadAd(adRequest);
         adView.setAdListener(new AdMobListener());

         AdManager.logDebug("Ad requested");
      } catch (Exception ex) {
         // Any failure while building or loading is printed and logged but not rethrown, so
         // callers see only the return value.
         ex.printStackTrace();
         AppUtils.logError("Exception");
      }
      return this.adView;
   }

   @Override
   public final View createBannerSized(AdUnitId adUnit, AdTheme adTheme, BannerSize bannerSize) {
      // Builds a view in the chosen size with no container. The caller places the returned view,
      // which is null when the banner is hidden.
      return loadAdView(adUnit, null, adTheme, bannerSize);
   }

   @Override
   public final View createBanner(AdUnitId adUnit, ViewGroup viewGroup, AdTheme adTheme) {
      // Always uses the Smart size and adds the view to viewGroup when it is non-null. The base
      // handler's loadAd message calls this with the stored unit, container and theme.
      return loadAdView(adUnit, viewGroup, adTheme, BannerSize.Smart);
   }

   /**
    * Maps each palette slot to the key string under which loadAdView puts its color in the extras
    * bundle.
    */
   public enum AdColorScheme {
      //@formatter:off
      Bg("color_bg"),
      BgTop("color_bg_top"),
      Border("color_border"),
      Link("color_link"),
      Text("color_text"),
      Url("color_url");
      //@formatter:on

      private String colorKey;

      private AdColorScheme(String colorKeyValue) {
         colorKey = colorKeyValue;
      }

      public final String getColorKey() {
         return colorKey;
      }
   }

   /**
    * Inner class, so each instance is tied to its banner; every callback only writes a debug log
    * line.
    */
   public final class AdMobListener extends AdListener {
      @Override
      public final void onAdLoaded() {
         AdManager.logDebug("onAdLoaded");
      }

      @Override
      public final void onAdFailedToLoad(int errorCode) {
         // Codes other than the four known AdRequest constants are logged as Unknown. Only the
         // reason text is logged, not the numeric code.
         String errorReason = "Unknown";
         switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
               errorReason = "Internal error";
               break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
               errorReason = "Invalid request";
               break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
               errorReason = "Network Error";
               break;
            case AdRequest.ERROR_CODE_NO_FILL:
               errorReason = "No fill";
               break;
         }
         AdManager.logDebug(errorReason);
      }

      @Override
      public final void onAdOpened() {
         AdManager.logDebug("onAdOpened");
      }

      @Override
      public final void onAdClosed() {
         AdManager.logDebug("onAdClosed");
      }

      @Override
      public final void onAdLeftApplication() {
         AdManager.logDebug("onAdLeftApplication");
      }
   }
}
