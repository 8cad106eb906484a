/*
 * Shows a book's end page: title, status and cover, other books by the same author, and a list of
 * selected books. onCreate builds an EndPagePresenter and starts three repository loads whose
 * consumer classes write into the presenter's ObservableValue fields. It then observes those
 * fields on the main thread, so each emission redraws one section. Taps on listed books open
 * ReaderActivity2 and log analytics. The prise button adds the book to the shelf and reports the
 * outcome as a toast through mMessage.
 */
package com.evbetor.app.ui.reader.endpage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.ShareBookDialog
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Book
import com.elritix.domain.model.SearchBook
import com.elritix.domain.model.Selected
import com.elritix.xm.analysis.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import elritix.io.component.graphic.GlideRequests
import elritix.io.component.utils.DensityUtil
import elritix.io.component.widget.GridFlowLayout
import java.util.HashMap

open class EndPageActivity : AppCompatActivity() {

    @BindView(R.id.end_page_toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.end_page_share)
    lateinit var mShareView: View
    @BindView(R.id.end_page_prise)
    lateinit var mPriseView: View
    @BindView(R.id.end_page_cover)
    lateinit var mCoverView: ImageView
    @BindView(R.id.end_page_title)
    lateinit var mTitleView: TextView
    @BindView(R.id.end_page_choice)
    lateinit var mChoiceList: RecyclerView
    @BindView(R.id.end_page_author_books)
    lateinit var mAuthorBookList: GridFlowLayout
    @BindView(R.id.end_page_author_book_container)
    lateinit var mAuthorBookContainer: View
    @BindView(R.id.end_page_status)
    lateinit var mStatusView: TextView

    private lateinit var presenter: EndPagePresenter
    private var bookId: Int = 0
    private lateinit var authorBookHolderContext: EndPageContextHolder
    private lateinit var choiceAdapter: ChoiceAdapter
    /**
     * Holds only the activity's subscriptions to presenter values, so onDestroy can stop updates
     * from reaching destroyed views.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.end_page_act)
        // Must follow setContentView, because ButterKnife looks up each @BindView id in the
        // inflated layout; a lateinit view read before this throws.
        ButterKnife.bind(this)


        // Falls back to -1 when no "book_id" extra is present, and that id is then sent to every
        // load below.
        bookId = intent.getIntExtra("book_id", -1)
        presenter = EndPagePresenter(bookId, RepositoryProvider.getBookRepository(), RepositoryProvider.getHistoryRepository(), RepositoryProvider.getBannerRepository())

        // Errors go to NoOpConsumer, so a failed load leaves mBook null and later share taps do
        // nothing.
        presenter.bookRepo.loadBookInfo(presenter.bookId).subscribe(BookConsumer(presenter), NoOpConsumer)
                .run { presenter.disposables3.add(this) }

        // Results reach mAuthorBooks through doOnSuccess. This disposable goes through
        // addDisposable, not disposables3.
        presenter.searchRepo.loadSameAuthorBooks(presenter.bookId).doOnSuccess(AuthorBooksConsumer(presenter)).subscribe()
                .run { presenter.addDisposable(this) }
        // A banner failure only prints its stack trace, and the choice list keeps its current
        // data.
        presenter.boutiqueRepository.loadBanners(0).subscribe(ChoiceBooksConsumer(presenter),
                { it.printStackTrace() }).run { presenter.disposables3.add(this) }

        mToolbar.setNavigationOnClickListener(this::onBackClick)

        authorBookHolderContext = EndPageContextHolder(this)
        choiceAdapter = ChoiceAdapter(this)

        // Stays hidden until showAuthorBooks receives a non-empty list, so an author with no other
        // books shows no section.
        mAuthorBookContainer.setVisibility(View.GONE)
        mChoiceList.setLayoutManager(LinearLayoutManager(this))
        mChoiceList.setNestedScrollingEnabled(false)
        mChoiceList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each choice row gets an 8dp inset on both sides, converted to pixels and
                // truncated to an Int.
                outRect.left = DensityUtil.dpToPx(8f).toInt()
                outRect.right = DensityUtil.dpToPx(8f).toInt()
            }
        })
        mChoiceList.setAdapter(choiceAdapter)

        // GridFlowLayout passes the tapped child's index, which onAuthorBookClick uses to index
        // the current mAuthorBooks list.
        mAuthorBookList.setItemClickListener(this::onAuthorBookClick)
        mChoiceList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // This is ChoiceAdapter.getItemId, which already subtracts header views and
                // returns the Selected item's bookId, not a position.
                val bookId = adapter.getItemId(position).toInt()
                ReaderActivity2.start(this@EndPageActivity, bookId)

                val attrs = HashMap<String, String>()
                attrs.put("book_id", bookId.toString())
                Analytics.trackEvent("end_page_book", RepositoryProvider.getUserId(), attrs)
            }
        })

        mShareView.setOnClickListener(this::onShareClick)
        mPriseView.setOnClickListener(this::onPriseClick)


        // Each observer moves to the main thread before touching views, because the values are set
        // from repository callbacks.
        presenter.mBook.observer().observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.showBook(it) }.run { disposables.add(this) }
        // Empty lists are dropped here, so showAuthorBooks never runs for them and the container
        // stays GONE.
        presenter.mAuthorBooks.observer()
                .filter { this.isNotEmpty(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.showAuthorBooks(it) }.run { disposables.add(this) }
        presenter.mChoiceBooks.observer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.showChoiceBooks(it) }.run { disposables.add(this) }
        // Carries both prise outcomes: PriseAction's fixed success text and PriseErrorConsumer's
        // resolved error description.
        presenter.mMessage.observer().observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.showToast(it) }.run { disposables.add(this) }

    }

    public override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.dispose()
        disposables.dispose()
    }


    private fun <T : List<*>> isNotEmpty(list: T): Boolean {
        return list.isNotEmpty()
    }

    private fun showToast(message: String) {
        ToastUtils.show(this, message)
    }

    private fun showChoiceBooks(books: List<Selected>) {
        choiceAdapter.setNewData(books)
    }

    private fun showBook(book: Book) {
        mTitleView.text = book.name
        // Status 1 picks the ongoing wording here and in the toolbar title. Every other value
        // picks the finished wording.
        mStatusView.text = if (book.status == 1)
            "作品连载中,感谢您的支持!"
        else
            "作品已完结,感谢您的支持!"

        (Glide.with(this) as GlideRequests).load(book.cover?.vert)
                .transition(DrawableTransitionOptions.withCrossFade()).into(mCoverView)
        mToolbar.setTitle(if (book.status == 1) "未完待续" else "已完结")
    }

    private fun showAuthorBooks(books: List<SearchBook>) {
        mAuthorBookContainer.setVisibility(View.VISIBLE)

        // Clearing first makes a later emission replace the rows instead of appending to them;
        // three books followed by two leaves two rows.
        mAuthorBookList.removeAllViews()
        books.forEach {
            // Inflated with attachToRoot false so the layout params come from mAuthorBookList,
            // then added explicitly. Child order follows list order, which onAuthorBookClick
            // relies on.
            val holder = EndPageContextHolder.AuthorBookViewHolder(LayoutInflater.from(authorBookHolderContext.context)
                    .inflate(R.layout.store_item_book_1, mAuthorBookList, false))
            mAuthorBookList.addView(holder.itemView)
            holder.itemView.findViewById<TextView>(R.id.store_item_book_name).text = it.name
            (Glide.with(authorBookHolderContext.context) as GlideRequests).load(it.cover?.vert)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(holder.itemView.findViewById<ImageView>(R.id.store_item_book_cover))

        }
    }

    public override fun onResume() {
        super.onResume()
        // These calls mirror the two in onPause, so each visit to reader_end_page is bracketed by
        // a start and an end.
        MobclickAgent.onPageStart("reader_end_page")
        MobclickAgent.onResume(this)
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd("reader_end_page")
    }

    private fun onPriseClick(view: View) {
        // The shelf request runs on the io scheduler and its callbacks on the main thread. Success
        // runs PriseAction and failure runs PriseErrorConsumer, and both post to mMessage for the
        // toast observer.
        val disposable = presenter.bookRepo.addToShelf(presenter.bookId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(PriseAction(presenter))
                .doOnError(PriseErrorConsumer(presenter)).subscribe()
        presenter.addDisposable(disposable)
        presenter.disposables3.add(disposable)
        MobclickAgent.onEvent(this, "end_page_prise")
    }

    private fun onShareClick(view: View) {
        // mBook stays null until the book-info load succeeds, so earlier taps open no dialog and
        // log no event.
        presenter.mBook.getValue()
                ?.let {
                    ShareBookDialog.newInstance(it.id, it.name).show(supportFragmentManager, "ShareBookDialog")
                    MobclickAgent.onEvent(this, "end_page_share")
                }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }


    private fun onAuthorBookClick(parent: View, view: View, position: Int) {
        // Indexes the same list the author-book views were built from, in the same order.
        presenter.mAuthorBooks.getValue()?.get(position)?.let {
            ReaderActivity2.start(this, it.id)
            MobclickAgent.onEvent(this, "end_page_author_book")
        }
    }


    companion object {


        @JvmStatic
        fun start(context: Context, bookId: Int) {
            val starter = Intent(context, EndPageActivity::class.java)
            // Uses the key that onCreate reads, so an activity started this way gets a real id
            // instead of -1.
            starter.putExtra("book_id", bookId)
            context.startActivity(starter)
        }
    }
}
