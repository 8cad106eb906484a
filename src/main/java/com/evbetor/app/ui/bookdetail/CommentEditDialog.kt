/*
 * Shows a bottom-aligned input dialog for writing a comment on a book and posts it through the
 * repository held by CommentEditViewModel. onCreate wires three streams. Submit clicks are trimmed
 * and length-checked, then lock the input and start the post call. Text changes update the counter
 * and trim overlong input. The view model's resultSubject unlocks the input and hands each
 * Resource to dispatchResult, which shows errors in a toast, and on success shows a toast and then
 * dismisses. bookId is read at click time, so it can be set any time before the user submits.
 */
package com.evbetor.app.ui.bookdetail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.evbetor.app.R
import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.Message2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotterknife.bindView
import java.util.concurrent.TimeUnit

class CommentEditDialog(context: Context) : Dialog(context, R.style.Theme_AppCompat_Dialog_Loading_Fullscreen) {

    var bookId: Int = 0
    /**
     * Sent as the reply target only on the reply branch of the submit handler.
     */
    var replyId: Int = 0

    // 1 posts a new comment, anything else posts a reply to replyId
    private val commentType: Int = 1
    private val mViewClose: View by bindView(R.id.comment_edit_close)
    private val mViewSubmit: View by bindView(R.id.comment_edit_submit)
    private val mViewInput: EditText by bindView(R.id.comment_edit_input)
    private val mViewCount: TextView by bindView(R.id.comment_edit_count)

    /**
     * Created lazily on first access, with the chapter repository from RepositoryProvider.
     */
    private val mViewModel: CommentEditViewModel by lazy {
        CommentEditViewModel(RepositoryProvider.getChapterRepository())
    }
    /**
     * Holds only the result-stream subscription; post calls are kept in the view model's own
     * disposables.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_edit)
        // Full width, content height and pinned to the bottom, with the fullscreen flag cleared.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The keyboard opens with the dialog, and the window resizes so it stays above the
        // keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Back presses and outside taps are ignored, so only the close button or a successful post
        // dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        RxView.clicks(mViewClose).subscribe(LambdaConsumer {
            dismiss()
        })

        // throttleFirst drops clicks that arrive within the window after an accepted one.
        RxView.clicks(mViewSubmit).throttleFirst(400L, TimeUnit.MICROSECONDS)
            .map(Function<Any, String> { mViewInput.text.toString().trim() })
            .doOnNext(Consumer<String> {
                // Example: "  abcd " trims to "abcd", length 4, so the toast shows and the filter
                // below drops it; five characters pass.
                if (it.length < 5) ToastUtils.show(context, context.getString(R.string.message_comment_input))
            })
            .filter(Predicate<String> { it.length >= 5 })
            .doOnNext(Consumer<String> {
                // Kept disabled until resultSubject emits, which stops a second submission while
                // the first is in flight.
                mViewSubmit.isEnabled = false
                mViewInput.isEnabled = false
            })
            .subscribe(Consumer<String> { content ->
                val resultObservable = if (commentType == 1) mViewModel.commentRepo.postBookComment(bookId, content) else mViewModel.commentRepo.postChapterComment(bookId, replyId, content)
                // Both branches report success and failure only by pushing a Resource into
                // resultSubject from the doOn hooks.
                val dispose = (if (commentType == 1) {
                    resultObservable.doOnSuccess(CommentEditViewModel.PostSuccessConsumer<Message2>(mViewModel)).doOnError(CommentEditViewModel.PostErrorConsumer<Throwable>(mViewModel))
                } else {
                    resultObservable.doOnSuccess(CommentEditViewModel.ReplySuccessConsumer<Message2>(mViewModel)).doOnError(CommentEditViewModel.ReplyErrorConsumer<Throwable>(mViewModel))
                }).subscribe()
                // Stored in the view model so onDetachedFromWindow can cancel a post that has not
                // finished.
                mViewModel.addDisposable(dispose)
            })

        // Shows the character count and cuts the input down to 500 characters
        RxTextView.afterTextChangeEvents(mViewInput).doOnNext(Consumer<TextViewAfterTextChangeEvent> {
            // Example: 12 characters shows "12/500"; a null editable counts as 0.
            mViewCount.text = String.format("%s/500", it.editable()?.length ?: 0)
        }).filter(Predicate<TextViewAfterTextChangeEvent> {
            (it.editable()?.length ?: 0) > 500
        }).doOnNext(Consumer<TextViewAfterTextChangeEvent> {
            // Reached only when the length exceeds 500; the counter is set to the cap before the
            // excess is deleted.
            mViewCount.text = "500/500"
        }).subscribe(Consumer<TextViewAfterTextChangeEvent> {
            val editable = it.editable()
            // Deleting from index 500 to the end fires another after-change event, which then
            // reports 500 and stops at the filter.
            editable?.delete(500, editable.length)
        })

        // hide() stops the subject from being cast back and fed from here; observeOn keeps view
        // changes on the main thread, whatever thread the post callbacks ran on.
        val resultDisposable = mViewModel.resultSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer<Resource<String>> {
                // Re-enabled on every result, success or error, undoing the lock set at submit.
                mViewSubmit.isEnabled = true
                mViewInput.isEnabled = true
            })
            .subscribe(LambdaResultConsumer(::dispatchResult))
        disposables.add(resultDisposable)
    }

    private fun dispatchResult(resource: Resource<String>) {
        // States other than ERROR and SUCCESS are ignored.
        when (resource.state) {
            ResourceState.ERROR -> {
                ToastUtils.show(context, resource.msg)
            }
            ResourceState.SUCCESS -> {
                ToastUtils.show(context, resource.getData())
                dismiss()
            }
            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the held subscriptions but leaves both containers able to accept new
        // ones.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    companion object
}
