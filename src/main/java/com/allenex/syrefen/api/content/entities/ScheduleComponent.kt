/*
 * Event component carrying optional schedule display settings. Its equality and hashing extend
 * EventComponent's by also comparing those settings, so two components match only when both parts
 * match.
 */
package com.allenex.syrefen.api.content.entities

class ScheduleComponent(val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, rather than is, keeps a subclass instance from equalling this
        // type.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ScheduleComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Null settings add 0, in line with equals treating two null settings as equal.
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(private val singleColumn: Boolean? = null,
                        private val filterEnabled: Boolean? = null,
                        private val topicsSelectionScreenEnabled: Boolean? = null) {

        /**
         * Each flag reads as false when unset.
         */
        val isFilterEnabled
            get() = filterEnabled ?: false


        val isTopicsSelectionScreenEnabled
            get() = topicsSelectionScreenEnabled ?: false


        val isSingleColumn
            get() = singleColumn ?: false

    }
}
