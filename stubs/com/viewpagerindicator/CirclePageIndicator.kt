// Replacement for ViewPagerIndicator's CirclePageIndicator, taking androidx's ViewPager (no served build does).
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt() }
  private var viewPager: ViewPager? = null

  fun setViewPager(view: ViewPager) {
    viewPager = view
    view.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      // Redraws only when a page is selected, unlike the library's indicator, which also follows
      // the scroll offset while swiping.
      override fun onPageSelected(position: Int) = invalidate()
    })
    invalidate()
  }

  // One dot a page, the current one filled
  override fun onDraw(canvas: Canvas) {
    val pager = viewPager ?: return
    val count = pager.adapter?.count ?: 0
    val radius = height / 3f
    for (page in 0 until count) {
      paint.style = if (page == pager.currentItem) Paint.Style.FILL else Paint.Style.STROKE
      canvas.drawCircle(width / 2f + (page - (count - 1) / 2f) * radius * 3, height / 2f, radius, paint)
    }
  }
}
