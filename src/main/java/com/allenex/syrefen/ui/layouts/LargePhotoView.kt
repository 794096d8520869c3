/*
 * Shows one photo full screen in a zoomable image view, with a toolbar, a progress view and an
 * error text. The presenter must be set before the view enters the window, because it is attached
 * only then and detached when the view leaves. showImage resets the error and progress views and
 * starts the load. The image view's events then hide the progress once the image is ready, or hand
 * a load error to the presenter.
 */
package com.allenex.syrefen.ui.layouts

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import flow.Flow
import ru.dumpkazan.R

/**
 * Full-screen zoomable photo with a toolbar holding its title and a back button.
 */
class LargePhotoView(context: Context) : FrameLayout(context), ScreenNamed {

    override var screenName: String = ""
        private set

    private var presenter: LargePhotoPresenter? = null
    private var downloader: RequestCallFactory? = null

    private val toolbar: Toolbar
    private val image: SubsamplingScaleImageView
    private val progress: View
    private val error: TextView

    init {
        inflate(context, R.layout.large_photo_view, this)
        toolbar = findViewById(R.id.largePhotoToolbar)
        image = findViewById(R.id.largePhotoImage)
        progress = findViewById(R.id.largePhotoProgress)
        error = findViewById(R.id.largePhotoError)
        // Back goes through the Flow found from the clicked view's context.
        toolbar.setNavigationOnClickListener { Flow.get(it).goBack() }
        image.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() {
                progress.visibility = View.GONE
            }

            // The error is not shown here; the presenter is told and decides, and with no
            // presenter set the error is dropped.
            override fun onImageLoadError(e: Exception) {
                presenter?.onImageFailed()
            }
        })
    }

    fun setTitle(title: String) {
        toolbar.title = title
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    fun setImageDownloader(downloader: RequestCallFactory) {
        this.downloader = downloader
    }

    fun setPresenter(presenter: LargePhotoPresenter) {
        this.presenter = presenter
    }

    fun showImage(
        uri: Uri,
        decoderFactory: DecoderFactory<ImageRegionDecoder>,
        bitmapDecoderFactory: DecoderFactory<ImageDecoder>,
        showProgress: Boolean
    ) {
        error.visibility = View.GONE
        progress.visibility = if (showProgress) View.VISIBLE else View.GONE
        // The decoder factories are set before setImage so that the load it starts uses them.
        image.setRegionDecoderFactory(decoderFactory)
        image.setBitmapDecoderFactory(bitmapDecoderFactory)
        image.setImage(ImageSource.uri(uri))
    }

    fun showError() {
        progress.visibility = View.GONE
        error.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // The presenter lets go of this view before the framework's detach runs.
        presenter?.detachView()
        super.onDetachedFromWindow()
    }
}
