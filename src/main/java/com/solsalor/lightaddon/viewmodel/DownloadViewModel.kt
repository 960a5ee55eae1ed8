/*
 * Holds a lazily created LiveData of a download id for observers to share.
 */
package com.solsalor.lightaddon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DownloadViewModel: ViewModel() {

  val downloadIdLiveData by lazy { MutableLiveData<Long>() }

}
