/*
 * Decides which read operations an event update needs and runs them together. buildOperations
 * turns each component in the event settings into one or more operations and always adds the
 * strings and event-settings operations. load then zips them, so the batch completes only when all
 * of them finish and fails if any one fails.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.ApiProvider
import com.allenex.syrefen.api.content.entities.AttendeesComponent
import com.allenex.syrefen.api.content.entities.MapComponent
import com.allenex.syrefen.api.content.entities.MeetingsComponent
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.ScheduleComponent
import com.allenex.syrefen.api.content.entities.SpeakersComponent
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.functions.Function

class UpdateLoader(
		private val api: ApiProvider,
		private val tokens: AuthTokensRepository,
		private val profiles: ProfileRepository,
		private val contentInfo: ContentRepository,
		private val attendees: AttendeesRepository
) {
	private fun createAttendeesOperation(request: EventDataRequest) = AttendeesOperation(request, api.attendeesApi, attendees)

	private fun buildOperations(request: EventDataRequest): Set<ReadOperation<*>> {
		// Each component contributes a list. For example, components [AttendeesComponent,
		// MapComponent] yield attendees, indoor maps, speakers and global map, and the two fixed
		// operations bring the total to six. Unrecognized components add nothing.
		val operations = request.settings.components.map {
			when (it) {
				is AttendeesComponent -> listOf(createAttendeesOperation(request))
				is SpeakersComponent -> listOf(createAttendeesOperation(request))
				is ScheduleComponent -> listOf(
						createAttendeesOperation(request),
						createScheduleOperation(request),
						createEventInfoOperation(request),
						createIndoorMapsOperation(request)
				)
				is ProfileComponent -> listOf(createProfilesOperation(request))
				is MeetingsComponent -> listOf(createMeetingsOperation(request))
				is MapComponent -> listOf(
						createIndoorMapsOperation(request),
						createSpeakersOperation(request),
						createGlobalMapOperation(request)
				)
				else -> emptyList()
			}
		}

		// toSet keeps first-seen order, which sets the result order in the batch. Each create call
		// builds a new object, so operations requested by two components are merged only if their
		// equals treats them as the same.
		return (operations.flatten() + listOf(
				createStringsOperation(request),
				createEventSettingsOperation(request)
		)).toSet()
	}

	private fun createStringsOperation(request: EventDataRequest) = StringsOperation(request, contentInfo, api.eventsApi)
	private fun createGlobalMapOperation(request: EventDataRequest) = GlobalMapOperation(request, contentInfo, api.mapsApi)
	private fun createIndoorMapsOperation(request: EventDataRequest) = IndoorMapsOperation(request, contentInfo, api.mapsApi)
	private fun createSpeakersOperation(request: EventDataRequest) = MapsReadOperation(request, contentInfo, api.mapsApi)
	private fun createMeetingsOperation(request: EventDataRequest) = MeetingsReadOperation(request, tokens, profiles, api.meetingsApi)
	private fun createProfilesOperation(request: EventDataRequest) = ProfileReadOperation(request, tokens, api.userApi)
	private fun createEventSettingsOperation(request: EventDataRequest) = ProfileFieldsReadOperation(request, contentInfo, api.profileApi)
	private fun createScheduleOperation(request: EventDataRequest) = ScheduleReadOperation(request, contentInfo, api.eventsApi)
	private fun createEventInfoOperation(request: EventDataRequest) = TagsUpdateStep(request, contentInfo, api.tagsApi)

	/**
	 * Single.zip hands results over as an untyped array; each element is cast back to
	 * ReadOperation.Result, so every operation must emit that type or the cast throws.
	 */
	private object ResultsCollector: Function<Array<Any?>, List<ReadOperation.Result>> {
		// map preserves zip order, so the results line up with the order of the operation set.
		override fun apply(data: Array<Any?>) = data.map { it as ReadOperation.Result }
	}

	/**
	 * buildOperations runs when load is called, not on subscription, so the operation constructors
	 * and the repository calls they make happen immediately.
	 */
	fun load(request: EventDataRequest): Single<UpdateBatch> {
		return Single.just(buildOperations(request)).flatMap { operations ->
			if (operations.isEmpty()) {
				Single.just(UpdateBatch(request, emptyList<ReadOperation.Result>()))
			} else {
				// Single.zip subscribes to every operation and errors as soon as any of them
				// errors, so a failure in any operation without its own fallback fails the whole
				// batch.
				Single.zip(operations, ResultsCollector).map { UpdateBatch(request, it) }
			}
		}
	}
}
