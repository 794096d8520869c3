package com.allenex.syrefen.profile.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.c;
import androidx.room.l_2;
import androidx.room.m_2;
import androidx.room.n_2;
import androidx.room.q.a;
import androidx.room.q.b;

import g.r.a.f_2;

import io.reactivex.k_2;
import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomProfileDao implements ProfileDao {
  private final RoomDatabase database;

  private final c insertAdapter;

  // Stores the group id list as a single string column
  private final ProfileEntity.GroupIdsConverter converter = new ProfileEntity.GroupIdsConverter();

  private final n_2 updateImageUrlStatement;

  private final n_2 deleteByEventStatement;

  public RoomProfileDao(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new c<ProfileEntity>(database) {
      @Override
      public String c() {
        // INSERT OR REPLACE makes a save with an existing key overwrite that row instead of
        // failing. The 25 placeholders are bound by 1-based position, so this column list, the
        // bind indexes below and the constructor order in the readers must all change together.
        return "INSERT OR REPLACE INTO `profiles`(`id`,`external_id`,`event_id`,`first_name`,`last_name`,`image_url`,`phone`,`show_phone`,`email`,`show_email`,`city`,`company`,`position`,`interests`,`skills`,`description`,`vk`,`facebook`,`twitter`,`instagram`,`linked_in`,`personal_info`,`personal_info_rich_text`,`groups`,`chat_password`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, ProfileEntity value) {
        // Id, external id and event id are primitives and are bound unconditionally, with no null
        // branch.
        stmt.a(1, value.getId());
        stmt.a(2, value.getExternalId());
        stmt.a(3, value.getEventId());
        if (value.getFirstName() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getLastName());
        }
        if (value.getImageUrl() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getImageUrl());
        }
        if (value.getPhone() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getPhone());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        _tmp = value.getShowPhone() ? 1 : 0;
        stmt.a(8, _tmp);
        if (value.getEmail() == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.getEmail());
        }
        final int _tmp_1;
        _tmp_1 = value.getShowEmail() ? 1 : 0;
        stmt.a(10, _tmp_1);
        if (value.getCity() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getCity());
        }
        if (value.getCompany() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getCompany());
        }
        if (value.getPosition() == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.getPosition());
        }
        if (value.getInterests() == null) {
          stmt.a(14);
        } else {
          stmt.a(14, value.getInterests());
        }
        if (value.getSkills() == null) {
          stmt.a(15);
        } else {
          stmt.a(15, value.getSkills());
        }
        if (value.getDescription() == null) {
          stmt.a(16);
        } else {
          stmt.a(16, value.getDescription());
        }
        if (value.getVk() == null) {
          stmt.a(17);
        } else {
          stmt.a(17, value.getVk());
        }
        if (value.getFacebook() == null) {
          stmt.a(18);
        } else {
          stmt.a(18, value.getFacebook());
        }
        if (value.getTwitter() == null) {
          stmt.a(19);
        } else {
          stmt.a(19, value.getTwitter());
        }
        if (value.getInstagram() == null) {
          stmt.a(20);
        } else {
          stmt.a(20, value.getInstagram());
        }
        if (value.getLinkedIn() == null) {
          stmt.a(21);
        } else {
          stmt.a(21, value.getLinkedIn());
        }
        if (value.getPersonalInfo() == null) {
          stmt.a(22);
        } else {
          stmt.a(22, value.getPersonalInfo());
        }
        if (value.getPersonalInfoRichText() == null) {
          stmt.a(23);
        } else {
          stmt.a(23, value.getPersonalInfoRichText());
        }
        final String _tmp_2;
        // The group id list is stored as one string produced by the converter; a null result is
        // written as SQL null, and reading it back relies on splitGroups handling that null.
        _tmp_2 = converter.joinGroups(value.getGroups());
        if (_tmp_2 == null) {
          stmt.a(24);
        } else {
          stmt.a(24, _tmp_2);
        }
        if (value.getChatPassword() == null) {
          stmt.a(25);
        } else {
          stmt.a(25, value.getChatPassword());
        }
      }
    };
    this.updateImageUrlStatement = new n_2(database) {
      @Override
      public String c() {
        // The leading newline and indentation are only whitespace in the SQL. The first
        // placeholder is the new value and the second is the event id, matching the bind order
        // used by the caller.
        final StringBuilder _sql = new StringBuilder();
        _sql.append("\n");
        _sql.append("    update profiles");
        _sql.append("\n");
        _sql.append("    set image_url = ?");
        _sql.append("\n");
        _sql.append("    where event_id = ?");
        _sql.append("\n");
        _sql.append("  ");
        return _sql.toString();
      }
    };
    this.deleteByEventStatement = new n_2(database) {
      @Override
      public String c() {
        // The single placeholder is the event id, so one call removes every profile row of that
        // event, not just one.
        final StringBuilder _sql = new StringBuilder();
        _sql.append("\n");
        _sql.append("    delete from profiles");
        _sql.append("\n");
        _sql.append("    where event_id = ?");
        _sql.append("\n");
        _sql.append("    ");
        return _sql.toString();
      }
    };
  }

  @Override
  public void save(final ProfileEntity entity) {
    database.b();
    database.c();
    try {
      insertAdapter.a(entity);
      database.m();
    } finally {
      database.e();
    }
  }

  @Override
  public void delete(final long eventId) {
    // The statement is bound before the try, but it is handed back in finally after end, so it is
    // returned even when execution fails.
    database.b();
    final f_2 _stmt = deleteByEventStatement.a();
    // The bind index starts at 1, not 0.
    _stmt.a(1, eventId);
    database.c();
    try {
      _stmt.s();
      database.m();
    } finally {
      database.e();
      deleteByEventStatement.a(_stmt);
    }
  }

  @Override
  public void updateChatPassword(final long eventId, final String password) {
    database.b();
    final f_2 _stmt = updateImageUrlStatement.a();
    // Null is bound through the one-argument call instead of passing null as a value.
    if (password == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, password);
    }
    // Index 2 is the event id, matching the second placeholder of the shared statement.
    _stmt.a(2, eventId);
    database.c();
    try {
      _stmt.s();
      database.m();
    } finally {
      database.e();
      updateImageUrlStatement.a(_stmt);
    }
  }

  @Override
  public io.reactivex.n_2<Integer> observeCount(final long eventId) {
    // The statement is built and bound once per call here, outside the callable, so each run of
    // the query reuses the same bound event id.
    final String _sql = "\n    select count(*)\n    from profiles\n    where event_id = ?\n    ";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, eventId);
    // The array lists the single table this query reads.
    return m_2.b(database, false, new String[]{"profiles"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final Integer _result;
          // An empty cursor yields a null result rather than an exception.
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

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }

  @Override
  public u<List<ProfileEntity>> getAll() {
    final String _sql = "\n    select *\n    from profiles\n    ";
    final l_2 _statement = l_2.b(_sql, 0);
    return u.b(new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          // Column positions are looked up by name once per query, so the order of columns
          // returned by select * does not matter here.
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfExternalId = a.a(_cursor, "external_id");
          final int _cursorIndexOfEventId = a.a(_cursor, "event_id");
          final int _cursorIndexOfFirstName = a.a(_cursor, "first_name");
          final int _cursorIndexOfLastName = a.a(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = a.a(_cursor, "image_url");
          final int _cursorIndexOfPhone = a.a(_cursor, "phone");
          final int _cursorIndexOfShowPhone = a.a(_cursor, "show_phone");
          final int _cursorIndexOfEmail = a.a(_cursor, "email");
          final int _cursorIndexOfShowEmail = a.a(_cursor, "show_email");
          final int _cursorIndexOfCity = a.a(_cursor, "city");
          final int _cursorIndexOfCompany = a.a(_cursor, "company");
          final int _cursorIndexOfPosition = a.a(_cursor, "position");
          final int _cursorIndexOfInterests = a.a(_cursor, "interests");
          final int _cursorIndexOfSkills = a.a(_cursor, "skills");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfVk = a.a(_cursor, "vk");
          final int _cursorIndexOfFacebook = a.a(_cursor, "facebook");
          final int _cursorIndexOfTwitter = a.a(_cursor, "twitter");
          final int _cursorIndexOfInstagram = a.a(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = a.a(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = a.a(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = a.a(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = a.a(_cursor, "groups");
          final int _cursorIndexOfChatPassword = a.a(_cursor, "chat_password");
          // The list is presized to the row count; an empty table gives an empty list, never null.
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
            // The stored group string is turned back into a list by the same converter that wrote
            // it.
            _tmpGroups = converter.splitGroups(_tmp_2);
            final String _tmpChatPassword;
            _tmpChatPassword = _cursor.getString(_cursorIndexOfChatPassword);
            _item = new ProfileEntity(_tmpId,_tmpExternalId,_tmpEventId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpPhone,_tmpShowPhone,_tmpEmail,_tmpShowEmail,_tmpCity,_tmpCompany,_tmpPosition,_tmpInterests,_tmpSkills,_tmpDescription,_tmpVk,_tmpFacebook,_tmpTwitter,_tmpInstagram,_tmpLinkedIn,_tmpPersonalInfo,_tmpPersonalInfoRichText,_tmpGroups,_tmpChatPassword);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even if building an entity throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }

  @Override
  public k_2<ProfileEntity> findById(final long id) {
    // Limit 1 means at most one row is mapped; moveToFirst below is false when no row matches.
    final String _sql = "\n    select *\n    from profiles\n    where id = ?\n    limit 1\n    ";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    return k_2.a(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfExternalId = a.a(_cursor, "external_id");
          final int _cursorIndexOfEventId = a.a(_cursor, "event_id");
          final int _cursorIndexOfFirstName = a.a(_cursor, "first_name");
          final int _cursorIndexOfLastName = a.a(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = a.a(_cursor, "image_url");
          final int _cursorIndexOfPhone = a.a(_cursor, "phone");
          final int _cursorIndexOfShowPhone = a.a(_cursor, "show_phone");
          final int _cursorIndexOfEmail = a.a(_cursor, "email");
          final int _cursorIndexOfShowEmail = a.a(_cursor, "show_email");
          final int _cursorIndexOfCity = a.a(_cursor, "city");
          final int _cursorIndexOfCompany = a.a(_cursor, "company");
          final int _cursorIndexOfPosition = a.a(_cursor, "position");
          final int _cursorIndexOfInterests = a.a(_cursor, "interests");
          final int _cursorIndexOfSkills = a.a(_cursor, "skills");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfVk = a.a(_cursor, "vk");
          final int _cursorIndexOfFacebook = a.a(_cursor, "facebook");
          final int _cursorIndexOfTwitter = a.a(_cursor, "twitter");
          final int _cursorIndexOfInstagram = a.a(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = a.a(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = a.a(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = a.a(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = a.a(_cursor, "groups");
          final int _cursorIndexOfChatPassword = a.a(_cursor, "chat_password");
          // No matching row gives a null result here rather than an empty entity.
          final ProfileEntity _result;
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
        _statement.a();
      }
    });
  }

  @Override
  public io.reactivex.n_2<List<ProfileEntity>> observeAll() {
    final String _sql = "\n    select *\n    from profiles\n    ";
    final l_2 _statement = l_2.b(_sql, 0);
    return m_2.b(database, false, new String[]{"profiles"}, new Callable<List<ProfileEntity>>() {
      @Override
      public List<ProfileEntity> call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfExternalId = a.a(_cursor, "external_id");
          final int _cursorIndexOfEventId = a.a(_cursor, "event_id");
          final int _cursorIndexOfFirstName = a.a(_cursor, "first_name");
          final int _cursorIndexOfLastName = a.a(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = a.a(_cursor, "image_url");
          final int _cursorIndexOfPhone = a.a(_cursor, "phone");
          final int _cursorIndexOfShowPhone = a.a(_cursor, "show_phone");
          final int _cursorIndexOfEmail = a.a(_cursor, "email");
          final int _cursorIndexOfShowEmail = a.a(_cursor, "show_email");
          final int _cursorIndexOfCity = a.a(_cursor, "city");
          final int _cursorIndexOfCompany = a.a(_cursor, "company");
          final int _cursorIndexOfPosition = a.a(_cursor, "position");
          final int _cursorIndexOfInterests = a.a(_cursor, "interests");
          final int _cursorIndexOfSkills = a.a(_cursor, "skills");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfVk = a.a(_cursor, "vk");
          final int _cursorIndexOfFacebook = a.a(_cursor, "facebook");
          final int _cursorIndexOfTwitter = a.a(_cursor, "twitter");
          final int _cursorIndexOfInstagram = a.a(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = a.a(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = a.a(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = a.a(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = a.a(_cursor, "groups");
          final int _cursorIndexOfChatPassword = a.a(_cursor, "chat_password");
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
        _statement.a();
      }
    });
  }

  @Override
  public k_2<ProfileEntity> findByEventId(final long profileId) {
    // The parameter is bound to event_id, and limit 1 returns at most one of the rows for that
    // event.
    final String _sql = "\n    select *\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, profileId);
    return k_2.a(new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfExternalId = a.a(_cursor, "external_id");
          final int _cursorIndexOfEventId = a.a(_cursor, "event_id");
          final int _cursorIndexOfFirstName = a.a(_cursor, "first_name");
          final int _cursorIndexOfLastName = a.a(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = a.a(_cursor, "image_url");
          final int _cursorIndexOfPhone = a.a(_cursor, "phone");
          final int _cursorIndexOfShowPhone = a.a(_cursor, "show_phone");
          final int _cursorIndexOfEmail = a.a(_cursor, "email");
          final int _cursorIndexOfShowEmail = a.a(_cursor, "show_email");
          final int _cursorIndexOfCity = a.a(_cursor, "city");
          final int _cursorIndexOfCompany = a.a(_cursor, "company");
          final int _cursorIndexOfPosition = a.a(_cursor, "position");
          final int _cursorIndexOfInterests = a.a(_cursor, "interests");
          final int _cursorIndexOfSkills = a.a(_cursor, "skills");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfVk = a.a(_cursor, "vk");
          final int _cursorIndexOfFacebook = a.a(_cursor, "facebook");
          final int _cursorIndexOfTwitter = a.a(_cursor, "twitter");
          final int _cursorIndexOfInstagram = a.a(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = a.a(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = a.a(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = a.a(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = a.a(_cursor, "groups");
          final int _cursorIndexOfChatPassword = a.a(_cursor, "chat_password");
          final ProfileEntity _result;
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
        _statement.a();
      }
    });
  }

  @Override
  public io.reactivex.n_2<ProfileEntity> observeById(final long eventId) {
    // This query filters on event_id, and limit 1 returns at most one matching row.
    final String _sql = "\n    select *\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, eventId);
    return m_2.b(database, false, new String[]{"profiles"}, new Callable<ProfileEntity>() {
      @Override
      public ProfileEntity call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfExternalId = a.a(_cursor, "external_id");
          final int _cursorIndexOfEventId = a.a(_cursor, "event_id");
          final int _cursorIndexOfFirstName = a.a(_cursor, "first_name");
          final int _cursorIndexOfLastName = a.a(_cursor, "last_name");
          final int _cursorIndexOfImageUrl = a.a(_cursor, "image_url");
          final int _cursorIndexOfPhone = a.a(_cursor, "phone");
          final int _cursorIndexOfShowPhone = a.a(_cursor, "show_phone");
          final int _cursorIndexOfEmail = a.a(_cursor, "email");
          final int _cursorIndexOfShowEmail = a.a(_cursor, "show_email");
          final int _cursorIndexOfCity = a.a(_cursor, "city");
          final int _cursorIndexOfCompany = a.a(_cursor, "company");
          final int _cursorIndexOfPosition = a.a(_cursor, "position");
          final int _cursorIndexOfInterests = a.a(_cursor, "interests");
          final int _cursorIndexOfSkills = a.a(_cursor, "skills");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfVk = a.a(_cursor, "vk");
          final int _cursorIndexOfFacebook = a.a(_cursor, "facebook");
          final int _cursorIndexOfTwitter = a.a(_cursor, "twitter");
          final int _cursorIndexOfInstagram = a.a(_cursor, "instagram");
          final int _cursorIndexOfLinkedIn = a.a(_cursor, "linked_in");
          final int _cursorIndexOfPersonalInfo = a.a(_cursor, "personal_info");
          final int _cursorIndexOfPersonalInfoRichText = a.a(_cursor, "personal_info_rich_text");
          final int _cursorIndexOfGroups = a.a(_cursor, "groups");
          final int _cursorIndexOfChatPassword = a.a(_cursor, "chat_password");
          final ProfileEntity _result;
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
        _statement.a();
      }
    });
  }

  @Override
  public io.reactivex.n_2<Long> observeRowId(final long eventId) {
    // Only the id column is read, so the cursor column index is always 0.
    final String _sql = "\n    select id\n    from profiles\n    where event_id = ?\n    limit 1\n    ";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, eventId);
    return m_2.b(database, false, new String[]{"profiles"}, new Callable<Long>() {
      @Override
      public Long call() {
        final Cursor _cursor = b.a(database, _statement, false);
        try {
          final Long _result;
          // When no row matches, or the id column is null, the result is null.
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

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }
}
