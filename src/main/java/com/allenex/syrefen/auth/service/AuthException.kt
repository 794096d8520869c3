/*
 * Wraps an AuthError so it can travel as a thrown exception.
 */
package com.allenex.syrefen.auth.service

class AuthException(val error: AuthError) : Exception()
