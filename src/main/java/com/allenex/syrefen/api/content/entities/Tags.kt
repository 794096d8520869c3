package com.allenex.syrefen.api.content.entities

/**
 * Tags.json: the event's tags; the list may be missing.
 */
data class Tags(
    val tags: List<Tag>? = null
)
