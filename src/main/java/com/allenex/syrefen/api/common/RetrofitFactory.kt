/*
 * Builds a Retrofit implementation of the given service interface. Bodies are parsed with Gson,
 * and calls go through the supplied OkHttp client. The async RxJava2 adapter is wrapped so that
 * errors arrive as ApiException or NetworkException. Each call builds a new Retrofit instance.
 */
package com.allenex.syrefen.api.common

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import kotlin.reflect.KClass

object RetrofitFactory {

fun <T : Any> createService(type: KClass<T>, baseUrl: String, okhttp: OkHttpClient): T {
    val service = Retrofit.Builder()
            .addCallAdapterFactory(ErrorMappingCallAdapterFactory.create(RxJava2CallAdapterFactory.createAsync()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(okhttp)
            .baseUrl(baseUrl)
            .build()
            .create(type.java)

    return service
}
}
