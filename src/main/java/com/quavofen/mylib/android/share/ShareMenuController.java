package com.quavofen.mylib.android.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.quavofen.mylib.android.AppUtils;

/**
 * A common share menu item controller for API level 14 and higher.
 */
public final class ShareMenuController extends ShareMenuBase {

	/** Action provider for the share menu item */
	private ShareActionProvider shareProvider;

	/**
	 * Class constructor.
	 *
	 * @param hostActivity the host activity for controlling this share menu.
	 * @param shareMenuResId the share menu item resource ID.
	 */
	public ShareMenuController(Activity hostActivity, int shareMenuResId) {
		super(hostActivity, shareMenuResId);
	}

	/**
	 * Shows the share menu item in action bar.
	 *
	 * @param menu the menu that contains the share menu item.
	 */
	public final void showShareItem(Menu menu)
	{
		// Action providers only exist from API level 14, so on older devices the share item's
		// visibility is left as is.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Get the share menu item.
			MenuItem shareItem = menu.findItem(getMenuItemId());
			if (shareItem != null)
				shareItem.setVisible(true);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) // will check with runtime @code if SDK >= 14
	public final void onCreateMenu(Menu menu)
	{
		AppUtils.logCaller();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			super.onCreateMenu(menu);

			// Get the share menu item and share provider.
			MenuItem shareItem = menu.findItem(getMenuItemId());
			// The menu must contain the share item and the item must carry a ShareActionProvider,
			// or this line throws.
			shareProvider = (ShareActionProvider) shareItem.getActionProvider();

			// Set file with share history to the provider.
			shareProvider.setShareHistoryFileName("share_history.xml");
			shareProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
				@Override
				public final boolean onShareTargetSelected(ShareActionProvider provider, Intent intent) {
					return true;
				}
			});
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) // will check with runtime @code if SDK >= 14
	public final void onIntentReceived(Intent intent)
	{
		// The provider is only set in onCreateMenu, so an intent that arrives before the menu is
		// created is dropped.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
			shareProvider != null) {
			// Set the share intent.
			shareProvider.setShareIntent(intent);
		}
	}
}
