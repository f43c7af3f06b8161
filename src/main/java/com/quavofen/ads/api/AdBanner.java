/*
 * Base for provider-specific banners. It stores the activity, provider and test flag, and exposes
 * the getters that subclasses read while building views. A BannerHandler created in the
 * constructor turns a loadAd message, whose what is ordinal 0, into a createBanner call with the
 * stored unit, container and theme. destroy passes down to any backup banner, stops the loader
 * ticker and drops the handler and container; AdMobBanner calls it after its own cleanup.
 */
package com.quavofen.ads.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.quavofen.ads.api.AdConfig.AdTheme;
import com.quavofen.ads.api.AdConfig.AdUnitId;
import com.quavofen.ads.config.AdManager;
import com.quavofen.mylib.android.Ticker;

public abstract class AdBanner {
  private int lastState;
  private Ticker loader;
  private Handler handler;
  private AdUnitId adUnit;
  private AdTheme theme;
  private ViewGroup container;
  /**
   * Defaults to true; while it is false, AdMobBanner's loadAdView returns null without creating a
   * view.
   */
  private boolean visible = true;
  private boolean testMode = true;
  private Activity activity;
  private AdBanner backup;
  private AdManager.AdProvider network; // network provider
  private int retryCount = 0;

  public AdBanner(Activity activity, AdManager.AdProvider network, boolean testMode) {
    lastState = -1;

    this.activity = activity;
    this.network = network;
    this.testMode = testMode;
    this.backup = null;

    this.handler = new BannerHandler(this);
  }

  public void destroy() {
    AdManager.logBlankDebug();

    if (backup != null) {
      AdManager.logDebug("adBackup");
      backup.destroy();
    }

    if (loader != null) {
      loader.stop();
      loader = null;
    }

    if (handler != null) {
      handler = null;
    }

    container = null;
  }

  protected final Activity getActivity() {
    return activity;
  }

  protected final AdUnitId getAdUnit() {
    return adUnit;
  }

  protected final ViewGroup getContainer() {
    return container;
  }

  protected final AdTheme getTheme() {
    return theme;
  }

  protected final boolean isVisible() {
    return visible;
  }

  public final void setVisible(boolean visibility) {
    visible = visibility;
  }

  protected final boolean isTestMode() {
    return testMode;
  }

  public abstract View createBanner(AdUnitId adUnit, ViewGroup container, AdTheme theme);

  public abstract View createBannerSized(AdUnitId adUnit, AdTheme theme, BannerSize bannerSize);

  private enum BannerMessage {
    // @formatter:off
    loadAd;
    // @formatter:on

    public static BannerMessage fromOrdinal(int ordinal) {
      // loadAd is the only constant, so any msg.what other than 0 throws
      // ArrayIndexOutOfBoundsException here.
      return BannerMessage.values()[ordinal];
    }
  }

  static final class BannerHandler extends Handler {
    private AdBanner owner;

    BannerHandler(AdBanner owner) {
      this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
      BannerMessage msgType = BannerMessage.fromOrdinal(msg.what);
      switch (msgType) {
        case loadAd:
          // Load Ad
          owner.createBanner(owner.getAdUnit(), owner.getContainer(), owner.getTheme());
          break;
        default:
          break;
      }
    }
  }

  public enum BannerSize {
    Smart, Small;
  }
}
