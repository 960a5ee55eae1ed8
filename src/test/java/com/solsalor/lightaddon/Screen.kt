package com.solsalor.lightaddon

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

// Runs the main looper until the check holds (network and database answer on other threads)
fun until(check: () -> Boolean) {
  // Up to 200 tries with 50 ms pauses, about ten seconds, then fails.
  repeat(200) {
    // Runs posted main-thread work, such as LiveData deliveries.
    shadowOf(Looper.getMainLooper()).idle()
    if (check()) return
    Thread.sleep(50)
  }
  fail("timed out")
}

// Every text shown under the view
fun texts(view: View): List<String> = when (view) {
  is TextView -> listOf(view.text.toString())
  is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
  else -> listOf()
}
