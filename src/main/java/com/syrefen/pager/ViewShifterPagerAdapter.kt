package com.syrefen.pager

import android.util.SparseArray
import android.view.View
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import kotlin.math.max

/**
 * Caches one view per item position and tracks which position the ViewShifter currently shows. -1
 * means no page has been selected yet.
 */
class ViewShifterPagerAdapter<T : PagerTab>(private val viewShifter: ViewShifter) {

    private val views = SparseArray<View>()
    private val items = ArrayList<T>()

    @Suppress("UNCHECKED_CAST")
    val current
        get() = items[currentPosition] as T

    var currentPosition = -1
        private set

    val currentView
        get() = views.get(currentPosition)

    /**
     * Registers itself with the shifter on construction, so the shifter can see this adapter
     * before any page is selected.
     */
    init {
        viewShifter.adapter = this
    }

    fun destroyViews() {
        for (i in 0 until views.size()) {
            val view = views.valueAt(i)
            if (view is ViewLifecycle) {
                view.onViewDestroyed()
            }
        }
        views.clear()
    }

    /**
     * Keeps the shown view across a list change. If the current item is still present, its view
     * moves to the item's new index. If it is gone, the position falls back to 0 with no cached
     * view, or to -1 if the new list is empty.
     */
    fun setItems(newItems: List<T>) {
        if (items != newItems) {
            var component: T? = null
            var view: View? = null

            if (currentPosition != -1) {
                component = current
                view = currentView
            }

            // Every other cached view is dropped, because its index may point at a different item
            // in the new list.
            views.clear()

            items.clear()
            items.addAll(newItems)

            if (component != null && view != null) {
                val indexOf = newItems.indexOf(component)
                currentPosition = if (newItems.isEmpty()) -1 else max(indexOf, 0)
                if (indexOf >= 0) {
                    views.put(indexOf, view)
                }
            }
        }
    }

    fun selectPage(position: Int) {
        // Out-of-range positions are ignored, which leaves currentPosition unchanged.
        if (items.size <= position) return

        val view = views.get(position) ?: items[position]
            .createContentView(viewShifter.context)
            .also { views.append(position, it) }

        viewShifter.setView(view)
        currentPosition = position
    }
}
