/*
 * Hosts one child view at a time and swaps it in setView, telling views that implement
 * ViewLifecycle when they appear and disappear. A view that has not been laid out yet is added at
 * once but announced only after layout. The first such layout also runs the queued actions and
 * startWhenLaidOut. An adapter's views are destroyed when it is replaced or the shifter is
 * destroyed.
 */
package com.syrefen.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.startWhenLaidOut
import com.allenex.syrefen.ui.attributes.animation.waitForLayout
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

class ViewShifter @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewLifecycle {

  /**
   * A linked set runs actions in the order they were added and ignores re-adding the same lambda
   * instance.
   */
  private val pendingActions = linkedSetOf<() -> Unit>()

  var adapter: ViewShifterPagerAdapter<*>? = null
    set(value) {
      // Assigning the same adapter again also destroys its views.
      field?.destroyViews()
      field = value
    }

  val view
    get() = adapter?.currentView

  private var disposable: Disposable? = null

  private var pendingShow: Boolean = true

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  override fun onViewDestroyed() {
    adapter?.destroyViews()
  }

  override fun onViewDisappeared() {
    (getChildAt(0) as? ViewLifecycle)
        ?.onViewDisappeared()
  }

  fun addPendingAction(action: () -> Unit) = pendingActions.add(action)

  fun setView(view: View?) {
    // Disposing the previous layout wait stops an old view's callback from firing after that view
    // is removed.
    disposable?.dispose()

    (getChildAt(0) as? ViewLifecycle)
        ?.onViewDisappeared()

    removeAllViews()

    if (view != null) {
      // Only a view with both sides at zero counts as not laid out; a view with one non-zero
      // dimension takes the immediate branch.
      if (view.width <= 0 && view.height <= 0) {
        // Not laid out yet: notify the view and run pending actions once layout is done
        disposable = view
            .waitForLayout()
            .subscribe(Action {
              (view as? ViewLifecycle)?.onViewAppeared()

              // pendingShow starts true and is cleared here, so queued actions run on the first
              // deferred layout only; a view added already laid out never runs them.
              if (pendingShow) {
                pendingActions.forEach { it() }
                startWhenLaidOut()
                pendingShow = false
              }
            })

        addView(view)
      } else {
        addView(view)
        (view as? ViewLifecycle)?.onViewAppeared()
      }
    }
  }

}
