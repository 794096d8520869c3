/*
 * Outcome of a save: cancelled, dismissed, saved, or one of three failure kinds grouped under
 * Failed so they can be matched together.
 */
package com.allenex.syrefen.meetings.ui.details

sealed class SaveResult {
    object Cancelled : SaveResult()
    object Dismissed : SaveResult()
    object Saved : SaveResult()
    sealed class Failed : SaveResult() {
        object TimeConflict : Failed()
        object ServerFailed : Failed()
        object ValidationFailed : Failed()
    }
}
