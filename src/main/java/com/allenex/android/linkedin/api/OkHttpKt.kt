/*
 * Suspends a coroutine until an enqueued OkHttp call finishes, resuming with the Response or an
 * exception. A failure is wrapped in an IOException created when await is called, with the
 * original as its cause, so the trace shows the awaiting caller. Cancelling the coroutine cancels
 * the call.
 */
package com.allenex.android.linkedin.api

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Call.await(captureCallStackTrace: Boolean = true): Response {
    return suspendCancellableCoroutine { continuation ->

        val recordedStackTrace = if (captureCallStackTrace) {
            // Created before enqueue so its stack trace records the suspending caller rather than
            // OkHttp's worker thread.
            IOException("Exception occurred while awaiting Call.")
        } else {
            null
        }

        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Cancelling the call triggers onFailure, and a cancelled continuation is not
                // resumed again.
                if (continuation.isCancelled) return

                if (recordedStackTrace != null) {
                    recordedStackTrace.initCause(e)
                    continuation.resumeWithException(recordedStackTrace)
                } else {
                    continuation.resumeWithException(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The Response is handed over unread, and the caller reads its body.
                continuation.resume(response)
            }
        })

        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (e: Throwable) {
                // a failure while cancelling the call is ignored
            }
        }
    }
}
