/*
 * Two axes describe how auth was opened; AuthToolbarModel builds the toolbar from both.
 */
package com.allenex.syrefen.registration.common

/**
 * How the auth screens were opened.
 */
object AuthUi {

    enum class Mode {
        /** Registration shown when the event opens; it can be skipped. */
        INITIAL,
        /** Registration asked for by the user or by an action that needs it. */
        REGULAR
    }

    enum class Context {
        /**
         * Any opening other than the event menu: no exit item.
         */
        DEFAULT,
        /** Opened from the event menu. */
        MENU
    }
}
