/*
 * A ConstraintLayout bar that implements FilterView by inflating its layout and toggling its own
 * visibility and that of a label and a background. It starts invisible and becomes visible only
 * through show(). The presenter is bound while the view is attached to a window.
 * onAttachedToWindow attaches it and wires the button click. onDetachedFromWindow removes the
 * click listener and then detaches the presenter.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions.filter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.schedule.Dimen
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.R2
import com.allenex.syrefen.ui.attributes.animation.showAnimated
import com.allenex.syrefen.ui.attributes.animation.startWhenLaidOut
import kotlinx.android.synthetic.main.schedule_filter_view.view.*

internal class ScheduleFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FilterView {

    // Must be assigned before the view is attached to a window, or onAttachedToWindow throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: FilterPresenter

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        minHeight = context.resources.getDimensionPixelSize(Dimen.space_92)
        // Stays invisible until the presenter calls show().
        visibility = INVISIBLE

        inflate(context, LayoutIds.schedule_filter_view, this)
    }

    override fun show() {
        showAnimated()
    }

    override fun hide() {
        // Visibility is set directly; startWhenLaidOut still runs once the view has a layout.
        startWhenLaidOut()
        visibility = INVISIBLE
    }

    override fun hideFilterControls() {
        // Label and background are hidden together, matching showFilterControls, which reveals
        // both.
        scheduleFilterLabel.startWhenLaidOut()
        scheduleFilterBackground.startWhenLaidOut()
        scheduleFilterLabel.visibility = INVISIBLE
        scheduleFilterBackground.visibility = INVISIBLE
    }

    override fun showFilterControls() {
        scheduleFilterLabel.showAnimated()
        scheduleFilterBackground.showAnimated()
    }

    // Only sets the text; TagsConsumer calls showFilterControls afterwards to reveal it.
    override fun setLabelOne(selectedTagName: String) {
        scheduleFilterLabel.text = selectedTagName
    }

    override fun setLabelMany(count: Int) {
        // The count fills the string resource's format argument, so three selected tags pass 3.
        scheduleFilterLabel.text = context.getString(R2.schedule_filters_button_label, count)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
        scheduleFilterButton.setOnClickListener { presenter.onFilterClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before the presenter is detached, so no click reaches an unbound
        // presenter.
        scheduleFilterButton.setOnClickListener(null)
        presenter.detachView()
    }
}
