/*
 * Builds a Koin Module with the given flags, runs the declaration block on it, and returns it.
 */
package koin.dsl

import org.koin.core.module.Module

/**
 * Create Koin module with declaration function
 */
fun module(
        createdAtStart: Boolean = false,
        override: Boolean = false,
        moduleDeclaration: Module.() -> Unit): Module {
    val module = Module(createdAtStart, override)
    module.moduleDeclaration()
    return module
}
