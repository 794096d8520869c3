/*
 * Meeting place given by name, with a nullable id and an isUserCreatedPlace flag.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class MeetingLocationRequest(
        val id: Long?,
        val name: String,
        private val isUserCreatedPlace: Boolean
)
