/*
 * Provides Picasso request builders that size each menu image for the device, plus the lookup that
 * chooses the event background URL. Each builder loads a URL, resizes it to a pixel width taken
 * from the screen size or a dimension resource, and applies applyRequired. The background lookup
 * prefers the Android image for the current screen density and falls back to the generic menu
 * background.
 */
package com.allenex.syrefen.services.update.assets

import android.content.Context
import com.allenex.display.Density
import com.allenex.display.toDensity
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.backgroundAndroid
import com.allenex.syrefen.api.content.entities.menuBackground
import com.allenex.syrefen.services.picasso.applyRequired
import com.allenex.syrefen.services.update.R
import com.allenex.syrefen.utils.screenSize
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

internal fun Picasso.loadMenuBackground(context: Context, url: String): RequestCreator {
    // A height of 0 makes Picasso derive the height from the width while keeping the aspect ratio,
    // so the background spans the full screen width.
    return load(url)
            .resize(context.screenSize.x, 0)
            .applyRequired()
}

internal fun Picasso.loadMenuBottomLogo(context: Context, url: String): RequestCreator {
    val resources = context.resources
    val width = resources.getDimensionPixelOffset(R.dimen.menu_bottom_image_width)

    return load(url)
            .resize(width, 0)
            .applyRequired()
}

internal fun Picasso.loadMenuHeaderIcon(context: Context, url: String): RequestCreator {
    val resources = context.resources
    val iconSize = resources.getDimensionPixelOffset(R.dimen.menu_header_icon_size)

    // Both sides are fixed to the same dimension, so the header icon always ends up as an
    // iconSize-by-iconSize square.
    return load(url)
            .resize(iconSize, iconSize)
            .applyRequired()
}

internal fun Picasso.loadMenuHeaderLogo(context: Context, url: String): RequestCreator {
    val resources = context.resources
    val width = resources.getDimensionPixelOffset(R.dimen.menu_header_image_width)
    return load(url)
            .resize(width, 0)
            .applyRequired()
}

internal fun EventSettings.getEventBackground(context: Context): String? {
    val background = backgroundAndroid?.let {
        // Any density not listed below falls back to the mdpi image.
        when (context.toDensity()) {
            Density.MDPI -> it.mdpi
            Density.HDPI -> it.hdpi
            Density.XHDPI -> it.xhdpi
            Density.XXHDPI -> it.xxhdpi
            Density.XXXHDPI -> it.xxxhdpi
            else -> it.mdpi
        }
    }

    // If the density entry is null or there is no Android background, menuBackground is used. When
    // both are null the result is null, and createBackgroundCompletable turns that into an error.
    return background ?: menuBackground
}
