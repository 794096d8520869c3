/*
 * Base type for event components that holds the fields they share and defines equality and hashing
 * over them.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

abstract class EventComponent(
    val uuid: String? = null,
    val icon: String? = null,
    val name: String? = null,
    @SerializedName("acl") private val _groups: List<Long>? = null
) {
    /**
     * Returns the "acl" list, or an empty list when it is absent, so callers never get null.
     */
    val groups: List<Long> get() = _groups.orEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Components of different subclasses are never equal, even with the same fields, and
        // subclass fields are not compared here.
        if (javaClass != other?.javaClass) return false

        other as EventComponent

        if (uuid != other.uuid) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        // Compares the raw field, so a missing acl and an empty acl are unequal even though groups
        // returns an empty list for both.
        if (_groups != other._groups) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (_groups?.hashCode() ?: 0)
        return result
    }


}
