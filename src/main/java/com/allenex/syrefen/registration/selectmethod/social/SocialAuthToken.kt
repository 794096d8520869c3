/*
 * Plain value implementing AuthToken; type holds the provider tag, such as "facebook" or "vk".
 */
package com.allenex.syrefen.registration.selectmethod.social

data class SocialAuthToken(
    override val type: String,
    override val token: String,
    override val userId: String,
    override val email: String?
) : SocialAuthMethod.AuthToken
