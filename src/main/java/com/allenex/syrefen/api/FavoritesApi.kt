/*
 * Declares sending a favorites request and fetching favorites for a given date; both answer with a
 * FavoritesResponse as a Single.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.operations.FavoritesRequest
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesResponse
import io.reactivex.Single
import java.util.Date

interface FavoritesApi {
  fun sendFavorites(favoritesRequest: FavoritesRequest): Single<FavoritesResponse>

  fun getFavorites(date: Date): Single<FavoritesResponse>
}
