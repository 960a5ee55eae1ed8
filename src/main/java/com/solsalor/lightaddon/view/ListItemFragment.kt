/*
 * Lists one tab's items of a single type, taken either from the server (HOME) or from saved
 * favorites (FAVORITE). Type and mode come from the arguments bundle that instance sets. In HOME
 * the fragment observes the view model's item LiveData, shows its status and asks for a load; in
 * FAVORITE it observes the DAO's LiveData. Both feed ItemAdapter, which keeps only matching items.
 * A click navigates to the detail screen by the action that fits the mode.
 */
package com.solsalor.lightaddon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.solsalor.lightaddon.R
import com.solsalor.lightaddon.model.ItemModel
import com.solsalor.lightaddon.model.remote.BaseModel
import com.solsalor.lightaddon.viewmodel.ItemViewModel
import org.koin.android.ext.android.inject

class ListItemFragment : Fragment() {

  enum class Type { MAPS, ADDON }

  enum class Mode { HOME, FAVORITE }

  private val itemViewModel: ItemViewModel by inject()

  /**
   * Read on each access; requireArguments throws when the fragment was not created through
   * instance.
   */
  private val type get() = requireArguments().getSerializable(TYPE) as Type
  private val mode get() = requireArguments().getSerializable(MODE) as Mode

  private val itemAdapter = ItemAdapter()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.fragment_list_item, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<RecyclerView>(R.id.rvItem).adapter = itemAdapter
    val tvStatus = view.findViewById<TextView>(R.id.tvStatus)

    if (mode == Mode.HOME) {
      // The view model is a Koin single, so every HOME tab observes the same LiveData and each
      // filters the same results by its own type.
      itemViewModel.itemLiveData.observe(viewLifecycleOwner, Observer {
        tvStatus.text = when (it.status) {
          BaseModel.Status.LOADING -> "Loading..."
          BaseModel.Status.ERROR -> "Error: ${it.message}"
          BaseModel.Status.SUCCESS -> ""
        }
        // A reload that is still loading keeps showing the earlier data it carries; an error with
        // null data empties the list.
        itemAdapter.submit(it.data)
      })
      itemViewModel.getItem()
    } else {
      itemViewModel.getFavoriteItem().observe(viewLifecycleOwner, Observer { itemAdapter.submit(it) })
    }
  }

  private fun openItem(itemModel: ItemModel) {
    findNavController().navigate(
      if (mode == Mode.HOME) HomeFragmentDirections.actionHomeFragmentToDetailFragment(itemModel)
      else FavoriteFragmentDirections.actionFavoriteFragmentToDetailFragment(itemModel)
    )
  }

  inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = listOf<ItemModel>()

    // Only the items of this tab's type
    fun submit(list: List<ItemModel>?) {
      // Matching ignores case, so an item typed "Maps" lands in the MAPS tab and a null type
      // matches no tab.
      items = list.orEmpty().filter { it.type.equals(type.name, ignoreCase = true) }
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
      LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder.itemView as TextView).text = items[position].title
      holder.itemView.setOnClickListener { openItem(items[position]) }
    }
  }

  companion object {
    private const val TYPE = "TYPE"
    private const val MODE = "MODE"

    fun instance(type: Type, mode: Mode) = ListItemFragment().apply { arguments = bundleOf(TYPE to type, MODE to mode) }
  }
}
