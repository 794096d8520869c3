/*
 * Picasso Cache subtype that redeclares clear(); RequiredImageCache implements it to empty only
 * its own LRU.
 */
package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Cache

interface ClearableDownloader : Cache {

    override fun clear()
}
