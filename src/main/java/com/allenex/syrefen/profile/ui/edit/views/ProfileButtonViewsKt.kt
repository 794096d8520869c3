package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.ui.edit.ProfileButton

/**
 * Creates a button to the [ProfileField].
 *
 * @param context a context which is used to inflate the view.
 * @param button data for a new view.
 * @param clickAction a function which is invoked after a button is clicked.
 * @return a new view.
 */
fun createButtonView(context: Context, button: ProfileButton, clickAction: (ProfileButton) -> Unit): View {
    val inflater = LayoutInflater.from(context)
    // Inflated without a parent, so the layout's own root params are dropped; explicit params are
    // set on the next line instead.
    val view = inflater.inflate(LayoutIds.edit_profile_item_view_button, null, false) as TextView
    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    view.text = button.text
    // The listener captures this exact button instance, so the callback always receives the data
    // the view was built from.
    view.setOnClickListener { clickAction(button) }

    return view
}
