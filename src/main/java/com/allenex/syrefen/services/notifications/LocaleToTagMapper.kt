/*
 * Turns a locale into a tag named language- plus the locale's tag, e.g. tag de yields language-de.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.services.locale.AppLocale
import io.reactivex.functions.Function

internal object LocaleToTagMapper : Function<AppLocale, NotificationTag> {
    override fun apply(locale: AppLocale): NotificationTag = NotificationTag("language-${locale.tag}")
}
