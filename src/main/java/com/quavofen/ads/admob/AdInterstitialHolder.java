/*
 * Holds an optional interstitial ad reference; release() sets it back to null when it is set.
 */
package com.quavofen.ads.admob;

import com.google.android.gms.ads.InterstitialAd;

public final class AdInterstitialHolder {
  private InterstitialAd interstitial;

  public final void release() {
    if (this.interstitial != null) {
      this.interstitial = null;
    }
  }
}
