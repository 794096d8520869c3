/*
 * Wraps private factories that build ResolverStatus values, so resolvers in this package create
 * Ready and Loading statuses through two internal functions.
 */
package com.allenex.syrefen.services.web

import android.net.Uri
import com.allenex.syrefen.services.web.ResourceResolver.ResolverStatus

internal fun readyStatus(uri: Uri): ResolverStatus = createReadyStatus(uri)
internal fun loadingStatus(progress: Float): ResolverStatus = createLoadingStatus(progress)

private fun createReadyStatus(uri: Uri): ResolverStatus = ResolverStatus.Ready(uri = uri)
private fun createLoadingStatus(progress: Float): ResolverStatus = ResolverStatus.Loading(progress = progress)
