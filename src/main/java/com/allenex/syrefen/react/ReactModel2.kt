/*
 * Supplies a ReactApp asynchronously, with an availability flag and screen name.
 */
package com.allenex.syrefen.react

import io.reactivex.Single

interface ReactModel2 {

    val reactApp: Single<ReactApp>

    val isAvailable: Boolean

    val screenName: String
}
