/*
 * Declares the Retrofit calls to the content server, one for the item list and one for the ad-unit
 * settings of a project, both fetched as JSON files under projects/{projectId}.
 */
package com.solsalor.lightaddon.api

import com.solsalor.lightaddon.model.AdUnit
import com.solsalor.lightaddon.model.ItemModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ProjectAPI {
  @GET("projects/{projectId}/items.json")
  fun getItems(@Path("projectId") projectId: String): Call<List<ItemModel>>

  @GET("projects/{projectId}/adunit.json")
  fun getAdUnit(@Path("projectId") projectId: String): Call<AdUnit>
}
