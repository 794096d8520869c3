/*
 * Checks whether an access list of group ids overlaps another list of group ids.
 */
package com.allenex.syrefen.chats.service

data class Acl(@JvmField val groups: List<Long>) {

    /**
     * For groups [3, 5]: other [5] gives true, [7] gives false, and [] gives true.
     */
    fun intersects(otherGroups: List<Long>) = when {
        otherGroups.isEmpty() -> true
        // An empty own list matches only an other list containing -1.
        groups.isEmpty() && otherGroups.contains(-1) -> true
        groups.isEmpty() -> false
        else -> groups.any { otherGroups.contains(it) }
    }

}
