/*
 * Extension members on the KClass of SyrefenDatabase that expose the generated schema and build a
 * working database. Callers use schema to create or migrate tables through a driver, then
 * newInstance with that same driver to get query access backed by SyrefenDatabaseImpl.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.ContentVersion
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase
import com.allenex.syrefen.db.sqldelight.Favorite
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2
import com.allenex.syrefen.db.sqldelight.Session2
import com.allenex.syrefen.db.sqldelight.Tag2
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Returns the implementation's Schema object itself, so schema creation and migration come from
 * SyrefenDatabaseImpl.
 */
val KClass<SyrefenDatabase>.schema: SqlDriver.Schema
  get() = SyrefenDatabaseImpl.Schema

/**
 * Passes the driver and one adapter per table type straight to the constructor, in the exact order
 * that constructor expects.
 */
fun KClass<SyrefenDatabase>.newInstance(
  driver: SqlDriver,
  advertisementAdapter: Advertisement2.AdvertisementAdapters,
  attendeeAdapter: Attendee2.AttendeeAdapters,
  contentVersionAdapter: ContentVersion.ContentVersionAdapters,
  favoriteAdapter: Favorite.FavoriteAdapter,
  globalMapPinAdapter: GlobalMapPin2.GlobalMapPinAdapter,
  indoorMapPinAdapter: IndoorMapPin2.IndoorMapPinAdapters,
  sessionAdapter: Session2.SessionAdapters,
  tagAdapter: Tag2.TagAdapter
): SyrefenDatabase = SyrefenDatabaseImpl(driver, advertisementAdapter, attendeeAdapter,
    contentVersionAdapter, favoriteAdapter, globalMapPinAdapter, indoorMapPinAdapter, sessionAdapter,
    tagAdapter)
