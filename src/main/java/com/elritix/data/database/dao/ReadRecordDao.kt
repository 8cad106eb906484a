/*
 * Declares storing a CommentLikeEntity and looking one up by commentId, with null when none
 * matches.
 */
package com.elritix.data.database.dao

import com.elritix.data.database.entity.CommentLikeEntity

interface ReadRecordDao {
  fun insertReadRecord(record: CommentLikeEntity)

  fun getReadRecord(commentId: Int): CommentLikeEntity?
}
