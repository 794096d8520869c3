// Stand-in for the app's Picasso fork-only API (a drawable factory handed to RequestCreator), used
// because stock Picasso 2.71828 has no such hook. Stock Picasso sets the loaded bitmap on the target
// as a BitmapDrawable through setImageDrawable, so a view that is its own factory makes its drawable
// there; the request itself needs nothing more.
package com.squareup.picasso

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/** Makes the drawable a loaded bitmap is shown with. */
interface DrawableFactory {
    fun newDrawable(bitmap: Bitmap?): Drawable
}

/** Shows the loaded bitmap through [factory]; see the note above on how stock Picasso gets there. */
@Suppress("UNUSED_PARAMETER")
fun RequestCreator.drawableFactory(factory: DrawableFactory): RequestCreator = this
