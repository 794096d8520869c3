/*
 * Holds a parsed schedule whose raw lists stay private and nullable, so each public getter returns
 * an empty list when its JSON key was absent or null.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

data class Schedule(@SerializedName("sessions") private val _sessions: List<Session>? = null,
                    @SerializedName("advertisements") private val _advertisements: List<Advertisement>? = null,
                    @SerializedName("locations") private val _locations: List<Location>? = null) {

    val sessions
        get() = _sessions ?: emptyList()

    val advertisements
        get() = _advertisements ?: emptyList()

    val locations
        get() = _locations ?: emptyList()

}
