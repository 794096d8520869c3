/*
 * Infers a URI's MIME type, from the content resolver for content URIs and from the file extension
 * otherwise, and fills in http when a scheme is absent.
 */
package com.allenex.syrefen.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap

fun Uri.getMimeType(context: Context): String? {
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(this)
    } else {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(toString())
        // Lower-casing makes "PNG" and "png" hit the same lookup.
        val lowerFileExtension = fileExtension.toLowerCase()

        MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerFileExtension)
    }
}

fun Uri.withScheme(): Uri =
    if (TextUtils.isEmpty(scheme)) buildUpon().scheme("http").build() else this
