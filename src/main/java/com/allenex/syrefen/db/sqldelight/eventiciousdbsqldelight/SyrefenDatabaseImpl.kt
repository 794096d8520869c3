/*
 * Creates the SQLite schema for the app's local event content and wires one query object per table
 * group to a shared driver. The database class takes a driver plus a column adapter set for each
 * of several row types, and builds its query objects eagerly from itself and that driver. The
 * nested schema object creates every table, the full-text tables, one index and the attendee
 * triggers in a single pass. After that, writes to attendee keep three full-text indexes in step
 * through triggers alone.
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
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl on the same driver that every query object receives, so queries and
 * transactions run against one connection source. The adapters are public vals, so code holding
 * this database reference can reach them to turn the typed columns of those row types to and from
 * stored values.
 */
internal class SyrefenDatabaseImpl(
  driver: SqlDriver,
  val advertisementAdapter: Advertisement2.AdvertisementAdapters,
  val attendeeAdapter: Attendee2.AttendeeAdapters,
  val contentVersionAdapter: ContentVersion.ContentVersionAdapters,
  val favoriteAdapter: Favorite.FavoriteAdapter,
  val globalMapPinAdapter: GlobalMapPin2.GlobalMapPinAdapter,
  val indoorMapPinAdapter: IndoorMapPin2.IndoorMapPinAdapters,
  val sessionAdapter: Session2.SessionAdapters,
  val tagAdapter: Tag2.TagAdapter,
) : TransacterImpl(driver), SyrefenDatabase {
  /**
   * Each query object gets this database and the driver; the properties are initialized in
   * declaration order during construction, so none of them is null once the constructor returns.
   */
  override val advertisementQueries: AdvertisementQueriesImpl = AdvertisementQueriesImpl(this, driver)

  override val advertisementGroupQueries: AdvertisementGroupQueriesImpl = AdvertisementGroupQueriesImpl(this, driver)

  override val advertisementLocationQueries: AdvertisementLocationQueriesImpl = AdvertisementLocationQueriesImpl(this, driver)

  override val attendeeQueries: AttendeeQueriesImpl = AttendeeQueriesImpl(this, driver)

  override val attendeeDetailsQueries: AttendeeDetailsQueriesImpl = AttendeeDetailsQueriesImpl(this, driver)

  override val contentLocaleQueries: ContentLocaleQueriesImpl = ContentLocaleQueriesImpl(this, driver)

  override val contentVersionQueries: ContentVersionQueriesImpl = ContentVersionQueriesImpl(this, driver)

  override val currentLocaleQueries: CurrentLocaleQueriesImpl = CurrentLocaleQueriesImpl(this, driver)

  override val eventPublicIdQueries: EventPublicIdQueriesImpl = EventPublicIdQueriesImpl(this, driver)

  override val favoriteQueries: FavoriteQueriesImpl = FavoriteQueriesImpl(this, driver)

  override val globalMapQueries: GlobalMapQueriesImpl = GlobalMapQueriesImpl(this, driver)

  override val globalMapPinQueries: GlobalMapPinQueriesImpl = GlobalMapPinQueriesImpl(this, driver)

  override val indoorMapQueries: IndoorMapQueriesImpl = IndoorMapQueriesImpl(this, driver)

  override val indoorMapInfoQueries: IndoorMapInfoQueriesImpl = IndoorMapInfoQueriesImpl(this, driver)

  override val indoorMapPinQueries: IndoorMapPinQueriesImpl = IndoorMapPinQueriesImpl(this, driver)

  override val indoorMapToPinQueries: IndoorMapToPinQueriesImpl = IndoorMapToPinQueriesImpl(this, driver)

  override val locationQueries: LocationQueriesImpl = LocationQueriesImpl(this, driver)

  override val profileFieldQueries: ProfileFieldQueriesImpl = ProfileFieldQueriesImpl(this, driver)

  override val profileFieldGroupQueries: ProfileFieldGroupQueriesImpl = ProfileFieldGroupQueriesImpl(this, driver)

  override val scheduleQueries: ScheduleQueriesImpl = ScheduleQueriesImpl(this, driver)

  override val sessionQueries: SessionQueriesImpl = SessionQueriesImpl(this, driver)

  override val sessionAttachmentQueries: SessionAttachmentQueriesImpl = SessionAttachmentQueriesImpl(this, driver)

  override val sessionDetailsQueries: SessionDetailsQueriesImpl = SessionDetailsQueriesImpl(this, driver)

  override val sessionGroupQueries: SessionGroupQueriesImpl = SessionGroupQueriesImpl(this, driver)

  override val sessionLocationQueries: SessionLocationQueriesImpl = SessionLocationQueriesImpl(this, driver)

  override val sessionSpeakerQueries: SessionSpeakerQueriesImpl = SessionSpeakerQueriesImpl(this, driver)

  override val sessionTagQueries: SessionTagQueriesImpl = SessionTagQueriesImpl(this, driver)

  override val tagQueries: TagQueriesImpl = TagQueriesImpl(this, driver)

  override val tagSelectedQueries: TagSelectedQueriesImpl = TagSelectedQueriesImpl(this, driver)

  /**
   * Implements the driver's schema contract: create builds a fresh database and migrate handles
   * version changes, with the version below reported as current.
   */
  object Schema : SqlDriver.Schema {
    // A fixed 1; a driver comparing this to the stored version never finds a newer version to
    // migrate to.
    override val version: Int
      get() = 1

    // Runs every statement with a null identifier and a parameter count of 0, so the driver binds
    // no arguments to any of them. IF NOT EXISTS on every object means objects that are already
    // present raise no error and keep their data. Tables are created first and triggers last,
    // since CREATE TRIGGER needs its ON table (attendee) to exist.
    override fun create(driver: SqlDriver) {
      // indoorMapPin has no primary key or unique constraint, so the schema itself accepts
      // duplicate rows for the same serverId, eventId and contentLocale.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS indoorMapPin(
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    mapId INTEGER NOT NULL,
          |    x INTEGER NOT NULL,
          |    y INTEGER NOT NULL,
          |    title TEXT,
          |    text TEXT,
          |    icon TEXT,
          |    color INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The composite key allows one row per speaker in a session of an event; attendeeOrder is a
      // separate column, so two speakers may share an order value.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sessionSpeaker(
          |    eventId INTEGER NOT NULL,
          |    sessionId INTEGER NOT NULL,
          |    attendeeId INTEGER NOT NULL,
          |    attendeeOrder INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, sessionId, attendeeId)
          |)
          """.trimMargin(), 0)
      // Same shape as sessionSpeaker: one row per (eventId, sessionId, locationId), with
      // locationOrder kept apart from the key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sessionLocation (
          |    eventId INTEGER NOT NULL,
          |    sessionId INTEGER NOT NULL,
          |    locationId INTEGER NOT NULL,
          |    locationOrder INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, sessionId, locationId)
          |)
          """.trimMargin(), 0)
      // No key here either, so uniqueness of a map per event and locale depends on the code that
      // writes it.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS indoorMap(
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    mapId INTEGER NOT NULL,
          |    name TEXT
          |)
          """.trimMargin(), 0)
      // Keyed by the text id alone; serverId, eventId and sessionId are plain columns, so the same
      // attachment can appear under different ids.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sessionAttachment(
          |    id TEXT PRIMARY KEY,
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    sessionId INTEGER NOT NULL,
          |    size INTEGER,
          |    title TEXT NOT NULL,
          |    mime TEXT,
          |    url TEXT
          |)
          """.trimMargin(), 0)
      // The key includes locale, so a group id is stored once per event and locale; inserting the
      // same triple again breaks the primary key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS profileFieldGroup (
          |    id TEXT NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    locale TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    icon TEXT,
          |    position INTEGER NOT NULL,
          |    PRIMARY KEY (id, eventId, locale)
          |)
          """.trimMargin(), 0)
      // Plain link rows from a map to a pin within an event; with no key, the same (eventId,
      // mapId, pinId) triple may be stored more than once.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS indoorMapToPin(
          |    eventId INTEGER NOT NULL,
          |    mapId INTEGER NOT NULL,
          |    pinId INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // id is the only unique column; serverId, eventId and contentLocale are required but not
      // constrained together.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS session (
          |    id TEXT NOT NULL PRIMARY KEY,
          |
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    title TEXT NOT NULL,
          |    startDate INTEGER NOT NULL,
          |    startDateUtc INTEGER NOT NULL,
          |    endDate INTEGER NOT NULL,
          |    endDateUtc INTEGER NOT NULL,
          |
          |    icon TEXT,
          |    thumbnail TEXT,
          |    image TEXT,
          |    description TEXT,
          |
          |    style TEXT NOT NULL,
          |    advancedSettings INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // eventId is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so there is
      // at most one public id per event.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS eventPublicId (
          |    eventId INTEGER PRIMARY KEY NOT NULL,
          |    eventPublicId TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // mapId, pinId and pinType are the only nullable columns, so a location may be stored
      // without any map pin.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS location(
          |    id TEXT PRIMARY KEY NOT NULL,
          |
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    name TEXT NOT NULL,
          |    position INTEGER NOT NULL,
          |    mapId INTEGER,
          |    pinId INTEGER,
          |    pinType INTEGER
          |)
          """.trimMargin(), 0)
      // Boolean-like and colour values such as shouldShowTitle, titleColor, startColor and
      // endColor are stored as INTEGER; only shouldShowTitle is required.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS advertisement(
          |    id TEXT PRIMARY KEY NOT NULL,
          |
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    title TEXT NOT NULL,
          |    startDate INTEGER NOT NULL,
          |    endDate INTEGER NOT NULL,
          |
          |    image TEXT,
          |    thumbnail TEXT,
          |    shouldShowTitle INTEGER NOT NULL,
          |    titleColor INTEGER,
          |    onTapAction TEXT NOT NULL,
          |    logo TEXT,
          |    site TEXT,
          |    backgroundStyle TEXT NOT NULL,
          |    startColor INTEGER,
          |    endColor INTEGER
          |)
          """.trimMargin(), 0)
      // Holds image path and size per server, event and locale, with no key, so several rows can
      // match the same lookup.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS indoorMapInfo(
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    imagePath TEXT,
          |    width INTEGER NOT NULL,
          |    height INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // One membership row per (eventId, advertisementId, groupId); a second insert of the same
      // triple breaks the key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS advertisementGroup(
          |    eventId INTEGER NOT NULL,
          |    advertisementId INTEGER NOT NULL,
          |    groupId INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, advertisementId, groupId)
          |)
          """.trimMargin(), 0)
      // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are deleted;
      // serverId and updateTime may be null while deviceId and isDeleted are required.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS favorite(
          |    id INTEGER PRIMARY KEY AUTOINCREMENT,
          |    serverId TEXT,
          |    type TEXT NOT NULL,
          |    entityId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    deviceId TEXT NOT NULL,
          |    isDeleted INTEGER NOT NULL,
          |    updateTime TEXT
          |)
          """.trimMargin(), 0)
      // uuid is the declared key, but the table still has an implicit rowid, and the triggers
      // below use that rowid as the docid in all three full-text tables.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS attendee(
          |    uuid TEXT PRIMARY KEY NOT NULL,
          |    attendeeId INTEGER NOT NULL,
          |    firstName TEXT,
          |    lastName TEXT,
          |    phone TEXT,
          |    email TEXT,
          |    city TEXT,
          |    image TEXT,
          |    originalImage TEXT,
          |    thumbnail TEXT,
          |    company TEXT,
          |    position TEXT,
          |    facebook TEXT,
          |    twitter TEXT,
          |    vk TEXT,
          |    linkedIn TEXT,
          |    instagram TEXT,
          |    skills TEXT,
          |    interests TEXT,
          |    description TEXT,
          |    updatedAt INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    locale TEXT NOT NULL,
          |    role TEXT NOT NULL,
          |    isAuthorized INTEGER NOT NULL,
          |    isRefused INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // An FTS4 external content table over attendee: content=attendee means the index stores no
      // text and reads column values from attendee by rowid. unicode61 tokenizes on Unicode rules.
      // Nothing fills this index on its own; the triggers below must add and remove entries.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE IF NOT EXISTS attendee_fts USING fts4(
          |    firstName TEXT,
          |    lastName TEXT,
          |    position TEXT,
          |    company TEXT,
          |    city TEXT,
          |    interests TEXT,
          |    skills TEXT,
          |    content=attendee,
          |    tokenize=unicode61
          |)
          """.trimMargin(), 0)
      // A self-contained FTS4 table with one content column, filled by the attendee_hack triggers
      // with seven attendee fields joined by spaces.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE IF NOT EXISTS attendee_fts_hack USING fts4(
          |    content TEXT,
          |    tokenize=unicode61
          |)
          """.trimMargin(), 0)
      // Same shape as attendee_fts_hack, but its triggers join only four fields: firstName,
      // lastName, position and company.
      driver.execute(null, """
          |CREATE VIRTUAL TABLE IF NOT EXISTS attendee_fts_light_hack USING fts4(
          |    content TEXT,
          |    tokenize=unicode61
          |)
          """.trimMargin(), 0)
      // Keyed by (id, eventId, locale) like profileFieldGroup; groupId is stored as text.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS profileField(
          |    id TEXT NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    locale TEXT NOT NULL,
          |    groupId TEXT NOT NULL,
          |    isVisible INTEGER NOT NULL,
          |    label TEXT NOT NULL,
          |    hint TEXT,
          |    icon TEXT,
          |    canBeHiddenByUser INTEGER NOT NULL,
          |    position INTEGER NOT NULL,
          |    PRIMARY KEY (id, eventId, locale)
          |)
          """.trimMargin(), 0)
      // Coordinates are REAL and required; title, text and icon may be null.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS globalMapPin(
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    latitude REAL NOT NULL,
          |    longitude REAL NOT NULL,
          |    title TEXT,
          |    text TEXT,
          |    icon TEXT,
          |    color INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Holds one row per selected tag and event; deselecting means the row is gone, as there is
      // no flag column.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS tagSelected(
          |    tagId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    PRIMARY KEY (tagId, eventId)
          |)
          """.trimMargin(), 0)
      // One row per tag on a session in an event, ordered by tagOrder outside the key.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sessionTag (
          |    eventId INTEGER NOT NULL,
          |    sessionId INTEGER NOT NULL,
          |    tagId INTEGER NOT NULL,
          |    tagOrder INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, sessionId, tagId)
          |)
          """.trimMargin(), 0)
      // One version number per (eventId, contentLocale) pair.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS contentVersion(
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |    version INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, contentLocale)
          |)
          """.trimMargin(), 0)
      // Maps a content locale to an app locale per event; all three columns form the key, so one
      // content locale may map to several app locales.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS contentLocale(
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |    appLocale TEXT NOT NULL,
          |    PRIMARY KEY (eventId, contentLocale, appLocale)
          |)
          """.trimMargin(), 0)
      // One row per (eventId, sessionId, groupId).
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS sessionGroup (
          |    eventId INTEGER NOT NULL,
          |    sessionId INTEGER NOT NULL,
          |    groupId INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, sessionId, groupId)
          |)
          """.trimMargin(), 0)
      // INTEGER PRIMARY KEY makes eventId the rowid alias, so each event has at most one current
      // locale.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS currentLocale(
          |    eventId INTEGER PRIMARY KEY,
          |    locale TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Same pattern as sessionLocation, applied to advertisements.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS advertisementLocation(
          |    eventId INTEGER NOT NULL,
          |    advertisementId INTEGER NOT NULL,
          |    locationId INTEGER NOT NULL,
          |    locationOrder INTEGER NOT NULL,
          |    PRIMARY KEY (eventId, advertisementId, locationId)
          |)
          """.trimMargin(), 0)
      // color is a required INTEGER and visibility a required TEXT.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS tag(
          |    id TEXT PRIMARY KEY NOT NULL,
          |
          |    serverId INTEGER NOT NULL,
          |    eventId INTEGER NOT NULL,
          |    contentLocale TEXT NOT NULL,
          |
          |    name TEXT NOT NULL,
          |    color INTEGER NOT NULL,
          |    visibility TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // Neither column is a key and type may be null, so several rows per event can exist.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS globalMap(
          |    eventId INTEGER NOT NULL,
          |    type TEXT
          |)
          """.trimMargin(), 0)
      // The index is created after its table, which must already exist when the index is built.
      driver.execute(null,
          "CREATE INDEX IF NOT EXISTS index_event_public_id_event_id ON eventPublicId (eventId)", 0)
      // For an external content table, the old index entry must be removed before the attendee row
      // changes, since FTS4 reads the old column values from attendee to know which tokens to
      // drop. Running after the update would make it read the new values instead.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_before_update BEFORE UPDATE ON attendee BEGIN
          |    DELETE FROM attendee_fts WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // Removes the index entry before the row is gone, while its values can still be read from
      // attendee.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_before_delete BEFORE DELETE ON attendee BEGIN
          |    DELETE FROM attendee_fts WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // Re-adds the updated row with the same rowid as docid, so an update is a delete (before)
      // plus an insert (after). The SQL comment line inside the body is not executed.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_after_update AFTER UPDATE ON attendee BEGIN
          |    INSERT INTO attendee_fts(docid, firstName, lastName, position, company, city, interests, skills)
          |    VALUES(new.rowid, new.firstName, new.lastName, new.position, new.company, new.city, new.interests, new.skills);
          |-- INSERT INTO attendee_fts_full VALUES('rebuild');
          |END
          """.trimMargin(), 0)
      // Indexes each new attendee under its rowid. With the two delete triggers, this keeps
      // attendee_fts matching attendee for every insert, update and delete done through SQL.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_after_insert AFTER INSERT ON attendee BEGIN
          |    INSERT INTO attendee_fts(docid, firstName, lastName, position, company, city, interests, skills)
          |    VALUES(new.rowid, new.firstName, new.lastName, new.position, new.company, new.city, new.interests, new.skills);
          |-- INSERT INTO attendee_fts_full(foo_fts) VALUES("rebuild");
          |END
          """.trimMargin(), 0)
      // attendee_fts_hack holds its own text, so deleting by docid is enough and the order
      // relative to the row change matters less than for attendee_fts.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_hack_before_update BEFORE UPDATE ON attendee BEGIN
          |    DELETE FROM attendee_fts_hack WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // Keeps attendee_fts_hack free of entries for removed attendees.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_hack_before_delete BEFORE DELETE ON attendee BEGIN
          |    DELETE FROM attendee_fts_hack WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // IFNULL replaces each null field before joining, because || with a NULL operand yields
      // NULL, which would leave the whole content empty. For example, firstName Ann, lastName null
      // and the rest null gives content "Ann" followed by six separator spaces.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_hack_after_update AFTER UPDATE ON attendee BEGIN
          |    INSERT INTO attendee_fts_hack(docid, content)
          |    VALUES(new.rowid,
          |        IFNULL(new.firstName,"") || " " ||
          |        IFNULL(new.lastName, "") || " " ||
          |        IFNULL(new.position, "") || " " ||
          |        IFNULL(new.company, "") || " " ||
          |        IFNULL(new.city, "") || " " ||
          |        IFNULL(new.interests, "") || " " ||
          |        IFNULL(new.skills, "")
          |    );
          |-- INSERT INTO attendee_fts_full VALUES('rebuild');
          |END
          """.trimMargin(), 0)
      // Same concatenation as the update trigger, so an inserted row and an updated row produce
      // identical content text for equal field values.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_hack_after_insert AFTER INSERT ON attendee BEGIN
          |    INSERT INTO attendee_fts_hack(docid, content)
          |    VALUES(new.rowid,
          |        IFNULL(new.firstName, "") || " " ||
          |        IFNULL(new.lastName, "") || " " ||
          |        IFNULL(new.position, "") || " " ||
          |        IFNULL(new.company, "") || " " ||
          |        IFNULL(new.city, "") || " " ||
          |        IFNULL(new.interests, "") || " " ||
          |        IFNULL(new.skills, "")
          |        );
          |-- INSERT INTO attendee_fts_full(foo_fts) VALUES("rebuild");
          |END
          """.trimMargin(), 0)
      // Mirrors attendee_hack_before_update for the light table.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_light_hack_before_update BEFORE UPDATE ON attendee BEGIN
          |    DELETE FROM attendee_fts_light_hack WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // Mirrors attendee_hack_before_delete for the light table.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_light_hack_before_delete BEFORE DELETE ON attendee BEGIN
          |    DELETE FROM attendee_fts_light_hack WHERE docid=old.rowid;
          |END
          """.trimMargin(), 0)
      // Joins only four fields, so a search on attendee_fts_light_hack cannot match city,
      // interests or skills. For firstName Ann, lastName Lee, position and company null, content
      // is "Ann Lee" plus two trailing separator spaces.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_light_hack_after_update AFTER UPDATE ON attendee BEGIN
          |    INSERT INTO attendee_fts_light_hack(docid, content)
          |    VALUES(new.rowid,
          |            IFNULL(new.firstName,"") || " " ||
          |            IFNULL(new.lastName, "") || " " ||
          |            IFNULL(new.position, "") || " " ||
          |            IFNULL(new.company, "")
          |    );
          |-- INSERT INTO attendee_fts_full VALUES('rebuild');
          |END
          """.trimMargin(), 0)
      // Must join the same four fields as the light update trigger, or inserted and updated rows
      // would be indexed differently.
      driver.execute(null, """
          |CREATE TRIGGER IF NOT EXISTS attendee_light_hack_after_insert AFTER INSERT ON attendee BEGIN
          |    INSERT INTO attendee_fts_light_hack(docid, content)
          |    VALUES(new.rowid,
          |                IFNULL(new.firstName,"") || " " ||
          |                IFNULL(new.lastName, "") || " " ||
          |                IFNULL(new.position, "") || " " ||
          |                IFNULL(new.company, "")
          |    );
          |-- INSERT INTO attendee_fts_full(foo_fts) VALUES("rebuild");
          |END
          """.trimMargin(), 0)
    }

    // Only schema version 1 exists, so there is nothing to migrate.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
    }
  }
}
