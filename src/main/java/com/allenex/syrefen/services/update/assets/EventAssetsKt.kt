/*
 * Assembles the required operation for event branding by turning the menu background, the bottom
 * logo and the header logo into Picasso loads wrapped as Completables and merging them with
 * delayed errors. The logo builders return null when their image is absent, and listOfNotNull
 * drops those nulls. A missing background does not drop out this way: it becomes an error, so the
 * merged operation fails after the other loads have finished.
 */
package com.allenex.syrefen.services.update.assets

import android.content.Context
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.picasso.toCompletable
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import java.util.NoSuchElementException

internal fun createRequiredOperation(context: Context, settings: EventSettings): ReadAssetsOperation {
    return ReadAssetsOperation(
        ReadAssetsOperation.Type.REQUIRED,
        Completable.mergeDelayError(listOfNotNull(
            createBackgroundCompletable(settings, context),
            createBottomLogoCompletable(settings, context),
            createHeaderLogoCompletable(settings, context)
        ))
    )
}

private fun createBottomLogoCompletable(settings: EventSettings, context: Context): Completable? {
    val branding = settings.branding
    val image = branding?.bottomMenuLogo?.image

    return image?.run {
        Picasso.get().loadMenuBottomLogo(context, this).toCompletable()
    }
}

private fun createHeaderLogoCompletable(settings: EventSettings, context: Context): Completable? {
    val branding = settings.branding
    val logo = branding?.topMenuLogo
    val image = logo?.image ?: return null
    // The logo type chooses between square icon sizing and width-only logo sizing; any other type
    // gives null, so the header logo is skipped.
    val completable = when (logo?.type) {
        EventSettings.Branding.MenuLogo.Type.ICON -> Picasso.get().loadMenuHeaderIcon(context, image).toCompletable()
        EventSettings.Branding.MenuLogo.Type.IMAGE -> Picasso.get().loadMenuHeaderLogo(context, image).toCompletable()
        else -> null
    }

    return completable
}

private fun createBackgroundCompletable(settings: EventSettings, context: Context): Completable {
    // A missing background URL is not skipped like the logos but fails with
    // NoSuchElementException, which makes the required part of the event load fail.
    val imageUrl = settings.getEventBackground(context)
            ?: return Completable.error(NoSuchElementException("Menu background not found"))

    return Picasso.get().loadMenuBackground(context, imageUrl)
            .toCompletable()
}
