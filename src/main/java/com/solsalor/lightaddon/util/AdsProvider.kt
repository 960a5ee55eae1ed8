package com.solsalor.lightaddon.util

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.solsalor.lightaddon.util.extension.isTrue

/**
 * One AdRequest is built once and reused for banner, interstitial and rewarded loads.
 */
class AdsProvider(private val prefManager: PrefManager) {
    // Create Ads Requester
    val adsRequest: AdRequest = AdRequest.Builder().build()

    // Setup method to manage Banner Ads
    fun createBannerAds(frameLayout: FrameLayout) {
        // Remove old banner before create new one
        frameLayout.removeAllViews()

        // Don't create new one if banner ads is not active
        if (!prefManager.adUnit?.isBannerActive.isTrue()) return

        // Only reached when the banner flag is true; otherwise the frame stays empty because its
        // views were already removed.
        val bannerView = AdView(frameLayout.context).apply {
            setAdSize(AdSize.BANNER)
            // Get Banner Ads ID from shared preferences / prefManager
            adUnitId = prefManager.adUnit?.banner
        }

        // Show banner on the frame layout
        frameLayout.addView(bannerView)

        // Load ads into the banner view
        bannerView.loadAd(adsRequest)
    }

    // Setup method to create interstitial ads
    fun createInterstitialAds(context: Context): InterstitialAd {
        // Built whether or not the banner flag is set; the unit ID is null when no AdUnit is
        // stored.
        val interstitialAds = InterstitialAd(context).apply {
            // Get Interstitial Ads ID from shared preferences / prefManager
            adUnitId = prefManager.adUnit?.interstitial
        }

        // Load ads so they are ready to show
        interstitialAds.loadAd(adsRequest)

        // Returned while loading, so the caller decides when to show it.
        return interstitialAds
    }

    // Setup method to create rewarded ads
    // The callback reports whether the rewarded ads loaded or failed
    fun createRewardedAds(
        context: Context,
        rewardedId: String,
        callback: RewardedAdLoadCallback
    ): RewardedAd {
        // Create rewarded ads with the given ad unit ID
        val rewardedAds = RewardedAd(context, rewardedId)

        // Load ads with the callback so load errors can be detected
        rewardedAds.loadAd(adsRequest, callback)

        // Load success or failure arrives through the callback, not through this return value.
        return rewardedAds
    }
}
