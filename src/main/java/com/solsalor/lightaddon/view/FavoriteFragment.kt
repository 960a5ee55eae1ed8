package com.solsalor.lightaddon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.InterstitialAd
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.adapter.PageAdapter
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.PrefManager

import kotlinx.android.synthetic.main.fragment_favorite.view.*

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

    val adapter = PageAdapter(childFragmentManager)
    adapter.addFragment(
        "Maps" to ListItemFragment.instance(
            ListItemFragment.Type.MAPS, ListItemFragment.Mode.FAVORITE
        )
    )
    adapter.addFragment(
        "Addon" to ListItemFragment.instance(
            ListItemFragment.Type.ADDON, ListItemFragment.Mode.FAVORITE
        )
    )
    pageAdapter = adapter

    requireView().viewPager.adapter = pageAdapter
    requireView().tabLayout.setupWithViewPager(requireView().viewPager)
    requireView().tabLayout.setOnClickListener {
      prefManager.clickCounts++
    }
  }

  override fun onStart() {
    super.onStart()
    interstitialAd = adsProvider.createInterstitialAds(requireContext())
    interstitialAd.show()
  }
}
