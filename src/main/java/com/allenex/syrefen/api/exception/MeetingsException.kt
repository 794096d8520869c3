package com.allenex.syrefen.api.exception

import com.google.gson.annotations.SerializedName

/**
 * An exception thrown during requests to meetings API.
 */
sealed class MeetingsException(code: Int,
                               errorMessage: String?,
                               private val action: Action?)
    : ApiException(code, errorMessage) {

    /**
     * An ID of the error.
     */
    enum class Id {
        /**
         * The string in each annotation must match the server's errorId exactly, or Gson leaves
         * the id null.
         */
        @SerializedName("alreadyExistsConfirmedMeetings")
        ALREADY_EXISTS_CONFIRMED_MEETINGS,

        /**
         * Both server strings map to this one value, so a taken place and fully booked tables give
         * the same exception.
         */
        @SerializedName(value = "chosenPlaceIsBooked", alternate = ["allPlaceTablesAreBooked"])
        CHOSEN_PLACE_IS_BOOKED,

        @SerializedName("allDateTimeUnAvailableForInvitingUser")
        ALL_TIME_IS_UNAVAILABLE_FOR_INVITING_USER,

        @SerializedName("allAvailableTimeIsPassed")
        MEETING_TIME_FINISHED,
    }

    /**
     * An action that caused the error.
     */
    @Suppress("UNUSED")
    enum class Action {
        /**
         * These names must match the server's action strings; an unknown one deserializes as null.
         */
        @SerializedName("get")
        GET,

        @SerializedName("create")
        CREATE,

        @SerializedName("coordinate")
        COORDINATE,

        @SerializedName("cancel")
        CANCEL,
    }

    /**
     * The exception when the other participant has already booked the time slot.
     */
    class TimeScheduled(code: Int,
                        errorMessage: String?,
                        action: Action?)
        : MeetingsException(code, errorMessage, action)

    /**
     * The exception when the selected place is already booked.
     */
    class PlaceUnavailable(code: Int,
                           errorMessage: String?,
                           action: Action?)
        : MeetingsException(code, errorMessage, action)

    /**
     * The exception when the date and time of
     * this meeting are not available for inviting the recipient.
     */
    class AllTimeScheduled(code: Int,
                           errorMessage: String?,
                           action: Action?)
        : MeetingsException(code, errorMessage, action)

    /**
     * The exception when all the available meeting time has already passed.
     */
    class MeetingTimeFinished(code: Int,
                              errorMessage: String?,
                              action: Action?)
        : MeetingsException(code, errorMessage, action)
}
