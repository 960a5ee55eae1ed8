/*
 * Checks the home and favorites screens against server data. Tabs are titled in order and each
 * lists only items of its type, a click on a title opens its detail, server errors show their
 * message, and the rate menu opens the store page.
 */
package com.solsalor.lightaddon

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.solsalor.lightaddon.adapter.PageAdapter
import com.solsalor.lightaddon.database.dao.ItemDao
import com.solsalor.lightaddon.model.ItemModel
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : ServerTest() {
  /**
   * Gathers every text in a tab's fragment, so a loaded tab reads as the empty status line
   * followed by item titles.
   */
  private fun MainActivity.tab(index: Int) =
    texts((findViewById<ViewPager>(R.id.viewPager).adapter as PageAdapter).getItem(index).requireView())

  private fun MainActivity.titles() = findViewById<ViewPager>(R.id.viewPager).adapter!!.let { adapter ->
    (0 until adapter.count).map { adapter.getPageTitle(it) }
  }

  @Test
  fun homeListsServerItemsByTypeAndOpensOne() {
    items("$ADDON, $MAP")
    // Places an image at the add-on's thumbnail path so the slider has a real bitmap to load.
    File("stubs/sample/images/castle1.png").copyTo(File(data, "images/f.png"))
    val activity = start()
    until { activity.tab(0).size > 1 && activity.tab(1).size > 1 }
    assertEquals(listOf("Addon", "Maps"), activity.titles())
    assertEquals(listOf("", "Furniture Addon"), activity.tab(0))
    assertEquals(listOf("", "Castle Map"), activity.tab(1))

    activity.window.decorView.click("Furniture Addon")
    until { activity.nav().currentDestination?.id == R.id.detailFragment }
    assertEquals("Furniture Addon", activity.supportActionBar!!.title)
    // The first three texts beside the title are the item's title, type and description.
    assertEquals(listOf("Furniture Addon", "Addon", "Chairs"), texts(activity.findViewById<View>(R.id.tv_title).parent as View).take(3))
    val slider = activity.findViewById<ViewPager>(R.id.img_slider)
    until { (slider.getChildAt(0) as ImageView).drawable != null }
  }

  @Test
  fun serverErrorShownWithItsMessage() {
    val missing = start()
    // With no items file written, the server answers Not Found, and that reason becomes the shown
    // message.
    until { missing.tab(0)[0] == "Error: Not Found" }
    write("projects/light-addon/items.json", "{}")
    val activity = start()
    until { activity.tab(0)[0].startsWith("Error: ") }
    // An object where an array is expected fails parsing, and the parser's message is shown
    // unchanged.
    assertEquals("Error: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path \$", activity.tab(0)[0])
  }

  @Test
  fun favoritesScreenListsSavedItemsOfItsType() {
    items("$ADDON, $MAP")
    thread { koin<ItemDao>().insertFavorite(Gson().fromJson(MAP, ItemModel::class.java)) }.join()
    val activity = start()
    shadowOf(activity).clickMenuItem(R.id.menuFavorite)
    until { activity.nav().currentDestination?.id == R.id.favoriteFragment && activity.tab(0).size > 1 }
    // The favorites screen orders its tabs Maps then Addon, the reverse of home.
    assertEquals(listOf("Maps", "Addon"), activity.titles())
    assertEquals(listOf("", "Castle Map"), activity.tab(0))
    // Only the map is saved, so the Addon tab shows nothing but the status line.
    assertEquals(listOf(""), activity.tab(1))

    activity.window.decorView.click("Castle Map")
    until { activity.nav().currentDestination?.id == R.id.detailFragment }
  }

  @Test
  fun rateOpensStorePage() {
    val activity = start()
    shadowOf(activity).clickMenuItem(R.id.menuRate)
    assertEquals(Uri.parse("market://details?id=com.solsalor.lightaddon"), shadowOf(app).nextStartedActivity.data)
  }
}
