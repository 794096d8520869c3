/*
 * Logging verbosity of the build; only the silent level exists.
 */
package com.allenex.syrefen.config

/**
 * How much the build logs; NONE logs nothing.
 */
enum class LogLevel {
    NONE
}
