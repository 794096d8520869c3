/*
 * Serves Picasso requests whose http or https url also resolves to an image through openImage with
 * the configured assetsPath, so such urls load from the APK instead of the network.
 * canHandleRequest probes by opening and closing that stream, and load opens it again and hands it
 * to Picasso as an okio Source marked as a disk load.
 */
package com.allenex.syrefen.services.picasso

import android.content.res.AssetManager
import android.net.Uri
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import okio.source
import okio.Source
import java.io.IOException

/**
 * A [RequestHandler] for fetching assets.
 */
class AssetRequestHandler(
    private val assets: AssetManager,
    private val assetsPath: String
) : RequestHandler() {

    override fun canHandleRequest(data: Request): Boolean {
        val uri = data.uri
        return isHttpAssetUri(uri)
    }

    override fun load(request: Request, networkPolicy: Int): Result? {
        val uri = request.uri
        val source = openAssetSource(uri)
        return Result(source, Picasso.LoadedFrom.DISK)
    }

    fun openAssetSource(uri: Uri): Source =
        assets.openImage(assetsPath, uri.toString()).source()

    fun isHttpAssetUri(uri: Uri): Boolean {
        val scheme = uri.scheme
        val isHttpAssetScheme = "http" == scheme || "https" == scheme
        // The && short-circuits, so openImage is never called for other schemes; an IOException
        // while opening yields false and leaves the request to Picasso's other handlers.
        return try {
            isHttpAssetScheme &&
                assets.openImage(assetsPath, uri.toString()).use { true }
        } catch (e: IOException) {
            false
        }
    }
}
