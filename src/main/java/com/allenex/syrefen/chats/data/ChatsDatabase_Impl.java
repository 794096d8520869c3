/*
 * Provides the Room database behind the chat_rooms, chat_users, chat_messages and chat_rooms_users
 * tables. It hands the base class an open helper that creates those tables, checks their shape
 * after a migration and wires up the invalidation tracker on each open. It also hands the base
 * class a tracker that watches all four tables. Three accessors each build their data-access
 * object lazily, pass it this database, and keep that one instance for the life of the object.
 */
package com.allenex.syrefen.chats.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allenex.syrefen.chats.service.ChatDaoImpl;
import com.allenex.syrefen.chats.service.ChatDataStore;
import com.allenex.syrefen.chats.ui.chats.ChatRoomDaoImpl;
import com.allenex.syrefen.chats.ui.chats.ChatsRepository;
import com.allenex.syrefen.chats.ui.messages.ChatMessageDaoImpl;
import com.allenex.syrefen.chats.ui.messages.MessagesRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatsDatabase_Impl extends ChatsDatabase {

    /**
     * All three cached accessors are volatile so that a thread on the unlocked fast path sees a
     * fully built object once another thread has stored it.
     */
    private volatile ChatsRepository chatRoomsDao;

    private volatile MessagesRepository messagesDao;

    private volatile ChatDataStore chatUsersDao;

    /**
     * Double-checked locking: the unsynchronized null check serves later calls without taking a
     * lock, and the second check inside the lock stops two racing threads from each building a
     * ChatMessageDaoImpl. All three getters lock on this database object, so first calls to
     * different getters wait for one another.
     */
    @Override
    public MessagesRepository messageDao() {
        if (messagesDao != null) {
            return messagesDao;
        }
        synchronized (this) {
            if (messagesDao == null) {
                messagesDao = new ChatMessageDaoImpl(this);
            }
            return messagesDao;
        }
    }

    /**
     * Same lazy pattern as messageDao, building one ChatDaoImpl on the first call and returning it
     * afterwards.
     */
    @Override
    public ChatDataStore chatDao() {
        if (chatUsersDao != null) {
            return chatUsersDao;
        }
        synchronized (this) {
            if (chatUsersDao == null) {
                chatUsersDao = new ChatDaoImpl(this);
            }
            return chatUsersDao;
        }
    }

    /**
     * Same lazy pattern, building one ChatRoomDaoImpl on the first call and returning it
     * afterwards.
     */
    @Override
    public ChatsRepository roomDao() {
        if (chatRoomsDao != null) {
            return chatRoomsDao;
        }
        synchronized (this) {
            if (chatRoomsDao == null) {
                chatRoomsDao = new ChatRoomDaoImpl(this);
            }
            return chatRoomsDao;
        }
    }

    /**
     * Lists the four tables whose changes notify observers; room_master_table is not listed, so
     * writes to it notify nobody. The shadow-table and view maps are empty because the schema
     * built below declares no FTS tables or views. A table added to the schema has to be added to
     * this list too, or its changes go unreported.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_rooms", "chat_users", "chat_messages", "chat_rooms_users");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1, which the helper weighs against the file's
        // version to choose between creating, migrating or just opening. RoomOpenHelper compares
        // the two strings after the delegate with room_master_table when a database opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must match the expected TableInfo built in
                // validateMigration; any difference makes that check throw after a migration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_rooms` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, `status` INTEGER NOT NULL, `invitation_status` INTEGER NOT NULL, `last_seen_date` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_users` (`attendee_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`attendee_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `attendee_id` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `updated_date` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `local_id` TEXT, PRIMARY KEY(`id`))");
                // The CREATE INDEX statements have no IF NOT EXISTS clause, so they succeed only
                // where the index does not yet exist, as in a newly created file.
                _db.execSQL("CREATE  INDEX `index_chat_messages_room_id` ON `chat_messages` (`room_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_rooms_users` (`room_id` TEXT NOT NULL, `attendee_id` INTEGER NOT NULL, PRIMARY KEY(`room_id`, `attendee_id`))");
                _db.execSQL("CREATE  INDEX `index_chat_rooms_users_room_id` ON `chat_rooms_users` (`room_id`)");
                _db.execSQL("CREATE  INDEX `index_chat_rooms_users_attendee_id` ON `chat_rooms_users` (`attendee_id`)");
                // room_master_table holds one row with id 42, whose identity_hash must equal the
                // first hash string passed to RoomOpenHelper below. INSERT OR REPLACE overwrites
                // that row rather than adding a second one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83cbfaa3a52376c565c901020a8ad057')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the four data tables, and SQLite removes their indices with them.
                // room_master_table stays, so a later createAllTables rewrites its single row by
                // INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `chat_rooms`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_users`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_rooms_users`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callback was registered, and then the loop is
                // skipped; otherwise callbacks run in list order once the tables exist.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is stored and the invalidation tracker set up before user callbacks
                // run, so a callback that queries or observes the database finds it ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before the migration alters any table.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column takes a name, an SQL type, a NOT NULL flag and a primary-key
                // position; 1 marks id as the sole key column and 0 marks a column outside the
                // key. The expected table is compared with what TableInfo.read finds in the file,
                // and any difference in columns, foreign keys or indices throws with both versions
                // in the message.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatRooms = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
                _columnsChatRooms.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1));
                _columnsChatRooms.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0));
                _columnsChatRooms.put("unread", new androidx.room.util.TableInfo.Column("unread", "INTEGER", true, 0));
                _columnsChatRooms.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0));
                _columnsChatRooms.put("invitation_status", new androidx.room.util.TableInfo.Column("invitation_status", "INTEGER", true, 0));
                _columnsChatRooms.put("last_seen_date", new androidx.room.util.TableInfo.Column("last_seen_date", "INTEGER", true, 0));
                _columnsChatRooms.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatRooms = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesChatRooms = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoChatRooms = new androidx.room.util.TableInfo("chat_rooms", _columnsChatRooms, _foreignKeysChatRooms, _indicesChatRooms);
                final androidx.room.util.TableInfo _existingChatRooms = androidx.room.util.TableInfo.read(_db, "chat_rooms");
                if (!_infoChatRooms.equals(_existingChatRooms)) {
                    throw new IllegalStateException("Migration didn't properly handle chat_rooms(com.allenex.syrefen.chats.data.ChatRoom).\n"
                            + " Expected:\n" + _infoChatRooms + "\n"
                            + " Found:\n" + _existingChatRooms);
                }
                // chat_users is checked the same way. Checking stops at the first table that does
                // not match, so an error in a later table shows only after the earlier ones pass.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatUsers = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsChatUsers.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 1));
                _columnsChatUsers.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0));
                _columnsChatUsers.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatUsers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesChatUsers = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoChatUsers = new androidx.room.util.TableInfo("chat_users", _columnsChatUsers, _foreignKeysChatUsers, _indicesChatUsers);
                final androidx.room.util.TableInfo _existingChatUsers = androidx.room.util.TableInfo.read(_db, "chat_users");
                if (!_infoChatUsers.equals(_existingChatUsers)) {
                    throw new IllegalStateException("Migration didn't properly handle chat_users(com.allenex.syrefen.chats.data.ChatUser).\n"
                            + " Expected:\n" + _infoChatUsers + "\n"
                            + " Found:\n" + _existingChatUsers);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatMessages = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
                _columnsChatMessages.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1));
                _columnsChatMessages.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0));
                _columnsChatMessages.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0));
                _columnsChatMessages.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", true, 0));
                _columnsChatMessages.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 0));
                _columnsChatMessages.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 0));
                _columnsChatMessages.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0));
                _columnsChatMessages.put("created_date", new androidx.room.util.TableInfo.Column("created_date", "INTEGER", true, 0));
                // local_id is the only nullable column in the schema, matching its plain TEXT
                // declaration without NOT NULL in createAllTables.
                _columnsChatMessages.put("local_id", new androidx.room.util.TableInfo.Column("local_id", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesChatMessages = new HashSet<androidx.room.util.TableInfo.Index>(1);
                // false marks the index as non-unique, matching the plain CREATE INDEX above, so a
                // UNIQUE index in the file would fail the comparison.
                _indicesChatMessages.add(new androidx.room.util.TableInfo.Index("index_chat_messages_room_id", false, Arrays.asList("room_id")));
                final androidx.room.util.TableInfo _infoChatMessages = new androidx.room.util.TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
                final androidx.room.util.TableInfo _existingChatMessages = androidx.room.util.TableInfo.read(_db, "chat_messages");
                if (!_infoChatMessages.equals(_existingChatMessages)) {
                    throw new IllegalStateException("Migration didn't properly handle chat_messages(com.allenex.syrefen.chats.data.ChatMessage).\n"
                            + " Expected:\n" + _infoChatMessages + "\n"
                            + " Found:\n" + _existingChatMessages);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatRoomsUsers = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                // The composite key gives room_id position 1 and attendee_id position 2, the order
                // written in PRIMARY KEY(room_id, attendee_id).
                _columnsChatRoomsUsers.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 1));
                _columnsChatRoomsUsers.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 2));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatRoomsUsers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesChatRoomsUsers = new HashSet<androidx.room.util.TableInfo.Index>(2);
                _indicesChatRoomsUsers.add(new androidx.room.util.TableInfo.Index("index_chat_rooms_users_room_id", false, Arrays.asList("room_id")));
                _indicesChatRoomsUsers.add(new androidx.room.util.TableInfo.Index("index_chat_rooms_users_attendee_id", false, Arrays.asList("attendee_id")));
                final androidx.room.util.TableInfo _infoChatRoomsUsers = new androidx.room.util.TableInfo("chat_rooms_users", _columnsChatRoomsUsers, _foreignKeysChatRoomsUsers, _indicesChatRoomsUsers);
                final androidx.room.util.TableInfo _existingChatRoomsUsers = androidx.room.util.TableInfo.read(_db, "chat_rooms_users");
                if (!_infoChatRoomsUsers.equals(_existingChatRoomsUsers)) {
                    throw new IllegalStateException("Migration didn't properly handle chat_rooms_users(com.allenex.syrefen.chats.data.ChatRoomUser).\n"
                            + " Expected:\n" + _infoChatRoomsUsers + "\n"
                            + " Found:\n" + _existingChatRoomsUsers);
                }
            }
        }, "83cbfaa3a52376c565c901020a8ad057", "93b95c06fbe25b286e6abfbf8b9704ad");
        // The helper gets the file name from config and _openCallback as its callback, so the
        // delegate above drives creation, upgrade and opening; a null name gives an in-memory
        // database. The factory in config decides which SupportSQLiteOpenHelper implementation is
        // built.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfig.name(config.name);
        _sqliteConfig.callback(_openCallback);
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig.build());
        return _helper;
    }
}
