/*
 * A horizontal, button-like layout with a label and an indeterminate progress bar that switches
 * between label text and progress text. showProgress waits 500 ms before showing the spinner, so
 * quick operations never flash it. hideProgress cancels a show that has not run yet, and if the
 * spinner has been visible for less than 500 ms, delays the hide until it has been shown for the
 * full 500 ms. The scheduled flags stop duplicate posts, and pending runnables are removed on
 * attach and detach. With hasProgress false, both show and hide do nothing.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.transition.TransitionManager;

import dalbezo.appcompat.widget.ProgressBarTintCompatKt;

import com.allenex.syrefen.ui.attributes.Attr;
import com.allenex.syrefen.ui.attributes.IdR;
import com.allenex.syrefen.ui.attributes.LayoutRes;
import com.allenex.syrefen.ui.attributes.StyleableIds;
import com.allenex.syrefen.ui.common.widget.compat.LinearLayout;

public final class ProgressButton extends LinearLayout {

    private final android.widget.TextView labelView;
    private final ProgressBar progressBar;

    /**
     * The label text is shown while idle; progressText replaces it while inProgress is set.
     */
    private CharSequence labelText;
    private CharSequence progressText;
    private boolean inProgress;
    private boolean hasProgress;

    /**
     * -1 means the spinner is not currently visible. It is set to the current time only when
     * showRunnable actually displays the spinner.
     */
    private long showStartTime = -1L;
    private boolean hideScheduled = false;
    private boolean showScheduled = false;
    private boolean cancelled = false;

    public ProgressButton(final Context context) {

        this(context, null);
    }

    public ProgressButton(final Context context, final AttributeSet attrs) {

        this(context, attrs, Attr.progressButtonStyle);
    }

    public ProgressButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LinearLayout.inflate(getContext(), LayoutRes.v_progress_button, this);

        labelView = findViewById(IdR.button_label);
        progressBar = findViewById(IdR.button_progress);

        final TypedArray style = getContext().obtainStyledAttributes(attrs, StyleableIds.ProgressButton, defStyleAttr, 0);

        // hasProgress is set before the texts because setTexts checks it to choose which text to
        // display.
        setHasProgress(style.getBoolean(StyleableIds.ProgressButton_hasProgress, true));

        final CharSequence label = style.getText(StyleableIds.ProgressButton_android_text);
        final int textColor = style.getInt(StyleableIds.ProgressButton_android_textColor, Color.WHITE);
        final CharSequence progress = style.getText(StyleableIds.ProgressButton_progressText);

        // Without a progressText attribute, the label text is used in both states.
        if (TextUtils.isEmpty(progress)) {

            setText(label);
        }
        else {

            setTexts(label, progress);
        }

        final ColorStateList tint = style.getColorStateList(StyleableIds.ProgressButton_tint);

        if (tint != null) {

            setTint(tint);
        }

        // White doubles as the not-set default here, so only a non-white textColor replaces the
        // label color.
        if (textColor != Color.WHITE) {

            labelView.setTextColor(textColor);
        }

        style.recycle();

        // The spinner tint follows the label's final color state list, so both match whichever
        // color source applied last.
        ProgressBarTintCompatKt.setIndeterminateTintCompat(progressBar, labelView.getTextColors());
    }

    private final Runnable showRunnable = new Runnable() {

        @Override
        public void run() {

            // The flag is cleared first so a later showProgress can post again, even when this run
            // is cancelled.
            showScheduled = false;

            if (!cancelled) {

                inProgress = true;
                // hideProgress measures the minimum display time from this timestamp.
                showStartTime = System.currentTimeMillis();

                TransitionManager.beginDelayedTransition(ProgressButton.this);

                progressBar.setVisibility(VISIBLE);
                labelView.setText(progressText);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {

            // This returns every field to the idle state: not in progress, no hide pending, and no
            // start time.
            inProgress = false;
            hideScheduled = false;
            showStartTime = -1L;

            TransitionManager.beginDelayedTransition(ProgressButton.this);

            progressBar.setVisibility(GONE);
            labelView.setText(labelText);
        }
    };

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        cancelPendingCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        cancelPendingCallbacks();
    }

    /**
     * Enables or disables this button together with all of its children.
     *
     * @param enabled true to enable the button.
     */
    public void setButtonEnabled(final boolean enabled) {

        setEnabledRecursive(this, enabled);
    }

    public void setHasProgress(final boolean hasProgress) {

        this.hasProgress = hasProgress;
    }

    public void setText(final int textId) {

        setTextResources(textId, textId);
    }

    public void setText(final CharSequence text) {

        setTexts(text, text);
    }

    public void setTextResources(final int labelId, final int progressId) {

        setTexts(getContext().getText(labelId), getContext().getText(progressId));
    }

    public void setTexts(final CharSequence labelText, final CharSequence progressText) {

        this.labelText = labelText;
        this.progressText = progressText;
        // Progress text is shown only when both hasProgress and inProgress are true. Because
        // showProgress sets inProgress at once, a text change during the 500 ms wait already shows
        // the progress text while the spinner is still hidden.
        this.labelView.setText(hasProgress & inProgress ? progressText : labelText);
    }

    public void setTint(final int tint) {

        labelView.setTextColor(tint);

        ProgressBarTintCompatKt.setIndeterminateTintCompat(progressBar, labelView.getTextColors());
    }

    public void setTint(final ColorStateList tint) {

        labelView.setTextColor(tint);

        ProgressBarTintCompatKt.setIndeterminateTintCompat(progressBar, tint);
    }

    public void showProgress() {

        if (!hasProgress) {

            return;
        }

        // inProgress is set immediately, and the start time is reset until showRunnable runs. Any
        // pending hide is cancelled so that it cannot undo this show.
        inProgress = true;
        showStartTime = -1L;
        cancelled = false;

        this.removeCallbacks(hideRunnable);
        hideScheduled = false;

        // Repeated calls during the wait keep the first posted show and do not restart the 500 ms
        // delay.
        if (!showScheduled) {

            this.postDelayed(showRunnable, 500L);

            showScheduled = true;
        }
    }

    public void hideProgress() {

        if (!hasProgress) {

            return;
        }

        cancelled = true;
        this.removeCallbacks(showRunnable);
        showScheduled = false;

        // Example: the spinner appeared at t=1000 and hide is called at t=1200, so delay is 200
        // and the hide is posted 300 ms later, giving 500 ms of visibility. If the spinner never
        // appeared, the start time is -1 and the hide happens immediately.
        final long delay = System.currentTimeMillis() - showStartTime;

        if (delay < 500L && showStartTime != -1L) {

            if (!hideScheduled) {

                this.postDelayed(hideRunnable, 500L - delay);

                hideScheduled = true;
            }
        }
        else {

            // The immediate path runs when the spinner never appeared or has already been visible
            // for at least 500 ms.
            inProgress = false;
            TransitionManager.beginDelayedTransition(this);

            progressBar.setVisibility(GONE);
            labelView.setText(labelText);
        }
    }

    private void cancelPendingCallbacks() {

        this.removeCallbacks(hideRunnable);
        this.removeCallbacks(showRunnable);
    }

    /**
     * Walks the whole subtree depth-first, so nested children in the inflated layout are enabled
     * or disabled too.
     */
    private void setEnabledRecursive(final View view, final boolean enabled) {

        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {

            final ViewGroup parent = (ViewGroup)view;

            for (int i = 0; i < parent.getChildCount(); i++) {

                setEnabledRecursive(parent.getChildAt(i), enabled);
            }
        }
    }
}
