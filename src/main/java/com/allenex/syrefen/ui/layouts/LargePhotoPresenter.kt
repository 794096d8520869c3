/*
 * Holds the view between attachView and detachView; attaching decides once between error and
 * image, and a later image failure reaches the view only while one is attached.
 */
package com.allenex.syrefen.ui.layouts

/**
 * Hands the photo of its source to the view; an empty URL shows the error state.
 */
class LargePhotoPresenter(private val source: LargePhotoSource) {

    private var view: LargePhotoView? = null

    fun attachView(view: LargePhotoView) {
        this.view = view
        if (source.uri.toString().isEmpty()) {
            view.showError()
        } else {
            view.showImage(source.uri, source.decoderFactory(), source.bitmapDecoderFactory(), !source.isBundled())
        }
    }

    fun onImageFailed() {
        view?.showError()
    }

    fun detachView() {
        view = null
    }
}
