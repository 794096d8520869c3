package koin.dsl

import org.koin.core.e.a

/**
 * Create Koin module with declaration function
 */
fun module(
        createdAtStart: Boolean = false,
        override: Boolean = false,
        moduleDeclaration: a.() -> Unit): a {
    val module = a(createdAtStart, override)
    // The declaration block runs once, right away, on the new module before it is returned.
    module.moduleDeclaration()
    return module
}
