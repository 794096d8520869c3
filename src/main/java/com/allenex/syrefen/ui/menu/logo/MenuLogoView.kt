/*
 * Shows the event's logo and title in a linear layout whose orientation follows the logo type. The
 * owner sets the type, the title and either an icon or a wide image. The icon and the image go to
 * the same ImageView through different Picasso loaders, and each call replaces whatever that view
 * was loading or showing.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.content.entities.EventSettings.Branding.MenuLogo
import com.allenex.syrefen.services.update.assets.loadMenuHeaderIcon
import com.allenex.syrefen.services.update.assets.loadMenuHeaderLogo
import com.squareup.picasso.Picasso
import ru.dumpkazan.R

/**
 * The head of the event menu: the event's logo, as an icon beside the event's title or as a wide
 * image, and the title.
 */
class MenuLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val imageView: ImageView
    private val titleView: TextView

    init {
        inflate(context, R.layout.v_menu_logo, this)
        imageView = findViewById(R.id.menu_logo_image)
        titleView = findViewById(R.id.menu_logo_title)
    }

    /** An icon stands in a row with the title; a wide image takes the whole row above it. */
    fun setLogoType(type: MenuLogo.Type) {
        orientation = if (type == MenuLogo.Type.ICON) HORIZONTAL else VERTICAL
    }

    fun setTitle(title: String?) {
        titleView.text = title
        // A null or empty title hides the text so it takes no room beside or under the logo.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setIcon(image: String?) {
        // An earlier request still in flight is cancelled so it cannot land on the view after this
        // one.
        Picasso.get().cancelRequest(imageView)
        if (image.isNullOrEmpty()) imageView.setImageDrawable(null)
        else Picasso.get().loadMenuHeaderIcon(context, image).into(imageView)
    }

    fun setImage(image: String?) {
        Picasso.get().cancelRequest(imageView)
        if (image.isNullOrEmpty()) imageView.setImageDrawable(null)
        else Picasso.get().loadMenuHeaderLogo(context, image).into(imageView)
    }
}
