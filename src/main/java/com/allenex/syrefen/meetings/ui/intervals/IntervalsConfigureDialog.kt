/*
 * Shows a titled alert whose positive button runs the caller-supplied action through
 * ActionClickListener, while the negative button has no listener and only dismisses the dialog, so
 * the action runs only on a positive tap.
 */
package com.allenex.syrefen.meetings.ui.intervals

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ui.ContextAction

internal class IntervalsConfigureDialog : ContextAction {

    override fun run(context: Context, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(StringRes.meetings_intervals_settings)
            .setMessage(StringRes.meetings_alert_configure_intervals)
            .setPositiveButton(StringRes.meetings_date_select, ActionClickListener(action))
            .setNegativeButton(StringRes.common_not_now, null)
            .create()
            .show()
    }

    private class ActionClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {

        /**
         * The dialog and button index are ignored, so any click routed here runs the action once
         * per click.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            action()
        }
    }
}
