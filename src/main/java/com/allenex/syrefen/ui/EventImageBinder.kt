/*
 * Keeps an ImageView's background picture in step with a stream of event settings while the view
 * is attached. bind loads at once if the view is already attached, then subscribes again on each
 * attach and clears the subscriptions on detach. Each settings value becomes a background path
 * drawn through Picasso on the main thread.
 */
package com.allenex.syrefen.ui

import android.view.View
import android.widget.ImageView
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.update.assets.getEventBackground
import com.allenex.syrefen.services.update.assets.loadMenuBackground
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

@Suppress("MemberVisibilityCanBePrivate")
class EventImageBinder(
    private val settings: Observable<EventSettings>
) {
    /**
     * Holds every subscription this binder makes; clear() rather than dispose() keeps it usable,
     * so a later attach can add a new one.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun bind(imageView: ImageView) {
        if (imageView.isAttachedToWindow) {
            loadImage(imageView)
        }

        // Loads the image while the view is attached and drops the subscription once it is detached.
        imageView.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(view: View) {
                    loadImage(imageView)
                }

                override fun onViewDetachedFromWindow(view: View) {
                    dispose()
                }
            }
        )
    }

    private fun loadImage(imageView: ImageView) {
        disposables.add(
            settings
                .map { it.getEventBackground(imageView.context).orEmpty() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { image ->
                    with(Picasso.get()) {
                        // Cancels any request still loading into the view, so an older settings
                        // value cannot overwrite a newer one; an empty path stops here and leaves
                        // the current picture in place.
                        cancelRequest(imageView)

                        if (image.isNotEmpty()) {
                            Picasso
                                .get()
                                .loadMenuBackground(imageView.context, image)
                                .centerCrop()
                                .into(imageView)
                        }
                    }
                }
        )
    }

    private fun dispose() {
        disposables.clear()
    }
}
