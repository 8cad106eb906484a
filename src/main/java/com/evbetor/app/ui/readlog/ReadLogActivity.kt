/*
 * Lists the user's reading history and opens the reader for a tapped book. The repository's
 * loadHistory() result is pushed into the view model's BehaviorSubject. The activity subscribes to
 * that subject and replaces the adapter's data on the main thread, showing a Snackbar if the
 * subject errors. That subscription lives in the activity's disposables and is cleared in
 * onDestroy, while the load subscription is handed to the view model. Page start and end are
 * reported to MobclickAgent from onResume and onPause.
 */
package com.evbetor.app.ui.readlog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.DividerItemDecoration
import android.view.MenuItem
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.widget.EmptyView
import com.orhanobut.logger.Logger
import com.umeng.analytics.MobclickAgent
import com.elritix.xm.analysis.Analytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

open class ReadLogActivity : AppCompatActivity() {

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.reader_log_refresh)
    lateinit var mLayout: SwipeRefreshLayout
    @BindView(R.id.reader_log_list)
    lateinit var mRecyclerView: RecyclerView

    private lateinit var adapter: ReadLogAdapter

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.book_log_act)
        ButterKnife.bind(this)
        mToolbar.title = "阅读记录"
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mToolbar.setNavigationOnClickListener { onBackClicked(it) }

        adapter = ReadLogAdapter(mutableListOf())
        // The swipe gesture is disabled, and nothing here triggers a refresh.
        mLayout.isEnabled = false
        val linearLayoutManager = LinearLayoutManager(this)

        mRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = adapter
        // The adapter shows this view in place of rows while its list is empty.
        EmptyView(this)
                .apply { showStatus(EmptyView.Status.EMPTY, R.drawable.hint_nothing, "你还没有读过一本书呢", "") }
                .let { adapter.setEmptyView(it) }
        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's item id is used as the book id, both for opening the reader and
                // for the analytics event.
                val id = adapter.getItemId(position).toInt()
                ReaderActivity2.start(this@ReadLogActivity, id)
                hashMapOf<String, String>().apply {
                    put("book_id", id.toString())
                    Analytics.trackEvent("recents_book", RepositoryProvider.getUserId(), this)
                }
            }

        })
        // A BehaviorSubject replays its latest list to this subscriber. hide() exposes only the
        // Observable side, and results are observed on the main thread because they update the
        // adapter.
        viewModel.logSubject
                .hide()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(adapter::setNewData, this::onLoadError, { doNothing() })
                .let { disposables.add(it) }

        // Load errors are only printed here and never reach the subject, so onLoadError is not
        // called for them.
        viewModel.repository.loadHistory()
                .subscribe(Consumer { viewModel.logSubject.onNext(it) },
                        Consumer { it.printStackTrace() })
                .let { viewModel.addDisposable(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops further list updates after the activity is gone.
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onLoadError(e: Throwable?) {
        Logger.e(e, "获取阅读记录失败")
        Snackbar.make(mRecyclerView, "获取阅读记录失败", Snackbar.LENGTH_LONG).show()
    }

    /**
     * A property initializer runs at construction, so viewModel exists before onCreate even though
     * it is declared below it.
     */
    private val viewModel = ReadLogViewModel(RepositoryProvider.getBookRepository())

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("read log")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart("read log")

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ReadLogActivity::class.java))
        }

        /**
         * Completion of the list stream needs no action.
         */
        private fun doNothing() {

        }
    }
}
