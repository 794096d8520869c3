/*
 * Builds a SyrefenDatabase from a SqlDriver by passing it, together with column adapters for eight
 * tables, to newInstance. The schema is exposed so it can be handed to the driver.
 */
package com.allenex.syrefen.db.sqldelight

class DatabaseFactory {
  companion object {
    val schema: com.squareup.sqldelight.db.SqlDriver.Schema
      get() = SyrefenDatabase.schema

    fun create(driver: com.squareup.sqldelight.db.SqlDriver): SyrefenDatabase = SyrefenDatabase.newInstance(
        driver = driver,
        contentVersionAdapter = contentVersionAdapter(),
        favoriteAdapter = favoriteAdapter(),
        sessionAdapter = sessionAdapter(),
        attendeeAdapter = attendeeAdapter(),
        tagAdapter = tagAdapter(),
        globalMapPinAdapter = globalMapPinAdapter(),
        indoorMapPinAdapter = indoorMapPinAdapter(),
        advertisementAdapter = advertisementAdapter()
    )
  }
}
