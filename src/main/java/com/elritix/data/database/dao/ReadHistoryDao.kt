/*
 * Declares insert, list and delete-by-id operations for BookOperationEntity rows, which
 * LocalDataSource.queueShelfOp writes.
 */
package com.elritix.data.database.dao

import com.elritix.data.database.entity.BookOperationEntity

interface ReadHistoryDao {
  fun insertReadHistory(history: BookOperationEntity)

  fun getReadHistory(): List<BookOperationEntity>

  fun deleteReadHistory(id: Long)
}
