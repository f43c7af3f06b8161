/*
 * Defines the intent action names the app broadcasts and listens for, plus the permission that
 * guards them. Every name is the app name from Common followed by a dot and a fixed suffix.
 * StatusFragment implements the interface, which lets it use these names unqualified, and its
 * receiver requires PERMISSION_BROADCAST from senders.
 */
package com.quavofen.liblittle;

/**
 * ブロードキャストアクション用のインタフェース。
 *
 */
public interface BroadcastActions {

	/**
	 * Interface fields are static and final, so Common.getAppName() is called once, when the
	 * interface is first initialised, and that result is built into every name below.
	 */
	String PREFIX = Common.getAppName() + ".";

	/**
	 * Signature permission that the app declares and holds; its receivers require it of senders.
	 */
	String PERMISSION_BROADCAST = PREFIX + "permission.BROADCAST";

	/*====================================================== オペレートモードの変更通知をする */
	String ACTION_OPE_MODE_CHANGED = PREFIX + "broadcastOpeModeChanged";

	/*===================================================== 壁紙画像のロード完了を通知する。 */
	String ACTION_WALLPAPER_LOADING_COMPLETE = PREFIX + "broadcastWallPaperLoadingComplete";

	/*========================================================= 運用プログレスの開始／停止 */

	String ACTION_START_PROGRESS = PREFIX + "broadcastStartProgress";

	/**
	 * StatusFragment answers this by stopping the operate tracker and clearing its sweep angle.
	 */
	String ACTION_STOP_PROGRESS = PREFIX + "broadcastStopProgress";

	/*========================================================== 計測の開始／停止 */

	String ACTION_START_MEASURE = PREFIX + "broadcastStartMeasure";

	String ACTION_STOP_MEASURE = PREFIX + "broadcastStopMeasure";

	/*=============================================== プログレスボタンの角度更新 */

	String ACTION_SET_ANGLE = PREFIX + "broadcastSetAngle";

	/*=========================================================== ページ位置変更用。*/

	String ACTION_SELECT_PAGE = PREFIX + "broadcastSelectPage";

	/*=============== 壁紙 */

	/**
	 * 表示する壁紙リクエストFWD
	 */
	String ACTION_REQ_WALLPAPER_FWD = PREFIX + "broadcastReqWallPaperFwd";

	/**
	 * 表示する壁紙リクエストREV
	 */
	String ACTION_REQ_WALLPAPER_REV = PREFIX + "broadcastReqWallPaperRev";

	/**
	 * 表示可能な壁紙通知
	 */
	String ACTION_READY_WALLPAPER = PREFIX + "broadcastReadyWallPaper";

	/**
	 * アプリ終了指示
	 */
	String ACTION_APP_EXIT = PREFIX + "broadcastAppExit";

	/**
	 * 起動情報の要求
	 */
	String ACTION_REQ_STARTUP_INFO = PREFIX + "broadcastReqStartupInfo";

}
