// The shrunk name of the app's generic ViewHolder (ui.holder.ViewHolder), kept for callers that still use it.
package h.c.a

typealias d<V> = ui.holder.ViewHolder<V>
