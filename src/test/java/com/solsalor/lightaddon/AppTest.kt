/*
 * Checks that a start shows the titled toolbar and stores the server's ad-unit reply, and that
 * settings written by one PrefManager are read by a new one.
 */
package com.solsalor.lightaddon

import android.content.Context
import androidx.appcompat.widget.Toolbar
import com.solsalor.lightaddon.model.AdUnit
import com.solsalor.lightaddon.util.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Test

class AppTest : ServerTest() {
  @Test
  fun startShowsHomeAndStoresServerAdUnit() {
    write("projects/light-addon/adunit.json", """{"isBannerActive": true, "banner": "b1", "interstitial": "i1"}""")
    val toolbar = start().findViewById<Toolbar>(R.id.mainTb)
    assertEquals("Light Addon", toolbar.title)
    // The reply arrives on another thread, so the test waits for it before comparing.
    until { koin<PrefManager>().adUnit != null }
    assertEquals(AdUnit(true, "b1", "i1"), koin<PrefManager>().adUnit)
  }

  @Test
  fun settingsSurviveNewPrefManager() {
    PrefManager(app).apply {
      adUnit = AdUnit(false, "b2", "i2")
      rewardedItems = listOf("castle")
    }
    assertEquals(AdUnit(false, "b2", "i2"), PrefManager(app).adUnit)
    assertEquals(listOf("castle"), PrefManager(app).rewardedItems)

    // A malformed rewarded list in the stored preferences reads back as an empty list rather than
    // failing.
    app.getSharedPreferences("Light Addon", Context.MODE_PRIVATE).edit().putString("REWARDED", "{bad").commit()
    assertEquals(listOf<String>(), PrefManager(app).rewardedItems)
  }
}
