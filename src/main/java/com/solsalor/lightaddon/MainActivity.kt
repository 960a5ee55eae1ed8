/*
 * Sets up the main screen and its toolbar. It observes the view model's ad-unit LiveData before
 * triggering the load, so the reply reaches the observer registered just before.
 */
package com.solsalor.lightaddon

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.solsalor.lightaddon.model.remote.BaseModel
import com.solsalor.lightaddon.util.PrefManager
import com.solsalor.lightaddon.viewmodel.ItemViewModel
import org.koin.android.ext.android.inject

class MainActivity : AppCompatActivity() {

  private val itemViewModel: ItemViewModel by inject()
  private val prefManager: PrefManager by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    setSupportActionBar(findViewById(R.id.mainTb))

    // Keep the server's ad-unit settings where AdsProvider reads them
    itemViewModel.adUnitLiveData.observe(this, Observer {
      // Only a success is stored; loading and error results leave the earlier settings untouched.
      if (it.status == BaseModel.Status.SUCCESS) prefManager.adUnit = it.data
    })
    itemViewModel.getAdUnit()
  }
}
