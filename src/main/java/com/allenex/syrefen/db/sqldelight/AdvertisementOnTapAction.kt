package com.allenex.syrefen.db.sqldelight

/**
 * What a tap on an advertisement does, in the order of the content API's ActionOnTap numbers;
 * stored by name in advertisement.onTapAction.
 */
enum class AdvertisementOnTapAction { NONE, OPEN_URL }
