/*
 * FrameLayout that inflates the partner logo layout and loads an image string into its ImageView
 * with Picasso, clearing the view when there is no image.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.syrefen.services.update.assets.loadMenuBottomLogo
import com.squareup.picasso.Picasso
import ru.dumpkazan.R

class PartnerLogoView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

	init {
		inflate(context, R.layout.v_menu_partner_logo, this)
	}

	/**
	 * This runs after the init block above, which it needs, because the ImageView exists only once
	 * the layout is inflated.
	 */
	private val imageView: ImageView = findViewById(R.id.menu_partner_logo_image)

	fun setImage(image: String?) {
		// Cancelling first stops an earlier load from finishing after the view has been rebound to
		// another image.
		Picasso.get().cancelRequest(imageView)
		// A null or empty image clears the view instead of starting a load.
		if (image != null && image.isNotEmpty()) {
			Picasso.get().loadMenuBottomLogo(context, image)
					.into(imageView)
		} else {
			imageView.setImageDrawable(null)
		}
	}
}
