/*
 * Holds one profile linked to an event by eventId, with mostly optional contact, social and text
 * fields, required show flags for phone and email, and a list of group ids; the nested converter
 * turns that list into one comma-separated string and back.
 */
package com.allenex.syrefen.profile.data

data class ProfileEntity(
        val id: Long,
        val externalId: Long,
        val eventId: Long,
        val firstName: String? = null,
        val lastName: String? = null,
        val imageUrl: String? = null,
        val phone: String? = null,
        val showPhone: Boolean,
        val email: String? = null,
        val showEmail: Boolean,
        val city: String? = null,
        val company: String? = null,
        val position: String? = null,
        val interests: String? = null,
        val skills: String? = null,
        val description: String? = null,
        val vk: String? = null,
        val facebook: String? = null,
        val twitter: String? = null,
        val instagram: String? = null,
        val linkedIn: String? = null,
        val personalInfo: String? = null,
        val personalInfoRichText: String? = null,
        val groups: List<Long>,
        val chatPassword: String? = null) {
    /**
     * Converts group ids to and from a comma-separated string
     */
    class GroupIdsConverter {
        fun joinGroups(groups: List<Long>) = groups.joinToString(GROUPS_SEPARATOR)

        /**
         * Null or empty input gives an empty list, so an empty group list survives the round trip
         * through joinGroups; "3,7" becomes [3, 7], and a piece that is not a number makes toLong
         * throw NumberFormatException.
         */
        fun splitGroups(groupsString: String?) = groupsString?.takeIf { it.isNotEmpty() }?.split(GROUPS_SEPARATOR)?.map { it.toLong() }
                ?: emptyList<Long>()
    }

    companion object {
        private const val GROUPS_SEPARATOR: String = ","
    }
}
