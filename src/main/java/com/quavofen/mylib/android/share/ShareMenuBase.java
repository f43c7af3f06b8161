package com.quavofen.mylib.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;

/**
 * The base class for implementing share menu item controller.
 */
public class ShareMenuBase {

	/**
	 * An enumeration for handler message types.
	 */
	enum MessageType {
		/** Set the Intent for sharing. */
		SetIntent;

		/**
		 * Retrieves an instance of an enumerated type based on the specified
		 * integer value.
		 *
		 * @param value an integer value.
		 * @return an enumerated value matched to the specified integer value.
		 */
		public static MessageType fromCode(int value) {
			// The code is the constant's ordinal, so reordering constants changes every code; a
			// value outside the range throws ArrayIndexOutOfBoundsException.
			return MessageType.values()[value];
		}
	}

	/**
	 * An enumeration for defining the source type of share content.
	 */
	public enum ShareSource {
		/** Use screen shot image as share content. */
		ScreenShot,
		/** Use image in URL form as share content. */
		ImageUrl,
		/** Create Intent and send with it directly. */
		CreateIntent
	}

	/** Set source type of share content. */
	private ShareSource source = ShareSource.ScreenShot;

	/** The intent handler instance for the host activity */
	private IntentHandler   intentHandler;

	/** The holder activity for the share menu */
	private Activity activity;

	/** The menu item ID for the controller */
	private int menuItemId;
	
	/** Image file name for the share content */
	private static String imageFileName;

	/**
	 * Class constructor.
	 *
	 * @param hostActivity the host activity for controlling the share menu.
	 * @param shareMenuResId the share menu item resource ID.
	 */
	public ShareMenuBase(Activity hostActivity, int shareMenuResId) {
		activity = hostActivity;

		// Controller and menu item ID
		menuItemId = shareMenuResId;
		// Initial the internal module.
		intentHandler = new IntentHandler(activity);
		// The field is static, so each new controller resets the name for all instances.
		imageFileName = "image.png";
	}

	/**
	 * Retrieves the menu item id.
	 *
	 * @return the menu item resource ID.
	 */
	protected final int getMenuItemId() {
		return menuItemId;
	}

	/**
	 * Handles an action when the menu is created.
	 *
	 * @param menu the menu object associated with this activity.
	 */
	public void onCreateMenu(Menu menu)
	{
	}

	/**
	 * Handles an received Intent to the hosting activity.
	 *
	 * @param intent the Intent to be received to this activity.
	 */
	protected void onIntentReceived(Intent intent)
	{
	}

	/**
	 * Class for handling messages that carry an Intent.
	 */
	final class IntentHandler extends Handler {

		/** Hosting activity. */
		private Activity activity;

		/**
		 * Class constructor.
		 *
		 * @param hostActivity the hosting activity.
		 */
		IntentHandler(Activity hostActivity) {
			activity = hostActivity;
		}

		/**
		 * Receives the Intent to process.
		 *
		 * @param msg the message includes the Intent.
		 */
		@Override
		public final void handleMessage(Message msg) {
			// This runs on the looper of the thread that created the handler, and msg.what must be
			// a MessageType ordinal.
			MessageType type = MessageType.fromCode(msg.what);

			switch (type) {
			case SetIntent:
				// msg.obj must hold an Intent or null, or the cast throws ClassCastException.
				Intent intent = (Intent) msg.obj;
				// This calls the enclosing controller's method, so a subclass override receives
				// the intent.
				onIntentReceived(intent);
				break;
			}
		}
	}
}
