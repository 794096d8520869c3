/*
 * Registers the auth layer in Koin as singletons. The device id provider supplies AuthService's
 * client id, and the auth database supplies the DAO behind the history repository. The first time
 * AuthService is created, it also copies the open event's stored credentials into the api.settings
 * property. The database name and API settings come from Koin properties, so these must be set
 * before the singletons are first resolved.
 */
package com.allenex.syrefen.auth

import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.data.AuthHistoryRepository
import com.allenex.syrefen.auth.data.AuthHistoryRepositoryImpl
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl
import com.allenex.syrefen.auth.data.PreferencesRegistrationStatus
import com.allenex.syrefen.auth.data.RegistrationStatus2
import com.allenex.syrefen.api.network.ApiConfig
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.auth.service.AuthServiceImpl
import com.allenex.syrefen.auth.service.DefaultSignInFlowFactory
import com.allenex.syrefen.auth.service.LoginRestrictions
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.camera.DeviceIdProvider
import java.util.concurrent.TimeUnit
import com.allenex.syrefen.services.app.CurrentEventStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val koinModuleAuth = module {

    single { DeviceIdProvider(androidContext()) }

    single<RegistrationStatus2> { PreferencesRegistrationStatus(get()) }

    single<AuthTokensRepository> { CredentialsRepositoryImpl(get()) }

    single { AuthDatabase.create(androidContext(), getProperty("auth.db.name")) }

    single<AuthHistoryRepository> { AuthHistoryRepositoryImpl(get<AuthDatabase>().authHistoryDao) }

    // The session is restored only when AuthService is first resolved, so no stored credentials
    // reach the API settings before that.
    single<AuthService> {
        // Both duration arguments are three minutes, which toMillis turns into 180000 milliseconds
        // each.
        AuthServiceImpl(
            clientId = get<DeviceIdProvider>().deviceId,
            preferences = get(),
            profileStorage = get(),
            userApi = get(),
            tokens = get(),
            sessionStore = get(),
            eventSessions = get(),
            eventBus = get(),
            eventNotifier = get(),
            clock = LoginRestrictions(5, TimeUnit.MINUTES.toMillis(3), TimeUnit.MINUTES.toMillis(3)),
            apiSettings = getProperty("api.settings")
        ).also { restoreSession(get(), get(), getProperty("api.settings")) }
    }

    single<SignInFlowFactory> {
        DefaultSignInFlowFactory(
            events = get(),
            profiles = get(),
            authHistory = get()
        )
    }
}

/**
 * After a restart the stored session of the open event is the one the requests carry again (user id and
 * token, as a sign-in sets them).
 */
private fun restoreSession(events: CurrentEventStore, tokens: AuthTokensRepository, apiSettings: ApiConfig) {
    val eventId = events.getCurrentEventId()
    // An id of -1 means no event is open, so no credentials are read.
    if (eventId == -1L) return
    // blockingGet blocks the resolving thread until the event's stored credentials are returned,
    // and a null result leaves the API settings unchanged.
    tokens.getCredentials(eventId).blockingGet()?.let {
        apiSettings.userId = it.profileId
        apiSettings.pushToken = it.token
    }
}
