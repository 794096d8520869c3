package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.api.mobile.entities.QuickstartInfo
import com.allenex.syrefen.registration.base.BaseRootContract
import com.allenex.syrefen.registration.base.PostAuthAction
import io.reactivex.Single

/**
 * Streams the model exposes to the quickstart flow: the post-auth action and the quickstart info.
 */
interface QuickstartProvider : BaseRootContract {

    fun observePostAuthAction(): Single<PostAuthAction>

    fun observeQuickstartInfo(): Single<QuickstartInfo>

    /** Whether the attendee has passed moderation: true once signing in is let through. */
    fun observeModerated(): Single<Boolean>
}
