/*
 * Queues book operations, each a bookId plus an int op code, in the shelf_op table, and lets them
 * be read back and trimmed. getReadHistory returns the whole queue as a plain list, highest id
 * first. deleteReadHistory then removes every row up to a given id, so a caller can read a batch,
 * process it and drop it while rows with higher ids remain. Inserts use INSERT OR ABORT, so a
 * clash with an existing row throws instead of overwriting.
 */
package com.elritix.data.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.elritix.data.database.entity.BookOperationEntity;

import java.util.ArrayList;
import java.util.List;

public final class ShelfOpDaoImpl implements ReadHistoryDao {
    
    private final RoomDatabase database;
    
    private final android.arch.persistence.room.EntityInsertionAdapter insertAdapter;
    
    private final android.arch.persistence.room.SharedSQLiteStatement deleteUpToAdapter;
    
    public ShelfOpDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new android.arch.persistence.room.EntityInsertionAdapter(roomDatabase) {

            @Override
            public final String createQuery() {
                return "INSERT OR ABORT INTO `shelf_op`(`id`,`bookId`,`op`) VALUES (?,?,?)";
            }

            @Override
            public final void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Object obj) {
                BookOperationEntity bookOperationEntity = (BookOperationEntity) obj;
                // A null rowId binds SQL NULL for id. getReadHistory maps a NULL id back to a null
                // rowId, so the two stay symmetric.
                if (bookOperationEntity.rowId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, bookOperationEntity.rowId.longValue());
                }
                statement.bindLong(2, (long) bookOperationEntity.bookId);
                // operation is an int widened to long for bindLong.
                statement.bindLong(3, bookOperationEntity.operation);
            }
        };
        // Deletes every queued operation with id up to and including the given value, for example
        // ids 1..7 for 7. deleteReadHistory executes it.
        this.deleteUpToAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "delete from `shelf_op` where id <= ?";
            }
        };
    }

    @Override
    public final List<BookOperationEntity> getReadHistory() {
        android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from `shelf_op` order by id desc", 0);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bookId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("op");
            // Sized to the row count. An empty queue gives an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                BookOperationEntity bookOperationEntity = new BookOperationEntity();
                // isNull is checked first so a NULL id stays null instead of reading as 0.
                bookOperationEntity.rowId = cursor.isNull(columnIndexOrThrow) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow));
                bookOperationEntity.bookId = cursor.getInt(columnIndexOrThrow2);
                bookOperationEntity.operation = cursor.getInt(columnIndexOrThrow3);
                arrayList.add(bookOperationEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void deleteReadHistory(long id) {
        // The statement comes from the shared pool before the transaction and goes back after
        // endTransaction, whether or not the delete succeeded.
        android.arch.persistence.db.SupportSQLiteStatement statement = this.deleteUpToAdapter.acquire();
        this.database.beginTransaction();
        try {
            // Passing the id of the first element from getReadHistory, which is the largest
            // because of the descending order, deletes that whole batch.
            statement.bindLong(1, id);
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteUpToAdapter.release(statement);
        }
    }

    @Override
    public final void insertReadHistory(BookOperationEntity bookOperationEntity) {
        this.database.beginTransaction();
        try {
            // Under OR ABORT, a conflicting row makes insert throw. setTransactionSuccessful is
            // then skipped and endTransaction rolls the insert back.
            this.insertAdapter.insert(bookOperationEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
