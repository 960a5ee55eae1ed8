/*
 * Loads a project's items and ad unit from ProjectAPI and stores favorites through ItemDao.
 * Network results reach itemLiveData and adUnitLiveData as BaseModel states: a loading state when
 * the request starts, then either success with the response body or error with a message. The
 * project id is read from the Application, which is cast to Apps, so it must be that class.
 * Favorite reads hand back the DAO's LiveData unchanged, while writes run in GlobalScope
 * coroutines.
 */
package com.solsalor.lightaddon.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsalor.lightaddon.Apps
import com.solsalor.lightaddon.api.ProjectAPI
import com.solsalor.lightaddon.database.dao.ItemDao
import com.solsalor.lightaddon.model.AdUnit
import com.solsalor.lightaddon.model.ItemModel
import com.solsalor.lightaddon.model.remote.BaseModel
import com.solsalor.lightaddon.util.extension.isNotNull
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ItemViewModel(
  private val api: ProjectAPI,
  private val application: Application,
  private val itemDao: ItemDao
) : ViewModel() {

  val itemLiveData by lazy { MutableLiveData<BaseModel<List<ItemModel>>>() }

  val adUnitLiveData by lazy { MutableLiveData<BaseModel<AdUnit>>() }

  /**
   * Assigning value is synchronous, so this must be called on the main thread. An empty list
   * counts as nothing loaded: three previous items give loading with those three, while an empty
   * or absent list gives plain loading.
   */
  fun getItem() {
    // Keep already loaded items visible while reloading
    itemLiveData.value = when (itemLiveData.value.isNotNull()) {
      true -> when (itemLiveData.value?.data.isNotNull()) {
        true -> when (itemLiveData.value?.data?.isEmpty() == false) {
          true -> BaseModel.loading(itemLiveData.value?.data)
          false -> BaseModel.loading()
        }
        false -> BaseModel.loading()
      }
      false -> BaseModel.loading()
    }
    api.getItems((application as Apps).projectId).enqueue(object : Callback<List<ItemModel>> {
      override fun onFailure(call: Call<List<ItemModel>>, t: Throwable) {
        itemLiveData.postValue(BaseModel.error(null, t.message))
      }

      // A response with a null body becomes an error state that carries response.message() as its
      // text.
      override fun onResponse(call: Call<List<ItemModel>>, response: Response<List<ItemModel>>) {
        response.body()?.let { itemLiveData.postValue(BaseModel.success(it)) }
          ?: itemLiveData.postValue(BaseModel.error(null, response.message()))
      }

    })
  }

  fun getFavoriteItem(): LiveData<List<ItemModel>> = itemDao.getFavorites()

  fun saveFavorite(itemModel: ItemModel) {
    // A GlobalScope job is not cancelled with this ViewModel, so the insert can finish after the
    // screen is gone.
    GlobalScope.launch { itemDao.insertFavorite(itemModel) }
  }

  fun isFavorite(itemId: String): LiveData<Int> = itemDao.getItem(itemId)

  fun deleteFavorite(itemId: String) {
    GlobalScope.launch { itemDao.deleteFavorite(itemId) }
  }

  fun getAdUnit() {
    // Unlike getItem, this posts asynchronously and carries no earlier ad unit into the loading
    // state.
    adUnitLiveData.postValue(BaseModel.loading())
    api.getAdUnit((application as Apps).projectId).enqueue(object : Callback<AdUnit> {
      override fun onFailure(call: Call<AdUnit>, t: Throwable) {
        adUnitLiveData.postValue(BaseModel.error(null, t.message))
      }

      override fun onResponse(call: Call<AdUnit>, response: Response<AdUnit>) {
        response.body()?.let { adUnitLiveData.postValue(BaseModel.success(it)) }
          ?: adUnitLiveData.postValue(BaseModel.error(null, response.message()))
      }

    })
  }

}
