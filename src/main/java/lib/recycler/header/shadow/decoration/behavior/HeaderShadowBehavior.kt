/*
 * A single callback with the sticky header's id, adapter position and top in list coordinates.
 */
package lib.recycler.header.shadow.decoration.behavior

/**
 * Told where the sticky header of a list is drawn, to fit a shadow to it. [headerY] is the
 * header's top in the list, -1 when no header sticks.
 */
interface HeaderShadowBehavior {
    fun onPositionChanged(id: Long, position: Int, headerY: Int)
}
