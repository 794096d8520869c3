/*
 * Creates a SignInFlow bound to the given sign-in behaviour.
 */
package com.allenex.syrefen.auth.service

interface SignInFlowFactory {
    fun create(behaviour: SignInFlow.SignInBehaviour): SignInFlow
}
