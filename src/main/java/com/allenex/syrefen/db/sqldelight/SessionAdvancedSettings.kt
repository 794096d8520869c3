package com.allenex.syrefen.db.sqldelight

/**
 * Features a session turns on; the whole set is stored as one bitmask in session.advancedSettings.
 */
enum class SessionAdvancedSettings { ADVANCED_SETTINGS_ENABLED, QUESTIONS, PREMODERATION }
