/*
 * Adds the permission result path to the common map view: results the host delivers here go on to
 * the presenter given through setPresenter.
 */
package com.allenex.syrefen.maps.ui.global

import android.content.Context
import android.util.AttributeSet
import com.allenex.syrefen.maps.ui.common.MapCommonView
import com.allenex.syrefen.ui.services.ActivityHost

/**
 * The Google map of an event (a map tab or the map of one location): the common map view whose
 * presenter also receives the location permission results.
 */
class GlobalMapContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MapCommonView(context, attrs, defStyleAttr), ActivityHost.PermissionResultListener {

    fun setPresenter(presenter: GlobalMapView) {
        // Stored in the base class field, so the common view's own calls reach the same presenter.
        super.presenter = presenter
    }

    /**
     * The cast holds only when the presenter came through setPresenter.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        (presenter as GlobalMapView).onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
