/*
 * Favorites screen with a tab strip over a pager of two ListItemFragment pages, Maps and Addon,
 * both in FAVORITE mode. The pages are built in onViewCreated, and the tabs follow the pager's
 * adapter. An interstitial ad is created and shown on every onStart. Clicks on the tab layout add
 * to the shared PrefManager click counter.
 */
package com.solsalor.lightaddon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.adapter.PageAdapter
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.PrefManager

import org.koin.android.ext.android.inject

public class FavoriteFragment : Fragment() {

  private val adsProvider: AdsProvider by inject()
  private val prefManager: PrefManager by inject()
  private lateinit var interstitialAd: InterstitialAd

  private lateinit var pageAdapter: PageAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_favorite, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setHasOptionsMenu(true)

    // childFragmentManager ties the page fragments to this fragment's lifecycle rather than the
    // activity's. Pages keep insertion order: Maps at index 0, Addon at index 1.
    pageAdapter = PageAdapter(childFragmentManager)
    pageAdapter.addFragment(
        "Maps" to ListItemFragment.instance(
            ListItemFragment.Type.MAPS, ListItemFragment.Mode.FAVORITE
        )
    )
    pageAdapter.addFragment(
        "Addon" to ListItemFragment.instance(
            ListItemFragment.Type.ADDON, ListItemFragment.Mode.FAVORITE
        )
    )

    // The adapter is attached before setupWithViewPager so the tabs can be built from the
    // adapter's pages.
    requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pageAdapter
    requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
    requireView().findViewById<TabLayout>(R.id.tabLayout).setOnClickListener {
      // Only clicks on the TabLayout view itself are counted here.
      prefManager.clickCounts++
    }
  }

  override fun onStart() {
    super.onStart()
    // The ad is rebuilt on each start, so returning to this screen shows it again.
    interstitialAd = adsProvider.createInterstitialAds(requireContext())
    interstitialAd.show()
  }
}
