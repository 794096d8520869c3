/*
 * Either no hints at all, or a list of hint strings to show.
 */
package com.allenex.syrefen.meetings.ui.details

sealed class HintState {
    object NoHints : HintState()
    data class Hinted(val hints: List<String>) : HintState()
}
