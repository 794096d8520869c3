/*
 * View side of SessionPollsPresenter: rows arrive as SessionPoll items, and errors arrive as a
 * string resource id.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import androidx.annotation.StringRes
import com.minyushov.adapter.AdapterItem

/**
 * The polls tab as its presenter sees it: the list of polls and an error alert.
 */
interface ItemInfo {

    fun showItems(items: List<AdapterItem>)

    fun showError(@StringRes error: Int)
}
