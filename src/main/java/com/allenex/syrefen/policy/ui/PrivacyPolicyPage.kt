package com.allenex.syrefen.policy.ui

/**
 * One page of the privacy policy screen: a title, its text and, for the built-in pages, an image.
 */
data class PrivacyPolicyPage(
    val title: String?,
    val description: CharSequence?,
    val image: Int? = null
)
