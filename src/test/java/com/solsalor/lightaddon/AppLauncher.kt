/*
 * Launches the main activity with native graphics and waits until every pager page has loaded. It
 * then prints the toolbar title and each tab's non-empty texts, draws the window into a bitmap and
 * writes it out as a PNG.
 */
package com.solsalor.lightaddon

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// The README's start, not in the test run: prints the home screen and saves it as target/home.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
  @Test
  fun launch() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val pager = activity.findViewById<ViewPager>(R.id.viewPager)
    // More than one text means the status line plus at least one item; until gives up after 200
    // tries 50 ms apart, about ten seconds.
    until { (0 until pager.childCount).all { texts(pager.getChildAt(it)).size > 1 } }
    println("Toolbar: " + activity.findViewById<Toolbar>(R.id.mainTb).title)
    for (page in 0 until pager.childCount) {
      println("Tab ${pager.adapter!!.getPageTitle(page)}: " + texts(pager.getChildAt(page)).filter { it.isNotEmpty() })
    }
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Saved target/home.png")
  }
}
