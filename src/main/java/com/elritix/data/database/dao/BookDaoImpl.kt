/*
 * Implements BookDao directly against Room's runtime classes. Writes go through prepared
 * statements, namely one insertion adapter for whole books and a shared update statement. Each
 * write runs inside a transaction that commits only if no exception escapes. getBook maps the
 * first matching cursor row back to a BookEntity column by column and rebuilds the cover from the
 * vert column. Column names, placeholder order and bind indexes must stay in step with each other
 * and with the book table.
 */
package com.elritix.data.database.dao

import android.arch.persistence.db.SupportSQLiteStatement
import android.arch.persistence.room.EntityInsertionAdapter
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.RoomSQLiteQuery
import android.arch.persistence.room.SharedSQLiteStatement
import com.elritix.data.database.entity.BookEntity
import com.elritix.data.database.entity.ImageEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class BookDaoImpl(private val __db: RoomDatabase) : BookDao {
  /**
   * Builds and binds the INSERT OR REPLACE statement for a BookEntity; its insert calls accept one
   * entity or a list.
   */
  private val __insertionAdapterOfBookEntity: EntityInsertionAdapter<BookEntity>

  private val __preparedStmtOfDeleteStatement: SharedSQLiteStatement

  /**
   * A shared update statement, reused across calls through acquire and release.
   */
  private val __preparedStmtOfUpdateStatement: SharedSQLiteStatement

  init {
    this.__insertionAdapterOfBookEntity = object : EntityInsertionAdapter<BookEntity>(__db) {
      override fun createQuery(): String {
        // Lists 23 columns with 23 placeholders, and position n in this list is bind index n in
        // bind, so adding a column means changing both. INSERT OR REPLACE drops any row that
        // conflicts on a unique key and then writes the new one.
        return "INSERT OR REPLACE INTO `book`(`bookId`,`name`,`chapterCount`,`authorName`,`authorId`,`caption`,`shortCaption`,`category`,`subcategory`,`lastChapterId`,`lastChapterTitle`,`chapterUpdateTime`,`voteNumber`,`readNumber`,`status`,`label`,`tags`,`wordCount`,`sectionId`,`entireSubscribe`,`bookUpdateTime`,`chapterLatestUpdate`,`vert`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      override fun bind(stmt: SupportSQLiteStatement, value: BookEntity) {
        // SQLite bind indexes start at 1, and every Int field is widened to Long for bindLong.
        stmt.bindLong(1, value.bookId.toLong())
        // A null string field binds SQL NULL, so the column stays null instead of holding text.
        if (value.name == null) {
          stmt.bindNull(2)
        } else {
          stmt.bindString(2, value.name)
        }
        stmt.bindLong(3, value.chapterCount.toLong())
        if (value.authorName == null) {
          stmt.bindNull(4)
        } else {
          stmt.bindString(4, value.authorName)
        }
        stmt.bindLong(5, value.authorId.toLong())
        if (value.caption == null) {
          stmt.bindNull(6)
        } else {
          stmt.bindString(6, value.caption)
        }
        if (value.shortCaption == null) {
          stmt.bindNull(7)
        } else {
          stmt.bindString(7, value.shortCaption)
        }
        if (value.category == null) {
          stmt.bindNull(8)
        } else {
          stmt.bindString(8, value.category)
        }
        if (value.subcategory == null) {
          stmt.bindNull(9)
        } else {
          stmt.bindString(9, value.subcategory)
        }
        stmt.bindLong(10, value.lastChapterId.toLong())
        if (value.lastChapterTitle == null) {
          stmt.bindNull(11)
        } else {
          stmt.bindString(11, value.lastChapterTitle)
        }
        stmt.bindLong(12, value.chapterUpdateTime.toLong())
        stmt.bindLong(13, value.voteNumber.toLong())
        stmt.bindLong(14, value.readNumber.toLong())
        stmt.bindLong(15, value.status.toLong())
        if (value.label == null) {
          stmt.bindNull(16)
        } else {
          stmt.bindString(16, value.label)
        }
        if (value.tags == null) {
          stmt.bindNull(17)
        } else {
          stmt.bindString(17, value.tags)
        }
        stmt.bindLong(18, value.wordCount.toLong())
        stmt.bindLong(19, value.sectionId.toLong())
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (value.entireSubscribe) 1 else 0
        stmt.bindLong(20, _tmp.toLong())
        stmt.bindLong(21, value.bookUpdateTime.toLong())
        stmt.bindLong(22, value.chapterLatestUpdate.toLong())
        // Only the cover's url is stored, in the vert column. A missing cover and a cover without
        // a url both bind NULL, and getBook then returns a null cover.
        val _tmpCover = value.cover
        if (_tmpCover != null && _tmpCover.url != null) {
          stmt.bindString(23, _tmpCover.url)
        } else {
          stmt.bindNull(23)
        }
      }
    }
    this.__preparedStmtOfDeleteStatement = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        val _query: String = "delete from book where bookId=?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateStatement = object : SharedSQLiteStatement(__db) {
      override fun createQuery(): String {
        // The first placeholder is the new chapterLatestUpdate and the second is bookId, matching
        // the bind order in updateChapterLatestUpdate.
        val _query: String = "update `book` set chapterLatestUpdate=? where bookId=?"
        return _query
      }
    }
  }

  override fun insertBook(book: BookEntity) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    __db.beginTransaction()
    try {
      __insertionAdapterOfBookEntity.insert(book)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun insertBooks(books: List<BookEntity>) {
    __db.beginTransaction()
    try {
      // The whole list is inserted in one transaction, so a failure on any book leaves none of
      // them written.
      __insertionAdapterOfBookEntity.insert(books)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun updateChapterLatestUpdate(bookId: Int, chapterLatestUpdate: Int): Unit {
    // The statement is acquired before the transaction and released in finally, so the next caller
    // can reuse it even after an exception.
    val _stmt = __preparedStmtOfUpdateStatement.acquire()
    __db.beginTransaction()
    try {
      var _argIndex = 1
      _stmt.bindLong(_argIndex, chapterLatestUpdate.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, bookId.toLong())
      // A bookId with no row updates zero rows and raises no error.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateStatement.release(_stmt)
    }
  }

  override fun getBook(bookId: Int): BookEntity? {
    val _sql: String = "select * from book where bookId=?"
    // Takes a pooled query object sized for one bound argument; it goes back to the pool in the
    // finally block.
    val _statement = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex = 1
    _statement.bindLong(_argIndex, bookId.toLong())
    val _cursor = __db.query(_statement)
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a table
      // lacking any of these names fails here before any row is read.
      val _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId")
      val _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name")
      val _cursorIndexOfChapterCount = _cursor.getColumnIndexOrThrow("chapterCount")
      val _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName")
      val _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId")
      val _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption")
      val _cursorIndexOfShortCaption = _cursor.getColumnIndexOrThrow("shortCaption")
      val _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category")
      val _cursorIndexOfSubcategory = _cursor.getColumnIndexOrThrow("subcategory")
      val _cursorIndexOfLastChapterId = _cursor.getColumnIndexOrThrow("lastChapterId")
      val _cursorIndexOfLastChapterTitle = _cursor.getColumnIndexOrThrow("lastChapterTitle")
      val _cursorIndexOfChapterUpdateTime = _cursor.getColumnIndexOrThrow("chapterUpdateTime")
      val _cursorIndexOfVoteNumber = _cursor.getColumnIndexOrThrow("voteNumber")
      val _cursorIndexOfReadNumber = _cursor.getColumnIndexOrThrow("readNumber")
      val _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status")
      val _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label")
      val _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags")
      val _cursorIndexOfWordCount = _cursor.getColumnIndexOrThrow("wordCount")
      val _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId")
      val _cursorIndexOfEntireSubscribe = _cursor.getColumnIndexOrThrow("entireSubscribe")
      val _cursorIndexOfBookUpdateTime = _cursor.getColumnIndexOrThrow("bookUpdateTime")
      val _cursorIndexOfChapterLatestUpdate = _cursor.getColumnIndexOrThrow("chapterLatestUpdate")
      // The cover url is read from the vert column, the same column that bind writes at index 23.
      val _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("vert")
      val _result: BookEntity?
      if (_cursor.moveToFirst()) {
        val _tmpcover: ImageEntity?
        if (!(_cursor.isNull(_cursorIndexOfUrl))) {
          val _tmpUrl: String
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          _tmpcover = ImageEntity().apply {
            url=_tmpUrl
          }
        } else {
          _tmpcover = null
        }
        _result = BookEntity().apply {
          val _tmpBookId: Int
          _tmpBookId = _cursor.getInt(_cursorIndexOfBookId)
          this.bookId=_tmpBookId
          val _tmpName: String
          _tmpName = _cursor.getString(_cursorIndexOfName)
          name=_tmpName
          val _tmpChapterCount: Int
          _tmpChapterCount = _cursor.getInt(_cursorIndexOfChapterCount)
          chapterCount=_tmpChapterCount
          val _tmpAuthorName: String
          _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName)
          authorName=_tmpAuthorName
          val _tmpAuthorId: Int
          _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId)
          authorId=_tmpAuthorId
          val _tmpCaption: String
          _tmpCaption = _cursor.getString(_cursorIndexOfCaption)
          caption=_tmpCaption
          val _tmpShortCaption: String
          _tmpShortCaption = _cursor.getString(_cursorIndexOfShortCaption)
          shortCaption=_tmpShortCaption
          val _tmpCategory: String
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
          category=_tmpCategory
          val _tmpSubcategory: String
          _tmpSubcategory = _cursor.getString(_cursorIndexOfSubcategory)
          subcategory=_tmpSubcategory
          val _tmpLastChapterId: Int
          _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId)
          lastChapterId=_tmpLastChapterId
          val _tmpLastChapterTitle: String
          _tmpLastChapterTitle = _cursor.getString(_cursorIndexOfLastChapterTitle)
          lastChapterTitle=_tmpLastChapterTitle
          val _tmpChapterUpdateTime: Int
          _tmpChapterUpdateTime = _cursor.getInt(_cursorIndexOfChapterUpdateTime)
          chapterUpdateTime=_tmpChapterUpdateTime
          val _tmpVoteNumber: Int
          _tmpVoteNumber = _cursor.getInt(_cursorIndexOfVoteNumber)
          voteNumber=_tmpVoteNumber
          val _tmpReadNumber: Int
          _tmpReadNumber = _cursor.getInt(_cursorIndexOfReadNumber)
          readNumber=_tmpReadNumber
          val _tmpStatus: Int
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
          status=_tmpStatus
          val _tmpLabel: String
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
          label=_tmpLabel
          val _tmpTags: String
          _tmpTags = _cursor.getString(_cursorIndexOfTags)
          tags=_tmpTags
          val _tmpWordCount: Int
          _tmpWordCount = _cursor.getInt(_cursorIndexOfWordCount)
          wordCount=_tmpWordCount
          val _tmpSectionId: Int
          _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId)
          sectionId=_tmpSectionId
          val _tmpEntireSubscribe: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfEntireSubscribe)
          // Any nonzero value reads as true, so both 1 and 2 give true.
          _tmpEntireSubscribe = _tmp != 0
          entireSubscribe=_tmpEntireSubscribe
          val _tmpBookUpdateTime: Int
          _tmpBookUpdateTime = _cursor.getInt(_cursorIndexOfBookUpdateTime)
          bookUpdateTime=_tmpBookUpdateTime
          val _tmpChapterLatestUpdate: Int
          _tmpChapterLatestUpdate = _cursor.getInt(_cursorIndexOfChapterLatestUpdate)
          chapterLatestUpdate=_tmpChapterLatestUpdate
          cover=_tmpcover
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      // Closing the cursor and releasing the statement in finally happens on both the return path
      // and the exception path.
      _cursor.close()
      _statement.release()
    }
  }
}
