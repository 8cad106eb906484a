/*
 * Stores per-book reading state (chapter id, position, chapter title, read time) and a favorite
 * flag in the library table, and exposes it both as one-shot reads and as RxJava Flowables. Writes
 * either replace a whole row through the insertion adapter or change single columns through pooled
 * shared statements. The write methods each run inside their own transaction. The Flowables come
 * from RxRoom, which re-runs their callables when the library table changes, so the writes here
 * refresh them. Two lists come from the same rows: recently read (chapterId > 0, newest readTime
 * first, at most 50) and favorites (favorite = 1, newest readTime first).
 */
package com.elritix.data.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.elritix.data.database.entity.BookLibraryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LibraryDaoImpl implements ChapterDao {
    
    final RoomDatabase database;
    
    /**
     * Writes every column of a BookLibraryEntity in one INSERT OR REPLACE. A clashing row is
     * replaced as a whole, not merged.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter insertAdapter;
    
    private final android.arch.persistence.room.SharedSQLiteStatement resetChapterAdapter;
    
    private final android.arch.persistence.room.SharedSQLiteStatement setFavoriteAdapter;
    
    private final android.arch.persistence.room.SharedSQLiteStatement unfavoriteAdapter;
    
    public LibraryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new android.arch.persistence.room.EntityInsertionAdapter(roomDatabase) {

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `library`(`bookId`,`chapterId`,`chapterPosition`,`chapterTitle`,`readTime`,`favorite`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public final void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Object obj) {
                BookLibraryEntity bookLibraryEntity = (BookLibraryEntity) obj;
                statement.bindLong(1, (long) bookLibraryEntity.bookId);
                statement.bindLong(2, (long) bookLibraryEntity.chapterId);
                statement.bindLong(3, (long) bookLibraryEntity.chapterPosition);
                // A null chapterTitle is stored as SQL NULL and reads back as null. The reset
                // statement writes an empty string instead, so readers may see either form for a
                // chapter with no title.
                if (bookLibraryEntity.chapterTitle == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bookLibraryEntity.chapterTitle);
                }
                statement.bindLong(5, bookLibraryEntity.readTime);
                // favorite is stored as 1 or 0. The readers treat any nonzero value as true.
                statement.bindLong(6, (long) (bookLibraryEntity.favorite ? 1 : 0));
            }
        };
        // Resets reading progress but keeps the row and its favorite flag. chapterId=0 drops the
        // book from observeRecentlyRead, which only lists chapterId > 0.
        this.resetChapterAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "update library set chapterId=0, chapterTitle='',chapterPosition=0 where bookId = ?";
            }
        };
        this.setFavoriteAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "update library set favorite = 1, readTime=? where bookId = ?";
            }
        };
        this.unfavoriteAdapter = new android.arch.persistence.room.SharedSQLiteStatement(roomDatabase) {

            @Override
            public final String createQuery() {
                return "update library set favorite=0 where bookId=?";
            }
        };
    }

    @Override
    public final io.reactivex.Flowable<List<BookLibraryEntity>> observeRecentlyRead() {
        // The limit is a bound parameter fixed at 50. For example, with 60 rows whose chapterId is
        // above 0, only the 50 with the largest readTime are emitted. favorite plays no part in
        // this list.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from library where chapterId > 0 order by readTime desc limit ?", 1);
        query.bindLong(1, 50L);
        // RxRoom runs the callable on subscription and again each time the library table is marked
        // changed. Every run reuses this one query and its bound limit.
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"library"}, new Callable<List<BookLibraryEntity>>() {

            @Override
            public List<BookLibraryEntity> call() throws Exception {
                // Each run opens and closes its own cursor. The query itself is kept for later
                // runs, so it is not released here.
                Cursor cursor = LibraryDaoImpl.this.database.query(query);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("bookId");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chapterId");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("chapterPosition");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("chapterTitle");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("readTime");
                    int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("favorite");
                    // Sized to the row count so the list does not regrow while filling. No
                    // matching rows gives an empty list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        BookLibraryEntity bookLibraryEntity = new BookLibraryEntity();
                        bookLibraryEntity.bookId = cursor.getInt(columnIndexOrThrow);
                        bookLibraryEntity.chapterId = cursor.getInt(columnIndexOrThrow2);
                        bookLibraryEntity.chapterPosition = cursor.getInt(columnIndexOrThrow3);
                        bookLibraryEntity.chapterTitle = cursor.getString(columnIndexOrThrow4);
                        bookLibraryEntity.readTime = cursor.getLong(columnIndexOrThrow5);
                        boolean favorite = true;
                        if (cursor.getInt(columnIndexOrThrow6) == 0) {
                            favorite = false;
                        }
                        bookLibraryEntity.favorite = favorite;
                        arrayList.add(bookLibraryEntity);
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
    public final io.reactivex.Flowable<BookLibraryEntity> observeEntry(int bookId) {
        // bookId is bound once here, so the returned Flowable follows that one book for its whole
        // life.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from library where bookId=?", 1);
        query.bindLong(1, (long) bookId);
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"library"}, new Callable<BookLibraryEntity>() {

            @Override
            public BookLibraryEntity call() throws Exception {
                BookLibraryEntity bookLibraryEntity;
                Cursor cursor = LibraryDaoImpl.this.database.query(query);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("bookId");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chapterId");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("chapterPosition");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("chapterTitle");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("readTime");
                    int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("favorite");
                    // Only the first row is read. A bookId with no row makes this callable return
                    // null.
                    if (cursor.moveToFirst()) {
                        bookLibraryEntity = new BookLibraryEntity();
                        bookLibraryEntity.bookId = cursor.getInt(columnIndexOrThrow);
                        bookLibraryEntity.chapterId = cursor.getInt(columnIndexOrThrow2);
                        bookLibraryEntity.chapterPosition = cursor.getInt(columnIndexOrThrow3);
                        bookLibraryEntity.chapterTitle = cursor.getString(columnIndexOrThrow4);
                        bookLibraryEntity.readTime = cursor.getLong(columnIndexOrThrow5);
                        boolean favorite = true;
                        if (cursor.getInt(columnIndexOrThrow6) == 0) {
                            favorite = false;
                        }
                        bookLibraryEntity.favorite = favorite;
                    } else {
                        bookLibraryEntity = null;
                    }
                    return bookLibraryEntity;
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

    /**
     * Sets favorite = 1 and stamps readTime, so the book is marked as favorite. A bookId with no
     * row is a no-op.
     */
    @Override
    public final void markFavorite(int bookId, long readTime) {
        // The shared statement is acquired before the transaction and is given back to the pool
        // only after endTransaction, on both the success and the exception path.
        android.arch.persistence.db.SupportSQLiteStatement acquire = this.setFavoriteAdapter.acquire();
        this.database.beginTransaction();
        try {
            // Binding order follows the SQL: readTime fills the first placeholder and bookId the
            // second.
            acquire.bindLong(1, readTime);
            acquire.bindLong(2, (long) bookId);
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // update back. The new readTime also moves the book up in both readTime-ordered lists.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.setFavoriteAdapter.release(acquire);
        }
    }

    @Override
    public final void insertEntry(BookLibraryEntity bookLibraryEntity) {
        this.database.beginTransaction();
        try {
            // Because of OR REPLACE, every column comes from the entity, favorite and readTime
            // included. Writing an entity whose favorite is false over a clashing row therefore
            // clears an earlier markFavorite.
            this.insertAdapter.insert(bookLibraryEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BookLibraryEntity getEntry(int bookId) {
        BookLibraryEntity bookLibraryEntity;
        // Same query as observeEntry, but run once on the calling thread. The pooled query is
        // released in finally after the cursor closes.
        android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from library where bookId=?", 1);
        query.bindLong(1, (long) bookId);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("bookId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chapterId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("chapterPosition");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("chapterTitle");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("readTime");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("favorite");
            // No match returns null. Several matches would still return only the first row.
            if (cursor.moveToFirst()) {
                BookLibraryEntity bookLibraryEntity2 = new BookLibraryEntity();
                bookLibraryEntity2.bookId = cursor.getInt(columnIndexOrThrow);
                bookLibraryEntity2.chapterId = cursor.getInt(columnIndexOrThrow2);
                bookLibraryEntity2.chapterPosition = cursor.getInt(columnIndexOrThrow3);
                bookLibraryEntity2.chapterTitle = cursor.getString(columnIndexOrThrow4);
                bookLibraryEntity2.readTime = cursor.getLong(columnIndexOrThrow5);
                boolean favorite = true;
                if (cursor.getInt(columnIndexOrThrow6) == 0) {
                    favorite = false;
                }
                bookLibraryEntity2.favorite = favorite;
                bookLibraryEntity = bookLibraryEntity2;
            } else {
                bookLibraryEntity = null;
            }
            return bookLibraryEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final io.reactivex.Flowable<List<BookLibraryEntity>> observeFavorites() {
        // Acquired with zero arguments, since the filter is fixed. chapterId is not checked here,
        // so a favorite whose progress was reset still appears in this list.
        final android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from library where favorite = 1 order by readTime desc", 0);
        return android.arch.persistence.room.RxRoom.createFlowable(this.database, new String[]{"library"}, new Callable<List<BookLibraryEntity>>() {

            @Override
            public List<BookLibraryEntity> call() throws Exception {
                Cursor cursor = LibraryDaoImpl.this.database.query(query);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("bookId");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("chapterId");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("chapterPosition");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("chapterTitle");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("readTime");
                    int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("favorite");
                    // An empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        BookLibraryEntity bookLibraryEntity = new BookLibraryEntity();
                        bookLibraryEntity.bookId = cursor.getInt(columnIndexOrThrow);
                        bookLibraryEntity.chapterId = cursor.getInt(columnIndexOrThrow2);
                        bookLibraryEntity.chapterPosition = cursor.getInt(columnIndexOrThrow3);
                        bookLibraryEntity.chapterTitle = cursor.getString(columnIndexOrThrow4);
                        bookLibraryEntity.readTime = cursor.getLong(columnIndexOrThrow5);
                        boolean favorite = true;
                        if (cursor.getInt(columnIndexOrThrow6) == 0) {
                            favorite = false;
                        }
                        bookLibraryEntity.favorite = favorite;
                        arrayList.add(bookLibraryEntity);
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

    /**
     * No row is deleted. Only favorite is set to 0, so the book's reading progress survives and
     * it can still appear in observeRecentlyRead.
     */
    @Override
    public final void unfavorite(int bookId) {
        // readTime is left unchanged here, so the book keeps its place in the recently read order.
        android.arch.persistence.db.SupportSQLiteStatement acquire = this.unfavoriteAdapter.acquire();
        this.database.beginTransaction();
        try {
            acquire.bindLong(1, (long) bookId);
            // A bookId with no row updates nothing and raises no error.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.unfavoriteAdapter.release(acquire);
        }
    }
}
