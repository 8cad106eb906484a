/*
 * Shows a book-store home screen as one RecyclerView whose rows come from a chain of vlayout
 * sub-adapters: a banner header, a navigation row, a titled section for each recommend group, a
 * mixed book list and a load-more footer. Data comes from BookStoreViewModel streams that loadData
 * subscribes to and binds on the main thread. Scrolling to the end requests more books for the
 * mixed list, and bookOffset and hasMore are the state shared by the page requests and the footer.
 * Pull-to-refresh and the section-changed local broadcast both go through resetAndLoad. The view
 * model and receiver are created in onAttach, before onCreateView, and the inflated view is kept
 * when the view is destroyed.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.ui.bookdetail.BookDetailActivity
import com.evbetor.app.ui.bookstore.BookStoreViewModel
import com.evbetor.app.ui.bookstore.MoreRecommendForwarderA
import com.evbetor.app.ui.bookstore.MoreRecommendForwarderB
import com.evbetor.app.ui.bookstore.ItemClickListener
import com.evbetor.app.ui.search.SearchActivity
import com.evbetor.app.view.RedGiftLoginDialog
import com.evbetor.app.widget.PopupHelper
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout
import com.elritix.domain.model.Banner
import com.elritix.domain.model.Book
import com.elritix.domain.model.StoreNavigation
import com.elritix.domain.model.StoreRecommend
import com.elritix.domain.model.UserInfo
import com.elritix.xm.analysis.Analytics
import com.sellano.xssc.app.ui.bookrecommend.bookstore.BookStoreBanner
import com.sellano.xssc.app.ui.bookrecommend.bookstore.BookStoreLayoutHelper
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BannerBookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BaseBookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BookGridAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BookListAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.BookMixedAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.GridBookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.LoadMoreAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.RankingBookAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.SpaceItemAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.StoreHeaderAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.StoreNavigatorAdapter
import com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter.TitleAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable

import net.xssc.app.R

import elritix.io.component.utils.DensityUtil
import elritix.io.component.widget.IconTextView

class BookStoreFragment : Fragment(), MainActivity.TabReselectListener {

    /**
     * Holds the subscriptions tied to the view; it is recreated on every attach and cleared in
     * onDestroyView, while page requests go into the view model's own disposables.
     */
    lateinit private var disposables: CompositeDisposable

    lateinit private var redGiftDialog: RedGiftLoginDialog
    lateinit private var viewModel: BookStoreViewModel

    lateinit private var layoutManager: VirtualLayoutManager
    lateinit private var delegateAdapter: BookStoreLayoutHelper
    lateinit private var headerAdapter: StoreHeaderAdapter
    lateinit private var navigatorAdapter: StoreNavigatorAdapter
    lateinit private var mixedAdapter: BookMixedAdapter
    lateinit private var loadMoreAdapter: LoadMoreAdapter

    /**
     * Kept through onDestroyView so that a later onCreateView reuses the same inflated tree and
     * adapters instead of building them again.
     */
    private var rootView: View? = null

    /**
     * Number of mixed-list books received so far, passed as the offset of the next page request;
     * resetAndLoad sets it back to 0.
     */
    var bookOffset = 0
    /**
     * Gates the scroll-triggered page request and picks the footer's text; it is set false before
     * each request and back to true only by a non-empty page.
     */
    var hasMore = true

    @BindView(R.id.book_store_recommends)
    lateinit var mRecommends: RecyclerView

    @BindView(R.id.book_store_refresh)
    lateinit var mRefreshLayout: ScrollChildSwipeRefreshLayout

    @BindView(R.id.book_store_search_box)
    lateinit var mSearchView: View

    @BindView(R.id.img_red_gift_login)
    lateinit var mImageRedGift: View

    @BindView(R.id.book_store_section)
    lateinit var mSectionView: IconTextView

    /**
     * Listens for the section-changed action that this fragment sends itself, so picking a section
     * relabels the selector and reloads everything.
     */
    private val sectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateSectionLabel()
            resetAndLoad()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // On first creation the view, adapters and listeners are built and loadData(false) skips
        // nothing; after onDestroyView the same tree is reused and loadData(true) is called
        // instead.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.book_store_frag_xssc, group, false)
            ButterKnife.bind(this, rootView!!)
            mRefreshLayout.setProgressViewEndTarget(false, DensityUtil.dpToPx(72))
            mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dpToPx(72))

            redGiftDialog = RedGiftLoginDialog(requireContext())

            mRefreshLayout.setScollUpChild(mRecommends)

            layoutManager = VirtualLayoutManager(requireContext())
            mRecommends.layoutManager = layoutManager
            // The full sub-adapter chain is installed later by bindRecommend; until then only the
            // header and navigator are added.
            delegateAdapter = BookStoreLayoutHelper(layoutManager)
            mRecommends.adapter = delegateAdapter

            mRecommends.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // extra bottom space under the last item unless it is the load-more footer
                    if (parent.getChildAdapterPosition(view) == parent.layoutManager.itemCount - 1
                            && parent.layoutManager.getItemViewType(view) != 10) {
                        outRect.bottom = DensityUtil.dpToPx(56)
                    }
                }
            })

            mRecommends.addOnItemTouchListener(object : ItemClickListener() {
                override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {
                    // Finds the sub-adapter that owns the clicked list position; when no adapter
                    // owns it the id falls back to -1, and that value is still passed to the
                    // detail screen.
                    val pair = delegateAdapter.findAdapterByPosition(position)
                    val itemId = if (pair == null) {
                        -1L
                    } else {
                        (pair.second as DelegateAdapter.Adapter<*>).getItemId(delegateAdapter.findOffsetPosition(position))
                    }
                    BookDetailActivity.start(requireContext(), itemId.toInt())

                    // analytics
                    val hashMap = HashMap<String, String>()
                    hashMap.put("book_id", itemId.toString())

                    val sb = StringBuilder()
                    val clickedPair = delegateAdapter.findAdapterByPosition(position)
                    val second = clickedPair?.second
                    // The analytics position field carries the adapter's spanCount, which
                    // bindRecommend sets to the recommend group's id; adapters that are not
                    // BaseBookAdapter report -1.
                    val spanCount = if (clickedPair != null && second is BaseBookAdapter) second.spanCount else -1
                    sb.append(spanCount)
                    hashMap.put("position", sb.toString())

                    Analytics.trackEvent("home_recommend_book",
                            RepositoryProvider.getUserId(),
                            hashMap)

                }
            })

            mRecommends.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (hasMore) {
                        val lastVisibleItem = (recyclerView.layoutManager as VirtualLayoutManager).findLastVisibleItemPosition()
                        // Example: with 30 rows in the chain, reaching visible position 29 fires a
                        // request; the check lastVisibleItem > 0 keeps an empty list (position -1)
                        // or position 0 from firing.
                        if (lastVisibleItem > 0 && lastVisibleItem >= recyclerView.adapter.itemCount - 1) {
                            // Cleared before the request so that further scroll events send no
                            // duplicate requests; appendMoreBooks sets it again when the page
                            // arrives.
                            hasMore = false
                            // Each emitted page is handed to the forwarder built around the view
                            // model, and the view model holds the subscription, so resetAndLoad
                            // and onDetach cancel it.
                            val disposable = viewModel.storeRepository.loadGuessYouLike(bookOffset)
                                    .doOnNext(MoreRecommendForwarderB<Any>(viewModel))
                                    .subscribe()
                            viewModel.addDisposable(disposable)
                        }
                    }
                }

            })
            headerAdapter = StoreHeaderAdapter()
            navigatorAdapter = StoreNavigatorAdapter()
            mixedAdapter = BookMixedAdapter()
            // Header and navigator appear before any recommend data arrives; bindRecommend puts
            // these same instances back at the top of the chain.
            delegateAdapter.addAdapter(headerAdapter)
            delegateAdapter.addAdapter(navigatorAdapter)
            // The footer stays the last adapter in the chain, because the scroll trigger and the
            // item decoration both look at the final position.
            loadMoreAdapter = object : LoadMoreAdapter(requireContext()) {
                override fun createHolder(parent: ViewGroup): LoadMoreAdapter.LoadMoreHolder {
                    return LoadMoreAdapter.LoadMoreHolder(LayoutInflater.from(this@BookStoreFragment.requireContext()).inflate(R.layout.loadmore_item_footer, parent, false))
                }

                override fun bindHolder(holder: LoadMoreAdapter.LoadMoreHolder) {
                    val hint = holder.hint
                    val loading = holder.progressBar
                    val state: Int
                    // When hasMore is true the footer shows the loading hint with the spinner;
                    // otherwise it shows the end text and hides the spinner.
                    if (hasMore) {
                        hint.text = "正在加载..."
                        state = View.VISIBLE
                    } else {
                        hint.text = "没有更多了"
                        state = View.GONE
                    }
                    loading.visibility = state
                }
            }
            loadData(false)
        } else {
            mRefreshLayout.setRefreshing(false)
            loadData(true)
        }

        // Added on every onCreateView and cleared with disposables in onDestroyView, so each view
        // lifetime has exactly one refresh subscription.
        disposables.add(RxSwipeRefreshLayout
                .refreshes(mRefreshLayout)
                .subscribe(Consumer<Any> { onRefreshRequested(it) }))

        // Each click builds a new popup whose two actions pick section 1 or section 2 and then
        // dismiss it.
        mSectionView.setOnClickListener { _ ->
            val section = PopupHelper.Builder(requireContext()).setAnimationStyle(R.anim.popup_animation).setLayout(R.layout.popup_section_selection)
            val helper = section.helper

            helper.setClickListener(R.id.popup_section_action_1) { v -> selectFemaleSection(helper, v) }
            helper.setClickListener(R.id.popup_section_action_2) { v -> selectMaleSection(helper, v) }
            PopupWindowCompat.showAsDropDown(helper.popupWindow, mSectionView, 0, 20, Gravity.LEFT)

        }

        com.jakewharton.rxbinding2.view.RxView.clicks(mImageRedGift)
                .doOnNext(Consumer<Any> { showRedGiftDialog(it) })
                .subscribe()

        com.jakewharton.rxbinding2.view.RxView.clicks(mSearchView)
                .doOnNext(Consumer<Any> { openSearch(it) })
                .subscribe()

        return rootView
    }

    /**
     * When the list is far down, it first jumps to position 16 so that the smooth scroll animates
     * across at most 16 items. Example: from position 200 it jumps to 16 and then scrolls to 0,
     * while from 10 it scrolls straight to 0.
     */
    override fun onTabReselected() {
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 16) {
            mRecommends.scrollToPosition(16)
        }
        mRecommends.smoothScrollToPosition(0)
    }

    /**
     * Runs before onCreateView, so viewModel and disposables already exist when the view is built.
     * loadAll starts fetching at once, and the receiver stays registered until onDetach. The
     * bookshelf pull and push jobs are also scheduled here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        disposables = CompositeDisposable()
        viewModel = BookStoreViewModel(
                RepositoryProvider.getHomeRepository(),
                RepositoryProvider.getAccountRepository()
        )
        viewModel.loadAll()

        val filter = IntentFilter().apply { addAction("elritix.intent.action.SECTION_CHANGED") }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(sectionReceiver, filter)
        JobScheduleHelper.scheduleBookshelfPull()
        JobScheduleHelper.scheduleBookshelfPush()
    }

    /**
     * Cancels the view model's work and unregisters the receiver that onAttach registered.
     */
    override fun onDetach() {
        super.onDetach()
        viewModel.disposables.clear()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(sectionReceiver)
    }

    /**
     * Removing rootView from its old parent lets the next onCreateView return it into a new
     * container; clearing disposables stops the streams bound to this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val parent = rootView!!.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }
        disposables.clear()
    }

    /**
     * Reads the current section on every resume and hides the red-gift image each time.
     */
    override fun onResume() {
        super.onResume()
        updateSectionLabel()
        mImageRedGift.visibility = View.GONE
    }

    /**
     * Subscribes to each view model stream on the main thread, and every data stream stops the
     * refresh spinner when it emits. With autoLogin true, the banner, navigation, recommend and
     * user streams drop their first emission, so a recreated view does not bind that first value
     * again. The more-recommend and error streams are never skipped.
     */
    private fun loadData(autoLogin: Boolean) {
        disposables.add(viewModel.observeBanners().skip(if (autoLogin) 1L else 0L).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<List<Banner>> { stopRefreshing() })
                .subscribe(Consumer<List<Banner>> { bindBanners(it) }))

        disposables.add(viewModel.observeNavigation().skip(if (autoLogin) 1L else 0L).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<List<StoreNavigation>> { stopRefreshing() })
                .subscribe(Consumer<List<StoreNavigation>> { bindNavigation(it) }))

        disposables.add(viewModel.observeRecommend().skip(if (autoLogin) 1L else 0L).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<List<StoreRecommend>> { stopRefreshing() })
                .subscribe(Consumer<List<StoreRecommend>> { bindRecommend(it) }))

        disposables.add(viewModel.observeMoreRecommend().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<List<Book>> { stopRefreshing() })
                .subscribe(Consumer<List<Book>> { appendMoreBooks(it) }))

        disposables.add(viewModel.observeUser().skip(if (autoLogin) 1L else 0L).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<UserInfo> { stopRefreshing() })
                .subscribe(Consumer<UserInfo> { onUserLoaded(it) }))

        disposables.add(viewModel.observeError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { onLoadError(it) }))

    }

    /**
     * Wraps each Banner in a BookStoreBanner and passes the collected list to updateBanners; an
     * empty input gives an empty header list.
     */
    private fun bindBanners(list: List<Banner>) {
        disposables.add(Observable.fromIterable(list)
                .map { BookStoreBanner(it) }
                .toList()
                .subscribe(Consumer<List<BookStoreBanner>> { updateBanners(it) })
        )
    }

    /**
     * Rebuilds the whole adapter chain on each recommend emission: header and navigator, then a
     * title plus a book adapter for each group (chosen by type), then a fixed title, the mixed
     * list and the footer. Example: three groups give 2 + 3×2 + 3 = 11 adapters. An unknown type
     * falls back to BookListAdapter. Reusing the same header, navigator, mixed and footer
     * instances keeps their items across rebuilds.
     */
    private fun bindRecommend(list: List<StoreRecommend>) {
        delegateAdapter.clear()
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        adapters.add(headerAdapter)
        adapters.add(navigatorAdapter)
        list.forEach {
            adapters.add(TitleAdapter(it.name, it.limitTime.toLong()))

            val adapter: BaseBookAdapter = when (it.type) {
                1 -> BookGridAdapter()
                2 -> BookListAdapter()
                3 -> GridBookAdapter()
                5 -> SpaceItemAdapter()
                11 -> BookAdapter()
                12 -> BannerBookAdapter()
                13 -> RankingBookAdapter()
                else -> BookListAdapter()
            }
            // spanCount holds the group's id here, and the click listener reports it as the
            // analytics position.
            adapter.spanCount = it.id
            adapter.setBooks(it.books)
            adapters.add(adapter)
        }
        adapters.add(TitleAdapter("超级好看", 0L))
        adapters.add(mixedAdapter)
        adapters.add(loadMoreAdapter)
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the navigator items in place and notifies only position 0.
     */
    private fun bindNavigation(list: List<StoreNavigation>) {
        navigatorAdapter.items.clear()
        navigatorAdapter.items.addAll(list)
        navigatorAdapter.notifyItemChanged(0)
    }


    /**
     * Starts over from offset 0. It clears the mixed list, cancels the view model's pending work,
     * reloads all streams and requests the first page through MoreRecommendForwarderA, while the
     * scroll path uses MoreRecommendForwarderB at the current offset.
     */
    private fun resetAndLoad() {
        bookOffset = 0
        mixedAdapter.books.clear()
        mixedAdapter.notifyItemChanged(0)
        delegateAdapter.notifyDataSetChanged()
        // Clearing before loadAll stops any page request still running from the previous section
        // or scroll position.
        viewModel.disposables.clear()
        viewModel.loadAll()
        viewModel.storeRepository.loadGuessYouLike(0)
                .doOnNext(MoreRecommendForwarderA<Any>(viewModel))
                .subscribe()
    }

    /**
     * Example: with an offset of 20, a page of 15 books moves the offset to 35 for the next
     * request; an empty page leaves the offset unchanged.
     */
    private fun appendMoreBooks(list: List<Book>) {
        bookOffset += list.size
        mixedAdapter.books.addAll(list)
        mixedAdapter.notifyItemChanged(0)
        // A non-empty page re-enables the scroll trigger and switches the footer back to its
        // loading hint. An empty page marks the end and the footer shows the end text.
        hasMore = list.isNotEmpty()
        loadMoreAdapter.notifyItemChanged(0)
    }

    /**
     * Replaces the banner items and refreshes position 0 of the header adapter.
     */
    private fun updateBanners(list: List<BookStoreBanner>) {
        headerAdapter.items.clear()
        headerAdapter.items.addAll(list)
        headerAdapter.notifyItemChanged(0)
    }

    private fun stopRefreshing() {
        mRefreshLayout.setRefreshing(false)
    }

    private fun onUserLoaded(user: UserInfo?) {
    }

    /**
     * Errors only stop the refresh spinner; the message is not displayed.
     */
    private fun onLoadError(msg: String) {
        mRefreshLayout.setRefreshing(false)
    }

    private fun selectMaleSection(helper: PopupHelper, view: View) {
        // Section 2 matches the "男生" label set in updateSectionLabel.
        viewModel.setSection(2)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("elritix.intent.action.SECTION_CHANGED"))
        helper.popupWindow.dismiss()
    }

    private fun showRedGiftDialog(o: Any) {
        redGiftDialog.show()
    }

    private fun openSearch(o: Any) {
        SearchActivity.start(requireContext())
    }

    private fun selectFemaleSection(helper: PopupHelper, view: View) {
        // Section 1 matches the "女生" label set in updateSectionLabel.
        viewModel.setSection(1)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("elritix.intent.action.SECTION_CHANGED"))
        helper.popupWindow.dismiss()
    }

    /**
     * A section value other than 1 or 2 leaves the current label as it is.
     */
    private fun updateSectionLabel() {
        val section = viewModel.section()
        if (section.equals("1", ignoreCase = true)) {
            mSectionView.text = "女生"
        } else if (section.equals("2", ignoreCase = true)) {
            mSectionView.text = "男生"
        }
    }

    /**
     * Pull-to-refresh does the same full reset as a section change.
     */
    private fun onRefreshRequested(any: Any) {
        resetAndLoad()
    }



    companion object {

        @JvmStatic
        fun newInstance(): Fragment {
            return BookStoreFragment()
        }
    }

}
