/*
 * Wraps a Universal Image Loader instance with fixed display options. The constructor builds
 * option sets that all cache in memory and on disk and clear the view before loading. display
 * always uses exactOptions and passes the caller's listener to the loader, and clear drops only
 * the memory cache.
 */
package com.quavofen.liblittle.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavofen.liblittle.BroadcastActions;
import com.quavofen.liblittle.R;

public final class ImageCache implements BroadcastActions {

	private final ImageLoader imageLoader;

	/**
	 * ARGB_8888 keeps alpha at four bytes per pixel, and the image_loading color is shown while
	 * the image loads.
	 */
	private final DisplayImageOptions iconOptions;
	/**
	 * RGB_565 uses two bytes per pixel with no alpha, and no placeholder is shown while loading.
	 */
	private final DisplayImageOptions plainOptions;
	/**
	 * Same as plainOptions, plus a transparent placeholder and the EXACTLY scale type, which
	 * decodes the image scaled down to the target size.
	 */
	private final DisplayImageOptions exactOptions;

	// ===========================================================================
	
	public ImageCache(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		DisplayImageOptions.Builder builder;
		
		// Prepare the image loading options object
		builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.showImageOnLoading(R.color.image_loading);
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		builder.resetViewBeforeLoading(true);
		iconOptions = builder.build();
		
		// Prepare the image loading options object
		builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		plainOptions = builder.build();
		
		// Prepare the image loading options object
		builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		builder.showImageOnLoading(android.R.color.transparent);
		
		// Prepare the image loading options object
		builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		builder.showImageOnLoading(android.R.color.transparent);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		exactOptions = builder.build();
	}

	// ===========================================================================

	public final void clear() {
		// The disk cache is left in place, so images already on disk are read from there again
		// rather than downloaded.
		imageLoader.clearMemoryCache();
	}
	
	public final void display(ImageView imageView, String url, ImageLoadingListener loadListener) {
		// Loads asynchronously. The listener's callbacks report start, completion, failure or
		// cancellation.
		imageLoader.displayImage(url, imageView, exactOptions, loadListener);
	}

	// ===========================================================================

}
