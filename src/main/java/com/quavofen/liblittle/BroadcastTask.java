/*
 * A TimerTask that, on each run, broadcasts ACTION_SET_ANGLE with the progress mode's name under
 * the extra intentKeyModeProgress; ProgressTracker schedules it every 90 ms so the matching button
 * is refreshed.
 */
package com.quavofen.liblittle;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * ブロードキャスト送信タスク。
 * 
 */

public final class BroadcastTask extends TimerTask {

	private ProgressController.ProgressMode mode;

	public BroadcastTask(ProgressController.ProgressMode mode){

		this.mode = mode;
	}

	@Override
	public final void run(){

		// 角度更新をブロードキャストする
		final Context context = Common.getAppContext();

		Intent intent;

		intent = new Intent(BroadcastActions.ACTION_SET_ANGLE);
		intent.putExtra("intentKeyModeProgress", mode.name());
		context.sendBroadcast(intent);
	}
}
