/*
 * Keeps scope names without duplicates and renders only the recognised ones, separated by spaces.
 */
package com.allenex.android.linkedin.auth

/**
 * Represents scope set used in LinkedIn authorization process.
 *
 */
class ScopeSet(vararg scopes: String) {

    private val scopes = scopes.toSet()

    private fun isKnownScope(scope: String) = knownScopes.contains(scope)

    /**
     * Example: ScopeSet("r_liteprofile", "foo", "r_liteprofile") gives "r_liteprofile", and
     * unknown names are dropped silently.
     */
    override fun toString() = scopes
        .filter(::isKnownScope)
        .joinToString(" ")

    private companion object {

        private val knownScopes = arrayOf(
            "r_liteprofile", "r_basicprofile", "r_fullprofile", "r_emailaddress", "r_contactinfo",
            "rw_company_admin", "w_share"
        )
    }
}
