/*
 * Starts the app's dependency graph. onCreate reads the server base URL and the project id from
 * string resources, then starts Koin with one module of singletons for preferences, ads, the
 * Retrofit API, the Room DAO and the item view model.
 */
package com.solsalor.lightaddon

import android.app.Application
import androidx.room.Room
import com.solsalor.lightaddon.api.ProjectAPI
import com.solsalor.lightaddon.database.AppDatabase
import com.solsalor.lightaddon.util.AdsProvider
import com.solsalor.lightaddon.util.PrefManager
import com.solsalor.lightaddon.viewmodel.ItemViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Apps : Application() {
  // Content server settings, read from the string resources
  lateinit var baseUrl: String
  lateinit var projectId: String

  private val appModule = module {
    single { PrefManager(androidContext()) }
    single { AdsProvider(get()) }
    // Koin builds this only on first request, so it uses whatever baseUrl holds at that moment; a
    // value set after onCreate but before first use still takes effect.
    single {
      Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
        .create(ProjectAPI::class.java)
    }
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "light_addon.db").build().itemDao() }
    single { ItemViewModel(get(), androidApplication(), get()) }
  }

  override fun onCreate() {
    super.onCreate()
    baseUrl = getString(R.string.base_url)
    projectId = getString(R.string.project_id)
    startKoin {
      androidContext(this@Apps)
      modules(appModule)
    }
  }
}
