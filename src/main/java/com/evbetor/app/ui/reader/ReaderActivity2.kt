/*
 * ReaderPresenter publishes the book, chapter list, chapter content, state and page events, and
 * this activity applies them on the main thread. The chapter list picks the first chapter. Each
 * loaded chapter is laid out by the text engine and placed as the current, next or pending page by
 * its direction, and every current page starts a preload of the following chapter. Reading time
 * and coin progress are counted between onResume and onPause, where the position is saved.
 */
package com.evbetor.app.ui.reader

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.BatteryManager
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.model.Chapter
import com.evbetor.app.R
import com.evbetor.app.common.config.FlipAnimation
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.domain.PageState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookdetail.index.BookIndexActivity
import com.evbetor.app.ui.reader.dialog.ReaderProgressFragment
import com.evbetor.app.ui.reader.endpage.EndPageActivity
import com.evbetor.app.ui.reader.reader.AdContainer
import com.evbetor.app.ui.reader.reader.AdTrialLevel
import com.evbetor.app.ui.reader.reader.BookPageView2
import com.evbetor.app.ui.reader.reader.PageCallback
import com.evbetor.app.ui.reader.reader.PageControllerView2
import com.evbetor.app.ui.reader.widget.CoinView
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.FlipAnimationDialog
import com.evbetor.app.view.ReadCoinRulesDialog
import com.evbetor.app.view.ShareBookDialog
import com.evbetor.app.widget.StatusLayout
import com.evernote.android.job.JobRequest
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import group.deny.app.reader.ReaderPageHelper
import group.deny.app.reader.TextLayout
import group.deny.reader.b.TextRenderer
import group.deny.reader.config.ReaderConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Reads a book: its chapters laid out as pages by the text engine, turned by tap or swipe, with the
 * controller menu for chapters, format and brightness. Progress is saved on leaving, the end page
 * follows the last page of the last chapter.
 */
class ReaderActivity2 : AppCompatActivity(), PageCallback, BookPageView2.ReaderEventListener,
        PageControllerView2.ReaderControlCallback {

    /**
     * Set by ButterKnife.bind in onCreate; none may be touched before it.
     */
    lateinit var mToolbar: Toolbar
    lateinit var mShareView: View
    lateinit var mReportView: View
    lateinit var mReaderView: DrawerLayout
    lateinit var mControllerView: PageControllerView2
    lateinit var mPageView: BookPageView2
    lateinit var mIndexView: ListView
    lateinit var mIndexArea: View
    lateinit var mProgressIndicator: View
    lateinit var mStatusLayout: StatusLayout
    lateinit var mTitle: TextView
    lateinit var mExpressAdContainer: AdContainer
    lateinit var mGuideStubView: ViewStub
    lateinit var mCoinView: CoinView
    lateinit var mCoinValueView: TextView
    lateinit var mAdContainer: RelativeLayout

    private lateinit var presenter: ReaderPresenter
    private val disposables = CompositeDisposable()
    /**
     * A shared singleton; the observers added here are removed in onDestroy.
     */
    private val config = ReaderConfig.getInstance()
    /**
     * Read once per activity. A level above 0 enables ads, and the level is passed to the page
     * view and to each chapter's layout.
     */
    private val adLevel = AdTrialLevel.trialLevel()
    private var bookId = 0
    /**
     * Empty until openChapters stores the list; onPageChanged and onPause index into it by chapter
     * index.
     */
    private var chapters: List<Chapter> = emptyList()
    /**
     * The chapter last requested or reported by the page view; onNextPage and onPreviousPage step
     * from it.
     */
    private var chapterIndex = 0
    /**
     * elapsedRealtime at the last onResume; onPause adds the difference to today's reading time.
     */
    private var readStart = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reader_act)
        ButterKnife.bind(this)
        // As on the detail screen: the extra wins, then the link's last segment, then 0.
        bookId = intent.getIntExtra(BOOK_ID, intent.data?.lastPathSegment?.toInt() ?: 0)
        presenter = ReaderPresenter(RepositoryProvider.getAccountRepository(),
                RepositoryProvider.getBookRepository(), RepositoryProvider.getDownloadRepository())

        mToolbar.setNavigationOnClickListener { finish() }
        mShareView.setOnClickListener {
            // Shares only once the presenter has a book; before that the click does nothing.
            presenter.currentBook?.book?.let { ShareBookDialog.newInstance(it.id, it.name).show(supportFragmentManager, "ShareBookDialog") }
        }
        mCoinView.setOnClickListener { ReadCoinRulesDialog().show(supportFragmentManager, "ReadCoinRulesDialog") }
        mCoinView.setEndListener(object : CoinView.ProgressEndListener {
            override fun onProgressEnd() {
                // A full round of reading earns the read-time reward; the next round starts on resume.
                JobRequest.Builder("ReadTimeReportJob").startNow().build().schedule()
                AppPreferences.readerCoinTime = 0
                mCoinView.setProgress(0)
            }
        })
        mStatusLayout.setLoadingBackground(config.getBackgroundDrawable(this))
        // A tap on the error view asks the presenter to open the book again.
        mStatusLayout.errorView?.setOnClickListener { presenter.openBook(bookId) }

        // The layout registers with the config first, so it has the new sizes when the page relays.
        mPageView.readerLayout = TextLayout(TextRenderer(), config)
        config.addObserver(mPageView)
        mPageView.setCallback(this)
        mPageView.setReaderEventListener(this)
        // The saved animation is applied here and to the menu below, and onAnimationSelected keeps
        // both in step.
        mPageView.setAnimatorRender(AppPreferences.flipAnimation)
        mPageView.setAdLevel(adLevel)
        mPageView.setOnMenuAreaClick(object : BookPageView2.MenuAreaClickListener {
            override fun onClick() = mControllerView.show()
        })
        mControllerView.setAnchorView(mPageView)
        mControllerView.setSettingBuilder(config)
        mControllerView.setFlipAnimation(AppPreferences.flipAnimation)
        mControllerView.setCallback(this)

        val main = AndroidSchedulers.mainThread()
        disposables.add(presenter.bookSubject.observeOn(main).subscribe { showBook(it) })
        disposables.add(presenter.chapterListSubject.observeOn(main).subscribe { openChapters(it) })
        disposables.add(presenter.contentItemSubject.observeOn(main).subscribe { showContent(it) })
        disposables.add(presenter.stateSubject.observeOn(main).subscribe { showState(it) })
        // Hides the loading indicator shown by onNoNextPage or onNoPrevPage; an error also shows a
        // toast.
        disposables.add(presenter.pageEvents.observeOn(main).subscribe {
            mProgressIndicator.visibility = View.GONE
            if (it is PageState.Error) ToastUtils.showToast(this, it.message)
        })
        presenter.loadUser()
        // Pages are laid out at the view's size, so the book opens once the view has one.
        mPageView.post {
            mExpressAdContainer.setTargetBitmap(mPageView.adBitmap)
            presenter.openBook(bookId)
        }
        if (adLevel > 0) loadAds()
        if (AppPreferences.isFirstOpen) {
            // The guide hides itself on tap and offers the flip animations; the chosen index goes
            // to onAnimationSelected.
            mGuideStubView.inflate().setOnClickListener {
                it.visibility = View.GONE
                FlipAnimationDialog(this, AppPreferences.flipAnimation).apply {
                    clickListener = DialogInterface.OnClickListener { _, which -> onAnimationSelected(which) }
                }.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        readStart = SystemClock.elapsedRealtime()
        // With a null receiver nothing is registered: the call only returns the current sticky
        // battery broadcast. The raw level is used, e.g. 80 becomes 80f, without dividing by the
        // scale extra.
        registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let {
            mPageView.setBattery(it.getIntExtra(BatteryManager.EXTRA_LEVEL, 0).toFloat())
        }
        // The coin ring runs to 300 seconds, resuming from the saved progress; reaching the end
        // fires the listener set in onCreate.
        mCoinView.setMax(COIN_SECONDS)
        mCoinView.setProgress(AppPreferences.readerCoinTime)
        mCoinView.start()
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 10,000 ms and paused at 75,500 ms adds 65 seconds; the integer
        // division drops the remainder.
        AppPreferences.todayReadTime += ((SystemClock.elapsedRealtime() - readStart) / 1000).toInt()
        AppPreferences.readerCoinTime = mCoinView.getProgress()
        // Saved from the page actually shown, using its chapter index rather than the chapterIndex
        // field; nothing is saved before a page exists.
        mPageView.currentPage?.let {
            val chapter = chapters[it.chapterIndex]
            presenter.saveReadProgress(chapter.id, chapter.title, mPageView.currentPosition.toInt())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        presenter.disposables.clear()
        // Both observers are removed: the layout's, registered when it was built, and the page
        // view's, added in onCreate.
        config.removeObserver(mPageView.readerLayout)
        config.removeObserver(mPageView)
    }

    /**
     * Opens the chapter saved as the reading progress, at its saved position.
     */
    fun jumpToProgress() {
        // indexOf maps an id no longer in the list to chapter 0, which then opens at the saved
        // position.
        val saved = presenter.currentBook!!.extension
        openChapter(indexOf(saved.chapterId), saved.chapterPosition.toLong())
    }

    private fun showBook(book: BookAndExtension) {
        mTitle.text = book.book.name
        mPageView.setCoverItem(book.book)
        val width = mPageView.width
        // The cover is requested at half the page width by two thirds of it, e.g. 540 × 720 for a
        // 1080 px page, and applied only once a page exists.
        Glide.with(this).asBitmap().load(book.book.cover?.vert).into(object : SimpleTarget<Bitmap>(width / 2, width * 2 / 3) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (mPageView.currentPage != null) mPageView.setCoverBitmap(resource)
            }
        })
    }

    /**
     * The first chapter shown: the one asked for, else the saved progress, else the book's start
     * (offering the saved progress when the caller asked not to skip to it).
     */
    private fun openChapters(list: List<Chapter>) {
        chapters = list
        mControllerView.totalPages = list.size
        // The seek bar runs over chapter indices, e.g. 0 to 119 for 120 chapters.
        mControllerView.progressSeekBar.max = list.size - 1
        val chapterId = intent.getIntExtra(CHAPTER_ID, 0)
        val saved = presenter.currentBook!!.extension
        // Examples: a chapter extra of 57 opens that chapter's start. An extra of 0 with saved
        // chapter 12 and skip true resumes chapter 12 at its saved position. With skip false,
        // chapter 0 opens and the progress offer is shown.
        if (chapterId > 0) {
            openChapter(indexOf(chapterId), -1)
        } else if (saved.chapterId > 0 && intent.getBooleanExtra(SKIP, true)) {
            jumpToProgress()
        } else {
            openChapter(0, -1)
            if (saved.chapterId > 0) ReaderProgressFragment().apply {
                // The argument named chapter_id carries the saved chapter's title.
                arguments = Bundle().apply { putString("chapter_id", saved.chapterTitle) }
            }.show(supportFragmentManager, "ReaderProgressFragment")
        }
    }

    /**
     * indexOfFirst gives -1 for an unknown id, which becomes chapter 0.
     */
    private fun indexOf(chapterId: Int) = Math.max(0, chapters.indexOfFirst { it.id == chapterId })

    /**
     * Every caller that opens a chapter from its start passes -1; only jumpToProgress passes a
     * saved position.
     */
    private fun openChapter(index: Int, position: Long) {
        chapterIndex = index
        presenter.loadChapter(index, position)
    }

    /**
     * Lays a loaded chapter out and puts it where its direction says: the current chapter (0), the
     * one after it (1) or before it (-1). A neighbour that no longer borders the current chapter is
     * dropped.
     */
    private fun showContent(item: ContentItem) {
        val pager = item.chapterItem
        val current = mPageView.currentPage
        // Example: with current chapter 4, a next chapter 5 or a previous chapter 3 is accepted,
        // and a next chapter 6 is dropped. Direction 0 is never dropped.
        if (item.direction != 0 && (current == null || pager.chapterIndex != current.chapterIndex + item.direction)) return
        // The text is set and paginated for the current layout before the chapter is placed, so
        // the page view receives finished pages.
        pager.setChapterText(mPageView.readerLayout)
        pager.layoutPages(mPageView.readerLayout, adLevel)
        when (item.direction) {
            0 -> {
                // Placing the current chapter calls onPageFlipped, which preloads the next
                // chapter.
                mPageView.setCurrentPage(pager, item.position.toLong())
                onPageFlipped()
            }
            1 -> {
                mPageView.nextPage = pager
                // Without autoFlip the chapter is only stored for the next turn.
                if (item.autoFlip) {
                    mPageView.prepareNextPage()
                    mPageView.animateNextFlip()
                }
            }
            else -> mPageView.setPendingPage(pager, item.autoFlip)
        }
    }

    private fun showState(state: PageState) {
        when (state) {
            is PageState.Loading -> mStatusLayout.setStatus(3)
            is PageState.Error -> {
                mStatusLayout.setStatus(2)
                ToastUtils.showToast(this, state.message)
            }
            else -> mStatusLayout.setStatus(0)
        }
    }

    private fun loadAds() {
        val banner = BannerView(this, com.qq.e.ads.banner.ADSize.BANNER, AD_APP_ID, AD_BANNER_ID)
        banner.setADListener(ReaderBannerAdListener(this, AD_BANNER_ID))
        mAdContainer.addView(banner)
        banner.loadAD()
        // One native ad is requested; on load it replaces whatever the express container held and
        // is rendered after being added.
        NativeExpressAD(this, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), AD_APP_ID, AD_NATIVE_ID,
                object : ReaderNativeAdListener(this, AD_NATIVE_ID) {
                    override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {
                        val view = p0?.firstOrNull() ?: return
                        mExpressAdContainer.removeAllViews()
                        mExpressAdContainer.addView(view)
                        view.render()
                    }
                }).loadAD(1)
    }

    /**
     * Preloads the following chapter without flipping; on the last chapter nothing is loaded.
     */
    override fun onPageFlipped() {
        val next = mPageView.currentPage!!.chapterIndex + 1
        if (next < chapters.size) presenter.loadNeighbourChapter(next, 1, false)
    }

    /**
     * Example: with 30 chapters and the reader on index 29 there is no next chapter, so the end
     * page opens; otherwise the next chapter is requested with autoFlip set.
     */
    override fun onNoNextPage() {
        val next = mPageView.currentPage!!.chapterIndex + 1
        if (next < chapters.size) {
            mProgressIndicator.visibility = View.VISIBLE
            presenter.loadNeighbourChapter(next, 1, true)
        } else {
            EndPageActivity.start(this, bookId)
        }
    }

    /**
     * On chapter 0 nothing happens; otherwise the previous chapter is requested with autoFlip set.
     */
    override fun onNoPrevPage() {
        val previous = mPageView.currentPage!!.chapterIndex - 1
        if (previous >= 0) {
            mProgressIndicator.visibility = View.VISIBLE
            presenter.loadNeighbourChapter(previous, -1, true)
        }
    }

    override fun hasNextChapter() = false

    override fun hasPrevChapter() = false

    /**
     * pageIndex is zero-based, so page 0 of 12 reads 1/12; the seek bar follows the chapter index.
     */
    override fun onPageChanged(pageIndex: Int, pageCount: Int, chapterIndex: Int, pageType: Int) {
        this.chapterIndex = chapterIndex
        mToolbar.title = chapters[chapterIndex].title
        mControllerView.setPageIndicator("${pageIndex + 1}/$pageCount")
        mControllerView.progressSeekBar.progress = chapterIndex
    }

    override fun onFlipStateChanged(chapterIndex: Int) {
    }

    override fun onTouchDispatched(event: MotionEvent) {
        // Before each touch is forwarded, the ad container is given the ad's current top as its
        // offset.
        mExpressAdContainer.setOffsetDelta(ReaderPageHelper.getAdTop().toFloat())
        mExpressAdContainer.dispatchOffsetTouch(event)
    }

    override fun onNextBoundary() {
    }

    override fun onPrevBoundary() {
    }

    /**
     * Steps from the menu to the next chapter's start; ignored on the last chapter.
     */
    override fun onNextPage() {
        if (chapterIndex + 1 < chapters.size) openChapter(chapterIndex + 1, -1)
    }

    override fun onPreviousPage() {
        if (chapterIndex > 0) openChapter(chapterIndex - 1, -1)
    }

    /**
     * The seek bar's range makes its progress a chapter index.
     */
    override fun onSeekTo(progress: Int) = openChapter(progress, -1)

    /**
     * While dragging, the indicator shows the chapter title instead of the page count.
     */
    override fun onSeekPreview(progress: Int, total: Int) = mControllerView.setPageIndicator(chapters[progress].title)

    override fun onIndexRequested() = BookIndexActivity.start(this, bookId)

    override fun onAnimationSelected(which: Int) {
        // which is an ordinal: 0 is OVERLAY, 1 TRANSLATION and 2 TRANSLATION_VERTICAL, matching
        // the menus' option order.
        val animation = FlipAnimation.values()[which]
        AppPreferences.flipAnimation = animation
        mPageView.setAnimatorRender(animation)
        mControllerView.setFlipAnimation(animation)
    }

    override fun onBrightnessChanged(progress: Int) {
        // Progress is divided by 255, e.g. 128 gives about 0.50; only this window's brightness
        // changes.
        window.attributes = window.attributes.apply { screenBrightness = progress / 255f }
    }

    companion object {
        private const val BOOK_ID = "book_id"
        private const val CHAPTER_ID = "chapter_id"
        private const val SKIP = "skip"
        /**
         * The coin ring's length in seconds, set as its max on each resume.
         */
        private const val COIN_SECONDS = 300
        private const val AD_APP_ID = "YOUR_GDT_APP_ID"
        private const val AD_BANNER_ID = "YOUR_GDT_BANNER_ID"
        private const val AD_NATIVE_ID = "YOUR_GDT_NATIVE_ID"

        /** Opens the book at its saved progress, or at its start. */
        @JvmStatic
        fun start(context: Context, bookId: Int) = startAtChapter(context, bookId, 0)

        /** Opens the book at the chapter's start; chapter 0 means as start() does. */
        @JvmStatic
        fun startAtChapter(context: Context, bookId: Int, chapterId: Int) = launch(context, bookId, chapterId, true)

        /**
         * As start(). The shield a link asks for is not taken: chapter text is shielded as
         * ReaderPresenter decides from the reader's VIP state.
         */
        @JvmStatic
        fun startWithShield(context: Context, bookId: Int, shield: Boolean) = start(context, bookId)

        /** Opens the book at its start, offering to jump to the saved progress. */
        @JvmStatic
        fun startWithoutSkip(context: Context, bookId: Int) = launch(context, bookId, 0, false)

        // A reader already open (under the table of contents) gives way to the new one.
        private fun launch(context: Context, bookId: Int, chapterId: Int, skip: Boolean) {
            // All three extras are put every time. A chapter of 0 means none was asked for, and
            // skip decides whether openChapters jumps to the saved progress.
            context.startActivity(Intent(context, ReaderActivity2::class.java)
                    .putExtra(BOOK_ID, bookId).putExtra(CHAPTER_ID, chapterId).putExtra(SKIP, skip)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
