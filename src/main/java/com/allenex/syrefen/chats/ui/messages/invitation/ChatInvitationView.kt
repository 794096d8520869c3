/*
 * Panel with Accept and Decline buttons that acts as the InvitationScreen for an
 * InvitationPresenter. Its context is wrapped in the theme resolved from chatInvitationPanelTheme.
 * Button clicks and window attach or detach are forwarded to the presenter, so setPresenter must
 * be called before the view reaches a window or is clicked. showProgress disables the buttons and
 * fades them to 0.2 alpha while the progress bar shows, and hideProgress restores both. Errors
 * appear in an alert dialog.
 */
package com.allenex.syrefen.chats.ui.messages.invitation

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.Button
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.chats.ChatAttrs
import com.allenex.syrefen.chats.LayoutResources
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.theme.resolveThemeRes
import com.allenex.syrefen.ui.attributes.animation.hide
import com.allenex.syrefen.ui.attributes.animation.show

@SuppressLint("ViewConstructor")
internal class ChatInvitationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = ChatAttrs.buttonBarStyle,
) : ConstraintLayout(
    ContextThemeWrapper(context, context.resolveThemeRes(ChatAttrs.chatInvitationPanelTheme)), attrs, defStyleAttr
),
    InvitationScreen {

    /**
     * Reading this before setPresenter throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: InvitationPresenter

    init {
        // this.context is the themed wrapper, so the inflated layout picks up the panel theme
        // rather than the caller's.
        inflate(this.context, LayoutResources.chat_messages_invitation_view, this)

        findViewById<Button>(R.id.chatInvitationAcceptButton).apply {
            setOnClickListener { presenter.accept() }
        }

        findViewById<Button>(R.id.chatInvitationDeclineButton).apply {
            setOnClickListener { presenter.decline() }
        }

    }

    fun setPresenter(presenter: InvitationPresenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor no presenter is ever set, so skipping it here avoids the lateinit
        // failure.
        if (!isInEditMode) presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) presenter.detach()
    }

    /**
     * The accept button's text takes the same color as the background.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)

        val acceptButton: Button = findViewById(R.id.chatInvitationAcceptButton)
        acceptButton.setTextColor(color)
    }

    override fun hideProgress() {
        val progressBar: ProgressBar = findViewById(R.id.chatInvitationProgressView)
        progressBar.hide()

        findViewById<Button>(R.id.chatInvitationAcceptButton).apply {
            isEnabled = true
            // Cancelling the running fade first makes the latest show or hide call decide the
            // final alpha when the two are toggled quickly.
            animate().cancel()
            animate().alpha(1.0f)
        }

        findViewById<Button>(R.id.chatInvitationDeclineButton).apply {
            isEnabled = true
            animate().cancel()
            animate().alpha(1.0f)
        }
    }

    override fun showProgress() {
        val progressBar: ProgressBar = findViewById(R.id.chatInvitationProgressView)
        progressBar.show()

        findViewById<Button>(R.id.chatInvitationAcceptButton).apply {
            // Disabled while the invite is in progress, so further taps do nothing until
            // hideProgress.
            isEnabled = false
            animate().cancel()
            animate().alpha(0.2f)
        }

        findViewById<Button>(R.id.chatInvitationDeclineButton).apply {
            isEnabled = false
            animate().cancel()
            animate().alpha(0.2f)
        }
    }

    override fun showError(@StringRes messageRes: Int) {
        // Built on the themed context; the OK button has no listener, so it only dismisses the
        // dialog.
        AlertDialog
            .Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }
}
