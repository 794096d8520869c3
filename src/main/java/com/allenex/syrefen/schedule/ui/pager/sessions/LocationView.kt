/*
 * Frame holding one location label, built inside the schedule location theme so its inflated
 * layout takes that theme's styling.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.ScheduleStyles

internal class LocationView(context: Context,
                            attrs: AttributeSet? = null,
                            defStyleAttr: Int = 0) :
        FrameLayout(ContextThemeWrapper(context, ScheduleStyles.Syrefen_Theme_Schedule_Location), attrs, defStyleAttr) {

    private val locationNameView: TextView

    init {
        // inflate with the themed context of the view, not the constructor argument
        inflate(this.context, LayoutIds.i_location, this)
        locationNameView = findViewById(Id.location_name)
    }

    fun setLocationName(name: String) {
        locationNameView.text = name
    }
}
