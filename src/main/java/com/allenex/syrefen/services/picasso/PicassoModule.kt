/*
 * Koin module that builds one Picasso instance. The downloader, asset request handler and memory
 * cache are each created once and also bound to the Picasso interface they serve, and the builder
 * fetches them back through those interfaces.
 */
package com.allenex.syrefen.services.picasso

import com.squareup.picasso.Cache
import com.squareup.picasso.Downloader
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestHandler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val koinModulePicasso = module {
    // The bundled assets (images, archives, databases) of the app.
    single { androidContext().assets }
    single<RequestCallFactory> { OkHttpDownloader(androidContext()) } bind Downloader::class
    // The image folder comes from the Koin property assets.images.path, which must be set before
    // this single is first resolved.
    single { AssetRequestHandler(get(), getProperty("assets.images.path")) } bind RequestHandler::class
    single<ClearableDownloader> { RequiredImageCache(LruCache(androidContext())) } bind Cache::class
    single {
        val builder = Picasso.Builder(androidContext())
        builder.downloader(get<Downloader>())
        builder.addRequestHandler(get<RequestHandler>())
        builder.memoryCache(get<Cache>())
        builder.build()
    }
}
