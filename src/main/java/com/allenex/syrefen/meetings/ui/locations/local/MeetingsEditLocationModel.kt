package com.allenex.syrefen.meetings.ui.locations.local

import com.allenex.syrefen.meetings.data.LocalMeetingLocation
import com.allenex.syrefen.meetings.data.MeetingLocationDao
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A model that updates locations of meetings.
 */
internal class MeetingsEditLocationModel(private val meetingId: Long) : EditLocationModel, KoinComponent {
    /**
     * The profile and the location store come from Koin when first used, not at construction.
     */
    private val profiles: ProfilesRepository by inject()
    private val locations: MeetingLocationDao by inject()

    /**
     * Loads the location of the user's profile in the event (the screen's meetingId is the event id). A
     * missing profile is looked up as -1.
     */
    override fun observeLocation(): Single<Location> =
        profiles
            .findByEventId(meetingId)
            .map { it.id }
            .toSingle(-1L)
            .flatMap { profileId -> locations.getLocationOrDefault(profileId) }
            .map { it.toEditItem() }

    /**
     * Saves the location.
     *
     * @param name A location name.
     */
    override fun save(name: String) =
        profiles
            .findByEventId(meetingId)
            .map { it.id }
            .flatMapCompletable { profileId -> locations.saveLocation(LocalMeetingLocation(profileId, name)) }

    private fun LocalMeetingLocation.toEditItem() = Location(name)
}
