/*
 * Supplies the app's AppStrings to subscribers as an Observable stream.
 */
package com.allenex.syrefen.services.app

import io.reactivex.Observable

interface AppStringsSource {
    fun getAppStrings(): Observable<AppStrings>
}
