/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (an ad service not rebuilt here); the
 * project only holds a reference to one.
 */
package com.google.android.gms.ads;

/**
 * Empty here, unlike the real class, which loads and shows ads.
 */
public final class InterstitialAd {
}
