/*
 * Opens the image from bundled assets when AssetRequestHandler recognises the URI, or over HTTP
 * through the downloader otherwise, and wraps the stream in a BitmapRegionDecoder so tiles can be
 * decoded on demand. init must run first, because it stores the decoder that decodeRegion and
 * isReady read and it returns the image size. decodeRegion runs under a private lock, and recycle
 * releases the decoder.
 */
package com.allenex.syrefen.services.picasso.m

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.picasso.AssetRequestHandler

import okhttp3.Request

import okio.buffer

class RegionDecoder(
        private val downloader: RequestCallFactory,
        private val assetsPath: String
) : ImageRegionDecoder {

    /**
     * Stays null until init gets a stream, and stays null if the response has no body.
     */
    private var regionDecoder: BitmapRegionDecoder? = null
    private val lock = Any()

    override fun init(context: Context, uri: Uri): Point {
        val assetsHandler = AssetRequestHandler(context.assets, assetsPath)

        // Bundled assets are read locally, everything else goes through the downloader
        val stream = when {
            assetsHandler.isHttpAssetUri(uri) -> assetsHandler.openAssetSource(uri).buffer().inputStream()
            else -> downloader
                    .load(Request.Builder().url(uri.toString()).build())
                    .body
                    ?.byteStream()
        }

        if (stream != null) {
            regionDecoder = BitmapRegionDecoder.newInstance(stream, false)
        }

        // With no decoder the size returned is Point(), which is 0x0.
        return regionDecoder
                ?.run { Point(width, height) }
                ?: Point()
    }

    override fun recycle() {
        regionDecoder?.recycle()
    }

    /**
     * Only one region decode runs at a time across calling threads.
     */
    override fun decodeRegion(rect: Rect, inSampleSize: Int) = synchronized(lock) {
        val options = BitmapFactory.Options().apply {
            this.inSampleSize = inSampleSize
            this.inPreferredConfig = Bitmap.Config.RGB_565
        }

        // Throws when init never produced a decoder or when the platform decoder returns null for
        // this region.
        regionDecoder?.decodeRegion(rect, options)
                ?: throw RuntimeException("Region decoder returned null bitmap - image format may not be supported")
    }

    /**
     * False before a successful init and after recycle.
     */
    override fun isReady(): Boolean = regionDecoder?.let { !it.isRecycled } ?: false
}
