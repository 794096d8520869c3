package com.allenex.syrefen.api.mobile.entities

/**
 * The attendee record a quick start would take up, as api/mobile/auth/quickStart describes it.
 */
data class QuickstartInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val image: String? = null,
    val company: String? = null,
    val position: String? = null
)
