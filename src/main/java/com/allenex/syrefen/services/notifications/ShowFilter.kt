/*
 * Identity predicate that passes only true, dropping notifications judged not to show.
 */
package com.allenex.syrefen.services.notifications

import io.reactivex.functions.Predicate

internal object ShowFilter : Predicate<Boolean> {

    override fun test(show: Boolean): Boolean {
        return show
    }

}
