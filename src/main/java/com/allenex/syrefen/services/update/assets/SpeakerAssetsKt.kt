/*
 * Builds the optional operation that downloads the thumbnails of attendees whose role is speaker.
 * Attendees that lack a role or a thumbnail, or have another role, are skipped. When no downloads
 * remain, the operation completes at once.
 */
package com.allenex.syrefen.services.update.assets

import android.content.res.AssetManager
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.services.picasso.ImageDownloadCompletable
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.update.operations.AttendeesOperation
import io.reactivex.Completable

internal fun createSpeakerOperation(data: AttendeesOperation.AttendeesData,
                                    downloader: RequestCallFactory,
                                    assets: AssetManager,
                                    assetsPath: String): ReadAssetsOperation {
    val type = ReadAssetsOperation.Type.OPTIONAL
    val completable = if (data.attendees.isEmpty()) {
        Completable.complete()
    } else {
        data.attendees.mapNotNull {
            val role = it.role
            val thumbnail = it.thumbnail
            if (thumbnail == null || role == null) {
                null
            } else if (role.equals(AttendeeRole.SPEAKER.name, true)) {
                ImageDownloadCompletable(thumbnail, downloader, assetsPath, assets)
            } else {
                null
            }
        }.run {
            // This check covers a non-empty attendee list in which nobody qualifies, for example
            // three attendees with no thumbnails.
            if (isEmpty()) {
                Completable.complete()
            } else {
                // mergeDelayError runs every thumbnail download and reports failures only after
                // all of them have ended.
                Completable.mergeDelayError(this)
            }
        }
    }

    return ReadAssetsOperation(type, completable)
}
