/*
 * Re-exports the badge service and formatter of the badge package under this package.
 */
package com.allenex.syrefen.services.badges

/** The badges of the app's screens, under the package name some callers use. */
typealias BadgeService = com.allenex.syrefen.services.badge.BadgeService

typealias BadgeFormatter = com.allenex.syrefen.services.badge.BadgeFormatter
