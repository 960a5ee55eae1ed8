/*
 * Builds the directions from the home and favorite screens to the detail screen. Each detail
 * action puts the item in a bundle under "itemModel", and fromBundle reads it back from that same
 * key, so the two must stay in step.
 */
package com.solsalor.lightaddon.view

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.model.ItemModel

// The navigation classes that Safe Args would generate from res/xml/nav_graph.xml

data class DetailFragmentArgs(val itemModel: ItemModel) : NavArgs {
  fun toDirections(actionId: Int): NavDirections = object : NavDirections {
    override fun getActionId() = actionId
    override fun getArguments() = Bundle().apply { putSerializable("itemModel", itemModel) }
  }

  companion object {
    /**
     * Throws when the key is missing, since the null result cannot be cast to ItemModel.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle) = DetailFragmentArgs(bundle.getSerializable("itemModel") as ItemModel)
  }
}

object HomeFragmentDirections {
  /**
   * An action with no arguments, so its bundle stays empty.
   */
  fun actionHomeFragmentToFavoriteFragment(): NavDirections =
    ActionOnlyNavDirections(R.id.action_homeFragment_to_favoriteFragment)

  fun actionHomeFragmentToDetailFragment(itemModel: ItemModel) =
    DetailFragmentArgs(itemModel).toDirections(R.id.action_homeFragment_to_detailFragment)
}

object FavoriteFragmentDirections {
  fun actionFavoriteFragmentToDetailFragment(itemModel: ItemModel) =
    DetailFragmentArgs(itemModel).toDirections(R.id.action_favoriteFragment_to_detailFragment)
}
