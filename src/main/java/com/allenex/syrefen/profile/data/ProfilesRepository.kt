package com.allenex.syrefen.profile.data

/**
 * The profiles repository under the name most of its callers use.
 */
typealias ProfilesRepository = ProfileRepository
