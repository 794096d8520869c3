/*
 * Outcomes a profile search can send the screen to.
 */
package com.allenex.syrefen.registration.selectmethod

interface AuthSelectMethod {

    enum class Action {
        SHOW_SEARCH_RESULT,
        SHOW_SIGN_UP,
        SHOW_USER_NOT_FOUND_ERROR
    }
}
