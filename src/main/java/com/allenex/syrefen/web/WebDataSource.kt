package com.allenex.syrefen.web

import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.ResourceResolver
import com.allenex.syrefen.services.web.WebResource
import io.reactivex.Observable

interface WebDataSource {

    fun clear()

    fun pageTimer(): Observable<Long>

    fun events(): Observable<ResourceResolver.ResolverStatus>

    fun isOnline(): Boolean

    fun getSettings(): WebResource

    fun getPresentationStyle(): PresentationStyle
}
