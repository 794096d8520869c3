/*
 * Fetches the tags for a content path through ContentService and unwraps the Tags response into a
 * plain list of Tag.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.Tag
import com.allenex.syrefen.api.content.entities.Tags
import com.allenex.syrefen.api.remote.ContentService
import io.reactivex.Single
import io.reactivex.functions.Function

class ContentTagsApi(private val contentApi: ContentService) : TagsApi {
  override fun fetchTags(contentPath: String): Single<List<Tag>> = contentApi
    .getTags(contentPath)
    .map(TagsListMapper)

  private object TagsListMapper : Function<Tags, List<Tag>> {
    // A null tags list becomes an empty list, so subscribers never receive null.
    override fun apply(response: Tags) = response.tags.orEmpty()
  }
}
