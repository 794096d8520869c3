/*
 * Implements ApiMarker with an empty body and adds no behaviour.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.network.MobileApi

internal class NullRepositoryImpl(mobileApi: MobileApi) : ApiMarker
