/*
 * Reads event tags as a single-value RxJava operation. It first asks the content repository
 * whether this event, content locale and version are already stored, and fetches the tag list from
 * the API only when they are not. The stored-state check feeds a flatMap mapper that picks either
 * a fixed empty result or the fetched tags wrapped in a result type. Subscribing to the step
 * subscribes to that prebuilt chain.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.api.TagsApi
import com.allenex.syrefen.api.content.entities.Tag
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class TagsUpdateStep(request: EventDataRequest, repository: ContentRepository, api: TagsApi) :
  ReadOperation<TagsUpdateStep.TagsResult>(request) {

    /**
     * The chain is assembled at construction but does nothing until subscribed. observeOn moves
     * only the emissions after flatMap onto the io scheduler, not the check or the fetch.
     */
    private val result = repository.hasUpdatedSince(request.eventId, request.contentLocale, request.version)
        .flatMap(UpToDateMapper(api, request))
        .observeOn(Schedulers.io())

    override fun subscribeActual(observer: SingleObserver<in TagsResult>) {
        result.subscribe(observer)
    }

    private class UpToDateMapper(
        private val api: TagsApi,
        private val request: EventDataRequest
    ) : Function<Boolean, SingleSource<out TagsResult>> {

        override fun apply(isUpToDate: Boolean): SingleSource<out TagsResult> {
            // True means the stored data is current, so the API call is skipped and EmptyResult is
            // emitted instead of a tag list.
            return if (isUpToDate) {
              Single.just(TagsResult.EmptyResult)
            } else {
              api.fetchTags(request.contentPath).map(TagsMapper)
            }
        }

        object TagsMapper: Function<List<Tag>, TagsResult> {
            override fun apply(tags: List<Tag>): TagsResult {
                return TagsResult.Tags(tags)
            }
        }
    }

  /**
   * Two shapes: EmptyResult when nothing was fetched, Tags carrying the list exactly as the API
   * returned it.
   */
  sealed class TagsResult : ReadOperation.Result {
    object EmptyResult : TagsResult()
    class Tags(val tags: List<Tag>) : TagsResult()
  }
}
