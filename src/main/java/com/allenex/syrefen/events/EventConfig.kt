/*
 * Holds the asset paths and the properties key an event needs, plus database assets each paired
 * with a destination file.
 */
package com.allenex.syrefen.events

import java.io.File

class EventConfig(
    val propertiesAssetPath: String,
    val propertiesEventIdKey: String,

    val settingsAssetPathFormat: String,
    val stringsAssetPathFormat: String,

    val databases: Array<DatabaseAsset>
) {

    class DatabaseAsset(val assetPath: String, val destination: File)
}
