/*
 * Builds what the zoomable photo view needs for one URL: the parsed URI, whether it names a
 * bundled asset, and the factories that make its decoders. Both factories build a RegionDecoder
 * from the same downloader and assets path, so tiled and whole-image loads read from one place.
 */
package com.allenex.syrefen.ui.layouts

import android.content.res.AssetManager
import android.net.Uri
import com.allenex.syrefen.services.picasso.AssetRequestHandler
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.picasso.m.RegionDecoder
import android.graphics.Rect
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder

/**
 * Where a large photo is read from: the bundled image assets when the URL is packed with the app,
 * else the network through the downloader.
 */
class LargePhotoSource(
    private val downloader: RequestCallFactory,
    private val assetsPath: String,
    private val assets: AssetManager,
    private val imageUrl: String
) {

    val uri: Uri
        get() = Uri.parse(imageUrl)

    fun isBundled(): Boolean = AssetRequestHandler(assets, assetsPath).isHttpAssetUri(uri)

    fun decoderFactory(): DecoderFactory<ImageRegionDecoder> =
        DecoderFactory { RegionDecoder(downloader, assetsPath) }

    /**
     * Small images are shown whole rather than tiled: the whole image is decoded as one region.
     */
    fun bitmapDecoderFactory(): DecoderFactory<ImageDecoder> =
        DecoderFactory {
            ImageDecoder { context, uri ->
                val decoder = RegionDecoder(downloader, assetsPath)
                try {
                    // init returns the full size, so the rect from 0,0 to that size at sample size
                    // 1 is the whole image unscaled; finally recycles the decoder even when
                    // decoding throws.
                    val size = decoder.init(context, uri)
                    decoder.decodeRegion(Rect(0, 0, size.x, size.y), 1)
                } finally {
                    decoder.recycle()
                }
            }
        }
}
