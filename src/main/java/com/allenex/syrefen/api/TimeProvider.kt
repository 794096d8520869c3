/*
 * Supplies the server's current time as a Date.
 */
package com.allenex.syrefen.api

import io.reactivex.Single
import java.util.Date

interface TimeProvider {

    fun fetchServerTime(): Single<Date>
}
