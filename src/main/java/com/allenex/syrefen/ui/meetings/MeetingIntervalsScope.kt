/*
 * Scope whose a() returns a freshly created MeetingIntervalsScopeModel on every call.
 */
package com.allenex.syrefen.ui.meetings

import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel

class MeetingIntervalsScope : flow.f_2() {
    override fun a(): Any {
        return MeetingIntervalsScopeModel()
    }
}
