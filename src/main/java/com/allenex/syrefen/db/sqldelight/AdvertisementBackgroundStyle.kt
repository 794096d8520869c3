package com.allenex.syrefen.db.sqldelight

/**
 * How an advertisement fills its background, in the order of the content API's BackgroundStyle
 * numbers; stored by name in advertisement.backgroundStyle.
 */
enum class AdvertisementBackgroundStyle { IMAGE, GRADIENT }
