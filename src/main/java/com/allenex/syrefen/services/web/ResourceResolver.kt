/*
 * Turns a WebResource into a stream of resolver statuses that ends with a Ready status carrying
 * the URI to load. UrlResolver parses the URL, normalizes its scheme and emits one Ready status.
 * ZipResolver relays download progress as Loading statuses, then unpacks the bundle and emits
 * Ready for its index.html. UnsupportedResolver fails at once with an error.
 */
package com.allenex.syrefen.services.web

import android.content.Context
import android.net.Uri
import com.allenex.syrefen.util.withScheme
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File

/**
 * Resolves web resource.
 */
internal interface ResourceResolver {
  /**
   * Resolves web resource.
   */
  fun resolve(): Observable<ResolverStatus>

  sealed class ResolverStatus {
    data class Loading(val progress: Float) : ResolverStatus()
    data class Ready(val uri: Uri) : ResolverStatus()
  }

  class UnsupportedResolver : ResourceResolver {
    override fun resolve(): Observable<ResolverStatus> =
        Observable.error(IllegalArgumentException("Unsupported resource"))
  }

  class UrlResolver(private val resource: WebResource) : ResourceResolver {
    override fun resolve(): Observable<ResolverStatus> =
        Observable.just(resource.url)
            .map(ParseUriFunction)
            .map(NormalizeUriFunction)
            .map(ToResolverStatusFunction)

    object ParseUriFunction : Function<String, Uri> {
      override fun apply(it: String): Uri = Uri.parse(it)
    }

    object NormalizeUriFunction : Function<Uri, Uri> {
      override fun apply(it: Uri): Uri = it.withScheme()
    }

    object ToResolverStatusFunction : Function<Uri, ResolverStatus> {
      override fun apply(it: Uri): ResolverStatus = readyStatus(it)
    }
  }

  class ZipResolver(private val context: Context,
                    private val loader: ArchiveLoader,
                    private val archiveId: Long,
                    private val resource: WebResource) : ResourceResolver {
    override fun resolve(): Observable<ResolverStatus> {
      // An empty URL fails before any download starts or any bundle is created.
      if (resource.url.isEmpty())
        return Observable.error(IllegalArgumentException("Resource URL is empty"))

      // distinctUntilChanged drops repeated progress values, so 1.0 then 1.0 yields one
      // Loading(1.0). concatWith subscribes to the unpack step only after the download stream
      // completes, and a download error skips that step.
      return loader.download(archiveId, resource.url)
          .distinctUntilChanged()
          .map(ToProgressStatusFunction)
          .concatWith(Single.fromCallable { ContentBundle.create(context, archiveId, resource.url) }
              .flatMapObservable { zipFile ->
                val destinationDir = zipFile.getDirectory(context)
                val entryPoint = File(destinationDir, "index.html")
                val entryPointUri = Uri.fromFile(entryPoint)

                // Unpacking runs synchronously inside flatMapObservable, so Ready is emitted only
                // after it returns, and an exception thrown here ends the stream with an error.
                loader.unpack(zipFile, destinationDir, entryPoint)
                Observable.just(readyStatus(entryPointUri))
              })
    }

    object ToProgressStatusFunction : Function<Float, ResolverStatus> {
      override fun apply(it: Float): ResolverStatus = loadingStatus(it)
    }
  }
}
