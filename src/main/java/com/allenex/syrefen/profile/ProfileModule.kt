/*
 * Declares the Koin bindings for the profile feature: a profiles database, repositories built over
 * it and over the shared SyrefenDatabase queries, and singleton presenters and view factories, all
 * resolved by interface type.
 */
package com.allenex.syrefen.profile

import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.profile.data.DefaultProfileSettingsRepository
import com.allenex.syrefen.profile.data.DefaultProfilesRepository
import com.allenex.syrefen.profile.data.ProfileFieldDao
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.profile.data.ProfilesDatabase
import com.allenex.syrefen.profile.ui.card.CardPresenter
import com.allenex.syrefen.profile.ui.card.CardPresenterImpl
import com.allenex.syrefen.profile.ui.edit.EditProfileViewFactory
import com.allenex.syrefen.profile.ui.edit.ProfileEditViewFactory
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactory
import com.allenex.syrefen.profile.ui.hide.HideProfileViewFactoryImpl
import com.allenex.syrefen.profile.ui.info.InfoPresenter
import com.allenex.syrefen.profile.ui.info.PersonalInfoViewFactory
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsFactory
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsViewFactory
import com.allenex.syrefen.services.qrcode.QrCodeRenderer
import com.allenex.syrefen.services.qrcode.QrCodeService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val koinModuleProfile: Module = module {
    // The database name comes from the Koin property "profile.db.name", and androidContext() needs
    // a context registered at startKoin; both must be present when this single is first resolved.
    single<ProfilesDatabase> { ProfilesDatabase.create(androidContext(), getProperty<String>("profile.db.name")) }
    // Reusing the database single means the repository and any other DAO user share one database
    // instance.
    single<ProfileRepository> { get<ProfilesDatabase>().profilesDao().let(::DefaultProfilesRepository) }
    single<ProfileFieldDao> {
        // SyrefenDatabase must be bound in another loaded module, or resolution fails when
        // this single is first built.
        val db = get<SyrefenDatabase>()
        // The first argument's type is inferred from this constructor's first parameter and
        // resolved from the container.
        DefaultProfileSettingsRepository(
            get(),
            db.profileFieldQueries,
            db.profileFieldGroupQueries
        )
    }

    // Each single below is created on first request and then shared by every injection point.
    single<NotificationsSettingsViewFactory> { NotificationsSettingsFactory() }
    single<CardPresenter> { CardPresenterImpl() }
    single<QrCodeService> { QrCodeRenderer() }
    single<InfoPresenter> { PersonalInfoViewFactory() }
    single<HideProfileViewFactory> { HideProfileViewFactoryImpl() }
    single<ProfileEditViewFactory> { EditProfileViewFactory() }
}
