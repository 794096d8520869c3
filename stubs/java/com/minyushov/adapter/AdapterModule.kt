// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served: a module creates and binds the rows of one item class.
package com.minyushov.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class AdapterModule<VH : RecyclerView.ViewHolder, I : AdapterItem>(
    private val clickAction: ((I, Int) -> Unit)? = null
) {

    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bindViewHolder(holder: VH, item: I)

    /** Partial rebind with the payloads of [getChangePayload]; a full bind by default. */
    open fun bindViewHolder(holder: VH, item: I, payloads: List<Any?>) = bindViewHolder(holder, item)

    open fun areItemsTheSame(oldItem: I, newItem: I): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: I, newItem: I): Boolean = oldItem == newItem

    open fun getChangePayload(oldItem: I, newItem: I): Any? = null

    /** The holder's view was attached to the window (the fork's hook). */
    open fun onViewAttached(holder: VH) {}

    /** The holder's view was detached from the window (the fork's hook). */
    open fun onViewDetached(holder: VH) {}

    /** The item class this module shows: the type argument I of the subclass, unless overridden. */
    @Suppress("UNCHECKED_CAST")
    open fun getItemClass(): Class<out I> {
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && type.rawType == AdapterModule::class.java) {
                return when (val argument = type.actualTypeArguments[1]) {
                    is Class<*> -> argument as Class<out I>
                    is ParameterizedType -> argument.rawType as Class<out I>
                    else -> throw IllegalStateException("${javaClass.name} must override getItemClass()")
                }
            }
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        throw IllegalStateException("${javaClass.name} must override getItemClass()")
    }

    @Suppress("UNCHECKED_CAST")
    internal fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any?>) {
        val vh = holder as VH
        val boundItem = item as I
        if (payloads.isEmpty()) bindViewHolder(vh, boundItem) else bindViewHolder(vh, boundItem, payloads)
        clickAction?.let { action ->
            holder.itemView.setOnClickListener { action(boundItem, holder.adapterPosition) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun attached(holder: RecyclerView.ViewHolder) = onViewAttached(holder as VH)

    @Suppress("UNCHECKED_CAST")
    internal fun detached(holder: RecyclerView.ViewHolder) = onViewDetached(holder as VH)

    @Suppress("UNCHECKED_CAST")
    internal fun sameItems(oldItem: AdapterItem, newItem: AdapterItem) = areItemsTheSame(oldItem as I, newItem as I)

    @Suppress("UNCHECKED_CAST")
    internal fun sameContents(oldItem: AdapterItem, newItem: AdapterItem) = areContentsTheSame(oldItem as I, newItem as I)

    @Suppress("UNCHECKED_CAST")
    internal fun changePayload(oldItem: AdapterItem, newItem: AdapterItem) = getChangePayload(oldItem as I, newItem as I)
}
