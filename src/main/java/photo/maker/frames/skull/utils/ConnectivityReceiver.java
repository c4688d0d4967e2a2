/*
 * Reports whether the active network is connected, using the application context from
 * AppController so callers need no context of their own.
 */
package photo.maker.frames.skull.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Tells the ad classes whether a network is connected before they send a request.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
