/*
 * Pairs a pending image load with its type: REQUIRED means the event load waits for it, and
 * OPTIONAL means it runs afterwards.
 */
package com.allenex.syrefen.services.update.assets

import io.reactivex.Completable

class ReadAssetsOperation internal constructor(val type: ReadAssetsOperation.Type,
                                               val completable: Completable) {
    enum class Type {
        REQUIRED,
        OPTIONAL
    }
}
