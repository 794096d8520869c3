/*
 * Data side of the web screen: it exposes the resource settings, presentation style, online state
 * and a stream of event ids, and prepares the resource while reporting resolver status; clear
 * releases it.
 */
package com.allenex.syrefen.web

import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.ResourceResolver
import com.allenex.syrefen.services.web.WebResource
import io.reactivex.Observable

internal interface WebDataSource {

    fun clear()

    val eventId: Observable<Long>

    fun prepareResource(): Observable<ResourceResolver.ResolverStatus>

    val isOnline: Boolean

    val settings: WebResource

    fun getPresentationStyle(): PresentationStyle
}
