/*
 * Builds a required asset operation that downloads each advertisement's logo and image from a
 * schedule result into the assets path. An empty result gives an operation that has already
 * completed. A schedule result turns each advertisement into merged image downloads, and errors
 * are held back until every download has ended.
 */
package com.allenex.syrefen.services.update.assets

import android.content.res.AssetManager
import com.allenex.syrefen.services.picasso.ImageDownloadCompletable
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.update.operations.ScheduleReadOperation
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.LinkedList

internal fun createAdvertisementOperation(data: ScheduleReadOperation.Result,
                                          downloader: RequestCallFactory,
                                          assets: AssetManager,
                                          assetsPath: String): ReadAssetsOperation {
    val type = ReadAssetsOperation.Type.REQUIRED
    val completable = when (data) {
        is ScheduleReadOperation.Result.Empty -> {
            Completable.complete()
        }
        is ScheduleReadOperation.Result.Schedule -> {
            // Passing true as delayErrors lets every advertisement's downloads run even if one
            // fails, and the errors are reported once all of them end.
            Observable.fromIterable(data.schedule.advertisements).flatMapCompletable({ advertisement ->
                val completables = LinkedList<ImageDownloadCompletable>()

                advertisement.logo
                        ?.run { completables.add(ImageDownloadCompletable(this, downloader, assetsPath, assets)) }

                advertisement.image
                        ?.run { completables.add(ImageDownloadCompletable(this, downloader, assetsPath, assets)) }

                // An advertisement with neither logo nor image gives an empty list, and merging an
                // empty list completes at once.
                Completable.mergeDelayError(completables)
            }, true)
        }
    }

    return ReadAssetsOperation(type, completable)
}
