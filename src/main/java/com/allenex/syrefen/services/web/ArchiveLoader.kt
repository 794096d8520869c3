package com.allenex.syrefen.services.web

import io.reactivex.Observable
import java.io.File

/**
 * Downloads and unpacks web archive.
 */
internal interface ArchiveLoader {
  /**
   * Downloads web archive.
   */
  fun download(id: Long, url: String): Observable<Float>

  /**
   * Unpacks web archive.
   */
  fun unpack(zip: ContentBundle, destination: File, index: File)
}
