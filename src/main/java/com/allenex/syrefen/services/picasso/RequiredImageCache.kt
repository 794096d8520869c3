/*
 * Wraps a Picasso Cache and adds a small LRU for bitmaps whose key carries the "required"
 * transformation key. set writes every bitmap to origin and the required ones also to the LRU. get
 * asks origin first and falls back to the LRU, so a required bitmap evicted from origin can still
 * be returned. size, maxSize and clearKeyUri go to origin only, while clear empties only the LRU.
 */
package com.allenex.syrefen.services.picasso

import android.graphics.Bitmap
import androidx.collection.LruCache
import com.squareup.picasso.Cache

/**
 * Позволяет кэшировать критические картинки, которые точно нужно загрузить.
 */
class RequiredImageCache(private val origin: Cache) : ClearableDownloader {

    private companion object {

        @JvmStatic
        fun String.requiredKey(): String? {
            if (this.contains("\n")) {
                // Picasso separates the parts of a cache key with '\n'; the first part is the uri.
                val data = this.split("\n").drop(1)
                val isRequired = data.fold(false) { accum, item -> if (item == "required") true else accum }
                return if (isRequired) this else null
            }

            return null
        }
    }

    /**
     * Holds at most six bitmaps, since the default sizeOf counts each entry as one.
     */
    private val cache = LruCache<String, Bitmap>(6)

    override fun get(key: String): Bitmap? = (origin.get(key) ?: loadRequiredBitmap(key))

    override fun set(key: String, bitmap: Bitmap) {
        cacheRequiredBitmap(key, bitmap)
        origin.set(key, bitmap)
    }

    override fun size(): Int = origin.size()

    override fun maxSize(): Int = origin.maxSize()

    override fun clearKeyUri(keyPrefix: String) = origin.clearKeyUri(keyPrefix)

    override fun clear() = cache.evictAll()

    private fun cacheRequiredBitmap(key: String, bitmap: Bitmap) {
        key.requiredKey()?.let { cache.put(it, bitmap) }
    }

    private fun loadRequiredBitmap(key: String): Bitmap? = key.requiredKey()?.let { cache.get(it) }
}
