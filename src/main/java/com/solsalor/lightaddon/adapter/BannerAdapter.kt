/*
 * Pages a ViewPager through thumbnail images, one ImageView per page. Each bitmap is downloaded on
 * the IO dispatcher and set on the main thread. The coroutine's Job is kept as the view's tag so
 * that destroyItem can cancel it when the page leaves.
 */
package com.solsalor.lightaddon.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// One page a thumbnail, its image fetched from baseUrl + path
class BannerAdapter(
  private val thumbnailPaths: List<String>?,
  private val baseUrl: String,
  private val context: Context
) : PagerAdapter() {

  /**
   * A null path list gives zero pages, so the non-null assertion in instantiateItem is never
   * reached.
   */
  override fun getCount() = thumbnailPaths?.size ?: 0

  override fun isViewFromObject(view: View, `object`: Any) = view == `object`

  override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(context).also { imageView ->
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    container.addView(imageView)
    imageView.tag = GlobalScope.launch(Dispatchers.Main) {
      imageView.setImageBitmap(withContext(Dispatchers.IO) {
        runCatching { URL(baseUrl + thumbnailPaths!![position]).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
      })
    }
  }

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    ((`object` as View).tag as Job).cancel()
    container.removeView(`object`)
  }
}
