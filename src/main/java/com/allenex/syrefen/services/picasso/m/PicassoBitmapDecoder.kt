/*
 * Decodes a whole image synchronously through the shared Picasso instance, tagged with the given
 * tag and never read from or written to the memory cache.
 */
package com.allenex.syrefen.services.picasso.m

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class PicassoBitmapDecoder(private val tag: String) : ImageDecoder {
    override fun decode(context: Context, uri: Uri): Bitmap = Picasso
            .get()
            .load(uri)
            .run {
                tag(tag)
                // RGB_565 uses two bytes per pixel with no alpha, so a 1000x1000 image takes about
                // 2 MB instead of 4 MB.
                config(Bitmap.Config.RGB_565)
                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                get()
            }
}
