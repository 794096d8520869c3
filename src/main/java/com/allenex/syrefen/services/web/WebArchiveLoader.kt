/*
 * Fetches web archives for ContentBundle entries and unpacks them, reporting download progress as
 * floats in which 1.0 means done. The download method takes one of three paths: a file already on
 * disk, an archive bundled in the app assets under archivesPath, or a fresh download. In the first
 * two paths, the remote Content-MD5 header is checked against the local bytes, and only a failed
 * check triggers a download. The unpack method extracts the bundle only when the destination or
 * its index file is missing, and it removes the bundle in both cases.
 */
package com.allenex.syrefen.services.web

import android.content.Context
import android.util.Base64
import com.allenex.syrefen.api.MediaApi
import com.allenex.syrefen.unzip
import com.allenex.syrefen.validateFile
import com.allenex.syrefen.validateStream
import io.reactivex.Observable
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.security.MessageDigest

internal class WebArchiveLoader(private val context: Context,
                                private val api: MediaApi,
                                private val archivesPath: String) : ArchiveLoader {
  override fun download(id: Long, url: String): Observable<Float> {
    return Observable.just(ContentBundle.create(context, id, url))
        .flatMap { zip ->
          val zipFile = zip.getFile(context)
          // If the header request fails, it returns an empty map, and empty headers count as up to
          // date, so the stream emits only 1.0. On a failed check, the stream first emits 1.0 and
          // then downloads to the next version's file rather than over the current one.
          if (zipFile.exists()) {
            api.getFieldValues(url)
                .onErrorReturnItem(emptyMap())
                .flatMapObservable { headers ->
                  if (headers.isNotEmpty() && !verifyFileChecksum(headers, zipFile)) {
                    api.observeProgress(url,
                        zip.nextVersion().getFile(context).absolutePath)
                        .startWith(1.0f)
                  } else Observable.just(1.0f)
                }
          } else
            try {
              // The bundle is not on disk, so the bundled asset stream is checked, and a failed
              // check downloads to the bundle's own file path.
              context.assets.open("$archivesPath/${zip.name}").run {
                api.getFieldValues(url)
                    .onErrorReturnItem(emptyMap())
                    .flatMapObservable { headers ->
                      if (headers.isNotEmpty() && !verifyStreamChecksum(headers, this)) {
                        api.observeProgress(url, zipFile.absolutePath).startWith(1.0f)
                      } else Observable.just(1.0f)
                    }
              }
            } catch (e: FileNotFoundException) {
              // There is no bundled asset either, so the archive is downloaded directly, and only
              // the API's progress is emitted, with no leading 1.0.
              api.observeProgress(url, zipFile.absolutePath)
            }
        }
        .distinctUntilChanged()
  }

  override fun unpack(zip: ContentBundle, destination: File, index: File) {
    if (destination.exists() && index.exists())
      zip.remove(context)
    else {
      zip.openAsset(context, archivesPath).unzip(destination)
      zip.remove(context)
    }
  }

  private fun verifyStreamChecksum(headers: Map<String, List<String>>,
                                   stream: InputStream): Boolean {
    // This returns true only when a non-empty Content-MD5 header exists and matches. If other
    // headers are present but this one is missing, the result is false, and the download method
    // treats that as a mismatch.
    findChecksum(headers)?.let { contentMD5 ->
      if (contentMD5.isNotEmpty()) {
        val digest = MessageDigest.getInstance("MD5")
        // Content-MD5 holds the Base64 form of the raw digest bytes, so it is decoded before the
        // comparison.
        return validateStream(stream, digest, Base64.decode(contentMD5, Base64.DEFAULT))
      }
    }
    return false
  }

  private fun verifyFileChecksum(headers: Map<String, List<String>>,
                                 file: File): Boolean {
    findChecksum(headers)?.let { contentMD5 ->
      if (contentMD5.isNotEmpty()) {
        val digest = MessageDigest.getInstance("MD5")
        return file.validateFile(digest, Base64.decode(contentMD5, Base64.DEFAULT))
      }
    }
    return false
  }

  /**
   * Header names match case-insensitively, and only the first value of the first matching key is
   * used. The result is null when no key matches.
   */
  private fun findChecksum(headers: Map<String, List<String>>) =
      headers.entries.find { (key, _) -> "Content-MD5".equals(key, ignoreCase = true) }
          ?.value?.firstOrNull()
}
