package com.elritix.data.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import com.elritix.data.database.entity.CommentLikeEntity;

/**
 * Room DAO for the `comment_like` table, keyed by comment id. It stores whether the user liked
 * each comment, as 1 or 0 in the `like` column.
 */
public final class CommentLikeDaoImpl implements ReadRecordDao {
    
    private final RoomDatabase database;
    
    private final android.arch.persistence.room.c insertAdapter;
    
    public CommentLikeDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new android.arch.persistence.room.c(roomDatabase) {

            @Override
            public final String a() {
                // INSERT OR REPLACE lets a repeated like or unlike for the same id overwrite the
                // earlier row instead of failing.
                return "INSERT OR REPLACE INTO `comment_like`(`id`,`like`) VALUES (?,?)";
            }

            @Override
            public final void a(android.arch.persistence.a.f statement, Object obj) {
                CommentLikeEntity commentLikeEntity = (CommentLikeEntity) obj;
                statement.a(1, (long) commentLikeEntity.commentId);
                statement.a(2, (long) (commentLikeEntity.liked ? 1 : 0));
            }
        };
    }

    /**
     * Returns the stored like state for one comment, or null when it was never recorded. Null
     * therefore means "unknown", not "not liked".
     */
    @Override
    public final CommentLikeEntity getReadRecord(int commentId) {
        CommentLikeEntity commentLikeEntity;
        android.arch.persistence.room.h query = android.arch.persistence.room.h.a("select * from comment_like where id=?", 1);
        query.a(1, (long) commentId);
        Cursor cursor = this.database.a(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("like");
            // Defaults to true and flips only when the column reads 0, so any non-zero value
            // counts as liked.
            boolean liked = true;
            if (cursor.moveToFirst()) {
                commentLikeEntity = new CommentLikeEntity((byte) 0);
                commentLikeEntity.commentId = cursor.getInt(columnIndexOrThrow);
                if (cursor.getInt(columnIndexOrThrow2) == 0) {
                    liked = false;
                }
                commentLikeEntity.liked = liked;
            } else {
                commentLikeEntity = null;
            }
            return commentLikeEntity;
        } finally {
            cursor.close();
            query.b();
        }
    }

    @Override
    public final void insertReadRecord(CommentLikeEntity commentLikeEntity) {
        this.database.d();
        try {
            this.insertAdapter.a(commentLikeEntity);
            this.database.f();
        } finally {
            this.database.e();
        }
    }
}
