/*
 * Refreshes the shared ready flag through Common.setReady whenever a broadcast arrives. The state
 * comes from the current active network, not from the intent's extras.
 */
package com.quavofen.liblittle.utl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavofen.liblittle.BroadcastActions;
import com.quavofen.liblittle.Common;
import com.quavofen.mylib.android.AppUtils;

public class ConnectivityStateReceiver extends BroadcastReceiver implements BroadcastActions {

    @Override
    public void onReceive(Context context, Intent intent) {

        // This runs for any action the receiver gets, so the flag is refreshed for broadcasts
        // other than connectivity changes too.
        boolean connectionState = isConnected(context);
        Common.setReady(connectionState);
        AppUtils.logDebug("connected=" + connectionState);

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true)) {
                // We are connected
            } else {
                // We are not connected
            }
        }
    }

    public static boolean isConnected(Context context) {
        // Check if we have an active network connection
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // Returns false when there is no active network at all, or when there is one that is not
        // connected yet.
        return (activeNetwork == null) ? false : activeNetwork.isConnected();
    }
}
