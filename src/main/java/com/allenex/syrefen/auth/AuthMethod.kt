package com.allenex.syrefen.auth

/**
 * Methods of user authentication.
 */
enum class AuthMethod {

    /**
     * User was auth with id-password credentials
     */
    ID,

    /**
     * User was auth with phone-password credentials
     */
    PHONE,

    /**
     * User was auth with email-password credentials
     */
    EMAIL,

    /**
     * User was found by any fields
     */
    USER_FOUND,

    /**
     * User was found by phone
     */
    USER_FOUND_WITH_PHONE,

    /**
     * User was found by email
     */
    USER_FOUND_WITH_EMAIL,

    /**
     * User was auth with quickstart search
     */
    QUICKSTART,

    /**
     * User was auth with external service
     */
    SOCIAL_SERVICE
}
