/*
 * Declares uploading a file and getting a string back, progress reported as a stream of Float
 * values, and per-event lists of field values.
 */
package com.allenex.syrefen.api

import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

interface MediaApi {
  fun uploadFile(path: String, filepath: File): Single<String>

  fun observeProgress(eventId: String, name: String): Observable<Float>

  fun getFieldValues(eventId: String): Single<Map<String, List<String>>>
}
