package com.allenex.syrefen.profile.data

/**
 * The profile fields repository under the name the profile screens use.
 */
typealias ProfileSettingsRepository = ProfileFieldDao
