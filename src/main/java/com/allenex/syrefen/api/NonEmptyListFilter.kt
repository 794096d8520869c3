/*
 * Lets paging continue while a page holds attendees; the first empty page ends it.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Attendee
import io.reactivex.functions.Predicate

internal object NonEmptyListFilter : Predicate<List<Attendee>> {

    override fun test(it: List<Attendee>): Boolean = it.isNotEmpty()
}
