/*
 * Builds the dependency graph for the network layer. One shared OkHttpClient, configured from the
 * "api.settings" property, backs the Retrofit services, and those services are injected into the
 * API implementations that DefaultApiProvider gathers together. Every definition is a Koin single,
 * so each instance is created on first request and reused afterwards. The "api.settings" and
 * "api.url.time" properties must be set before anything here is resolved.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.CacheFactory
import com.allenex.syrefen.api.common.HttpClient
import com.allenex.syrefen.api.common.HttpHeaders
import com.allenex.syrefen.api.common.RetrofitFactory
import com.allenex.syrefen.api.network.ApiConfig
import com.allenex.syrefen.api.network.MobileApi
import com.allenex.syrefen.api.remote.ContentService
import com.allenex.syrefen.api.utctime.TimeApi
import com.allenex.syrefen.log.Logger2
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

private val koinModuleApi: Module = module {

    // The one client that every Retrofit service below receives through get(). Its headers and
    // cache directory come from the same ApiConfig, and its log lines go to Logger2 under the tag
    // "API".
    single<OkHttpClient> {
        HttpClient.createClient(
            HttpHeaders.createHeaders(getProperty("api.settings")),
            { Logger2.debug("API", it) },
            CacheFactory.createCache(getProperty<ApiConfig>("api.settings").cacheDir)
        )
    }

    single<MobileApi> {
        RetrofitFactory.createService(MobileApi::class, getProperty<ApiConfig>("api.settings").baseUrl, get())
    }

    single<ContentService> {
        RetrofitFactory.createService(ContentService::class, getProperty<ApiConfig>("api.settings").baseUrl, get())
    }

    single<TimeApi> {
        // Takes its base URL from the separate "api.url.time" property instead of ApiConfig, but
        // still shares the client above.
        RetrofitFactory.createService(TimeApi::class, getProperty<String>("api.url.time"), get())
    }

    single<MediaApi> {
        OkHttpFileApi(get())
    }

    single<TimeProvider> {
        val apiVersion = getProperty<ApiConfig>("api.settings").version
        // Koin resolves each get() from the type of the matching constructor parameter.
        ServerTimeProvider(apiVersion, get(), get(), get())
    }

    single<EventApi> {
        val apiVersion = getProperty<ApiConfig>("api.settings").version
        EventsApiImpl(apiVersion, get(), get())
    }

    single<AttendeesApi> {
        AttendeesApiImpl(get())
    }

    single<QuestionApi> {
        QuestionRepositoryImpl(get())
    }

    single<PollApi> {
        PollRepositoryImpl(get())
    }

    single<UserApi> {
        MobileApiClient(get())
    }

    single<FavoritesApi> {
        FavoritesApiImpl(get())
    }

    single<MeetingApi> {
        MeetingRepositoryImpl(get())
    }

    single<MapApi> {
        ContentApiAdapter(get())
    }

    single<TagsApi> {
        ContentTagsApi(get())
    }

    single<ProfileFieldsApi> {
        ProfileFieldRepositoryImpl(get())
    }

    single<ApiMarker> {
        NullRepositoryImpl(get())
    }

    single<ApiProvider> {
        // The argument order must follow DefaultApiProvider's constructor, since each get() is
        // resolved by parameter type.
        DefaultApiProvider(
            getProperty("api.settings"),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

}

/**
 * The module stays private, so callers reach it only through this accessor.
 */
fun getKoinModuleApi(): Module = koinModuleApi
