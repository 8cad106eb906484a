/*
 * Stores and reads the signed-in user in the `user` table of a Room database, implementing the
 * abstract UserDao. The constructor builds reusable statement adapters tied to the given database,
 * and each write method runs one of them inside a transaction that commits only when the statement
 * returns without throwing. Both reads pick the row that has a non-null token and the largest
 * lastLoginTime: getUser returns it once or null, while observeUser runs the same query again each
 * time the table changes. clearUser nulls every token, after which neither read finds a matching
 * row.
 */
package com.elritix.data.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.elritix.data.database.entity.UserEntity;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

public final class UserDaoImpl extends UserDao {
    /**
     * Shared by every adapter and statement built below, and reached from the Flowable's callable
     * through UserDaoImpl.this.
     */
    final RoomDatabase database;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement clearTokenStatement;

    private final SharedSQLiteStatement deleteAllStatement;


    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a unique key is removed and the new
                // values take its place, so inserting a user already stored overwrites it instead
                // of failing.
                return "INSERT OR REPLACE INTO `user`(`uid`,`nick`,`avatar`,`mobile`,`regTime`,`vipLevel`,`vipTime`,`vipExpiredTime`,`coin`,`premium`,`checkedIn`,`vipState`,`token`,`lastLoginTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Parameters are 1-based and follow the column order of the INSERT list, so adding
                // a column means adding it to both the query and this binding at the same
                // position.
                stmt.bindLong(1, (long) value.uid);
                // Android statements reject a null passed to bindString, so each nullable string
                // column is bound with bindNull instead.
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }

                if (value.avatar == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatar);
                }

                if (value.mobile == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mobile);
                }

                stmt.bindLong(5, (long) value.regTime);
                stmt.bindLong(6, (long) value.vipLevel);
                stmt.bindLong(7, (long) value.vipTime);
                stmt.bindLong(8, (long) value.vipExpiredTime);
                stmt.bindLong(9, (long) value.coin);
                stmt.bindLong(10, (long) value.premium);
                // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as
                // nonzero-is-true.
                stmt.bindLong(11, value.checkedIn ? 1L : 0L);
                stmt.bindLong(12, value.vipState ? 1L : 0L);
                if (value.token == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.token);
                }

                // lastLoginTime is a boxed Integer, so a missing value stays SQL NULL instead of
                // becoming 0.
                if (value.lastLoginTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.lastLoginTime.intValue());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                // Only the uid is bound, so any entity with the right uid deletes the row whatever
                // its other fields hold.
                return "DELETE FROM `user` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, (long) value.uid);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint conflict and leaves the row
                // unchanged; a uid that matches no row changes nothing.
                return "UPDATE OR ABORT `user` SET `uid` = ?,`nick` = ?,`avatar` = ?,`mobile` = ?,`regTime` = ?,`vipLevel` = ?,`vipTime` = ?,`vipExpiredTime` = ?,`coin` = ?,`premium` = ?,`checkedIn` = ?,`vipState` = ?,`token` = ?,`lastLoginTime` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, (long) value.uid);
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }
                if (value.avatar == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatar);
                }

                if (value.mobile == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mobile);
                }

                stmt.bindLong(5, (long) value.regTime);
                stmt.bindLong(6, (long) value.vipLevel);
                stmt.bindLong(7, (long) value.vipTime);
                stmt.bindLong(8, (long) value.vipExpiredTime);
                stmt.bindLong(9, (long) value.coin);
                stmt.bindLong(10, (long) value.premium);
                stmt.bindLong(11, value.checkedIn ? 1 : 0);
                stmt.bindLong(12, value.vipState ? 1 : 0);
                if (value.token == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.token);
                }

                if (value.lastLoginTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.lastLoginTime.intValue());
                }

                // The fifteenth placeholder is the WHERE key; it uses the same uid as column 1, so
                // an update never changes a row's uid.
                stmt.bindLong(15, (long) value.uid);
            }
        };

        this.clearTokenStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Applies to every row, not just the newest one, so no stored user keeps a token
                // afterwards.
                String _query = "update user set token=NULL";
                return _query;
            }
        };


        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row in the table.
                String _query = "delete from user";
                return _query;
            }
        };
    }

    @Override
    public void insertUser(UserEntity users) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public UserEntity getUser() {
        // There is no LIMIT here, but only the first row is read; for example, with tokens on rows
        // whose lastLoginTime is 100 and 200, the 200 row is returned. SQLite sorts NULL lowest,
        // so rows with no lastLoginTime come last in descending order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user where token is not NULL order by lastLoginTime desc", 0);
        Cursor _cursor = this.database.query(_statement);

        UserEntity user;
        try {
            // Column positions are resolved once before reading; getColumnIndexOrThrow throws if
            // the table lacks a column, which surfaces a schema mismatch at once.
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
            int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            int _cursorIndexOfRegTime = _cursor.getColumnIndexOrThrow("regTime");
            int _cursorIndexOfVipLevel = _cursor.getColumnIndexOrThrow("vipLevel");
            int _cursorIndexOfVipTime = _cursor.getColumnIndexOrThrow("vipTime");
            int _cursorIndexOfVipExpiredTime = _cursor.getColumnIndexOrThrow("vipExpiredTime");
            int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
            int _cursorIndexOfPremium = _cursor.getColumnIndexOrThrow("premium");
            int _cursorIndexOfCheckedIn = _cursor.getColumnIndexOrThrow("checkedIn");
            int _cursorIndexOfVipState = _cursor.getColumnIndexOrThrow("vipState");
            int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            int _cursorIndexOfLastLoginTime = _cursor.getColumnIndexOrThrow("lastLoginTime");
            UserEntity _result = null;
            // An empty result leaves _result null, so callers get null when no row has a token.
            if (_cursor.moveToFirst()) {
                _result = new UserEntity();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                _result.nick = _cursor.getString(_cursorIndexOfNick);
                _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
                _result.mobile = _cursor.getString(_cursorIndexOfMobile);
                _result.regTime = _cursor.getInt(_cursorIndexOfRegTime);
                _result.vipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                _result.vipTime = _cursor.getInt(_cursorIndexOfVipTime);
                _result.vipExpiredTime = _cursor.getInt(_cursorIndexOfVipExpiredTime);
                _result.coin = _cursor.getInt(_cursorIndexOfCoin);
                _result.premium = _cursor.getInt(_cursorIndexOfPremium);
                // Any nonzero stored value reads as true.
                _result.checkedIn = _cursor.getInt(_cursorIndexOfCheckedIn) != 0;
                _result.vipState = _cursor.getInt(_cursorIndexOfVipState) != 0;
                _result.token = _cursor.getString(_cursorIndexOfToken);
                // Cursor.getInt returns 0 for NULL, so isNull is checked first to keep a missing
                // time as null.
                _result.lastLoginTime = _cursor.isNull(_cursorIndexOfLastLoginTime) ? null : _cursor.getInt(_cursorIndexOfLastLoginTime);
            }

            user = _result;
        } finally {
            // The cursor is closed before the pooled query is returned with release; both run even
            // when reading throws.
            _cursor.close();
            _statement.release();
        }

        return user;
    }

    @Override
    public Flowable<UserEntity> observeUser() {
        // Unlike getUser this query has LIMIT 1, and the statement is acquired once and reused by
        // every run of the callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from user where token is not NULL order by lastLoginTime desc limit 1", 0);
        // The table list tells Room which table to watch: the callable runs on subscription and
        // again after each change to `user`, emitting the newest matching row each time.
        return RxRoom.createFlowable(this.database, new String[]{"user"}, new Callable<UserEntity>() {
            @Override
            public UserEntity call() throws Exception {
                Cursor _cursor = UserDaoImpl.this.database.query(_statement);

                UserEntity user;
                try {
                    int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
                    int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
                    int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    int _cursorIndexOfRegTime = _cursor.getColumnIndexOrThrow("regTime");
                    int _cursorIndexOfVipLevel = _cursor.getColumnIndexOrThrow("vipLevel");
                    int _cursorIndexOfVipTime = _cursor.getColumnIndexOrThrow("vipTime");
                    int _cursorIndexOfVipExpiredTime = _cursor.getColumnIndexOrThrow("vipExpiredTime");
                    int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
                    int _cursorIndexOfPremium = _cursor.getColumnIndexOrThrow("premium");
                    int _cursorIndexOfCheckedIn = _cursor.getColumnIndexOrThrow("checkedIn");
                    int _cursorIndexOfVipState = _cursor.getColumnIndexOrThrow("vipState");
                    int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    int _cursorIndexOfLastLoginTime = _cursor.getColumnIndexOrThrow("lastLoginTime");
                    // No row with a token: a signed-out user (uid 0, no token), since Room drops a null.
                    UserEntity _result = new UserEntity();
                    // When no row matches, the default entity created above is emitted unchanged.
                    if (_cursor.moveToFirst()) {
                        _result = new UserEntity();
                        _result.uid = _cursor.getInt(_cursorIndexOfUid);
                        _result.nick = _cursor.getString(_cursorIndexOfNick);
                        _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
                        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
                        _result.regTime = _cursor.getInt(_cursorIndexOfRegTime);
                        _result.vipLevel = _cursor.getInt(_cursorIndexOfVipLevel);
                        _result.vipTime = _cursor.getInt(_cursorIndexOfVipTime);
                        _result.vipExpiredTime = _cursor.getInt(_cursorIndexOfVipExpiredTime);
                        _result.coin = _cursor.getInt(_cursorIndexOfCoin);
                        _result.premium = _cursor.getInt(_cursorIndexOfPremium);
                        _result.checkedIn = _cursor.getInt(_cursorIndexOfCheckedIn) != 0;
                        _result.vipState = _cursor.getInt(_cursorIndexOfVipState) != 0;
                        _result.token = _cursor.getString(_cursorIndexOfToken);
                        _result.lastLoginTime = _cursor.isNull(_cursorIndexOfLastLoginTime) ? null : _cursor.getInt(_cursorIndexOfLastLoginTime);
                    }

                    user = _result;
                } finally {
                    // Only the cursor is closed per run; the statement must survive for later
                    // emissions.
                    _cursor.close();
                }

                return user;
            }

            // The query is reused on every emission, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void updateUser(UserEntity users) {
        this.database.beginTransaction();

        try {
            // handle runs the UPDATE with the entity's uid; the count of changed rows it returns
            // is not used, so a missing row is silent.
            this.updateAdapter.handle(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void clearUser() {
        // The shared statement is acquired before the transaction and handed back in finally,
        // after endTransaction, so it can be reused by the next call.
        SupportSQLiteStatement _stmt = this.clearTokenStatement.acquire();
        this.database.beginTransaction();

        try {
            // The number of rows changed is discarded; with no rows the call still succeeds.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearTokenStatement.release(_stmt);
        }

    }

    @Override
    public void replaceUser(UserEntity userEntity) {
        this.database.beginTransaction();

        try {
            // The base class's steps run inside this transaction, so they commit together or all
            // roll back if any of them throws.
            super.replaceUser(userEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
