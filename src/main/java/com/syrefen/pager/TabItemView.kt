/*
 * Shows a tab's icon, title and a badge. select shows the badge with a scale animation, and
 * deselect hides the badge and clears its text. The view binds its presenter on attach and
 * releases it on detach, and every selection change is sent to that presenter. BadgeAnimator maps
 * a progress from 0 to 1 onto icon fading and the movement of the title and badge.
 */
package com.syrefen.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.ui.animation.ViewAnimations

class TabItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PagerTab.TabView {

    private inner class BadgeAnimator(context: Context) {

        /**
         * Negative, so the title and the badge move up as progress grows.
         */
        private val verticalOffset = -context.resources.getDimensionPixelSize(R.dimen.space_6)
        private val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_2)
        private val minPadding = context.resources.getDimensionPixelSize(R.dimen.space_6)

        fun reset() {
            iconView.alpha = 1f
            iconView.scaleY = 1f
            iconView.scaleX = 1f

            titleView.translationY = 0f
            titleView.translationX = 0f
            titleView.setPadding(minPadding, titleView.paddingTop, minPadding, titleView.paddingBottom)
            badgeView.translationY = 0f
            badgeView.translationX = 0f
        }

        // Fades the icon out and moves the badge beside the title as progress goes from 0 to 1
        fun applyProgress(progress: Float) {
            // A hidden badge takes no room; a visible one takes its width plus spacing on both
            // sides.
            val badgeWidth = if (badgeView.visibility == View.VISIBLE) badgeView.width + spacing * 2 else 0
            // Offset that puts the badge just right of the title, less the badge's own room.
            // Example: title right 100, spacing 4, badge left 120, badgeWidth 28 gives -28 + 100 +
            // 4 - 120 = -44, so translationX is -22 at progress 0.5.
            val horizontal = -badgeWidth + titleView.right + spacing - badgeView.left
            // Lines up the badge's vertical middle with the title's middle, then lifts it by
            // verticalOffset.
            val dy = verticalOffset +
                    (titleView.top + titleView.bottom - badgeView.height) / 2 - badgeView.top

            val translationX = (horizontal * progress).toInt()
            val translationY = (dy * progress).toInt()
            // Right padding grows with the badge room but never drops below minPadding. With
            // minPadding 12, badgeWidth 28 and progress 0.25, the value 7 becomes 12.
            val rightPadding = (badgeWidth * progress).run { if (this > minPadding) toInt() else minPadding }
            val iconProgress = 1f - progress

            iconView.alpha = iconProgress
            iconView.scaleY = iconProgress
            iconView.scaleX = iconProgress

            titleView.translationY = (progress * verticalOffset).toInt().toFloat()

            titleView.setPadding(minPadding, titleView.paddingTop, rightPadding, titleView.paddingBottom)
            badgeView.translationY = translationY.toFloat()

            badgeView.translationX = translationX.toFloat()
        }
    }

    /**
     * The constructor reads only dimensions, so this can run before the view fields below are
     * assigned.
     */
    private val animator = BadgeAnimator(context)
    private var presenter: PagerTab.TabCallbacks? = null

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.i_tab, this)
        // Lets the moved badge and title draw outside this view's bounds.
        clipChildren = false
    }

    // Looked up only after the layout has been inflated above
    private val iconView: View = findViewById(android.R.id.icon)
    private val titleView: TextView = findViewById(android.R.id.text1)
    private val badgeView: TextView = findViewById(R.id.badge)

    /**
     * The presenter is called after super, so isSelected() already returns the new state when the
     * presenter reads it.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        presenter?.onSelectionChanged(selected)
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun setBadgeValue(value: CharSequence?) {
        badgeView.text = value
    }

    override fun getBadgeValue(): CharSequence? = badgeView.text

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The badge subscription starts again on each attach and is dropped on each detach through
        // onReady.
        presenter?.bindView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter?.onReady()
    }

    override fun select() {
        // Does nothing when the badge is already showing, so a repeated select does not restart
        // the animation.
        if (badgeView.visibility != View.VISIBLE) {
            ViewAnimations.showScaled(badgeView, 0, resources.getInteger(R.integer.animation_duration), null)
        }
    }

    override fun deselect() {
        badgeView.animate().cancel()
        // Clearing the text makes getBadgeValue empty, so a later onSelectionChanged will not
        // bring the badge back.
        badgeView.text = null
        badgeView.visibility = View.GONE
    }

    fun setPresenter(presenter: PagerTab.TabCallbacks) {
        this.presenter = presenter
    }

    fun setAnimationProgress(progress: Float) {
        animator.applyProgress(progress)
    }

    fun resetAnimation() {
        animator.reset()
    }
}
