/*
 * Drives the detail screen, opened by navigating from home. It checks the favorite toggle's icon
 * and toast, the download through the permission screen and DownloadManager, playing and deleting
 * the file, refused permissions, and sharing. Waits use until because the screen changes after
 * database, broadcast and dialog work.
 */
package com.solsalor.lightaddon

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.karumi.dexter.DexterActivity
import com.solsalor.lightaddon.model.ItemModel
import com.solsalor.lightaddon.view.DetailFragment
import com.solsalor.lightaddon.view.HomeFragmentDirections
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class DetailTest : ServerTest() {
  /**
   * The favorite button getting its click listener is taken as the sign that the detail screen is
   * set up.
   */
  private fun openDetail(json: String) = start().apply {
    nav().navigate(HomeFragmentDirections.actionHomeFragmentToDetailFragment(Gson().fromJson(json, ItemModel::class.java)))
    until { findViewById<View>(R.id.fabFavorite)?.hasOnClickListeners() == true }
  }

  /**
   * Robolectric's shadow of the download service records each enqueued request.
   */
  private val downloads get() = shadowOf(app.getSystemService(DownloadManager::class.java))

  // Clicks download and lets Dexter's activity check the permissions
  private fun download(activity: MainActivity) = activity.findViewById<View>(R.id.btnDownload).performClick().let {
    // Returns the permission activity so that a test can answer its request.
    Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
  }

  @Test
  fun favoriteButtonSavesAndRemoves() {
    val fab = openDetail(MAP).findViewById<FloatingActionButton>(R.id.fabFavorite)
    fab.performClick()
    until { shadowOf(fab.drawable).createdFromResId == R.drawable.heart }
    assertEquals("added to favorite", ShadowToast.getTextOfLatestToast())
    fab.performClick()
    until { shadowOf(fab.drawable).createdFromResId == R.drawable.heart_outline }
    assertEquals("removed from favorite", ShadowToast.getTextOfLatestToast())
  }

  @Test
  fun downloadPlayAndDelete() {
    // With both storage permissions granted, the download proceeds without a prompt.
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    val activity = openDetail(ADDON)
    fun button() = activity.findViewById<MaterialButton>(R.id.btnDownload)
    assertEquals("Download", button().text)
    download(activity)
    until { downloads.requestCount == 1 }
    val request = shadowOf(downloads.getRequest(0))
    // The request URL is the item's asset path exactly as given, not joined to the base URL.
    assertEquals("http://content.local/assets/furniture.zip", request.uri.toString())
    val file = File(app.getExternalFilesDir(null), "furniture.zip")
    assertEquals(file.path, request.destination.path)

    // Creates the file directly, since the shadowed download service fetches nothing.
    file.writeText("pack")
    activity.nav().navigate(R.id.favoriteFragment)
    until { button() == null }
    // The completion broadcast is sent while the detail view is gone, and its toast must still
    // appear.
    app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
    until { ShadowToast.getTextOfLatestToast() == "Download complete!!!" }
    activity.nav().popBackStack()
    // Back on the detail screen, the existing file turns the button into Play.
    until { button().text == "Play" }
    (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as DetailFragment)
      .interstitialAd.adListener.onAdFailedToLoad(3)
    // A failed interstitial load alone starts no activity; the Play click below is what opens the
    // file.
    assertNull(shadowOf(app).nextStartedActivity)
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnDelete).visibility)

    button().performClick()
    val play = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, play.action)
    assertEquals("content://com.solsalor.lightaddon.fileprovider/downloads/furniture.zip", play.dataString)
    // The mask checks only that the read grant is among the intent's flags.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

    activity.findViewById<View>(R.id.btnDelete).performClick()
    // Deletion goes ahead only through the confirm dialog's positive button.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    until { button().text == "Download" }
    assertFalse(file.exists())
    assertEquals(View.GONE, activity.findViewById<View>(R.id.btnDelete).visibility)
  }

  @Test
  fun refusedPermissionsEnqueueNothing() {
    shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
    val dexter = download(openDetail(ADDON))
    val asked = shadowOf(dexter).lastRequestedPermission
    // Answers the recorded request with a denial for each of its two permissions.
    dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PERMISSION_DENIED })
    until { dexter.isFinishing }
    assertEquals(0, downloads.requestCount)
  }

  @Test
  fun shareSendsTheItem() {
    openDetail(MAP).findViewById<View>(R.id.fabShare).performClick()
    // The chooser wraps the share intent in EXTRA_INTENT, so the inner intent is unpacked for the
    // checks.
    val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(Intent.ACTION_SEND, share.action)
    // The shared text starts with the item title, and the store link follows it.
    assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT)?.startsWith("Castle Map"))
  }
}
