/*
 * Checks AdsProvider against ad-unit settings stored through PrefManager, both taken from Koin. A
 * banner appears only while banners are active and carries the stored id, the interstitial takes
 * the stored id, and a rewarded load reports failure code 3 to its callback.
 */
package com.solsalor.lightaddon

import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.solsalor.lightaddon.model.AdUnit
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Test

class AdsProviderTest : ServerTest() {
  private val prefManager get() = koin<PrefManager>()
  private val adsProvider get() = koin<AdsProvider>()

  @Test
  fun bannerOnlyWhenActiveWithStoredId() {
    val frame = FrameLayout(app).apply { addView(View(app)) }
    prefManager.adUnit = AdUnit(false, "b", "i")
    adsProvider.createBannerAds(frame)
    // The inactive call also removed the frame's placeholder child, leaving it empty.
    assertEquals(0, frame.childCount)
    prefManager.adUnit = AdUnit(true, "b", "i")
    adsProvider.createBannerAds(frame)
    adsProvider.createBannerAds(frame)
    // Two active calls leave one child, so each call clears the frame before adding its banner.
    assertEquals(1, frame.childCount)
    assertEquals("b", (frame.getChildAt(0) as AdView).adUnitId)
  }

  @Test
  fun interstitialWithStoredIdAndRewardedTellsCallback() {
    prefManager.adUnit = AdUnit(true, "b", "i")
    assertEquals("i", adsProvider.createInterstitialAds(app).adUnitId)
    var failedWith: Int? = null
    adsProvider.createRewardedAds(app, "r", object : RewardedAdLoadCallback() {
      override fun onRewardedAdFailedToLoad(errorCode: Int) {
        failedWith = errorCode
      }
    })
    assertEquals(3, failedWith)
  }
}
