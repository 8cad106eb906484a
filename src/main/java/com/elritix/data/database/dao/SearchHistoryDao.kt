/*
 * Declares search keyword storage: a Flowable of stored keywords as strings, insertion of a
 * KeywordEntity, clearing everything, and deletion by keyword.
 */
package com.elritix.data.database.dao

import com.elritix.data.database.entity.KeywordEntity
import io.reactivex.Flowable

interface SearchHistoryDao {
  fun observeSearchHistory(): Flowable<List<String>>

  fun insertSearchHistory(book: KeywordEntity)

  fun clearSearchHistory()

  fun deleteSearchHistory(keyword: String)
}
