/*
 * Holds stateless adapters shared by every table, plus one factory per table that fills its
 * generated adapter set with them.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.EnumColumnAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.TimeZone

/**
 * Column adapters that DatabaseFactory hands to the database: dates as epoch milliseconds, colors
 * as their ARGB value, enums by name, the favorite update time as an ISO-8601 UTC string.
 */
private object DateAdapter : ColumnAdapter<Date, Long> {
  override fun decode(databaseValue: Long): Date = Date(databaseValue)
  override fun encode(value: Date): Long = value.time
}

private object ColorAdapter : ColumnAdapter<Color, Long> {
  /**
   * An ARGB int round-trips through Long: 0xFF000000, stored as -16777216, reads back as the same
   * int.
   */
  override fun decode(databaseValue: Long): Color = Color(databaseValue.toInt())
  override fun encode(value: Color): Long = value.value.toLong()
}

private object IsoDateAdapter : ColumnAdapter<Date, String> {
  /**
   * Builds a new formatter on every call, because SimpleDateFormat keeps parsing state and must
   * not be shared between threads.
   */
  private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
      .apply { timeZone = TimeZone.getTimeZone("UTC") }

  /**
   * Text in any other form makes parse throw ParseException.
   */
  override fun decode(databaseValue: String): Date = format().parse(databaseValue)!!
  override fun encode(value: Date): String = format().format(value)
}

private object AdvancedSettingsAdapter : EnumSetLongAdapter<SessionAdvancedSettings>() {
  override fun decode(databaseValue: Long): EnumSet<SessionAdvancedSettings> =
      SessionAdvancedSettings.values()
          .filterTo(EnumSet.noneOf(SessionAdvancedSettings::class.java)) {
            // Bit n holds the setting with ordinal n. For example, 5 (binary 101) gives
            // ADVANCED_SETTINGS_ENABLED and PREMODERATION, so reordering the enum changes what
            // stored masks mean.
            databaseValue and (1L shl it.ordinal) != 0L
          }
}

internal fun contentVersionAdapter() = ContentVersion.ContentVersionAdapters(DateAdapter)

internal fun favoriteAdapter() = Favorite.FavoriteAdapter(EnumColumnAdapter(), IsoDateAdapter)

/**
 * The four date columns share DateAdapter, and the style is stored by name.
 */
internal fun sessionAdapter() = Session2.SessionAdapters(
    DateAdapter, DateAdapter, DateAdapter, DateAdapter, EnumColumnAdapter(), AdvancedSettingsAdapter)

internal fun attendeeAdapter() = Attendee2.AttendeeAdapters(EnumColumnAdapter())

internal fun tagAdapter() = Tag2.TagAdapter(ColorAdapter, EnumColumnAdapter())

internal fun globalMapPinAdapter() = GlobalMapPin2.GlobalMapPinAdapter(ColorAdapter)

internal fun indoorMapPinAdapter() = IndoorMapPin2.IndoorMapPinAdapters(ColorAdapter)

/**
 * Both dates use epoch milliseconds, and all three colours use the ARGB adapter.
 */
internal fun advertisementAdapter() = Advertisement2.AdvertisementAdapters(
    DateAdapter, DateAdapter, ColorAdapter, EnumColumnAdapter(), EnumColumnAdapter(), ColorAdapter, ColorAdapter)
