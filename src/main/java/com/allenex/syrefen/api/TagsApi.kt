/*
 * Loads the tag list stored under a content path.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.Tag
import io.reactivex.Single

interface TagsApi {

    fun fetchTags(contentPath: String): Single<List<Tag>>
}
