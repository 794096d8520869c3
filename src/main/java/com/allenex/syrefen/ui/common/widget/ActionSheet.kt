/*
 * Shows a bottom sheet dialog with one tappable row per entry collected by Builder. addEntry adds
 * entries in call order, setOnDismissListener stores a listener, and show builds the dialog,
 * attaches that listener and displays it. When the dialog is created it inflates one row per
 * entry, tints the text and icon with the entry's color, and a tap runs the entry's action and
 * then dismisses the sheet.
 */
package com.allenex.syrefen.ui.common.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allenex.syrefen.ui.R

class ActionSheet private constructor(
    context: Context,
    private val items: List<Entry>
) : BottomSheetDialog(context) {

    private data class Entry(
        @StringRes val title: Int,
        @DrawableRes val icon: Int,
        @ColorRes val color: Int,
        val action: () -> Unit
    )

    class Builder {

        private val entries = mutableListOf<Entry>()
        private var onDismissListener: DialogInterface.OnDismissListener? = null

        fun addEntry(
            @StringRes title: Int = 0,
            @DrawableRes icon: Int = 0,
            @ColorRes color: Int = R.color.black_87,
            action: () -> Unit
        ): Builder {
            // Entries keep the order of addEntry calls, which becomes the row order on screen; a
            // title or icon of 0 means none is shown.
            entries += Entry(title = title, icon = icon, color = color, action = action)

            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            onDismissListener = listener

            return this
        }

        fun show(context: Context): Dialog {

            val actionSheet = ActionSheet(context, entries).apply {
                setOnDismissListener(onDismissListener)
            }

            actionSheet.show()

            return actionSheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The sheet layout must contain a LinearLayout with id bottomSheetContent, because rows
        // are added to it through a non-null assertion.
        setContentView(R.layout.v_bottom_sheet)

        items.forEach { item ->

            val view = layoutInflater
                .inflate(R.layout.i_bottom_sheet, findViewById<LinearLayout>(R.id.bottomSheetContent), false) as TextView

            // This one resolved color int sets both the text color and the icon tint below.
            val tint = ContextCompat.getColor(context, item.color)

            view.apply {

                if (item.title != 0) setText(item.title)

                setTextColor(tint)

                // The action runs before dismiss, so it executes while the sheet is still showing.
                setOnClickListener {
                    item.action()
                    dismiss()
                }

                androidx.core.widget.TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, item.icon, 0, 0, 0)

                TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(tint))
            }

            findViewById<LinearLayout>(R.id.bottomSheetContent)!!.addView(view)
        }
    }
}
