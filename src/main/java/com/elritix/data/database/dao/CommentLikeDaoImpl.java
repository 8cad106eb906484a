/*
 * Keeps one liked-or-not flag per comment id in the comment_like table of a RoomDatabase. Writes
 * go through a prepared INSERT OR REPLACE adapter inside a transaction. Reads run a pooled
 * one-argument query that maps the first matching row back to a CommentLikeEntity, or to null when
 * no row matches.
 */
package com.elritix.data.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.elritix.data.database.entity.CommentLikeEntity;

public final class CommentLikeDaoImpl implements ReadRecordDao {
    
    private final RoomDatabase database;
    
    /**
     * Builds and binds the INSERT OR REPLACE statement from a CommentLikeEntity. With OR REPLACE,
     * a row that clashes with an existing one on a uniqueness constraint replaces it instead of
     * failing.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter insertAdapter;
    
    public CommentLikeDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new android.arch.persistence.room.EntityInsertionAdapter(roomDatabase) {

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `comment_like`(`id`,`like`) VALUES (?,?)";
            }

            @Override
            public final void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Object obj) {
                CommentLikeEntity commentLikeEntity = (CommentLikeEntity) obj;
                statement.bindLong(1, (long) commentLikeEntity.commentId);
                // The boolean is stored as 1 or 0, since SQLite has no boolean column type.
                statement.bindLong(2, (long) (commentLikeEntity.liked ? 1 : 0));
            }
        };
    }

    @Override
    public final CommentLikeEntity getReadRecord(int commentId) {
        CommentLikeEntity commentLikeEntity;
        android.arch.persistence.room.RoomSQLiteQuery query = android.arch.persistence.room.RoomSQLiteQuery.acquire("select * from comment_like where id=?", 1);
        query.bindLong(1, (long) commentId);
        Cursor cursor = this.database.query(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("like");
            boolean liked = true;
            if (cursor.moveToFirst()) {
                commentLikeEntity = new CommentLikeEntity();
                commentLikeEntity.commentId = cursor.getInt(columnIndexOrThrow);
                // Any nonzero value reads as true, so a stored 2 would also come back as liked.
                // Only 0 gives false.
                if (cursor.getInt(columnIndexOrThrow2) == 0) {
                    liked = false;
                }
                commentLikeEntity.liked = liked;
            } else {
                commentLikeEntity = null;
            }
            return commentLikeEntity;
        } finally {
            // The cursor is closed and the pooled query released on every path, including the
            // early return and a getColumnIndexOrThrow failure for a missing column.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insertReadRecord(CommentLikeEntity commentLikeEntity) {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
        // back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(commentLikeEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
