/*
 * Defines the JSON entities for a feed, read by Gson. A Feed carries its themes, and each Theme
 * sets posting and tab options. Posts wraps a list of Post. Each Post nests its Author, an Image
 * and an optional ReplyPost. Every field is nullable, so a key missing from the JSON leaves that
 * value null. The date fields are decoded through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

data class Feed(
    val id: Long? = null,
    val title: String? = null,
    val isOrganizer: Boolean? = null,
    val themes: List<Theme>? = null
) {

    data class Theme(
        val id: Long? = null,
        val title: String? = null,
        val filterEnabled: Boolean? = null,
        val postingEnabled: Boolean? = null,
        val allowPosting: PostPermission? = null,
        val commonTabTitle: String? = null,
        val organizersTabTitle: String? = null
    )

    /**
     * The JSON values "NO_ONE" and "GROUP_LIST" map to NONE and GROUPS, so the Kotlin names differ
     * from the wire names; keep the SerializedName tags when renaming constants.
     */
    enum class PostPermission {
        @SerializedName("NO_ONE")
        NONE,
        @SerializedName("ALL")
        ALL,
        @SerializedName("GROUP_LIST")
        GROUPS
    }

    data class Posts(
        val posts: List<Post>? = null
    )

    /**
     * The JSON key likeCount fills likes, and the three dates are decoded by DateAdapter rather
     * than by Gson's default date handling.
     */
    data class Post(
        val id: Long? = null,
        val author: Author? = null,
        val image: Image? = null,
        val text: String? = null,
        @JsonAdapter(DateAdapter::class)
        val createdAt: Date? = null,
        @JsonAdapter(DateAdapter::class)
        val updatedAt: Date? = null,
        @JsonAdapter(DateAdapter::class)
        val publishedAt: Date? = null,
        @SerializedName("likeCount")
        val likes: Long? = null,
        val isUserLike: Boolean? = null,
        val replyTo: ReplyPost? = null
    ) {
        /**
         * The JSON key thumbnailPath fills thumbnail.
         */
        data class Author(
            val id: Long? = null,
            val fullName: String? = null,
            @SerializedName("thumbnailPath")
            val thumbnail: String? = null,
            val isOrganizer: Boolean? = null
        )

        /**
         * Carries no dates, likes or nested reply, so a quoted post stops at one level.
         */
        data class ReplyPost(
            val id: Long? = null,
            val text: String? = null,
            val author: Author? = null,
            val image: Image? = null
        )

        data class Image(
            val id: Long? = null,
            val height: Long? = null,
            val width: Long? = null,
            val url: String? = null
        )
    }
}
