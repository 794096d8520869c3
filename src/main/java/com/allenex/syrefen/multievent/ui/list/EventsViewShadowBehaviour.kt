/*
 * CoordinatorLayout behaviour that positions a shadow view under an AppBarLayout. On layout it
 * takes the child and the first AppBarLayout dependency and listens to that bar's offsets. Each
 * offset moves the view to the bar's bottom; the view is disabled while the bar is not fully
 * collapsed, and once collapsed it is enabled unless a sticky header controls the shadow. Header
 * position reports set the view's alpha from the header's place within the view's height.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.multievent.Dimens
import lib.recycler.header.shadow.decoration.behavior.HeaderShadowBehavior
import kotlin.math.abs

@Keep
internal class EventsViewShadowBehaviour(
  context: Context,
  attrs: AttributeSet?
) : CoordinatorLayout.Behavior<View>(context, attrs),
  HeaderShadowBehavior, AppBarLayout.OnOffsetChangedListener {

  private var view: View? = null
  private var appBarLayout: AppBarLayout? = null
  private val shadowAlpha: Float
  private var headerY = 0

  init {
    shadowAlpha = TypedValue().apply {
      context.resources.getValue(Dimens.shadow_alpha, this, true)
    }.float
  }

  /**
   * True while the header sits inside the view's height, for example headerY 5 against height 20;
   * with no view yet it is false.
   */
  private fun headerControlsShadow() = view?.height?.let { headerY >= 0 && it > headerY } ?: false

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
    if (appBarLayout == null && dependency is AppBarLayout) {
      view = child
      appBarLayout = dependency.apply {
        addOnOffsetChangedListener(this@EventsViewShadowBehaviour)
      }
      true
    } else false

  override fun onOffsetChanged(appBar: AppBarLayout?, verticalOffset: Int) {
    view?.run {
      appBar?.let { appBarLayout ->
        y = appBarLayout.bottom.toFloat()

        if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
          if (!headerControlsShadow()) isEnabled = true
        } else isEnabled = false
      }
    }
  }

  override fun onPositionChanged(id: Long, position: Int, headerY: Int) {
    this.headerY = headerY
    view?.run {
      val viewHeight = height
      if (headerControlsShadow()) {
        // Alpha scales with the header position: with shadowAlpha 0.4, headerY 10 and height 20 it
        // becomes 0.2.
        alpha = shadowAlpha * (headerY.toFloat() / viewHeight)
      }
    }
  }
}
