/*
 * Shows the shelf's books in a list where tapping a row toggles its selection and a delete button
 * removes the selected books. onCreateView creates the view model and starts loading the shelf on
 * the io scheduler into the view model's booksSubject. onViewCreated then observes that subject on
 * the main thread and diffs each new list into the adapter. Selection lives in the adapter's
 * selectedIds, and the toolbar's two menu items swap visibility between select-all and cancel-all.
 * Deleting starts one background repository removal per selected id, clears the selection and
 * schedules a shelf push.
 */
package com.evbetor.app.ui.bookshelf.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.NavUtils
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.AdapterListUpdateCallback
import android.support.v7.util.DiffUtil
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.ui.MainActivity
import com.evbetor.app.widget.StateView
import com.elritix.domain.model.BookAndExtension
import com.sellano.xssc.app.ui.bookshelf.BookShelfDiffCallback

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import elritix.io.component.widget.FastScroller

import java.util.concurrent.TimeUnit

class BookshelfManagerFragment : Fragment() {
    private lateinit var adapter: BookshelfManagerAdapter
    /**
     * Holds the main-thread subscriptions to the view model's subjects. It is recreated in
     * onCreateView, so each new view gets its own container, which onDestroyView clears.
     */
    private lateinit var disposables: CompositeDisposable

    @BindView(R.id.bookshelf_manager_toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.bookshelf_manager_recycler)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.bookshelf_manager_fast_scroller)
    lateinit var mFastScroller: FastScroller

    @BindView(R.id.bookshelf_manager_delete)
    lateinit var mDelete: TextView

    @BindView(R.id.bookshelf_manager_view_state)
    lateinit var mViewState: StateView

    private lateinit var viewModel: BookshelfManagerViewModel

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.bookshelf_manager_frag, container, false)
        ButterKnife.bind(this, view)
        disposables  = CompositeDisposable()
        viewModel = BookshelfManagerViewModel(RepositoryProvider.getBookRepository())
        // This subscription is owned by the view model's container, not the fragment's. Each
        // emitted value goes through BookListConsumer into booksSubject, and errors are only
        // printed.
        viewModel.addDisposable(viewModel.bookRepository.loadShelf()
            .subscribeOn(Schedulers.io())
            .subscribe(viewModel.BookListConsumer(), FunctionConsumer(Throwable::printStackTrace)))
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment refuses to attach to any host that is not an AppCompatActivity, and throws
        // during attach instead of failing later.
        if (context !is AppCompatActivity) {
            throw IllegalArgumentException("the host activity must be AppCompatActivity.")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mToolbar.setNavigationOnClickListener { this.onNavigationClick(it) }
        mToolbar.inflateMenu(R.menu.bookshelf_manager_menu)
        // Only the item at index 0 (select all) is visible at first. onMenuItemClick toggles the
        // two items by these same indexes, so the menu resource's item order matters.
        mToolbar.menu.getItem(1).isVisible = false
        mToolbar.setOnMenuItemClickListener { this.onMenuItemClick(it) }

        adapter = BookshelfManagerAdapter()

        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int) {
                val mAdapter = this@BookshelfManagerFragment.adapter

                val item = mAdapter.getItem(position) as BookAndExtension
                // A tap adds the book's id if it is absent and removes it if present. For example,
                // tapping the same row twice leaves the selection as it was, and the label count
                // goes up and back down by one.
                if (mAdapter.selectedIds.contains(item.book.id)) {
                    mAdapter.selectedIds.remove(item.book.id)
                } else {
                    mAdapter.selectedIds.add(item.book.id)
                }
                mAdapter.notifyItemChanged(position, position)
                mDelete.text = String.format("删除(%s)",
                    this@BookshelfManagerFragment.adapter.selectedCount)
            }
        })
        mFastScroller.setRecyclerView(mRecyclerView)

        RxView.clicks(mDelete).throttleFirst(300, TimeUnit.MICROSECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(Predicate(this@BookshelfManagerFragment::isAnySelected))
            .doOnNext(Consumer(this@BookshelfManagerFragment::refreshDeleteCount))
            .subscribe(Consumer(this@BookshelfManagerFragment::deleteSelectedBooks))

        // The empty hint shows until the first list arrives from booksSubject.
        mViewState.showEmptyHint("书架里空空如也，好桑心")
        // booksSubject is a BehaviorSubject, so a recreated view gets the latest list as soon as
        // it subscribes.
        disposables.add(this@BookshelfManagerFragment.viewModel.booksSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer(this@BookshelfManagerFragment::updateBooks)))
        disposables.add(this@BookshelfManagerFragment.viewModel.messageSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer(this@BookshelfManagerFragment::showEmptyState)))
    }

    fun updateBooks(books: List<BookAndExtension>) {
        // The screen stays empty only when both the new list and the shown list are empty. If the
        // new list is empty but rows are shown, the code falls through and the diff removes every
        // row.
        if (books.isEmpty() && adapter.data.isEmpty()) {
            mViewState.showEmptyHint("书架里空空如也，好桑心")
            return
        }
        mViewState.showContent()
        // The diff must be computed against the old adapter data before that data is replaced. The
        // stored result then sends the row changes to the adapter.
        val diffResult = DiffUtil.calculateDiff(BookShelfDiffCallback(
            adapter.data, books))
        adapter.data.clear()
        adapter.data.addAll(books)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
    }


    fun showEmptyState(msg: String) {
        mViewState.showEmptyHint("书架里空空如也，好桑心")
    }

    private fun isAnySelected(any: Any): Boolean = adapter.selectedCount > 0

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Select-all returns true. Cancel-all swaps the items back but falls through and returns
        // false.
        if (item.itemId == R.id.bookshelf_manager_select_all) {
            mToolbar.menu.getItem(0).isVisible = false
            mToolbar.menu.getItem(1).isVisible = true
            adapter.selectAll()
            mDelete.text = String.format("删除(%s)", adapter.selectedCount)
            return true
        } else if (item.itemId == R.id.bookshelf_manager_cancel_all) {
            mToolbar.menu.getItem(1).isVisible = false
            mToolbar.menu.getItem(0).isVisible = true
            adapter.clearSelection()
            mDelete.text = "删除"
        }
        return false
    }

    private fun refreshDeleteCount(delete: Any?) {
        mDelete.text = String.format("删除(%s)", adapter.selectedCount)
    }

    private fun deleteSelectedBooks(delete: Any?) {
        // Each id gets its own Completable on the io scheduler, started without waiting for the
        // others. The adapter's list is not edited here, only its selection.
        val bookIds = adapter.selectedIds
        for (id in bookIds) {
            viewModel.addDisposable(Completable.fromAction(
                this@BookshelfManagerFragment.viewModel.DeleteBookAction(id)).subscribeOn(
                Schedulers.io()).subscribe())
        }
        adapter.clearSelection()
        mDelete.text = "删除"
        // The push is scheduled once the removals have been started, not after they finish.
        JobScheduleHelper.scheduleBookshelfPush()
    }

    private fun onNavigationClick(view: View) {
        // Navigates up to MainActivity, clearing any activities above it in the task.
        NavUtils.navigateUpTo(requireActivity(), Intent(requireContext(), MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also clears the view model's container, which stops the shelf load started in
        // onCreateView. A new load starts when the view is created again.
        viewModel.disposables.clear()
        disposables.clear()
    }

    companion object {
        fun newInstance(): BookshelfManagerFragment {
            return BookshelfManagerFragment()
        }
    }
}
