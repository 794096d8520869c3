/*
 * Turns an update batch into one Completable that preloads event images. Each attendees result
 * becomes an optional speaker operation and each schedule result becomes a required advertisement
 * operation, while the branding operation built from the request settings is always added. Other
 * operations are ignored. The operations are split by type into required and optional
 * Completables: the returned Completable tracks only the required ones, and the optional ones
 * start in a separate subscription after those succeed.
 */
package com.allenex.syrefen.services.update.assets

import android.content.Context
import android.content.res.AssetManager
import com.allenex.syrefen.log.Logger
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.services.update.operations.AttendeesOperation
import com.allenex.syrefen.services.update.operations.ScheduleReadOperation
import com.allenex.syrefen.services.update.operations.UpdateBatch
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions

class EventResourceLoader(
    private val context: Context,
    private val downloader: RequestCallFactory,
    private val assets: AssetManager,
    private val assetsPath: String
) {
    /**
     * The mapping steps run only when the returned Completable is subscribed, because Single.just
     * merely holds the batch until then.
     */
    fun load(eventData: UpdateBatch): Completable {
        return Single.just(eventData)
            .map(UpdateBatch::operations)
            .map { allData ->
                allData.mapNotNull {
                    when (it) {
                        is AttendeesOperation.AttendeesData -> createSpeakerOperation(it)
                        is ScheduleReadOperation.Result -> createAdvertisementOperation(it)
                        else -> null
                    }
                } + createRequiredOperation(context, eventData.request.settings)
            }.map { it.partition { it.type == ReadAssetsOperation.Type.REQUIRED } }
            .map(OperationsToCompletables)
            .flatMapCompletable(MergeOperations)
    }

    private fun createSpeakerOperation(data: AttendeesOperation.AttendeesData): ReadAssetsOperation {
        return createSpeakerOperation(data, downloader, assets, assetsPath)
    }

    private fun createAdvertisementOperation(data: ScheduleReadOperation.Result): ReadAssetsOperation {
        return createAdvertisementOperation(data, downloader, assets, assetsPath)
    }

    /**
     * Unwraps each operation to its Completable while keeping the required and optional lists in
     * the same positions of the pair.
     */
    private object OperationsToCompletables :
        Function<Pair<List<ReadAssetsOperation>, List<ReadAssetsOperation>>, Pair<List<Completable>, List<Completable>>> {
        override fun apply(pair: Pair<List<ReadAssetsOperation>, List<ReadAssetsOperation>>)
                : Pair<List<Completable>, List<Completable>> {
            val required = pair.first.map { it.completable }
            val optional = pair.second.map { it.completable }

            return required to optional
        }
    }

    private object MergeOperations : Function<Pair<List<Completable>, List<Completable>>, Completable> {
        override fun apply(pair: Pair<List<Completable>, List<Completable>>): Completable {
            val (required, optional) = pair

            // Optional assets are loaded in the background once the required ones are done; failures are only logged.
            return Completable.mergeDelayError(required).doOnComplete {
                // If any required load fails, doOnComplete is never reached, so no optional image
                // is fetched. Because of mergeDelayError, that failure still waits for all
                // required loads to end.
                Completable.mergeDelayError(optional).subscribe(Functions.EMPTY_ACTION, LogErrorHandler)
            }
        }

        /**
         * Logs optional-load failures as warnings under the "EventResources" tag, so they never
         * reach the caller of load.
         */
        private object LogErrorHandler : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                Logger.warn("EventResources", "Unable to load event resource", e)
            }
        }
    }
}
