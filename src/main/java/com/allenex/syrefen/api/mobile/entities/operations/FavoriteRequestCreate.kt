/*
 * One favorite to add: an entity id tagged with its FavoriteTypeApi kind, within an event.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class FavoriteRequestCreate(
        private val eventId: Long,
        private val entityId: Long,
        private val type: FavoriteTypeApi,
        private val applicationId: String
)
