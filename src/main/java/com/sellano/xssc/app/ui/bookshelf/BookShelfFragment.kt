/*
 * Shows the user's bookshelf as a three-column grid, with a banner above it, using data pushed
 * through two BehaviorSubjects in BookShelfViewModel. The view is inflated, bound and wired only
 * once and kept in rootView, so later onCreateView calls reuse it. The subscriptions to both
 * subjects are made again on each call and cleared in onDestroyView. onViewCreated starts both
 * loads, and their results reach updateBooks and updateBanners on the main thread. Taps on grid or
 * banner items open the reader, and the toolbar menu opens search, shelf management or the read
 * log.
 */
package com.sellano.xssc.app.ui.bookshelf

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookshelf.manager.BookshelfManagerActivity
import com.evbetor.app.ui.bookstore.ItemClickListener
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.ui.readlog.ReadLogActivity
import com.evbetor.app.ui.search.SearchActivity
import com.evbetor.app.util.HeaderAdapterCallback
import com.evbetor.app.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Book
import com.elritix.domain.model.BookAndExtension
import com.elritix.xm.analysis.Analytics
import com.sellano.xssc.app.ui.widget.ShelfBannerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import net.xssc.app.R

class BookShelfFragment : Fragment() {
    /**
     * Cached inflated view, kept across onDestroyView and onCreateView so the list, adapter and
     * banner survive while the fragment instance lives.
     */
    private var rootView: View? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.book_shelf_title)
    lateinit var mTitleView: TextView
    @BindView(R.id.bookshelf_shelf_list)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.book_shelf_banner)
    lateinit var mBanner: ShelfBannerView

    private lateinit var adapter: BookShelfAdapter
    private lateinit var viewModel: BookShelfViewModel
    private lateinit var disposables: CompositeDisposable
    private lateinit var emptyView: EmptyView

    /**
     * The disposables and the view model are created on each attach, before onCreateView uses
     * them.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        disposables = CompositeDisposable()
        viewModel = BookShelfViewModel(
                RepositoryProvider.getRankRepository(),
                RepositoryProvider.getBookRepository())
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Everything inside this block runs only for the first view; later calls skip straight to
        // subscribing.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.bookshelf_frag_xssc_new, container, false)
            ButterKnife.bind(this, rootView!!)
            disposables.clear()

            super.onViewCreated(rootView, savedInstanceState)

            emptyView = EmptyView(requireContext())
            mToolbar.title = ""
            mToolbar.inflateMenu(R.menu.bookshelf_xssc)
            mToolbar.setOnMenuItemClickListener { menuItem -> this.onMenuItemClick(menuItem) }
            mBanner.setOnItemClickListener { view, position, item -> this.onItemClick(view, position, item) }

            adapter = BookShelfAdapter()
            adapter.openLoadAnimation()
            adapter.setEmptyView(emptyView)
            mRecyclerView.setHasFixedSize(true)
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
            mRecyclerView.adapter = adapter
            mRecyclerView.addOnItemTouchListener(object : ItemClickListener() {
                override fun onItemClick(vh: RecyclerView.ViewHolder?, position: Int) {
                    super.onItemClick(vh, position)
                    // The book id is read from the adapter's item id at the tapped position, and
                    // the reader opens that book at chapter 0.
                    val bookId: Int = adapter.getItemId(position).toInt()
                    ReaderActivity2.startAtChapter(requireContext(), bookId, 0)
                    Analytics.trackEvent(
                            "favorite_book",
                            RepositoryProvider.getUserId(),
                            mapOf("book_id" to bookId.toString()))
                }
            })
        }
        // Each time the view is created, both subjects are subscribed again. Because they are
        // BehaviorSubjects, the latest list is delivered at once, so a reused view is refilled
        // without a new load.
        disposables.add(viewModel.bookshelfSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { books -> this.updateBooks(books) })
        disposables.add(viewModel.bannerSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { banners -> this.updateBanners(banners) })
        return rootView
    }

    private fun onItemClick(view: View, position: Int, item: Any) {
        // The banner item must be a Book, otherwise this cast throws ClassCastException.
        val book = item as Book
        ReaderActivity2.startWithoutSkip(requireContext(), book.id)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadBookshelf()
        viewModel.loadBanner()
    }

    /**
     * On the first non-empty state the list is simply appended. Later lists are diffed against the
     * current data before it is replaced.
     */
    internal fun updateBooks(books: List<BookAndExtension>) {
        val oldBooks = adapter.data
        if (oldBooks.isEmpty()) {
            adapter.addData(books)
        } else {
            // oldBooks is the same list object as adapter.data, so the diff must be calculated
            // before the clear() and addAll() below change it.
            val result = DiffUtil.calculateDiff(BookShelfDiffCallback(oldBooks as List<BookAndExtension>, books))
            adapter.data.clear()
            adapter.data.addAll(books)
            result.dispatchUpdatesTo(HeaderAdapterCallback(adapter))
        }
        // The empty view's content is set on every update; whether it is visible is left to the
        // adapter, based on whether its data is empty.
        emptyView.showStatus(EmptyView.Status.EMPTY,
                R.drawable.hint_nothing,
                "书架里竟然一本书都木有噢~",
                "前往书城")
    }

    fun updateBanners(banners: List<ShelfBannerItem>?) {
        // A null or empty list, for example after a failed banner load, hides the banner
        // completely (GONE).
        if (banners != null && !banners.isEmpty()) {
            mBanner.visibility = View.VISIBLE
            mBanner.setData(banners)
        } else {
            mBanner.visibility = View.GONE
        }
    }

    private fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.bookshelf_search -> {
                SearchActivity.start(requireContext())
                MobclickAgent.onEvent(requireContext(), "bookshelf_search")
            }
            R.id.bookshelf_manager -> {
                BookshelfManagerActivity.launch(requireContext())
                MobclickAgent.onEvent(requireContext(), "bookshelf_menu", mapOf("type" to "manager"))
            }
            R.id.bookshelf_read_log -> ReadLogActivity.start(requireContext())
        }
        // Returns true for every item, including ids not matched above.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        disposables.clear()
        // Also clears the view model's own subscriptions while the view is gone; onViewCreated
        // starts new loads when the view comes back.
        viewModel.disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("bookshelf")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("bookshelf")
    }

    companion object {

        @JvmStatic
        fun newInstance(): BookShelfFragment {
            return BookShelfFragment()
        }
    }
}
