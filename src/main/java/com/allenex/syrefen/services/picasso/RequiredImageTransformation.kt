package com.allenex.syrefen.services.picasso

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Позволяет кэшировать критические картинки, которые точно нужно загрузить.
 */
object RequiredImageTransformation : Transformation {

    /**
     * This string must match the marker RequiredImageCache looks for in cache keys.
     */
    override fun key(): String = "required"

    /**
     * Returns the same bitmap; the transformation only marks the cache key.
     */
    override fun transform(source: Bitmap): Bitmap = source
}
