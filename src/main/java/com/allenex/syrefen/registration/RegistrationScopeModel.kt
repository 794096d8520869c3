/*
 * Holds the registration choices made so far, all null by default except attendee type ANY, and is
 * Parcelable so it can be passed between Android components.
 */
package com.allenex.syrefen.registration

import android.os.Parcelable
import com.allenex.syrefen.auth.AuthMethod
import kotlinx.android.parcel.Parcelize

/**
 * Registration state: selected attendee, contact information and authentication method.
 */
@Parcelize
data class RegistrationScopeModel(
    var attendeeId: String? = null,
    var contactInformation: String? = null,
    var attendeeType: AttendeeType = AttendeeType.ANY,
    var authMethod: AuthMethod? = null
) : Parcelable {

    /**
     * ANY is the default attendee type in the model above.
     */
    enum class AttendeeType {
        PHONE, EMAIL, ANY
    }
}
