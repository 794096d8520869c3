/*
 * A Picasso Downloader that also creates OkHttp calls for requests.
 */
package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Downloader
import okhttp3.Call
import okhttp3.Request

interface RequestCallFactory : Downloader {
    fun newCall(request: Request): Call
}
