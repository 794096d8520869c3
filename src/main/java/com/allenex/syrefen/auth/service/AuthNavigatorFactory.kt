package com.allenex.syrefen.auth.service

/**
 * The factory of sign-in flows under the name the screens inject it by.
 */
typealias AuthNavigatorFactory = SignInFlowFactory
