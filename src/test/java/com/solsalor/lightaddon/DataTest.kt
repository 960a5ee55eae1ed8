/*
 * Exercises the item view model and the favorites DAO against the test server. A reload first
 * posts loading with the items already held, an unreachable server ends in an error with a
 * message, and inserting and deleting a favorite update both the count and the list.
 */
package com.solsalor.lightaddon

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.solsalor.lightaddon.database.dao.ItemDao
import com.solsalor.lightaddon.model.ItemModel
import com.solsalor.lightaddon.model.remote.BaseModel
import com.solsalor.lightaddon.model.remote.BaseModel.Status
import com.solsalor.lightaddon.viewmodel.ItemViewModel
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class DataTest : ServerTest() {
  /**
   * Room's LiveData queries only while observed, so each one gets a do-nothing observer.
   */
  private fun <T> LiveData<T>.observed() = also { it.observeForever {} }

  @Test
  fun getItemKeepsLoadedItemsWhileReloading() {
    items(MAP)
    val viewModel = koin<ItemViewModel>()
    viewModel.getItem()
    // The first load carries null data because nothing has loaded yet.
    assertEquals(BaseModel.loading<List<ItemModel>>(), viewModel.itemLiveData.value)
    until { viewModel.itemLiveData.value!!.status == Status.SUCCESS }
    val loaded = listOf(Gson().fromJson(MAP, ItemModel::class.java))
    assertEquals(loaded, viewModel.itemLiveData.value!!.data)
    viewModel.getItem()
    assertEquals(BaseModel.loading(loaded), viewModel.itemLiveData.value)
  }

  @Test
  fun unreachableServerGivesError() {
    server.stop()
    val viewModel = koin<ItemViewModel>()
    viewModel.getAdUnit()
    until { viewModel.adUnitLiveData.value?.status == Status.ERROR }
    assertNotNull(viewModel.adUnitLiveData.value!!.message)
  }

  @Test
  fun favoritesDao() {
    val dao = koin<ItemDao>()
    val item = Gson().fromJson(MAP, ItemModel::class.java)
    val count = dao.getItem(item.id).observed()
    val favorites = dao.getFavorites().observed()
    until { count.value == 0 }
    // DAO writes run on their own thread and are joined, which keeps them off the main thread.
    thread { dao.insertFavorite(item) }.join()
    until { count.value == 1 && favorites.value == listOf(item) }
    thread { dao.deleteFavorite(item.id) }.join()
    until { count.value == 0 && favorites.value!!.isEmpty() }
  }
}
