package com.allenex.syrefen.auth

/**
 * Auth source.
 */
enum class AuthSource {

    /**
     * General registration
     */
    EVENT_OPEN,

    /**
     * Registration triggered from the event search
     */
    EVENT_SEARCH,

    /**
     * Registration triggered from the profile screen
     */
    PROFILE,

    /**
     * Registration triggered from the questions
     */
    QUESTIONS,

    /**
     * Registration triggered from the chat
     */
    CHAT,

    /**
     * Registration triggered from the meetings
     */
    MEETINGS,

    /**
     * Registration triggered from the webview
     */
    WEBVIEW,

    /**
     * Registration triggered from the feed
     */
    FEED
}
