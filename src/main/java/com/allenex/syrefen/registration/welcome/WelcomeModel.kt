package com.allenex.syrefen.registration.welcome

import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.db.sqldelight.ProfileFields
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventStringsStore
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileFieldDao
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class WelcomeModel : WelcomeDataSource, KoinComponent {
    private val events: EventsManager by inject()
    private val contentInfo: ContentRepository by inject()
    private val profiles: ProfileRepository by inject()
    private val profileSettings: ProfileFieldDao by inject()
    private val eventStrings: EventStringsStore by inject()

    private val profileSelectors = mapOf<String, (ProfileEntity) -> String?>(
            "firstName" to ProfileEntity::firstName,
            "lastName" to ProfileEntity::lastName,
            "phone" to ProfileEntity::phone,
            "email" to ProfileEntity::email,
            "city" to ProfileEntity::city,
            "company" to ProfileEntity::company,
            "position" to ProfileEntity::position,
            "interests" to ProfileEntity::interests,
            "skills" to ProfileEntity::skills,
            "description" to ProfileEntity::description,
            "vk" to ProfileEntity::vk,
            "facebook" to ProfileEntity::facebook,
            "linkedIn" to ProfileEntity::linkedIn,
            "twitter" to ProfileEntity::twitter,
            "instagram" to ProfileEntity::instagram
    )

    override val onboardingInfo get() = events.current
            .map { it.id }
            .flatMap { eventId ->
                contentInfo.observeName(eventId)
                        .flatMapSingle {
                            eventStrings.load(eventId, it)
                        }
                        .map { it.onboardingInfo ?: EventStrings.OnboardingInfo() }
                        .onErrorReturnItem(EventStrings.OnboardingInfo())
            }

    override val canSkip get() = events.current
            .map { it.id }
            .firstOrError()
            .flatMap { eventId ->
                profiles
                        .findByEvent(eventId)
                        .flatMapSingleElement { profile ->
                            profileSettings
                                    .loadFields(eventId)
                                    .map { fields -> allGroupsFilled(profile, fields) }
                        }
                        .toSingle(false)
            }

    // True when every field group has at least one field filled in the profile.
    private fun allGroupsFilled(profile: ProfileEntity, settings: List<ProfileFields>) =
            settings.groupBy(ProfileFields::groupId)
                    .values
                    .map { group -> group.any { !profileSelectors[it.id]?.let { selector -> selector(profile) }.isNullOrEmpty() } }
                    .all { it }
}
