package com.allenex.syrefen.services.picasso

import android.content.res.AssetManager
import okio.ByteString.Companion.encodeUtf8
import java.io.InputStream
import java.util.Locale

// Bundled images are stored under the MD5 hex of their URL.
fun AssetManager.openImage(assetsPath: String, url: String): InputStream =
    open(String.format(Locale.US, "%s/%s", assetsPath, url.encodeUtf8().md5().hex()))
