package com.allenex.syrefen.schedule.ui.list

/**
 * Data related to session lists.
 */
class Sessions {

    /**
     * Kinds of grouping a session list can be built from: a single location or a tag.
     */
    enum class Type {
        LOCATION,
        TAG
    }
}
