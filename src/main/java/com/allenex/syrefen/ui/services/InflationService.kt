package com.allenex.syrefen.ui.services

import android.util.AttributeSet
import android.view.View

/**
 * The view inflation service.
 */
interface ViewInflater {

    /** Handles the inflated view with its attrs and the default styles */
    fun onCreateView(view: View, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)

    /**
     * Empty companion so extension members can be attached to the interface type.
     */
    companion object
}
