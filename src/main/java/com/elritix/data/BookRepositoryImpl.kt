/*
 * Implements BookRepository over three sources. The local database gives shelf, history and entry
 * reads as Flowables that emit again on each change. Key-value stores cache catalogues and chapter
 * text. The network API's errors pass through ErrorTransformer. Fetched books, catalogues and
 * chapter text are written locally on success, before mapping to domain types. Shelf edits update
 * the library entry first and then call queueShelfOp, with 0 for an add and 1 for a removal.
 */
package com.elritix.data

import com.elritix.data.base64.Base64Tables
import com.elritix.data.cache.MmkvStore
import com.elritix.data.database.LocalDataSource
import com.elritix.data.database.entity.BookAndExtensionEntity
import com.elritix.data.mapper.DomainMapper
import com.elritix.data.mapper.EntityMapper
import com.elritix.data.network.NetworkRepository
import com.elritix.data.network.model.ChapterModel
import com.elritix.data.network.model.ReadLogModel
import com.elritix.data.network.request.ShelfSyncModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Book
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.model.BookExtension
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.CloudShelf
import com.elritix.domain.model.ShelfOp
import com.elritix.domain.repository.BookRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Books, catalogues, chapter text and the local shelf: the library table holds the shelf and the
 * reading progress, shelf_op queues the shelf changes for shelf.sync.
 */
class BookRepositoryImpl(private val store: DataStore) : BookRepository {

    private val dao get() = store.database.db.database

    /**
     * One Moshi adapter both writes the cached catalogue JSON and reads it back, so the cache
     * holds exactly the ChapterModel fields it serialises.
     */
    private val catalogAdapter = Moshi.Builder().build()
            .adapter<List<ChapterModel>>(Types.newParameterizedType(List::class.java, ChapterModel::class.java))

    private fun toDomain(entities: List<BookAndExtensionEntity>) =
            entities.map { BookAndExtension(DomainMapper.toDomainBook(it.book), DomainMapper.toDomainCategory(it.extension)) }

    /**
     * Each change to the observed favourites re-runs the join and the mapping, so subscribers get
     * the whole shelf again.
     */
    override fun loadShelf(): Flowable<List<BookAndExtension>> = dao.chapterDao().observeFavorites()
            .map(LocalDataSource.ChapterBookJoiner(store.database)).map { toDomain(it) }

    override fun loadHistory(): Flowable<List<BookAndExtension>> = dao.chapterDao().observeRecentlyRead()
            .map(LocalDataSource.BookChapterJoiner(store.database)).map { toDomain(it) }

    /**
     * The book is saved before error transformation and mapping, so only a successful response
     * reaches the database.
     */
    override fun loadBookInfo(bookId: Int): Single<Book> = store.network.apiCdn.api2.getBook(bookId, null)
            .doOnSuccess { store.database.saveBooks(listOf(EntityMapper.toBookEntity(it))) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .map { DomainMapper.toBook(it) }

    /**
     * The local entry is read inside map, after the network call succeeds; a failed fetch never
     * reads it.
     */
    override fun loadDetail(bookId: Int): Single<BookAndExtension> = loadBookInfo(bookId)
            .map { BookAndExtension(it, DomainMapper.toDomainCategory(store.database.getLibraryEntry(bookId))) }

    override fun loadBookExtension(bookId: Int): Flowable<BookExtension> = dao.chapterDao().observeEntry(bookId)
            .map { DomainMapper.toDomainCategory(it) }

    /**
     * The cache lookup runs when this method is called, not on subscription. Example: refresh
     * false with a stored catalogue parses it and skips the network. Refresh true, or no stored
     * entry, fetches and overwrites the entry under the book id.
     */
    override fun loadChapters(bookId: Int, refresh: Boolean): Single<List<Chapter>> {
        val cached = MmkvStore.catalogStore().decodeString(bookId.toString(), null)
        val source = if (!refresh && cached != null) {
            // Parse failures here reach the subscriber as they are, since only the network branch
            // goes through ErrorTransformer.
            Single.fromCallable { catalogAdapter.fromJson(cached)!! }
        } else {
            // The response's data list is stored as JSON before error transformation, so the cache
            // changes only on success.
            store.network.apiCdn.api2.getBookChapters(bookId, Int.MAX_VALUE, 0, 0, null)
                    .map { it.data }
                    .doOnSuccess { MmkvStore.catalogStore().encode(bookId.toString(), catalogAdapter.toJson(it)) }
                    .compose(ErrorTransformer.singleErrorTransformer())
        }
        return source.map { list -> list.map { DomainMapper.toChapter(it) } }
    }

    override fun getChapterContent(bookId: Int, chapterId: Int, shield: Boolean): Single<String> {
        // What a VIP reader fetched (shield off) is kept apart, so a reader without VIP is not served it.
        val books = MmkvStore.bookStore(bookId)
        // Example for chapter 42: shielded text is kept under "42", unshielded under "42:vip".
        val key = if (shield) "$chapterId" else "$chapterId:vip"
        // An unshielded request falls back to the shielded copy; a shielded request never reads
        // the ":vip" key.
        val cached = books.decodeString(key, null) ?: if (shield) null else books.decodeString("$chapterId", null)
        if (cached != null) {
            return Single.just(cached)
        }
        // On a miss the bytes are decrypted, made a String with the platform default charset,
        // decoded, and cached under the key chosen above.
        return store.network.apiCdn.api2.getEncryptedChapter(bookId, chapterId, shield)
                .map(NetworkRepository.ChapterDecryptor(bookId, chapterId))
                .map { Base64Tables.DECODER(String(it)) }
                .doOnSuccess { books.encode(key, it) }
                .compose(ErrorTransformer.singleErrorTransformer())
    }

    override fun loadCloudShelf(): Single<List<CloudShelf>> = sync(ShelfSyncModel())

    private fun sync(model: ShelfSyncModel): Single<List<CloudShelf>> = store.network.api.api2.syncShelf(model)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map { list -> list.map { CloudShelf(it.bookId, it.favTime, it.bookName, it.bookUpdate, it.lastChapterId, it.lastChapterTitle) } }

    override fun addToShelf(bookId: Int): Completable = Completable.fromAction { saveBook(bookId) }

    override fun refreshBook(bookId: Int): Completable = loadBookInfo(bookId).ignoreElement()

    /**
     * Gets the cloud list, then fetches those books, saves them and shelves them; an error at
     * either step ends the Completable.
     */
    override fun restoreShelfFromCloud(ids: IntArray): Completable = sync(ShelfSyncModel())
            .flatMapCompletable { cloud ->
                store.network.fetchBooks(cloud.map { it.bookId }.toIntArray(), true)
                        .doOnSuccess { books ->
                            store.database.saveBooks(books.map { EntityMapper.toBookEntity(it) })
                            // Shelf ids come from the fetched books, so a cloud entry the fetch
                            // does not return stays off the local shelf.
                            store.database.addBooksToShelf(books.map { it.id })
                        }
                        .compose(ErrorTransformer.singleErrorTransformer())
                        .ignoreElement()
            }

    /**
     * defer makes the first-row read happen at subscription. With no row it completes at once and
     * sends no request. Otherwise the rowId read before the request goes to deleteReadHistory
     * after success, and a failure leaves the rows in place.
     */
    override fun syncShelfOps(savedIds: IntArray, deletedIds: IntArray): Completable = Completable.defer {
        val last = dao.readHistoryDao().getReadHistory().firstOrNull()?.rowId
        if (last == null) Completable.complete() else sync(ShelfSyncModel(savedIds, deletedIds))
                .doOnSuccess { dao.readHistoryDao().deleteReadHistory(last) }
                .ignoreElement()
    }

    override fun loadShelfOps(): List<ShelfOp> =
            dao.readHistoryDao().getReadHistory().map { ShelfOp(it.bookId, it.operation) }

    /**
     * Times are Unix seconds, e.g. 5,250 ms gives 5. A missing entry is built from getLibraryEntry
     * as a favourite, and an existing one goes through markFavorite. An add op is queued in both
     * cases.
     */
    override fun saveBook(bookId: Int) {
        val now = System.currentTimeMillis() / 1000
        if (dao.chapterDao().getEntry(bookId) == null) {
            dao.chapterDao().insertEntry(store.database.getLibraryEntry(bookId).also { it.favorite = true; it.readTime = now })
        } else {
            dao.chapterDao().markFavorite(bookId, now)
        }
        store.database.queueShelfOp(bookId, 0)
    }

    /**
     * Overwrites the entry's chapter, title, position and read time, keeps its favourite flag as
     * it was, and writes it back synchronously.
     */
    override fun saveReadProgress(bookId: Int, chapterId: Int, chapterTitle: String, position: Int) {
        val entity = store.database.getLibraryEntry(bookId)
        entity.chapterId = chapterId
        entity.chapterTitle = chapterTitle
        entity.chapterPosition = position
        entity.readTime = System.currentTimeMillis() / 1000
        dao.chapterDao().insertEntry(entity)
    }

    /**
     * The entry is read when the Completable is subscribed; its readTime in seconds is narrowed to
     * Int for the log.
     */
    override fun postReadProgress(bookId: Int): Completable = Single.fromCallable { store.database.getLibraryEntry(bookId) }
            .flatMap { store.network.api.api2.saveReadLog(ReadLogModel(bookId, it.chapterId, it.chapterTitle, it.chapterPosition, it.readTime.toInt())) }
            .compose(ErrorTransformer.singleErrorTransformer())
            .ignoreElement()

    /**
     * Clears the favourite flag only; unlike removeFromShelf it queues no shelf op.
     */
    override fun unfavoriteLocally(bookId: Int) {
        dao.chapterDao().unfavorite(bookId)
    }

    override fun removeFromShelf(bookId: Int) {
        dao.chapterDao().unfavorite(bookId)
        store.database.queueShelfOp(bookId, 1)
    }
}
