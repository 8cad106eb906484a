/*
 * Shows a book's chapter catalog, lets the reader flip its order, download free and subscribed
 * chapters, and open the reader at a tapped chapter. onCreate reads the book id and builds a
 * BookIndexPresenter. It then starts a user stream that fills presenter.user and sets loggedIn,
 * and a chapter load that pushes into presenter.chapters or reports into loadState. The screen
 * renders by subscribing to presenter.chapters on the main thread, so the load and the rendering
 * meet only through that subject. Subscriptions held by the presenter and by the activity are both
 * cleared in onDestroy.
 */
package com.evbetor.app.ui.bookdetail.index

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import butterknife.BindView
import butterknife.ButterKnife

import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.LoadingDialog
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.Chapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Collections

import elritix.io.component.widget.FastScroller
import elritix.io.component.widget.IconTextView

class BookIndexActivity : AppCompatActivity() {

    /**
     * Holds the activity's own subscriptions, the catalog rendering and any download, apart from
     * those added to the presenter.
     */
    private val disposables = CompositeDisposable()
    @BindView(R.id.toolbar) lateinit var mToolbar: Toolbar
    @BindView(R.id.book_index_list) lateinit var mIndexList: ListView
    @BindView(R.id.book_index_sort) lateinit var mSortView: IconTextView
    @BindView(R.id.book_index_download) lateinit var mDownloadView: IconTextView
    @BindView(R.id.fastscroller) lateinit var mFastScroller: FastScroller

    private var bookId: Int = 0
    /**
     * True when the adapter shows chapters in reverse of loaded order; later emissions are
     * reversed to match, and toggleSort flips it.
     */
    private var reversed: Boolean = false

    private lateinit var presenter: BookIndexPresenter
    private lateinit var adapter: CatalogAdapter
    private lateinit var loadingDialog: LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_index)
        ButterKnife.bind(this)
        // -1 when the activity is launched without the extra that start() puts in.
        bookId = intent.getIntExtra(BOOK_ID, -1)

        setSupportActionBar(mToolbar)
        val bar = supportActionBar!!
        bar.setDisplayHomeAsUpEnabled(true)
        bar.setTitle("书籍目录")


        // One dialog serves the catalog load and the download, and checkLogin also closes it.
        loadingDialog = LoadingDialog(this)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.message = "正在加载目录"
        loadingDialog.show()

        RxView.clicks(mSortView)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::toggleSort).subscribe()

        // checkLogin lets a tap through only when logged in; otherwise it sends the reader to
        // login and no dialog opens.
        RxView.clicks(mDownloadView)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::checkLogin)
                .doOnNext(this::showDownloadDialog).subscribe()


        adapter = CatalogAdapter(this, ArrayList<Chapter>())

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        mIndexList.adapter = adapter

        presenter = BookIndexPresenter(bookId,
                RepositoryProvider.getAccountRepository(),
                RepositoryProvider.getBookRepository())


        // Users with id 0 or less are dropped, so loggedIn stays false until a positive id
        // arrives; each user is stored before loggedIn is set.
        val userDisposable = presenter
                .userRepo.observeUser().filter { it.id > 0 }
                .doOnNext(UserConsumer(presenter))
                .doOnNext(LoginStateConsumer(presenter))
                .subscribe()
        presenter.addDisposable(userDisposable)

        // The doOnSuccess and doOnError steps sit before observeOn, so they may run off the main
        // thread; only the error handler here runs on the main thread, closing the dialog and
        // showing a toast.
        val chapterDisposable = presenter
                .bookRepo.loadChapters(presenter.bookId, false)
                .doOnSuccess(ChapterListConsumer(presenter))
                .doOnError(ErrorConsumer(presenter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, {
                    loadingDialog.dismiss()
                    ToastUtils.show(this, "目录加载失败")
                })
        presenter.addDisposable(chapterDisposable)

        // Because chapters is a BehaviorSubject, a list emitted before this subscription is
        // replayed. dismissLoading runs before the filter, so an empty catalog still closes the
        // dialog. Reversal runs before the update, so a list arriving after a toggle keeps the
        // chosen order.
        val catalogDisposable = presenter.chapters.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::dismissLoading)
                .filter(this::hasData)
                .doOnNext(this::reverseChapters)
                .subscribe(this::updateChapters)
        disposables.add(catalogDisposable)

        mIndexList.setOnItemClickListener(this::onItemClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.clear()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow acts as back; the call still falls through to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("book_index")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("book_index")
    }

    /**
     * Null or empty lists stop here, leaving the adapter's current rows unchanged.
     */
    private fun hasData(list: List<Chapter>?): Boolean {
        return list != null && !list.isEmpty()
    }

    /**
     * Refills the adapter's own list instead of replacing it, because toggleSort and onItemClick
     * work on that same instance.
     */
    private fun updateChapters(data: List<Chapter>) {
        adapter.chapters.clear()
        adapter.chapters.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Reverses the emitted list in place, so the list held as presenter.chapters' value changes
     * order too.
     */
    private fun reverseChapters(list: List<Chapter>) {
        if (reversed) {
            Collections.reverse(list)
        }
    }

    private fun checkLogin(o: Any): Boolean {
        if (!presenter.loggedIn) {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            ToastUtils.show(this, "请登录后再执行操作")
            LoginActivity.start(this)
        }
        return presenter.loggedIn
    }

    /**
     * The label and icon are chosen from the value before the flip. The adapter list is reversed
     * in place, with no reload; for example, chapters 1,2,3 become 3,2,1 and reversed goes from
     * false to true.
     */
    private fun toggleSort(o: Any) {
        if (reversed) {
            mSortView.setText("倒序")
            mSortView.setIcon(R.drawable.ic_sort_reverse_gray)
        } else {
            mSortView.setText("正序")
            mSortView.setIcon(R.drawable.ic_sort_gray)
        }
        Collections.reverse(adapter.chapters)
        adapter.notifyDataSetChanged()
        reversed = !reversed
    }

    private fun showDownloadDialog(o: Any) {
        AlertDialog.Builder(this).setTitle("提示")
                .setMessage("即将下载本书的免费章节和全部已订阅过的章节，是否下载？")
                .setNegativeButton("取消", null)
                .setPositiveButton("立即下载", this::showDownloading)
                .create()
                .show()
    }

    /**
     * Fetches the free chapters (and the VIP ones for a VIP reader) into the reader's chapter cache,
     * then closes the dialog; the chosen button index is not used.
     */
    private fun showDownloading(di: DialogInterface, i: Int) {
        loadingDialog.message = "正在下载免费和已订阅章节"
        loadingDialog.show()
        // False when no user has been emitted yet or vipState is not true.
        val vip = presenter.user.value?.vipState == true
        // A non-VIP reader with vip flags [0,1,0] fetches two chapters. concatMapCompletable
        // fetches them one at a time in list order. onErrorComplete turns a failure into
        // completion, so the first failed fetch skips the rest and the dialog still closes.
        disposables.add(Observable.fromIterable(presenter.chapters.value.orEmpty().filter { vip || it.vip == 0 })
                .concatMapCompletable { presenter.bookRepo.getChapterContent(bookId, it.id, !vip).ignoreElement() }
                .onErrorComplete().observeOn(AndroidSchedulers.mainThread()).subscribe(loadingDialog::dismiss))
    }


    private fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The position indexes the adapter's list in its current display order, so a reversed list
        // opens the matching chapter.
        val chapter = adapter.chapters[position]
        ReaderActivity2.startAtChapter(this, chapter.bookId, chapter.id)
    }

    /**
     * Runs for every emission, empty lists included; the list itself is ignored.
     */
    private fun dismissLoading(list: List<Chapter>) {
        loadingDialog.dismiss()
    }

    companion object {
        /**
         * Key shared by start() and onCreate for passing the book id.
         */
        private val BOOK_ID = "book_id"

        @JvmStatic
        fun start(context: Context, bookId: Int) {
            val intent = Intent(context, BookIndexActivity::class.java)
            intent.putExtra(BOOK_ID, bookId)
            context.startActivity(intent)
        }
    }
}
