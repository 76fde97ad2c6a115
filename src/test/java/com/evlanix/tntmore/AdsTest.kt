/*
 * Checks under Robolectric that the first instruction screen puts exactly one banner in its
 * container, sized from the display width in dp. It also checks that the rewarded ad's loaded and
 * network-error states follow the device's connectivity. Ad loads answer through the main looper,
 * so each check that reads ad state idles the looper first. AdsProvider is shared, so those reads
 * see whatever the latest answered load left.
 */
package com.evlanix.tntmore

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.FrameLayout
import com.evlanix.tntmore.screens.DownloadModActivity
import com.evlanix.tntmore.screens.Instruction1Activity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The banner that each screen puts up, and the rewarded ad's states. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun screensPutUpTheBannerAndLoadTheRewardedAd() {
        val first = Robolectric.buildActivity(Instruction1Activity::class.java).setup().get()
        val container = first.findViewById<FrameLayout>(R.id.adViewContainer)!!
        assertEquals(1, container.childCount)
        val metrics = first.resources.displayMetrics
        // The expected size repeats the screen-width fallback of getAdSize, since the container
        // has no width when the screen creates its banner.
        val expected = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            first, (metrics.widthPixels / metrics.density).toInt())
        val banner = (container.getChildAt(0) as AdView).adSize
        assertEquals(expected.width, banner.width)
        assertEquals(expected.height, banner.height)

        val download = Robolectric.buildActivity(DownloadModActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdsProvider.isRewardedLoaded())

        val connectivity = download.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        AdsProvider.loadRewarded(download)
        shadowOf(Looper.getMainLooper()).idle()
        // A network failure both sets the flag and drops the ad loaded just above.
        assertTrue(AdsProvider.isRewardedNetworkError())
        assertFalse(AdsProvider.isRewardedLoaded())
    }
}
