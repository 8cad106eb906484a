/*
 * Keeps search keywords in the search_history table and serves them as a Flowable of strings,
 * highest id first. Inserts go through an INSERT OR REPLACE adapter, while deleting one keyword
 * and clearing all rows use pooled shared statements. Each write runs in its own transaction.
 * Since the Flowable is tied to search_history, each committed write here makes it query again.
 */
package com.elritix.data.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.elritix.data.database.entity.KeywordEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    
    final RoomDatabase database;
    
    private final android.arch.persistence.room.SharedSQLiteStatement clearAdapter;
    
    private final android.arch.persistence.room.SharedSQLiteStatement deleteByKeywordAdapter;
    
    private final android.arch.persistence.room.EntityInsertionAdapter insertAdapter;
    
    public SearchHistoryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new android.arch.persistence.room.EntityInsertionAdapter(roomDatabase) {

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `search_history`(`id`,`keyword`) VALUES (?,?)";
            }

            @Override
            public final void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Object obj) {
                KeywordEntity keywordEntity = (KeywordEntity) obj;
                // A null keywordId is bound as SQL NULL rather than a number, which leaves the
                // stored id to however the table handles a NULL there.
                if (keywordEntity.keywordId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, keywordEntity.keywordId.longValue());
                }
                if (keywordEntity.keyword == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, keywordEntity.keyword);
                }
            }
        };
        this.deleteByKeywordAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "delete from `search_history` where keyword=?";
            }
        };
        this.clearAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "delete from `search_history`";
            }
        };
    }

    @Override
    public final io.reactivex.Flowable<List<String>> observeSearchHistory() {
        // Only the keyword column is selected, so each row's string sits at column index 0.
        // Ordering is by id descending, not by any time column.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select keyword from `search_history` order by id desc", 0);
        // RxRoom re-runs this callable whenever search_history changes, reusing the same pooled
        // query each time.
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"search_history"}, new Callable<List<String>>() {

            @Override
            public List<String> call() throws Exception {
                Cursor cursor = SearchHistoryDaoImpl.this.database.query(query);
                try {
                    // An empty table gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL keyword comes back as a null element, since the insert adapter
                        // allows storing one.
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            // Releases the query once the callable is collected
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public final void insertSearchHistory(KeywordEntity keywordEntity) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(keywordEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void clearSearchHistory() {
        // Removes every row at once. The statement has no parameters to bind.
        android.arch.persistence.db.SupportSQLiteStatement acquire = this.clearAdapter.acquire();
        this.database.beginTransaction();
        try {
            // If the delete throws, the transaction is not marked successful and endTransaction
            // rolls it back before the statement is released.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearAdapter.release(acquire);
        }
    }

    @Override
    public final void deleteSearchHistory(String keyword) {
        android.arch.persistence.db.SupportSQLiteStatement acquire = this.deleteByKeywordAdapter.acquire();
        this.database.beginTransaction();
        try {
            // Every row with exactly this keyword is removed, so duplicates go together. The
            // keyword is bound with bindString directly, with no null branch as in the insert
            // adapter.
            acquire.bindString(1, keyword);
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByKeywordAdapter.release(acquire);
        }
    }
}
