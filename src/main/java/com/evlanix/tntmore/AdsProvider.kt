/*
 * Keeps the app's ad state in one process-wide object: screens give it a container for a banner
 * and ask for an interstitial, and callers load a rewarded ad, check whether it arrived or failed
 * for lack of network, then show it. Only the load callbacks set the held ads. Until a callback
 * runs, isRewardedLoaded keeps its old answer and the network flag reads false.
 */
package com.evlanix.tntmore

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Loads and keeps the app's ads: the banner of each screen, an interstitial and a rewarded ad.
 */
object AdsProvider {

    private const val TAG = "ADS_PROVIDER"
    // The ad network's published test ad unit ids.
    private const val BANNER_ID = "ca-app-pub-3940256099942544/9214589741"
    private const val INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    private const val REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"

    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * True only when the latest finished rewarded load failed with the network error code; a
     * failure with any other code leaves it false.
     */
    private var rewardedNetworkError = false

    /**
     * Puts a banner of the given size into the container, in place of what it held, and loads it.
     */
    fun initAdView(activity: Activity, adSize: AdSize, container: ViewGroup) {
        val adView = AdView(activity)
        adView.setAdSize(adSize)
        adView.setAdUnitId(BANNER_ID)
        // Emptying the container first means a repeated call leaves a single banner instead of
        // stacking them.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Each call starts a fresh load even when an ad is held; whichever callback answers last
     * decides the field.
     */
    fun initInterstitial(activity: Activity) {
        InterstitialAd.load(activity, INTERSTITIAL_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d(TAG, "Interstitial failed to load: ${error.code}")
                    // A failed load also drops an ad kept from an earlier success.
                    interstitialAd = null
                }
            })
    }

    /**
     * Only a held ad blocks a new load; loads in flight are not tracked, so two quick calls start
     * two loads.
     */
    fun initRewarded(activity: Activity) {
        if (rewardedAd == null) {
            loadRewarded(activity)
        }
    }

    /**
     * Loads a rewarded ad. A failed load drops the held ad, and a network failure is kept until
     * the next load.
     */
    fun loadRewarded(activity: Activity) {
        rewardedNetworkError = false
        RewardedAd.load(activity, REWARDED_ID, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d(TAG, "Rewarded failed to load: ${error.code}")
                    rewardedAd = null
                    rewardedNetworkError = error.code == AdRequest.ERROR_CODE_NETWORK_ERROR
                }
            })
    }

    fun isRewardedLoaded() = rewardedAd != null

    fun isRewardedNetworkError() = rewardedNetworkError

    /**
     * Shows the held rewarded ad. An ad shows once, so it is dropped and the next one loads.
     */
    fun showRewarded(activity: Activity, listener: OnUserEarnedRewardListener) {
        // With no ad held the show is skipped, but the next lines still run, so the call still
        // starts a load.
        rewardedAd?.show(activity, listener)
        rewardedAd = null
        loadRewarded(activity)
    }
}
