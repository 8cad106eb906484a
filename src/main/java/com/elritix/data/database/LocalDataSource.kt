/*
 * Serves local reads and writes for the user and the book library on top of the Room database in
 * DatabaseHolder. User updates load the stored row and write back a modified copy of it. Shelf
 * additions go through ChapterInsertTask, which inserts or updates library entries and queues one
 * operation row per book. The two joiner classes are RxJava Functions that pair library entries
 * with their book rows.
 */
package com.elritix.data.database

import com.elritix.data.database.entity.BookAndExtensionEntity
import com.elritix.data.database.entity.BookEntity
import com.elritix.data.database.entity.BookLibraryEntity
import com.elritix.data.database.entity.BookOperationEntity
import com.elritix.data.database.entity.UserEntity
import com.elritix.data.network.model.UserModel
import io.reactivex.Flowable
import io.reactivex.functions.Function

class LocalDataSource(val db: DatabaseHolder) {

  fun loadUser(): UserEntity? {
    return db.database.userDao().getUser()
  }

  fun observeUser(): Flowable<UserEntity> {
    return db.database.userDao().observeUser()
  }

  fun clearUser() {
    db.database.userDao().clearUser()
  }

  fun saveUser(user: UserEntity) {
    db.database.userDao().replaceUser(user)
  }

  /**
   * Every call appends one shelf_op row; duplicate bookId and operation pairs are not merged here.
   */
  fun queueShelfOp(bookId: Int, operation: Int) {
    db.database.readHistoryDao().insertReadHistory(BookOperationEntity(rowId = null, bookId = bookId, operation = operation))
  }

  /**
   * Copies the stored user and overwrites only the listed fields from the network model, so every
   * other column keeps its stored value. Two fields are renamed on the way: vipExpiry goes to
   * vipExpiredTime and checkIn goes to checkedIn.
   */
  fun updateUser(user: UserModel) {
    loadUser()?.let {
      db.database.userDao().updateUser(it.copy(nick = user.nick, avatar = user.avatar, mobile = user.mobile,
        regTime = user.regTime, vipLevel = user.vipLevel, vipTime = user.vipTime, vipExpiredTime = user.vipExpiry,
        coin = user.coin, premium = user.premium, checkedIn = user.checkIn, vipState = user.vipState))
    }
  }

  fun updateUserNick(nick: String) {
    loadUser()?.let { db.database.userDao().updateUser(it.copy(nick = nick)) }
  }

  /**
   * Calls run() directly, so every insert and update happens on the calling thread before this
   * method returns.
   */
  fun addBooksToShelf(bookIds: List<Int>) = ChapterInsertTask(this, bookIds).run()

  fun saveBooks(books: List<BookEntity>) {
    db.database.bookDao().insertBooks(books)
  }

  /**
   * Pairs each entry with its book in input order, using one getBook query per entry. Entries
   * whose book row is absent are dropped, so the result can be shorter than the input.
   */
  class ChapterBookJoiner(private val dataSource: LocalDataSource) : Function<List<BookLibraryEntity>, List<BookAndExtensionEntity>> {
    override fun apply(chapters: List<BookLibraryEntity>): List<BookAndExtensionEntity> {
      return mutableListOf<BookAndExtensionEntity>().apply {
        for (chapter in chapters) {
          val book = dataSource.db.database.bookDao().getBook(chapter.bookId)
          if (book != null) {
            add(BookAndExtensionEntity(book, chapter))
          }
        }
      }
    }
  }

  /**
   * When no entry is stored, returns a new default entry with only bookId set; that object is not
   * inserted.
   */
  fun getLibraryEntry(bookId: Int): BookLibraryEntity {
    return db.database.chapterDao().getEntry(bookId)
      ?: BookLibraryEntity().also {
        it.bookId = bookId
      }
  }

  /**
   * Does the same join as ChapterBookJoiner: each entry is kept only when getBook finds its book.
   */
  class BookChapterJoiner(private val dataSource: LocalDataSource) : Function<List<BookLibraryEntity>, List<BookAndExtensionEntity>> {
    override fun apply(chapters: List<BookLibraryEntity>): List<BookAndExtensionEntity> {
      return mutableListOf<BookAndExtensionEntity>().apply {
        for (chapter in chapters) {
          val book = dataSource.db.database.bookDao().getBook(chapter.bookId)
          if (book != null) {
            add(BookAndExtensionEntity(book, chapter))
          }
        }
      }
    }
  }

  // Adds missing books to the library as favorites, otherwise marks them favorite with readTime now.
  class ChapterInsertTask(private val dataSource: LocalDataSource, private val books: List<Int>) : Runnable {
    override fun run() {
      // New entries get readTime from their position counted from the end. For ids [7, 8, 9] they
      // get 3, 2 and 1, so the first id in the list has the largest value.
      books.forEachIndexed { index, bookId ->
        val readTime = (books.size - index).toLong()

        val temp = dataSource.db.database.chapterDao().getEntry(bookId)
        if (temp == null) {
          dataSource.db.database.chapterDao().insertEntry(
            BookLibraryEntity().apply {
              this.bookId = bookId
              this.favorite = true
              this.readTime = readTime
            })
        } else {
          // Existing rows keep their reading progress; they are marked favorite and readTime
          // is set to now, in seconds.
          dataSource.db.database.chapterDao().markFavorite(bookId,  System.currentTimeMillis()/1000)
        }
        // A shelf_op row is written for every id, whether it was inserted or updated.
        dataSource.queueShelfOp(bookId, 0)
      }
    }
  }
}
