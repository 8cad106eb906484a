/*
 * Creates a BookDetailViewModel for the book, subscribes to its subjects on the main thread, and
 * only then calls requestBook. Book and shelf-state emissions refresh the header and the shelf
 * button. An emission from comments, author books or recommendations rebuilds the whole list from
 * all three subjects' current values. Messages go to the state view until the view model reports
 * itself initialized, then to toasts. onDestroy disposes both this activity's and the view model's
 * disposables.
 */
package com.evbetor.app.ui.bookdetail

import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.bookdetail.index.BookIndexActivity
import com.evbetor.app.ui.reader.ReaderActivity2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elritix.domain.model.Book
import com.elritix.domain.model.BookExtension
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.util.WordCountFormatter
import com.evbetor.app.widget.StateView
import elritix.io.component.graphic.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView

/**
 * A book's page: its header, comments, the author's other books and recommendations, with the
 * catalogue, shelf and read actions at the bottom.
 */
class BookDetailActivity : AppCompatActivity() {

    /**
     * Bound lazily by kotterknife: each view is looked up on first access, which must come after
     * setContentView.
     */
    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val mStateView: StateView by bindView(R.id.book_detail_status)
    private val mList: RecyclerView by bindView(R.id.book_detail_list)
    private val mCoverView: ImageView by bindView(R.id.book_detail_cover)
    private val mNameView: TextView by bindView(R.id.book_detail_name)
    private val mAuthorView: TextView by bindView(R.id.book_detail_author)
    private val mInfoView: TextView by bindView(R.id.book_detail_info)
    private val mIntroView: TextView by bindView(R.id.book_detail_intro)
    private val mCatalogView: View by bindView(R.id.book_detail_catalog)
    private val mLatestView: TextView by bindView(R.id.book_detail_latest_chapter)
    private val mIndexView: View by bindView(R.id.book_detail_index)
    private val mShelfView: TextView by bindView(R.id.book_detail_add_shelf)
    private val mReadView: View by bindView(R.id.book_detail_read)

    private lateinit var mViewModel: BookDetailViewModel
    /**
     * One adapter holds every row kind: comment, author book, title and recommendation grid items.
     */
    private val adapter = BookDetailAdapter()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.book_detail_act)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The extra wins. Otherwise the link's last path segment is parsed, e.g. .../book/123
        // gives 123, and with neither the id is 0.
        mViewModel = BookDetailViewModel(intent.getIntExtra(BOOK_ID, intent.data?.lastPathSegment?.toInt() ?: 0),
                RepositoryProvider.getBookRepository(),
                RepositoryProvider.getAccountRepository(),
                RepositoryProvider.getRankRepository(),
                RepositoryProvider.getChapterRepository(),
                RepositoryProvider.getHistoryRepository())

        // Three-column grid, with nested scrolling turned off for this list.
        mList.layoutManager = GridLayoutManager(this, 3)
        mList.isNestedScrollingEnabled = false
        adapter.bindToRecyclerView(mList)
        adapter.setOnItemChildClickListener { _, view, position -> onItemChildClick(view, position) }
        // Row clicks go to openBook, which acts only on book and grid items.
        mList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                openBook(adapter.getItem(position) as MultiItemEntity)
            }
        })

        mIndexView.setOnClickListener { openIndex() }
        mCatalogView.setOnClickListener { openIndex() }
        mShelfView.setOnClickListener { toggleShelf() }
        mReadView.setOnClickListener { read() }

        // The hint stays until showBook swaps in the content, or showMessage shows an error.
        mStateView.showHint("正在加载")
        disposables.add(mViewModel.bookSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showBook))
        disposables.add(mViewModel.bookExtensionSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showExtension))
        // Any of the three triggers a full rebuild from all current values, so the order in which
        // they arrive does not matter.
        disposables.add(Observable.merge(mViewModel.commentsSubject, mViewModel.searchBooksSubject, mViewModel.recommendSubject)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { showItems() })
        disposables.add(mViewModel.messageSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showMessage))
        // Called after every subscription is in place, so results from this request find their
        // observers.
        mViewModel.requestBook()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.book_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.book_detail_share -> share()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Disposing the view model's own disposables ends its subscriptions along with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        mViewModel.disposables.dispose()
    }

    private fun showBook(book: Book) {
        mStateView.showContent()
        mToolbar.title = book.name
        ImageLoader.with(this).load(book.cover?.vert).placeholder(R.drawable.img_placeholder_cover).error(R.drawable.default_cover).into(mCoverView)
        mNameView.text = book.name
        mAuthorView.text = book.authorName
        // Status 1 picks the first label and any other value the second; the count is formatted by
        // WordCountFormatter.
        mInfoView.text = String.format("%s · %s字", if (book.status == 1) "连载" else "完结", WordCountFormatter.format(book.wordCount))
        mIntroView.text = book.intro
        mLatestView.text = book.lastChapterTitle
    }

    private fun showExtension(extension: BookExtension) {
        mShelfView.setText(if (extension.favorite) R.string.book_detail_remove_shelf else R.string.book_detail_add_shelf)
    }

    /**
     * Worked example: no comments, 2 author books and a recommendation of 3 gives 7 rows. These
     * are the empty comment placeholder, 2 book rows (title on the first), the recommendation
     * title and 3 grid items.
     */
    private fun showItems() {
        val items = ArrayList<MultiItemEntity>()
        val comments = mViewModel.commentsSubject.value ?: emptyList()
        // A placeholder keeps the comment section and its title visible when there are no
        // comments.
        if (comments.isEmpty()) {
            items.add(BookDetailAdapter.CommentItem().apply { showTitle = true; isEmpty = true })
        }
        comments.forEachIndexed { i, comment ->
            items.add(BookDetailAdapter.CommentItem().apply { this.comment = comment; showTitle = i == 0 })
        }
        mViewModel.searchBooksSubject.value?.forEachIndexed { i, book ->
            items.add(BookDetailAdapter.BookItem(book).apply { showTitle = i == 0; titleText = getString(R.string.book_detail_author_books) })
        }
        mViewModel.recommendSubject.value?.let { recommend ->
            items.add(BookDetailAdapter.TitleItem(recommend.name))
            // Each grid item carries its index within the recommendation.
            recommend.data.forEachIndexed { i, book -> items.add(BookDetailAdapter.BookGridItem(book, i)) }
        }
        // Replaces the adapter's data as a whole each time.
        adapter.setNewData(items)
    }

    /**
     * Before the view model is initialized, a message replaces the loading hint as an error;
     * afterwards it is a toast and the page stays.
     */
    private fun showMessage(message: String) {
        if (mViewModel.initialized) {
            ToastUtils.show(this, message)
        } else {
            mStateView.showErrorHint(message)
        }
    }

    private fun onItemChildClick(view: View, position: Int) {
        when (view.id) {
            // The row at the position is cast to CommentItem to get the comment id.
            R.id.comment_item_like -> mViewModel.likeComment((adapter.getItem(position) as BookDetailAdapter.CommentItem).comment.commentId)
            R.id.comment_item_edit -> writeComment()
        }
    }

    /**
     * Without a signed-in user, login opens instead. Comments reload whenever the dialog is
     * dismissed, whether or not one was posted.
     */
    private fun writeComment() {
        if (mViewModel.userSubject.value == null) {
            LoginActivity.start(this)
            return
        }
        val dialog = CommentEditDialog(this)
        dialog.bookId = mViewModel.bookId
        dialog.setOnDismissListener { mViewModel.requestComments() }
        dialog.show()
    }

    /**
     * Opens another detail page on top; title and comment items do nothing.
     */
    private fun openBook(item: MultiItemEntity) {
        when (item) {
            is BookDetailAdapter.BookItem -> start(this, item.book.id)
            is BookDetailAdapter.BookGridItem -> start(this, item.book.id)
        }
    }

    private fun openIndex() {
        BookIndexActivity.start(this, mViewModel.bookId)
    }

    private fun toggleShelf() {
        // A missing extension counts as not on the shelf, so the click adds the book.
        if (mViewModel.bookExtensionSubject.value?.favorite == true) {
            mViewModel.removeFromShelf()
        } else {
            mViewModel.addToShelf()
        }
    }

    private fun read() {
        // Starts at the saved chapter id, or at 0 when no extension has arrived yet.
        ReaderActivity2.startAtChapter(this, mViewModel.bookId, mViewModel.bookExtensionSubject.value?.chapterId ?: 0)
    }

    private fun share() {
        // Does nothing until the book subject has a value.
        val book = mViewModel.bookSubject.value ?: return
        com.evbetor.app.view.ShareBookDialog.newInstance(book.id, book.name).show(supportFragmentManager, "share")
    }

    /**
     * Forwards to the companion's start.
     */
    object Starter {
        @JvmStatic
        fun start(context: Context, bookId: Int) = Companion.start(context, bookId)
    }

    companion object {
        /**
         * Also read back in onCreate, so both must use this key.
         */
        private const val BOOK_ID = "book_id"

        @JvmStatic
        fun start(context: Context, bookId: Int) {
            context.startActivity(Intent(context, BookDetailActivity::class.java).putExtra(BOOK_ID, bookId))
        }
    }
}
