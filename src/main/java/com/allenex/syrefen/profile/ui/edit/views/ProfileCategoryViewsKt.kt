package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.R.id as ProfileIdRes
import com.allenex.syrefen.profile.ui.edit.ProfileFieldGroup

/**
 * Creates a category to the [ProfileField].
 *
 * @param context a context which is used to inflate the view.
 * @param group data for a new view.
 * @return a new view.
 */
fun createCategoryView(context: Context, group: ProfileFieldGroup): View =
    createCategoryView(context, group.title, group.icon)

/**
 * Creates a category to the [ProfileField].
 *
 * @param context a context which is used to inflate the view.
 * @param title a title.
 * @param icon a resource with icon.
 * @return a new view.
 */
fun createCategoryView(context: Context, title: CharSequence, @DrawableRes icon: Int): View {
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(LayoutIds.edit_profile_item_view_category, null, false)
    // Uses system display metrics rather than the context's, so the 82dp height ignores any
    // per-context density override.
    val height = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        82f,
        Resources.getSystem().displayMetrics
    ).toInt()
    view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

    val textView = view.findViewById<TextView>(ProfileIdRes.editProfileCategoryName)
    textView.text = title

    // Fails fast on a resource that cannot be resolved, instead of showing a category without its
    // icon.
    val iconDrawable = AppCompatResources.getDrawable(context, icon)
        ?: throw IllegalArgumentException("Unable to find drawable resource")
    val iconSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        24f,
        Resources.getSystem().displayMetrics
    ).toInt()
    // Compound drawables set this way need explicit bounds; 24dp gives 72px square at density 3.0.
    iconDrawable.setBounds(0, 0, iconSize, iconSize)
    // The icon is placed above the title text.
    textView.setCompoundDrawables(null, iconDrawable, null, null)

    return view
}
