/*
 * Observer of the favorite count for the item shown in the detail fragment. On each change it
 * rebinds the favorite button's click listener and its icon. A non-zero count makes the button
 * remove the favorite, and a zero count makes it add one.
 */
package com.solsalor.lightaddon.view

import androidx.lifecycle.Observer

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solsalor.lightaddon.R

import org.jetbrains.anko.toast

import timber.log.Timber

internal class DetailFragmentSetupFavoriteButtonClosure(private val detailFragment: DetailFragment) : Observer<Int> {
  override fun onChanged(favoriteCount: Int?) {
    Timber.i("favorite: $favoriteCount")
    // Any value other than 0 takes this branch, null included. For example, 1 gives the filled
    // heart and a remove action, while 0 gives the outline and a save action.
    val fabIcon = if (favoriteCount != 0) {
      // setOnClickListener replaces the listener from any earlier change, so only one action stays
      // bound.
      detailFragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setOnClickListener {
        detailFragment.prefManager.clickCounts++
        // delete from favorite
        detailFragment.itemViewModel.deleteFavorite(
            detailFragment.detArg.itemModel.id
        )
        detailFragment.requireActivity().toast("removed from favorite")
      }
      detailFragment.requireContext().getDrawable(
          R.drawable.heart
      )
    } else {
      // Saving passes the whole itemModel, while removing above passes only its id.
      detailFragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setOnClickListener {
        detailFragment.prefManager.clickCounts++
        // add to favorite
        detailFragment.itemViewModel.saveFavorite(
            detailFragment.detArg.itemModel
        )
        detailFragment.requireActivity().toast("added to favorite")
      }
      detailFragment.requireContext().getDrawable(
          R.drawable.heart_outline
      )
    }

    // The icon is set after the listener, so both always come from the same branch.
    detailFragment.requireView().findViewById<FloatingActionButton>(R.id.fabFavorite).setImageDrawable(fabIcon)
  }
}
