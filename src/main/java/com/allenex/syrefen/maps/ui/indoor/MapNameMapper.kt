/*
 * Extracts an indoor item's name so the presenter can show and deduplicate it.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import io.reactivex.functions.Function

internal object MapNameMapper : Function<IndoorItem, String> {

    override fun apply(it: IndoorItem): String = it.name

}
