package com.allenex.syrefen.ui.services

import android.app.Activity
import android.content.Intent

/**
 * The activity service.
 */
interface ActivityHost {

    /**
     * Receives results of activities started through startActivityForResult, matched by request
     * code.
     */
    interface ActivityResultListener {

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * Receives results of permission requests made through requestPermissions.
     */
    interface PermissionResultListener {

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }

    /**
     * Starts an activity for the result.
     */
    fun startActivityForResult(intent: Intent, requestCode: Int)

    /**
     * Requests the permissions.
     */
    fun requestPermissions(permissions: Array<out String>, requestCode: Int)

    /**
     * Gets the active activity.
     */
    fun getActivity(): Activity

    /**
     * Empty companion so extension members can be attached to the interface type.
     */
    companion object
}
