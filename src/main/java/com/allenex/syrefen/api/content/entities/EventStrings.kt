/*
 * Groups optional event texts into nested sections, and every field defaults to null, so any
 * section or string may be missing.
 */
package com.allenex.syrefen.api.content.entities

/**
 * Callers must null-check both the section and each string inside it.
 */
data class EventStrings(val registrationInfo: RegistrationInfo? = null,
                        val onboardingInfo: OnboardingInfo? = null,
                        val attendeeInfo: AttendeeInfo? = null,
                        val errors: Errors? = null) {

    data class RegistrationInfo(val title: String? = null,
                                val text: String? = null)

    data class OnboardingInfo(val title: String? = null,
                              val text: String? = null)

    data class AttendeeInfo(val title: String? = null)

    data class Errors(val profileNotFound: String? = null)
}
