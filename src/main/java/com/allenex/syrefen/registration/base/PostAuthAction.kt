package com.allenex.syrefen.registration.base

/**
 * What the auth flow shows once a sign-in has succeeded.
 */
enum class PostAuthAction {
    /** The event lets attendees edit a profile: the welcome screen, then profile editing. */
    SHOW_WELCOME,
    /** No profile editing in the event: the personal info screen. */
    SHOW_INFO
}
