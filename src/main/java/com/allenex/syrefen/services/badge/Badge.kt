/*
 * A badge is either the Empty object, typed Badge<Nothing> so that covariance lets it stand for
 * any Badge<T>, or a Value holding one non-null item.
 */
package com.allenex.syrefen.services.badge

/**
 * A mark on a menu item or the navigation icon: empty, or a value such as a count of new items.
 */
sealed class Badge<out T : Any> {

    abstract fun isEmpty(): Boolean

    class Value<out T : Any>(private val value: T) : Badge<T>() {

        fun value(): T = value

        override fun isEmpty() = false

        /**
         * Equality by the held value lets distinctUntilChanged drop a repeat such as Value(3)
         * after Value(3).
         */
        override fun equals(other: Any?) = other is Value<*> && value == other.value

        override fun hashCode() = value.hashCode()

        override fun toString() = "Badge($value)"
    }

    object Empty : Badge<Nothing>() {

        override fun isEmpty() = true

        override fun toString() = "Badge()"
    }

    companion object {

        /** A count of zero (or less) is an empty badge. */
        @JvmStatic
        fun from(count: Int): Badge<Int> = if (count > 0) Value(count) else Empty
    }
}
