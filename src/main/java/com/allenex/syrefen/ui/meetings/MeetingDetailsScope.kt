/*
 * Scope whose a() builds a new MeetingDetailsScopeModel on each call.
 */
package com.allenex.syrefen.ui.meetings

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

class MeetingDetailsScope : flow.f_2() {
    override fun a(): Any {
        return MeetingDetailsScopeModel()
    }
}
