/*
 * Maps ProfileEntity objects to and from rows of the SQLite table profiles through Room, as the
 * ProfileDao implementation. Writes run synchronously on the caller's thread, each inside its own
 * transaction. They use an insertion adapter or one of two reusable compiled statements, all built
 * in the constructor against the same database. Reads return RxJava types whose callables open a
 * fresh cursor on each run and rebuild entities column by column. The shared converter flattens
 * the group id list into one string column on write and expands it on read. Observable reads are
 * tied to the profiles table so Room re-runs them after it changes, while Single and Maybe reads
 * run once per subscription.
 */
package com.allenex.syrefen.profile.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor. The insert adapter and both shared
 * statements are bound to the database passed there, so a DAO instance only ever works against
 * that one database.
 */
public final class RoomProfileDao implements ProfileDao {
  /**
   * Used for every transaction, cursor query and change notification. Observable reads hand it to
   * RxRoom so that invalidations of the profiles table reach their subscribers.
   */
  private final RoomDatabase database;

  /**
   * Compiles the 25-column INSERT OR REPLACE once and rebinds it for each entity. Its column list,
   * placeholder count and bind indices must stay in step with the column lookups and constructor
   * calls in every read method below.
   */
  private final EntityInsertionAdapter insertAdapter;

  // Stores the group id list as a single string column
  private final ProfileEntity.GroupIdsConverter converter = new ProfileEntity.GroupIdsConverter();

  /**
   * Reusable compiled UPDATE with two placeholders: position 1 is the new value and position 2 the
   * event id filter. Each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement updateImageUrlStatement;

  /**
   * Reusable compiled DELETE with one placeholder, the event id. It is acquired and released only
   * inside delete().
   */
  private final SharedSQLiteStatement deleteByEventStatement;

  /**
   * Only builds the statement wrappers; each createQuery() supplies the SQL text that Room
   * prepares when the statement is first acquired or used.
   */
  public RoomProfileDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ProfileEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a primary key or unique constraint get deleted
        // and the new row inserted, so save() acts as an upsert. The 25 placeholders take values
        // in the order the columns are listed here.
        return "INSERT OR REPLACE INTO `profiles`(`id`,`external_id`,`event_id`,`first_name`,`last_name`,`image_url`,`phone`,`show_phone`,`email`,`show_email`,`city`,`company`,`position`,`interests`,`skills`,`description`,`vk`,`facebook`,`twitter`,`instagram`,`linked_in`,`personal_info`,`personal_info_rich_text`,`groups`,`chat_password`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        // Bind indices follow the column list exactly: id is 1, external_id 2, event_id 3, and so
        // on up to chat_password at 25. Adding or removing a column means shifting every later
        // index, the placeholder count and the column list together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getExternalId());
        stmt.bindLong(3, value.getEventId());
        // Android's bindString rejects null, so each nullable string is bound as SQL NULL when
        // absent. The same branch repeats for every text column that follows.
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhone());
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false 0.
        // The read methods turn any nonzero value back into true.
        _tmp = value.getShowPhone() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        final int _tmp_1;
        _tmp_1 = value.getShowEmail() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompany());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPosition());
        }
        if (value.getInterests() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getInterests());
        }
        if (value.getSkills() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSkills());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        if (value.getVk() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVk());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFacebook());
        }
        if (value.getTwitter() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTwitter());
        }
        if (value.getInstagram() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInstagram());
        }
        if (value.getLinkedIn() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLinkedIn());
        }
        if (value.getPersonalInfo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPersonalInfo());
        }
        if (value.getPersonalInfoRichText() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPersonalInfoRichText());
        }
        final String _tmp_2;
        // The group id list is flattened into one string by the converter. If that yields null the
        // column gets NULL, and every reader passes the stored string back through splitGroups to
        // rebuild the list.
        _tmp_2 = converter.joinGroups(value.getGroups());
        if (_tmp_2 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_2);
        }
        if (value.getChatPassword() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getChatPassword());
        }
      }
    };
    // Shared so that repeated calls reuse one compiled statement instead of preparing SQL each
    // time. The callers acquire it, bind fresh values and release it in a finally block.
    this.updateImageUrlStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sql = new StringBuilder();
        // The newlines and indentation only end up as whitespace in the SQL text, which SQLite
        // ignores.
        _sql.append("\n");
        _sql.append("    update profiles");
        _sql.append("\n");
        _sql.append("    set image_url = ?");
        _sql.append("\n");
        // The filter is on event_id, not id, so one execution changes every row that belongs to
        // that event, possibly several rows or none.
        _sql.append("    where event_id = ?");
        _sql.append("\n");
        _sql.append("  ");
        return _sql.toString();
      }
    };
    this.deleteByEventStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final StringBuilder _sql = new StringBuilder();
        _sql.append("\n");
        _sql.append("    delete from profiles");
        _sql.append("\n");
        // Removes every row with the given event_id, not a single profile by id. No match simply
        // affects zero rows.
        _sql.append("    where event_id = ?");
        _sql.append("\n");
        _sql.append("    ");
        return _sql.toString();
      }
    };
  }

  @Override
  public void save(final ProfileEntity entity) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // throws in that case before any work is done.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(entity);
      // Must come after the insert and before endTransaction. Without it endTransaction discards
      // the change even though no exception occurred.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final long eventId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByEventStatement.acquire();
    _stmt.bindLong(1, eventId);
    database.beginTransaction();
    try {
      // Returns the number of affected rows, which is discarded here, so callers cannot tell
      // whether any row matched.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByEventStatement.release(_stmt);
    }
  }

  @Override
  public void updateChatPassword(final long eventId, final String password) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateImageUrlStatement.acquire();
    if (password == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, password);
    }
    // Order matters: the SET value is parameter 1 and the event_id filter is parameter 2, as laid
    // out in the statement's SQL above.
    _stmt.bindLong(2, eventId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction and inside finally, so a failing update still returns the
      // shared statement for the next caller.
      updateImageUrlStatement.release(_stmt);
    }
  }

  @Override
  public Observable<Integer> observeCount(final long eventId) {
    final String _sql = "\n    select count(*)\n    from profiles\n    where event_id = ?\n    ";
    // The pooled query is acquired and its single 1-based parameter bound once, when this method
    // is called. Every later re-run of the callable therefore filters on this same event id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // The table name array is what Room watches: a committed write to profiles through this
    // database makes the callable run again. false keeps each run outside a transaction.
    return RxRoom.createObservable(database, false, new String[]{"profiles"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        // A new cursor is opened on every run and closed in finally, so an exception while reading
        // cannot leave it open.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object is returned to Room only when the callable is garbage collected,
      // because the statement must outlive every re-run of the query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ProfileEntity>> getAll() {
    final String _sql = "\n    select *\n    from profiles\n    ";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          // Column positions are resolved by name once per run, before the loop, so the column
          // order returned by select * does not matter. A missing column throws here rather than
          // silently reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "show_phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfShowEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "show_email");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVk = CursorUtil.getColumnIndexOrThrow(_cursor, "vk");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfChatPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_password");
          // getCount sizes the list up front: for 40 rows the list is allocated with capacity 40
          // once, instead of growing as rows are added.
          final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits each row exactly once, and
          // none at all for an empty table.
          while(_cursor.moveToNext()) {
            final ProfileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpExternalId;
            _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final boolean _tmpShowPhone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowPhone);
            // Any nonzero stored integer reads as true and 0 reads as false, mirroring the 1/0
            // written by bind().
            _tmpShowPhone = _tmp != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final boolean _tmpShowEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowEmail);
            _tmpShowEmail = _tmp_1 != 0;
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition;
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            final String _tmpInterests;
            _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpVk;
            _tmpVk = _cursor.getString(_cursorIndexOfVk);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            final String _tmpLinkedIn;
            _tmpLinkedIn = _cursor.getString(_cursorIndexOfLinkedIn);
            final String _tmpPersonalInfo;
            _tmpPersonalInfo = _cursor.getString(_cursorIndexOfPersonalInfo);
            final String _tmpPersonalInfoRichText;
            _tmpPersonalInfoRichText = _cursor.getString(_cursorIndexOfPersonalInfoRichText);
            final List<Long> _tmpGroups;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroups);
            // The single stored string is expanded back into the group id list. Whatever
            // splitGroups returns for the stored value becomes the entity's groups.
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            // The arguments follow ProfileEntity's constructor order exactly. A new column has to
            // be added here, to the index lookups above, to bind() and to the insert column list.
            _item = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<ProfileEntity> findById(final long id) {
    final String _sql = "\n    select *\n    from profiles\n    where id = ?\n    limit 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Parameter indices are 1-based; the one placeholder receives id here, once, before
    // subscription.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "show_phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfShowEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "show_email");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVk = CursorUtil.getColumnIndexOrThrow(_cursor, "vk");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfChatPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_password");
          final ProfileEntity _result;
          // moveToFirst returns false when no row matched. LIMIT 1 caps the result at one row, so
          // only the first row is ever read.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpExternalId;
            _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final boolean _tmpShowPhone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowPhone);
            _tmpShowPhone = _tmp != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final boolean _tmpShowEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowEmail);
            _tmpShowEmail = _tmp_1 != 0;
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition;
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            final String _tmpInterests;
            _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpVk;
            _tmpVk = _cursor.getString(_cursorIndexOfVk);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            final String _tmpLinkedIn;
            _tmpLinkedIn = _cursor.getString(_cursorIndexOfLinkedIn);
            final String _tmpPersonalInfo;
            _tmpPersonalInfo = _cursor.getString(_cursorIndexOfPersonalInfo);
            final String _tmpPersonalInfoRichText;
            _tmpPersonalInfoRichText = _cursor.getString(_cursorIndexOfPersonalInfoRichText);
            final List<Long> _tmpGroups;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroups);
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            _result = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
          } else {
            // A null result here reaches subscribers as an empty completion, not as an error or a
            // value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<ProfileEntity>> observeAll() {
    final String _sql = "\n    select *\n    from profiles\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(database, false, new String[]{"profiles"}, new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() {
        // Runs on each invalidation with the same pooled statement, which has no arguments, so
        // each re-run reads the whole table again.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "show_phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfShowEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "show_email");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVk = CursorUtil.getColumnIndexOrThrow(_cursor, "vk");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfChatPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_password");
          final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProfileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpExternalId;
            _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final boolean _tmpShowPhone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowPhone);
            _tmpShowPhone = _tmp != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final boolean _tmpShowEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowEmail);
            _tmpShowEmail = _tmp_1 != 0;
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition;
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            final String _tmpInterests;
            _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpVk;
            _tmpVk = _cursor.getString(_cursorIndexOfVk);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            final String _tmpLinkedIn;
            _tmpLinkedIn = _cursor.getString(_cursorIndexOfLinkedIn);
            final String _tmpPersonalInfo;
            _tmpPersonalInfo = _cursor.getString(_cursorIndexOfPersonalInfo);
            final String _tmpPersonalInfoRichText;
            _tmpPersonalInfoRichText = _cursor.getString(_cursorIndexOfPersonalInfoRichText);
            final List<Long> _tmpGroups;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroups);
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            _item = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<ProfileEntity> findByEventId(final long profileId) {
    final String _sql = "\n    select *\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once before subscription; each subscriber re-runs the query with this same value.
    _statement.bindLong(_argIndex, profileId);
    return Maybe.fromCallable(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "show_phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfShowEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "show_email");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVk = CursorUtil.getColumnIndexOrThrow(_cursor, "vk");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfChatPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_password");
          final ProfileEntity _result;
          // At most one row can arrive because of LIMIT 1, so a single moveToFirst decides between
          // building an entity and returning null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpExternalId;
            _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final boolean _tmpShowPhone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowPhone);
            _tmpShowPhone = _tmp != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final boolean _tmpShowEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowEmail);
            _tmpShowEmail = _tmp_1 != 0;
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition;
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            final String _tmpInterests;
            _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpVk;
            _tmpVk = _cursor.getString(_cursorIndexOfVk);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            final String _tmpLinkedIn;
            _tmpLinkedIn = _cursor.getString(_cursorIndexOfLinkedIn);
            final String _tmpPersonalInfo;
            _tmpPersonalInfo = _cursor.getString(_cursorIndexOfPersonalInfo);
            final String _tmpPersonalInfoRichText;
            _tmpPersonalInfoRichText = _cursor.getString(_cursorIndexOfPersonalInfoRichText);
            final List<Long> _tmpGroups;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroups);
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            _result = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<ProfileEntity> observeById(final long eventId) {
    final String _sql = "\n    select *\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every re-run triggered by a table change looks up the same event id.
    _statement.bindLong(_argIndex, eventId);
    return RxRoom.createObservable(database, false, new String[]{"profiles"}, new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfShowPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "show_phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfShowEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "show_email");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfVk = CursorUtil.getColumnIndexOrThrow(_cursor, "vk");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = CursorUtil.getColumnIndexOrThrow(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfChatPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_password");
          final ProfileEntity _result;
          // When no row matches, the callable returns null instead of an entity. This can happen
          // after a delete removes the event's rows and the query re-runs.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpExternalId;
            _tmpExternalId = _cursor.getLong(_cursorIndexOfExternalId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final boolean _tmpShowPhone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowPhone);
            _tmpShowPhone = _tmp != 0;
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final boolean _tmpShowEmail;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowEmail);
            _tmpShowEmail = _tmp_1 != 0;
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            final String _tmpPosition;
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            final String _tmpInterests;
            _tmpInterests = _cursor.getString(_cursorIndexOfInterests);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpVk;
            _tmpVk = _cursor.getString(_cursorIndexOfVk);
            final String _tmpFacebook;
            _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
            final String _tmpTwitter;
            _tmpTwitter = _cursor.getString(_cursorIndexOfTwitter);
            final String _tmpInstagram;
            _tmpInstagram = _cursor.getString(_cursorIndexOfInstagram);
            final String _tmpLinkedIn;
            _tmpLinkedIn = _cursor.getString(_cursorIndexOfLinkedIn);
            final String _tmpPersonalInfo;
            _tmpPersonalInfo = _cursor.getString(_cursorIndexOfPersonalInfo);
            final String _tmpPersonalInfoRichText;
            _tmpPersonalInfoRichText = _cursor.getString(_cursorIndexOfPersonalInfoRichText);
            final List<Long> _tmpGroups;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGroups);
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            _result = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Long> observeRowId(final long eventId) {
    final String _sql = "\n    select id\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    return RxRoom.createObservable(database, false, new String[]{"profiles"}, new Callable<Long>() {
      @Override
      public Long call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final Long _result;
          // Column 0 is id, the only selected column. An empty cursor and a NULL id both yield
          // null rather than a number.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Like the other callables, the pooled statement is released only when this callable is
      // garbage collected, after the last possible re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
