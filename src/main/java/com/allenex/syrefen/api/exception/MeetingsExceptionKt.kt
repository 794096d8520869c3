/*
 * Turns an ApiException into a specific MeetingsException by parsing its error body. The body is
 * read as a JSON list of Error entries, and the list is scanned in order. The first entry whose id
 * matches a known Id picks the subclass. That subclass takes the HTTP code from the receiver and
 * the action from the entry. If parsing fails or no entry matches, the result is null.
 */
package com.allenex.syrefen.api.exception

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allenex.syrefen.api.exception.MeetingsException.AllTimeScheduled
import com.allenex.syrefen.api.exception.MeetingsException.Id
import com.allenex.syrefen.api.exception.MeetingsException.MeetingTimeFinished
import com.allenex.syrefen.api.exception.MeetingsException.PlaceUnavailable
import com.allenex.syrefen.api.exception.MeetingsException.TimeScheduled
import java.lang.reflect.Type

/**
 * A TypeToken subclass keeps the List<Error> element type, which erasure would otherwise drop, so
 * Gson builds Error objects rather than maps.
 */
private val errorType: Type = object : TypeToken<List<Error>>() {}.type

fun ApiException.toMeetingsException(): MeetingsException? {
    var meetingsException: MeetingsException? = null

    val errors: List<Error> = try {
        Gson().fromJson<List<Error>>(errorBody?.charStream(), errorType)
    } catch (e: Throwable) {
        // Any exception thrown while reading or parsing the body ends the conversion with null.
        return meetingsException
    }

    // The first error with a known id determines the result
    errors.forEach {
        // An entry whose id is missing, or is a name Gson cannot map to Id, arrives as null and is
        // skipped, so later entries still get a chance.
        when (it.id) {
            Id.ALREADY_EXISTS_CONFIRMED_MEETINGS -> {
                meetingsException = TimeScheduled(code, it.message, it.action)
                return meetingsException
            }
            // The alternate name declared on Id also lands here, so both spellings yield
            // PlaceUnavailable.
            Id.CHOSEN_PLACE_IS_BOOKED -> {
                meetingsException = PlaceUnavailable(code, it.message, it.action)
                return meetingsException
            }
            Id.ALL_TIME_IS_UNAVAILABLE_FOR_INVITING_USER -> {
                meetingsException = AllTimeScheduled(code, it.message, it.action)
                return meetingsException
            }
            Id.MEETING_TIME_FINISHED -> {
                meetingsException = MeetingTimeFinished(code, errorMessage, it.action)
                return meetingsException
            }
            null -> {
            }
        }
    }

    // Reached only for an empty list or one with no known id, so the result here is always null.
    return meetingsException
}
