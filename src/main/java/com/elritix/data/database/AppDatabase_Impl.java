/*
 * Sets up a Room SQLite database at schema version 1 with six tables: user, book, library,
 * comment_like, shelf_op and search_history. createOpenHelper gives a RoomOpenHelper a delegate
 * that creates, drops, checks and opens these tables, then passes that callback to the configured
 * SQLite helper factory. The same six table names appear in clearAllTables,
 * createInvalidationTracker, dropAllTables, createAllTables and validateMigration, so adding or
 * renaming a table means editing each of them together. Six DAO accessors each build their
 * implementation object lazily, at most once per database instance, using double-checked locking
 * over volatile fields.
 */
package com.elritix.data.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.elritix.data.database.dao.BookDao;
import com.elritix.data.database.dao.BookDaoImpl;
import com.elritix.data.database.dao.ChapterDao;
import com.elritix.data.database.dao.CommentLikeDaoImpl;
import com.elritix.data.database.dao.LibraryDaoImpl;
import com.elritix.data.database.dao.ReadHistoryDao;
import com.elritix.data.database.dao.ReadRecordDao;
import com.elritix.data.database.dao.SearchHistoryDao;
import com.elritix.data.database.dao.SearchHistoryDaoImpl;
import com.elritix.data.database.dao.ShelfOpDaoImpl;
import com.elritix.data.database.dao.UserDao;
import com.elritix.data.database.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract accessors of AppDatabase. getOpenHelper, the transaction methods,
 * mCallbacks, mDatabase and internalInitInvalidationTracker used below are inherited from the
 * superclass.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each of the six cached DAO fields starts null and is assigned once, inside
     * synchronized(this), by its accessor. Because the fields are volatile, the unlocked first
     * check in an accessor sees either null or a fully constructed object published by another
     * thread.
     */
    private volatile UserDao _userDao;

    private volatile BookDao _bookDao;

    private volatile ChapterDao _chapterDao;

    private volatile SearchHistoryDao _searchHistoryDao;

    private volatile ReadHistoryDao _readHistoryDao;

    private volatile ReadRecordDao _readRecordDao;

    /**
     * Empties every row of the six tables but keeps the tables, the search_history index and
     * room_master_table in place.
     */
    @Override
    public final void clearAllTables() {
        // The handle is taken before the transaction begins because the DELETE statements run on
        // it, while begin, success and end go through the superclass on the same open helper.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        super.beginTransaction();
        try {
            // Only these six fixed literals are ever concatenated into the SQL. The tables declare
            // no foreign keys, so the delete order does not matter.
            for (String table : new String[]{"user", "book", "library", "comment_like", "shelf_op", "search_history"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // This is reached only if every DELETE succeeded. If any execSQL throws,
            // endTransaction in the finally block rolls back, and no table is left half-cleared.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Registers the tables whose changes observers can be notified about. The names must match the
     * created tables exactly, or observation of the missing name cannot work.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "user", "book", "library", "comment_like", "shelf_op", "search_history");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed here is the schema version. The two hash strings passed after the delegate
        // are what RoomOpenHelper checks against the value stored in room_master_table. The first
        // one is the same value that createAllTables writes, so a freshly created file passes that
        // check.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs after the tables exist on first creation and only forwards the event. Table
            // creation itself happens in createAllTables.
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were registered. Each registered
                // callback is invoked on creation.
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            // RoomOpenHelper calls this when it rebuilds the schema destructively instead of
            // migrating. IF EXISTS lets it run even when some of the tables were never created.
            // room_master_table is not dropped here; createAllTables overwrites its row
            // afterwards.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `user`");
                _db.execSQL("DROP TABLE IF EXISTS `book`");
                _db.execSQL("DROP TABLE IF EXISTS `library`");
                _db.execSQL("DROP TABLE IF EXISTS `comment_like`");
                _db.execSQL("DROP TABLE IF EXISTS `shelf_op`");
                _db.execSQL("DROP TABLE IF EXISTS `search_history`");
            }

            // Every table uses IF NOT EXISTS, so running this against a file that already has them
            // leaves their rows untouched.
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // uid is the sole primary key. token and lastLoginTime are the only nullable user
                // columns, and inserting null into any other column fails its NOT NULL constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER NOT NULL, `nick` TEXT NOT NULL, `avatar` TEXT NOT NULL, `mobile` TEXT NOT NULL, `regTime` INTEGER NOT NULL, `vipLevel` INTEGER NOT NULL, `vipTime` INTEGER NOT NULL, `vipExpiredTime` INTEGER NOT NULL, `coin` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `checkedIn` INTEGER NOT NULL, `vipState` INTEGER NOT NULL, `token` TEXT, `lastLoginTime` INTEGER, PRIMARY KEY(`uid`))");
                // bookId is the key, so inserting a second row with the same bookId conflicts
                // instead of adding a duplicate. vert is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book` (`bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `chapterCount` INTEGER NOT NULL, `authorName` TEXT NOT NULL, `authorId` INTEGER NOT NULL, `caption` TEXT NOT NULL, `shortCaption` TEXT NOT NULL, `category` TEXT NOT NULL, `subcategory` TEXT NOT NULL, `lastChapterId` INTEGER NOT NULL, `lastChapterTitle` TEXT NOT NULL, `chapterUpdateTime` INTEGER NOT NULL, `voteNumber` INTEGER NOT NULL, `readNumber` INTEGER NOT NULL, `status` INTEGER NOT NULL, `label` TEXT NOT NULL, `tags` TEXT NOT NULL, `wordCount` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `entireSubscribe` INTEGER NOT NULL, `bookUpdateTime` INTEGER NOT NULL, `chapterLatestUpdate` INTEGER NOT NULL, `vert` TEXT, PRIMARY KEY(`bookId`))");
                // library is also keyed by bookId alone, so it holds at most one row per book,
                // carrying a single chapterId, position and title for it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `library` (`bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `chapterTitle` TEXT NOT NULL, `readTime` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `comment_like` (`id` INTEGER NOT NULL, `like` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The id column is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Inserting a
                // null id makes SQLite assign a rowid larger than any ever used in the table, even
                // after deletes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `shelf_op` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bookId` INTEGER NOT NULL, `op` INTEGER NOT NULL)");
                // search_history uses the same auto-assigned id scheme as shelf_op.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT NOT NULL)");
                // With this unique index, two rows with the same keyword cannot coexist. Inserting
                // "abc" twice hits a uniqueness conflict on the second insert. The index name and
                // uniqueness must match the TableInfo.Index built in validateMigration.
                _db.execSQL("CREATE UNIQUE INDEX `index_search_history_keyword` ON `search_history` (`keyword`)");
                // Holds the schema identity that RoomOpenHelper reads back when the file is
                // opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this again
                // overwrites the stored hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4fe1a5ce3a3495d62523f86d219af0c7\")");
            }

            // mDatabase is set and the invalidation tracker is initialised on this connection
            // before the callbacks run, so a callback that queries or observes tables already has
            // both in place.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        // As in onCreate, each registered callback is invoked.
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            // RoomOpenHelper calls this to check the schema, for example after migrations run. For
            // each table it builds the expected column map, foreign keys and indices, reads the
            // actual schema from the file with TableInfo.read, and throws IllegalStateException on
            // the first table that differs.
            @Override
            public final void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, NOT NULL flag and primary-key
                // position, where 1 means first key column and 0 means not part of the key. The
                // map capacity, 14, equals the number of columns put into it.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
                _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
                _columnsUser.put("nick", new TableInfo.Column("nick", "TEXT", true, 0));
                _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
                _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", true, 0));
                _columnsUser.put("regTime", new TableInfo.Column("regTime", "INTEGER", true, 0));
                _columnsUser.put("vipLevel", new TableInfo.Column("vipLevel", "INTEGER", true, 0));
                _columnsUser.put("vipTime", new TableInfo.Column("vipTime", "INTEGER", true, 0));
                _columnsUser.put("vipExpiredTime", new TableInfo.Column("vipExpiredTime", "INTEGER", true, 0));
                _columnsUser.put("coin", new TableInfo.Column("coin", "INTEGER", true, 0));
                _columnsUser.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0));
                _columnsUser.put("checkedIn", new TableInfo.Column("checkedIn", "INTEGER", true, 0));
                _columnsUser.put("vipState", new TableInfo.Column("vipState", "INTEGER", true, 0));
                _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsUser.put("lastLoginTime", new TableInfo.Column("lastLoginTime", "INTEGER", false, 0));
                // No foreign keys and no indices are expected on user, so an extra index left by a
                // migration would also cause a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                // TableInfo.read builds the same structure from the live file, so equals compares
                // column sets, types, nullability, key positions, foreign keys and indices
                // together.
                final TableInfo _existingUser = TableInfo.read(_db, "user");
                // If a migration left user without lastLoginTime, or with token declared NOT NULL,
                // equality fails, and the message prints both the expected and the found
                // description.
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle user(com.elritix.data.database.entity.UserEntity).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // The capacity 23 matches the book columns listed, with bookId as key position 1
                // and vert as the only nullable column, mirroring the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(23);
                _columnsBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1));
                _columnsBook.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsBook.put("chapterCount", new TableInfo.Column("chapterCount", "INTEGER", true, 0));
                _columnsBook.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0));
                _columnsBook.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0));
                _columnsBook.put("caption", new TableInfo.Column("caption", "TEXT", true, 0));
                _columnsBook.put("shortCaption", new TableInfo.Column("shortCaption", "TEXT", true, 0));
                _columnsBook.put("category", new TableInfo.Column("category", "TEXT", true, 0));
                _columnsBook.put("subcategory", new TableInfo.Column("subcategory", "TEXT", true, 0));
                _columnsBook.put("lastChapterId", new TableInfo.Column("lastChapterId", "INTEGER", true, 0));
                _columnsBook.put("lastChapterTitle", new TableInfo.Column("lastChapterTitle", "TEXT", true, 0));
                _columnsBook.put("chapterUpdateTime", new TableInfo.Column("chapterUpdateTime", "INTEGER", true, 0));
                _columnsBook.put("voteNumber", new TableInfo.Column("voteNumber", "INTEGER", true, 0));
                _columnsBook.put("readNumber", new TableInfo.Column("readNumber", "INTEGER", true, 0));
                _columnsBook.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsBook.put("label", new TableInfo.Column("label", "TEXT", true, 0));
                _columnsBook.put("tags", new TableInfo.Column("tags", "TEXT", true, 0));
                _columnsBook.put("wordCount", new TableInfo.Column("wordCount", "INTEGER", true, 0));
                _columnsBook.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0));
                _columnsBook.put("entireSubscribe", new TableInfo.Column("entireSubscribe", "INTEGER", true, 0));
                _columnsBook.put("bookUpdateTime", new TableInfo.Column("bookUpdateTime", "INTEGER", true, 0));
                _columnsBook.put("chapterLatestUpdate", new TableInfo.Column("chapterLatestUpdate", "INTEGER", true, 0));
                _columnsBook.put("vert", new TableInfo.Column("vert", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBook = new TableInfo("book", _columnsBook, _foreignKeysBook, _indicesBook);
                final TableInfo _existingBook = TableInfo.read(_db, "book");
                if (!_infoBook.equals(_existingBook)) {
                    throw new IllegalStateException("Migration didn't properly handle book(com.elritix.data.database.entity.BookEntity).\n"
                            + " Expected:\n" + _infoBook + "\n"
                            + " Found:\n" + _existingBook);
                }
                // The six library columns, all NOT NULL, with bookId as the only key column.
                final HashMap<String, TableInfo.Column> _columnsLibrary = new HashMap<String, TableInfo.Column>(6);
                _columnsLibrary.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1));
                _columnsLibrary.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
                _columnsLibrary.put("chapterPosition", new TableInfo.Column("chapterPosition", "INTEGER", true, 0));
                _columnsLibrary.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", true, 0));
                _columnsLibrary.put("readTime", new TableInfo.Column("readTime", "INTEGER", true, 0));
                _columnsLibrary.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLibrary = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLibrary = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLibrary = new TableInfo("library", _columnsLibrary, _foreignKeysLibrary, _indicesLibrary);
                final TableInfo _existingLibrary = TableInfo.read(_db, "library");
                if (!_infoLibrary.equals(_existingLibrary)) {
                    throw new IllegalStateException("Migration didn't properly handle library(com.elritix.data.database.entity.BookLibraryEntity).\n"
                            + " Expected:\n" + _infoLibrary + "\n"
                            + " Found:\n" + _existingLibrary);
                }
                // comment_like has two NOT NULL columns, keyed by id.
                final HashMap<String, TableInfo.Column> _columnsCommentLike = new HashMap<String, TableInfo.Column>(2);
                _columnsCommentLike.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCommentLike.put("like", new TableInfo.Column("like", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCommentLike = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCommentLike = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCommentLike = new TableInfo("comment_like", _columnsCommentLike, _foreignKeysCommentLike, _indicesCommentLike);
                final TableInfo _existingCommentLike = TableInfo.read(_db, "comment_like");
                if (!_infoCommentLike.equals(_existingCommentLike)) {
                    throw new IllegalStateException("Migration didn't properly handle comment_like(com.elritix.data.database.entity.CommentLikeEntity).\n"
                            + " Expected:\n" + _infoCommentLike + "\n"
                            + " Found:\n" + _existingCommentLike);
                }
                final HashMap<String, TableInfo.Column> _columnsShelfOp = new HashMap<String, TableInfo.Column>(3);
                // The NOT NULL flag is false for id because the CREATE statement declares it as
                // INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, and the read-back schema
                // reports it that way.
                _columnsShelfOp.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsShelfOp.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
                _columnsShelfOp.put("op", new TableInfo.Column("op", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysShelfOp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesShelfOp = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoShelfOp = new TableInfo("shelf_op", _columnsShelfOp, _foreignKeysShelfOp, _indicesShelfOp);
                final TableInfo _existingShelfOp = TableInfo.read(_db, "shelf_op");
                if (!_infoShelfOp.equals(_existingShelfOp)) {
                    throw new IllegalStateException("Migration didn't properly handle shelf_op(com.elritix.data.database.entity.ShelfOpEntity).\n"
                            + " Expected:\n" + _infoShelfOp + "\n"
                            + " Found:\n" + _existingShelfOp);
                }
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
                // The same reasoning as shelf_op applies to this auto-assigned id.
                _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                // search_history is the only table with an expected index. The capacity 1 covers
                // the single unique index on keyword.
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
                // The index name, the unique flag and the one-column list must all match what
                // createAllTables created, or validation fails even when the columns are right.
                _indicesSearchHistory.add(new TableInfo.Index("index_search_history_keyword", true, Arrays.asList("keyword")));
                final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle search_history(com.elritix.data.database.entity.SearchHistoryEntity).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
            }
        }, "4fe1a5ce3a3495d62523f86d219af0c7", "1a20da0917add760de5f9485c4a3460d");
        // The helper configuration takes only the context, the database name and the
        // RoomOpenHelper callback from the Room configuration.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        // The actual SQLite helper comes from whichever factory the configuration supplies, and
        // this class reaches the file only through the helper returned here.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Double-checked lazy creation: the unlocked read serves the common case, and the second null
     * check inside the lock stops two threads that both saw null from each building an instance.
     */
    @Override
    public final UserDao userDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized (this) {
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }

    /**
     * Same pattern as userDao, caching a BookDaoImpl.
     */
    @Override
    public final BookDao bookDao() {
        if (_bookDao != null) {
            return _bookDao;
        } else {
            synchronized (this) {
                if(_bookDao == null) {
                    _bookDao = new BookDaoImpl(this);
                }
                return _bookDao;
            }
        }
    }

    /**
     * The ChapterDao handed out is a LibraryDaoImpl built on this database, cached in _chapterDao.
     */
    @Override
    public final ChapterDao chapterDao() {
        if (_chapterDao != null) {
            return _chapterDao;
        } else {
            synchronized (this) {
                if(_chapterDao == null) {
                    _chapterDao = new LibraryDaoImpl(this);
                }
                return _chapterDao;
            }
        }
    }

    /**
     * Same locking pattern, caching a SearchHistoryDaoImpl.
     */
    @Override
    public final SearchHistoryDao searchHistoryDao() {
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized (this) {
                if(_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }

    /**
     * The ReadHistoryDao handed out is a ShelfOpDaoImpl constructed with this database.
     */
    @Override
    public final ReadHistoryDao readHistoryDao() {
        if (_readHistoryDao != null) {
            return _readHistoryDao;
        } else {
            synchronized (this) {
                if(_readHistoryDao == null) {
                    _readHistoryDao = new ShelfOpDaoImpl(this);
                }
                return _readHistoryDao;
            }
        }
    }

    /**
     * The ReadRecordDao handed out is a CommentLikeDaoImpl constructed with this database, created
     * at most once like the other five.
     */
    @Override
    public final ReadRecordDao readRecordDao() {
        if (_readRecordDao != null) {
            return _readRecordDao;
        } else {
            synchronized (this) {
                if(_readRecordDao == null) {
                    _readRecordDao = new CommentLikeDaoImpl(this);
                }
                return _readRecordDao;
            }
        }
    }
}
