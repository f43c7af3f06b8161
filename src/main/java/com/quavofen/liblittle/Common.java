/*
 * Application subclass that holds the app's configuration and shared services in static fields, so
 * other classes read them through static getters without needing a Context. The constructor stores
 * the flags and ad units it is given. onCreate then builds the analytics helper, wallpaper
 * rotator, ad manager and share helper, and replaces the ready flag with the current connectivity
 * state. The getters for those services return null until onCreate has run. Operate-mode changes
 * are announced app-wide by broadcast, and the image cache is built on first request and emptied
 * when the system reports low memory.
 */
package com.quavofen.liblittle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quavofen.ads.api.AdConfig;
import com.quavofen.ads.config.AdManager;
import com.quavofen.liblittle.a.ImageCache;
import com.quavofen.liblittle.utl.ConnectivityStateReceiver;
import com.quavofen.mylib.analytics.AnalyticsHelper;
import com.quavofen.mylib.android.AppUtils;
import com.quavofen.mylib.android.ShareHelper;

import lib.app.launch.LaunchMode;

import org.acra.ACRA;

public class Common extends Application implements BroadcastActions {

	// Fields
	private static String appName;
	private static String appVersion;
	private static Edition edition;
	private static boolean debugMode;
	private static boolean verboseLog;
	private static Context appContext;
	private static Application application;
	private static OperateMode operateMode;
	private static boolean adEnabled;
	private static LaunchMode launchMode;
	private static AdManager adManager;
	/**
	 * Defaults used until the constructor replaces all three with the units passed to it.
	 */
	private static AdConfig.AdUnitId defaultAdUnit = AdConfig.AdUnitId.little1Unit01;
	private static AdConfig.AdUnitId secondAdUnit = AdConfig.AdUnitId.little1Unit02;
	private static AdConfig.AdUnitId interstitialAdUnit = AdConfig.AdUnitId.little1Inter01;
	private static ImageLoader imageLoader;
	private static boolean notifyEnabled;
	private static ImageCache imageCache;
	private static AnalyticsHelper analyticsHelper;
	private static WallpaperRotator wallpaperRotator;
	/**
	 * Set true by the constructor, then overwritten in onCreate with whether the device is
	 * connected; setReady lets other code change it later.
	 */
	private static boolean ready;
	private static ShareHelper shareHelper;
	private static AdManager.Mode adManagerMode;

	public enum Edition {

		Std(false), StdPaid(true);

		private boolean paid;

		Edition(boolean paid) {
			this.paid = paid;
		}

		public final boolean isPaid() {
			return paid;
		}
	}

	enum OperateMode {
		Progress, Measure;

		/**
		 * Maps a stored ordinal back to a mode: 0 is Progress and 1 is Measure. Any other index
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public static OperateMode ofIndex(int op) {
			return values()[op];
		}
	}

	public Common(String appName, Edition edition, LaunchMode launchMode, AdManager.Mode adManagerMode,
			boolean notifyEnabled, boolean debugMode, boolean verboseLog,
			boolean adEnabled, boolean cat2Enabled, boolean cat3Enabled,
			AdConfig.AdUnitId defaultAdUnit, AdConfig.AdUnitId secondAdUnit, AdConfig.AdUnitId interstitialAdUnit,
			String appVersion) {
		AppUtils.logCaller();
		application = Common.this;
		Common.appName = appName;
		Common.appVersion = appVersion;
		Common.edition = edition;
		Common.launchMode = launchMode;
		Common.adManagerMode = adManagerMode;
		Common.notifyEnabled = notifyEnabled;
		Common.debugMode = debugMode;
		Common.verboseLog = verboseLog;
		Common.adEnabled = adEnabled;
		Common.defaultAdUnit = defaultAdUnit;
		Common.secondAdUnit = secondAdUnit;
		Common.interstitialAdUnit = interstitialAdUnit;
		ready = true;
		// cat2Enabled drives AppUtils verbose logging and cat3Enabled drives its debug flag, which
		// onCreate later checks to decide on crash reporting.
		AppUtils.setVerbose(cat2Enabled);
		AppUtils.setDebugEnabled(cat3Enabled);
	}

	@Override
	public void onCreate() {
		AppUtils.logDebug("start..");
		appContext = getApplicationContext();
		// init ACRA
		if (!AppUtils.isDebugEnabled()) {
			// ACRA crash reporting is set up only when the AppUtils debug flag is off, so debug
			// runs report nothing through it.
			ACRA.init(Common.this);
		}

		// init
		setOperateMode(OperateMode.Progress);
		analyticsHelper = new AnalyticsHelper();
		wallpaperRotator = new WallpaperRotator();
		// The ad manager is built from the debug and verbose flags, then given the mode and notify
		// setting the constructor stored.
		adManager = new AdManager(debugMode, verboseLog);
		adManager.setMode(adManagerMode);
		adManager.setNotifyEnabled(notifyEnabled);

		shareHelper = new ShareHelper();
		shareHelper.init(appContext);

		// check connectivity status
		ready = ConnectivityStateReceiver.isConnected(appContext);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static AdManager getAdManager() {
		return adManager;
	}

	/**
	 * Returns the application object as Common when the context's application is one; a null
	 * context or another Application type yields null.
	 */
	public static Common from(Context context) {
		return context == null ? null : context.getApplicationContext() instanceof Common ? (Common) context
				.getApplicationContext() : null;
	}

	public static OperateMode getOperateMode() {
		return operateMode;
	}

	public static void setOperateMode(OperateMode operateMode) {
		// Broadcasts only when the mode really changes. For example, Progress to Measure sends
		// ordinal 1 under intentKeyOpeMode, while setting Measure again sends nothing. It needs
		// appContext, so it must not run before onCreate.
		boolean changed = Common.operateMode != operateMode;
		Common.operateMode = operateMode;
		if (changed) {
			Intent intentBroadcast = new Intent(
					ACTION_OPE_MODE_CHANGED);
			intentBroadcast.putExtra("intentKeyOpeMode", operateMode.ordinal());
			appContext.sendBroadcast(intentBroadcast);
		}
	}

	/**
	 * Built once and then reused. The ImageLoader singleton is configured on first use with
	 * MD5-named disk cache files and LIFO task order, so the newest requests load first.
	 */
	public final ImageCache getImageCache() {
		if (imageCache != null) {
			return imageCache;
		} else {
			ImageLoader _imageLoader = null;
			if (imageLoader != null) {
				_imageLoader = imageLoader;
			} else {
				_imageLoader = ImageLoader.getInstance();
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Common.this)
						.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
						.writeDebugLogs().build();
				_imageLoader.init(config);
				imageLoader = _imageLoader;
			}
			imageCache = new ImageCache(_imageLoader);
			return imageCache;
		}
	}

	public static WallpaperRotator getWallpaperRotator() {
		return wallpaperRotator;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void setReady(boolean ready) {
		Common.ready = ready;
	}

	@Override
	public void onLowMemory() {
		// The log line is empty when no image cache was ever built.
		String fun = "";
		if (imageCache != null) {
			imageCache.clear();
			fun += "ImageLoaderClearCache";
		}
		super.onLowMemory();
		AppUtils.logDebug(fun);
	}

	public static String getAppName() {
		return appName;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static LaunchMode getLaunchMode() {
		return launchMode;
	}

	public static boolean isAdEnabled() {
		return adEnabled;
	}

	public static AdConfig.AdUnitId getDefaultAdUnit() {
		return defaultAdUnit;
	}

	public static Common.Edition getEdition() {
		return edition;
	}

}
