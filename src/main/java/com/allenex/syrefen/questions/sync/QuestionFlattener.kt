/*
 * Splits a loaded list of questions into a stream that emits them one at a time, keeping their
 * list order.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.data.Question2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object QuestionFlattener : Function<List<Question2>, ObservableSource<Question2>> {
    override fun apply(it: List<Question2>) =
        Observable.fromIterable(it)
}
