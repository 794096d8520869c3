/*
 * Actions the tag screen sends its presenter, with attach and detach bounding the view's lifetime.
 */
package com.allenex.syrefen.schedule.ui.filters

interface TagsPresenter {
    fun attach(view: TagsView)

    fun detach()

    fun onCloseClicked()

    fun onConfirmClicked()

    fun onClearClicked()

    fun selectItem(item: TagItem)
}
