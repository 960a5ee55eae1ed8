/*
 * Hosts the home screen: a ViewPager with two ListItemFragment pages in HOME mode (addon and maps)
 * linked to a TabLayout, plus an options menu. onViewCreated wires the pager and tabs and turns on
 * the options menu, so onCreateOptionsMenu inflates the favorite menu. onStart builds a new
 * interstitial ad each time the fragment starts. Menu selections and tab-layout clicks add to a
 * click counter kept in PrefManager. The favorite item shows the interstitial and then navigates
 * to the favorites screen, while the rate item opens the store.
 */
package com.solsalor.lightaddon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.adapter.PageAdapter
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.Common
import com.solsalor.lightaddon.util.PrefManager
import org.koin.android.ext.android.inject

class HomeFragment : Fragment() {

  private val adsProvider: AdsProvider by inject()
  /**
   * Assigned in onStart, so it is set before a started fragment can receive a menu selection.
   */
  private lateinit var interstitialAd: InterstitialAd
  private lateinit var pageAdapter: PageAdapter
  private val prefManager: PrefManager by inject()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_home, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setHasOptionsMenu(true)

    // childFragmentManager ties the page fragments to this fragment, and the order of addFragment
    // calls is the tab order: Addon first, then Maps.
    pageAdapter = PageAdapter(childFragmentManager).apply {
      addFragment("Addon" to ListItemFragment.instance(ListItemFragment.Type.ADDON, ListItemFragment.Mode.HOME))
      addFragment("Maps" to ListItemFragment.instance(ListItemFragment.Type.MAPS, ListItemFragment.Mode.HOME))
    }

    requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pageAdapter
    // setupWithViewPager builds the tabs from the adapter attached just above, so the adapter has
    // to be set first.
    requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

    requireView().findViewById<TabLayout>(R.id.tabLayout).setOnClickListener {
      prefManager.clickCounts += 1
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    inflater.inflate(R.menu.favorite_menu, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {

    prefManager.clickCounts += 1

    when (item.itemId) {
      R.id.menuFavorite -> {
        interstitialAd.show()
        findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToFavoriteFragment())
      }
      R.id.menuRate -> {
        Common.openStore(requireContext())
      }
    }

    // Reports every item as handled, including ids that neither branch matches.
    return true
  }

  override fun onStart() {
    super.onStart()

    interstitialAd = adsProvider.createInterstitialAds(requireContext())
  }
}
