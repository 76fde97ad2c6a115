/*
 * Second instruction screen, built the same way as the first. It shows an adaptive banner,
 * prepares an interstitial through AdsProvider, and opens Instruction3Activity when next is
 * tapped, while back returns to Instruction1Activity or whichever screen lies below it. Each tap
 * on next stacks a new Instruction3Activity.
 */
package com.evlanix.tntmore.screens

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdSize
import com.evlanix.tntmore.AdsProvider
import com.evlanix.tntmore.databinding.Instruction2Binding

class Instruction2Activity : AppCompatActivity() {

    private lateinit var binding: Instruction2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Instruction2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonBack.setOnClickListener {
            super.onBackPressed()
        }
        binding.buttonNext.setOnClickListener {
            showNextScreen()
        }
        initAds()
    }

    /**
     * Banner width in dp is the measured container width, or the display width while that is still
     * 0; for example, 720 px at density 2.0 gives exactly 360.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = binding.adViewContainer.width.takeIf { it != 0 }
            ?: outMetrics.widthPixels
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * The interstitial is set up before the banner is sized and attached to adViewContainer.
     */
    private fun initAds() {
        AdsProvider.initInterstitial(this)
        val adSize = getAdSize()
        AdsProvider.initAdView(this, adSize, binding.adViewContainer)
    }

    private fun showNextScreen() {
        startActivity(Intent(this, Instruction3Activity::class.java))
    }

}
