/* Stand-in for the Google Mobile Ads SDK, which is an ad service and cannot run here: no real ads are served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<T> {
  public void onAdLoaded(T ad) {}

  public void onAdFailedToLoad(LoadAdError error) {}

  /**
   * The stand-in's own load: answers later on the main looper, with the ad when the device has a
   * connected network, else with ERROR_CODE_NETWORK_ERROR.
   */
  public static <T> void answer(Context context, T ad, AdLoadCallback<T> callback) {
    ConnectivityManager connectivity =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    new Handler(Looper.getMainLooper()).post(() -> {
      NetworkInfo network = connectivity.getActiveNetworkInfo();
      if (network != null && network.isConnected()) {
        callback.onAdLoaded(ad);
      } else {
        // Only the network error can come out here; the SDK also reports other failures, such as
        // no fill.
        callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR));
      }
    });
  }
}
