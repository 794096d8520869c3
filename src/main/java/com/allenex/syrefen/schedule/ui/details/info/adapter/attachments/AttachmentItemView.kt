/*
 * Shows one attachment row, with a title, an optional extension label, a download button and a
 * progress bar, all inflated from a layout into this ConstraintLayout. The title and extension are
 * set directly. The button and the progress bar follow a stream of view states instead. Each call
 * to setStateObservable disposes the previous subscription before subscribing to the new source,
 * so only the latest stream updates the row. Every state it emits rewrites the button's icon and
 * tint, the bar's visibility and value, and the bar's indeterminate mode.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.theme.resolveResourceId
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class AttachmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AttachmentView {

    /**
     * Holds the single live state subscription, which is emptied on each new source.
     */
    private val disposables = CompositeDisposable()

    init {
        setBackgroundResource(resolveResourceId(context, R.attr.selectableItemBackground))
        // The row is created in code, so its params are set here: width fills the parent and
        // height wraps the content.
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflates the children with this view as their root. This must run before the
        // findViewById fields below, because Kotlin runs initializers and init blocks from top to
        // bottom.
        ConstraintLayout
                .inflate(context, R.layout.session_attachment_item_view, this)
    }

    private val titleView: TextView = findViewById(R.id.sessionAttachmentTitleView)
    private val extensionView: TextView = findViewById(R.id.sessionAttachmentExtensionView)
    private val downloadButton: ImageButton = findViewById(R.id.sessionAttachmentDownloadButton)
    private val progressBar: ProgressBar = findViewById(R.id.sessionAttachmentDownloadProgress)

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun setExtension(extension: CharSequence?) {
        // A null or empty extension hides the label with GONE, so it takes up no space in the row.
        if (!extension.isNullOrEmpty()) {
            extensionView.visibility = View.VISIBLE
            extensionView.text = extension
        } else {
            extensionView.visibility = View.GONE
        }
    }

    override fun setStateObservable(source: Observable<AttachmentView.ViewState>) {
        // Disposes any earlier subscription, so a row that is bound again stops following the old
        // stream.
        disposables.clear()
        disposables.add(
                source.subscribe {
                    // An icon of -1 hides the download button
                    when (it.icon) {
                        -1 -> downloadButton.visibility = View.INVISIBLE
                        else -> {
                            downloadButton.visibility = View.VISIBLE
                            downloadButton.setImageResource(it.icon)
                            // The state's tint is a color resource id, resolved through the
                            // context and applied as one color for every state of the button
                            // image.
                            ImageViewCompat.setImageTintList(
                                    downloadButton,
                                    ColorStateList.valueOf(ContextCompat.getColor(context, it.tint))
                            )
                        }
                    }

                    when (it.isProgressVisible) {
                        // INVISIBLE rather than GONE keeps the bar's space, so the row's layout
                        // does not shift as it appears and disappears.
                        false -> progressBar.visibility = View.INVISIBLE
                        true -> {
                            progressBar.visibility = View.VISIBLE
                            // The state's progress is scaled by the bar's max. For example, 0.25
                            // with a max of 100 gives 25, and toInt drops any fractional part.
                            progressBar.progress = (it.progress * progressBar.max).toInt()
                        }
                    }

                    // The mode is assigned only when it differs, so a repeated state leaves the
                    // bar's current mode alone.
                    if (progressBar.isIndeterminate != it.isIndeterminateProgress) {
                        progressBar.isIndeterminate = it.isIndeterminateProgress
                    }
                }
        )
    }
}
