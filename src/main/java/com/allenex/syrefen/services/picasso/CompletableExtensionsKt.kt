/*
 * Bridges Picasso's fetch(), which loads into the cache without a target, into a Completable that
 * completes or fails with the fetch result. Both outcomes are re-posted through scheduleDirect, so
 * downstream operators run on the given scheduler (io by default) rather than on the thread
 * delivering Picasso's callback.
 */
package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

fun RequestCreator.toCompletable(scheduler: Scheduler = Schedulers.io()): Completable =
    Completable.create { emitter ->
        fetch(object : Callback {
            override fun onSuccess() {
                scheduler.scheduleDirect { emitter.onComplete() }
            }

            override fun onError(exception: Exception) {
                scheduler.scheduleDirect { emitter.onError(exception) }
            }
        })
    }
