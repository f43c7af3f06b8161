package com.quavofen.liblittle.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.quavofen.liblittle.BroadcastActions;
import com.quavofen.liblittle.R;

/**
 * Holds prebuilt option sets for the loader; display uses only exactOptions.
 */
public final class ImageCache implements BroadcastActions {

	private final d_2 imageLoader;

	private final c_2 iconOptions;
	private final c_2 plainOptions;
	private final c_2 exactOptions;

	// ===========================================================================
	
	public ImageCache(d_2 imageLoader) {
		this.imageLoader = imageLoader;
		c_2.a_2 builder;
		
		// Prepare the image loading options object
		builder = new c_2.a_2();
		builder.b();
		builder.c();
		builder.a(R.color.image_loading);
		// Only iconOptions keeps alpha with ARGB_8888. A 1080x1920 bitmap is about 8.3 MB in that
		// format, against 4.1 MB in RGB_565.
		builder.a(Bitmap.Config.ARGB_8888);
		builder.a();
		iconOptions = builder.d();
		
		// Prepare the image loading options object
		builder = new c_2.a_2();
		builder.b();
		builder.c();
		builder.a(Bitmap.Config.RGB_565);
		builder.a();
		plainOptions = builder.d();
		
		// Prepare the image loading options object
		builder = new c_2.a_2();
		builder.b();
		builder.c();
		builder.a(Bitmap.Config.RGB_565);
		builder.a();
		builder.a(android.R.color.transparent);
		
		// Prepare the image loading options object
		builder = new c_2.a_2();
		builder.b();
		builder.c();
		builder.a(Bitmap.Config.RGB_565);
		builder.a();
		builder.a(android.R.color.transparent);
		builder.a(d.EXACTLY);
		exactOptions = builder.d();
	}

	// ===========================================================================

	public final void clear() {
		imageLoader.b();
	}
	
	public final void display(ImageView imageView, String url, com.a.a.b.f.a_2 loadListener) {
		// WallpaperRotator passes an entry name here, not a URL.
		imageLoader.a(url, imageView, exactOptions, loadListener);
	}

	// ===========================================================================

}
