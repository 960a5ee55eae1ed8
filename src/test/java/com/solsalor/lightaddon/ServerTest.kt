/*
 * Each test gets its own temporary directory, served by its own content server, and the app's base
 * URL is pointed at that server before the test runs. After each test the server and Koin are
 * stopped, so the next test builds a new graph. Helpers write served files, fetch Koin singletons
 * and launch the main activity.
 */
package com.solsalor.lightaddon

import contentserver.ContentServer
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The app against a content server of the test's own, whose data the test writes
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
  val data: File = Files.createTempDirectory("content").toFile()
  val server = ContentServer(data, 0)
  val app get() = RuntimeEnvironment.getApplication() as Apps

  @Before
  fun pointAtServer() {
    // Set before any Koin lookup, so the lazily built Retrofit single uses this server.
    app.baseUrl = "http://localhost:${server.port}/"
  }

  @After
  fun stop() {
    server.stop()
    stopKoin()
  }

  fun write(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text) }

  /**
   * Wraps the given objects in a JSON array as the project's item list.
   */
  fun items(json: String) = write("projects/light-addon/items.json", "[$json]")

  inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

  fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

const val ADDON = """{"id": "furniture", "title": "Furniture Addon", "type": "Addon", "description": "Chairs",
  "thumbnailPaths": ["images/f.png"], "assetPaths": ["http://content.local/assets/furniture.zip"]}"""
const val MAP = """{"id": "castle", "title": "Castle Map", "type": "Maps", "description": "A castle",
  "thumbnailPaths": [], "assetPaths": ["http://localhost/assets/castle.mcworld"]}"""

fun MainActivity.nav() = (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController

fun View.click(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
