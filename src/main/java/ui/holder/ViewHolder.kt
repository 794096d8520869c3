package ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Convenient [RecyclerView.ViewHolder], that provides an access to its view
 * via the [view] property.
 */
open class ViewHolder<out T: View>(val view: T): RecyclerView.ViewHolder(view)
