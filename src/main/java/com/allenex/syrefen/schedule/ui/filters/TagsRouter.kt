/*
 * Navigation hook the presenter calls to leave the tag screen.
 */
package com.allenex.syrefen.schedule.ui.filters

interface TagsRouter {
    fun close()
}
