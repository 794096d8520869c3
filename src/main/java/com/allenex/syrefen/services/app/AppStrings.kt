/*
 * Holds optional terms text and links; every field defaults to null, so partial data still
 * constructs.
 */
package com.allenex.syrefen.services.app

data class AppStrings(
    val terms: Terms? = null
) {
    data class Terms(
        val title: String? = null,
        val text: String? = null,
        val link: String? = null,
        val isDefault: Boolean? = null,
        val acceptPolicyText: String? = null,
        val policyLinkText: String? = null
    )
}
