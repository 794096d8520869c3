/*
 * Builds one OkHttpClient with a disk cache in picasso-cache under the app cache directory and
 * exposes it in two ways. load goes through Picasso's OkHttp3Downloader, while newCall returns a
 * raw OkHttp Call, such as the one BitmapSource makes. Both first rewrite the request with a cache
 * control that favours stored copies, and both use the same client and cache.
 */
package com.allenex.syrefen.services.picasso

import android.content.Context
import android.os.StatFs
import com.allenex.syrefen.log.Logger2
import com.squareup.picasso.OkHttp3Downloader
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * An [RequestCallFactory] which uses OkHttp 3 to download images.
 */
class OkHttpDownloader(context: Context) : RequestCallFactory {

    companion object {

        private const val LOG_TAG = "Picasso"

        /**
         * Returns the disk cache size to use for the given directory,
         * clamped between 10MB and 200MB. It targets 2% of the volume's total space.
         */
        private fun computeDiskCacheSize(file: File): Long {
            // Example: a 64 GiB volume gives 68719476736 / 50 ≈ 1.37e9 bytes, which is clamped to
            // 200 MB. A 256 MiB volume gives about 5.4 MB, which is raised to the 10 MB floor;
            // that floor is also the result when StatFs rejects the path.
            var size = 10485760L //10MB
            try {
                val statFs = StatFs(file.absolutePath)
                val blockCount = statFs.blockCountLong
                val blockSize = statFs.blockSizeLong
                val available = blockCount * blockSize
                // Target 2% of the total space.
                size = available / 50
            } catch (ignored: IllegalArgumentException) {}
            // Bound inside min/max size for disk cache.
            return max(min(size, 200L * 1024 * 1024) /*200MB*/, 10485760L)
        }
    }

    private val client = run {
        val appContext = context.applicationContext
        // Using applicationContext keeps the long-lived client from holding on to an Activity
        // passed in as context.
        val cacheDir = File(appContext.cacheDir, "picasso-cache")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cache(Cache(cacheDir, computeDiskCacheSize(cacheDir)))
        builder.build()
    }

    private val downloader = OkHttp3Downloader(client)

    private fun addCacheControl(request: Request): Request {
        // On the request side, OkHttp caps a stored response's freshness at 30 days and still
        // serves it for up to 365 days past expiry, so cached images are reused with little
        // revalidation.
        val cacheControl = CacheControl.Builder()
            .maxAge(30, TimeUnit.DAYS)
            .maxStale(365, TimeUnit.DAYS)
            .build()
        return request.newBuilder()
            .cacheControl(cacheControl)
            .build()
    }

    override fun load(request: Request): Response = addCacheControl(request).apply {
        Logger2.debug(LOG_TAG, "Fetching image %s", url)
    }.let { downloader.load(it) }

    override fun shutdown() = downloader.shutdown()

    override fun newCall(request: Request): Call = addCacheControl(request).apply {
        Logger2.debug(LOG_TAG, "Fetching image %s", url)
    }.let { client.newCall(it) }
}
