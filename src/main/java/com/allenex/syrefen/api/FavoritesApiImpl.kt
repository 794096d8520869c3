/*
 * Sends and fetches favorites through the mobile API; the fetch turns its date into the text the
 * endpoint expects.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.operations.FavoritesRequest
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesResponse
import com.allenex.syrefen.api.network.MobileApi
import io.reactivex.Single
import java.util.Date

class FavoritesApiImpl(private val mobileApi: MobileApi) : FavoritesApi {

    override fun sendFavorites(request: FavoritesRequest): Single<FavoritesResponse> {
        return mobileApi.postFavorites(request)
    }

    override fun getFavorites(since: Date): Single<FavoritesResponse> {
        // Formatting runs inside the chain at subscription, so a formatting failure arrives as
        // onError instead of being thrown here.
        return Single.just(since)
                .map(SinceFormatter)
                .flatMap { mobileApi.getFavorites(it) }
    }
}
