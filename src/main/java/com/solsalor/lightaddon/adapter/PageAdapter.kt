/*
 * Holds a ViewPager's tabs as title and fragment pairs in the order they are added, and only the
 * current fragment is resumed.
 */
package com.solsalor.lightaddon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PageAdapter(fragmentManager: FragmentManager) :
  FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  private val pages = mutableListOf<Pair<String, Fragment>>()

  fun addFragment(page: Pair<String, Fragment>) {
    pages.add(page)
  }

  override fun getItem(position: Int) = pages[position].second

  override fun getCount() = pages.size

  override fun getPageTitle(position: Int) = pages[position].first
}
