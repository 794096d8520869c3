/*
 * Keeps a Boolean only when it is true, dropping every false.
 */
package com.allenex.syrefen.questions.sync

import io.reactivex.functions.Predicate

internal object TrueFilter : Predicate<Boolean> {
    override fun test(it: Boolean) = it
}
