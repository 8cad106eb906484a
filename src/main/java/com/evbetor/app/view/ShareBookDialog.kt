/*
 * Shows a translucent dialog that shares one book to WeChat chats, the WeChat timeline, QQ or
 * Qzone. The book id and name come in as fragment arguments from newInstance, and the link to
 * share is set with setUri before the dialog is shown. The nested view model loads the book into a
 * BehaviorSubject. The dialog watches that subject on the main thread to draw the cover and to
 * keep its URL for share thumbnails. Each share path picks a random index into the paired title
 * and description arrays and adds that index to the link as share_id.
 */
package com.evbetor.app.view

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.widget2.BitmapLoader
import com.evbetor.app.ui.BaseViewModel
import com.evbetor.app.util.ToastUtils
import com.evbetor.thirdparty.qq.QQShareActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.elritix.domain.model.Book
import com.elritix.domain.repository.BookRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlin.random.Random
import kotterknife.bindView
import elritix.io.component.graphic.ImageLoader

class ShareBookDialog : AppCompatDialogFragment() {

    /**
     * Holds the book lookup for the dialog, and the dialog clears its disposables in
     * onDestroyView.
     */
    class ShareViewModel(
            val bookId: Int,
            val repository: BookRepository
    ) : BaseViewModel() {

        /**
         * A BehaviorSubject replays the latest book, so a result that arrives before onViewCreated
         * subscribes is still drawn.
         */
        val bookInfo: BehaviorSubject<Book> = BehaviorSubject.create<Book>()

        // Loads the book and pushes it into bookInfo.
        fun requestBookInfo() {
            // Only a successful load emits into bookInfo, and the subscription is kept so it can
            // be disposed along with the view model.
            val disposable = repository.loadBookInfo(bookId)
                    .doOnSuccess { bookInfo.onNext(it) }
                    .subscribe()
            addDisposable(disposable)
        }

    }

    companion object Factory {
        @JvmStatic
        fun newInstance(bookId: Int, name: String): ShareBookDialog {
            // Arguments survive fragment re-creation, unlike the link passed to setUri, which is
            // only a plain field.
            val args = Bundle().apply {
                putInt("book_id", bookId)
                putString("book_name", name)
            }
            return ShareBookDialog().apply {
                arguments = args
            }
        }
    }

    /**
     * Returns a plain Dialog with the TranslucentDialog style in place of the one
     * AppCompatDialogFragment would build.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.TranslucentDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both SDK handles are created here, before any view exists, because the click handlers
        // read them as lateinit fields.
        mIwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_share_book, container, false)
        // The load starts here, before onViewCreated subscribes, and relies on bookInfo replaying
        // its latest value.
        mViewModel.requestBookInfo()
        return view
    }

    /**
     * kotterknife resolves these from the fragment's view, so they can only be read after
     * onCreateView has returned one.
     */
    private val mCoverImage: ImageView by bindView(R.id.dialog_share_book_cover)
    private val mNameView: TextView by bindView(R.id.dialog_share_book_name)
    private val mWexinView: View by bindView(R.id.dialog_share_book_wexin)
    private val mFriendsView: View by bindView(R.id.dialog_share_book_friends)
    private val mQqView: View by bindView(R.id.dialog_share_book_qq)
    private val mQzoneView: View by bindView(R.id.dialog_share_book_qzone)

    /**
     * Falls back to id 0 and an empty name when no arguments were set.
     */
    private val mBookId by lazy { arguments?.getInt("book_id") ?: 0 }
    private val mBookName by lazy { arguments?.getString("book_name") ?: "" }

    /**
     * Titles and descriptions are paired by index, because one shareId picks both, so the two
     * arrays must stay the same length (eight each). Only the first two titles include the book
     * name.
     */
    private val mTitle by lazy {
        arrayOf(
                "邀请你一起读《$mBookName》",
                "我正在读《$mBookName》",
                "邀请你一起看小说，全场免费，超级好看",
                "10万本好看小说，全场免费",
                "发福利啦~好看的小说，免费看~",
                "给大家发福利啦~",
                "给大家推荐个好东西~",
                "震惊！这里免费小说太好看啦，简直不敢相信自己的眼睛"
        )
    }

    /**
     * Calls getString, so the fragment must be attached; this array is first read inside a share
     * triggered by a click.
     */
    private val mDesc by lazy {
        arrayOf(
                "超多好看的小说，全场永久免费看，免费阅读尽在【${getString(R.string.app_name)}】",
                "万千好看小说，天天免费阅读，承诺免费一百年，来看看吧。",
                "海量热门小说，永久免费阅读，不免费你来打我~",
                "一生值得看的小说，免费送你看，试试吧，反正不要钱~",
                "承诺永久全场免费，10万本小说，总有你喜欢的。",
                "这里小说有很多好看的小说，全场免费看，不要一分钱~",
                "我天天在这免费看小说，不用花一分钱，哈哈，简直不要太好哦~",
                "全场小说，通通免费看，看小说永远不会无聊。"
        )
    }

    private val mViewModel: ShareBookDialog.ShareViewModel by lazy {
        ShareBookDialog.ShareViewModel(mBookId, RepositoryProvider.getBookRepository())
    }

    private val disposables = CompositeDisposable()
    private lateinit var mIwxapi: IWXAPI
    private lateinit var mTencent: Tencent

    /**
     * Stays Uri.EMPTY unless setUri is called before sharing.
     */
    private var url: Uri = Uri.EMPTY

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setUri(uri: Uri): ShareBookDialog {
        url = uri
        return this
    }

    /**
     * Set from the loaded book's vert cover, and stays empty if a share starts before the book
     * arrives.
     */
    private var coverUrl = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bookId = arguments?.getInt("book_id")
        disposables.add(mViewModel.bookInfo.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // A missing cover or vert value becomes an empty string, both for the
                    // thumbnail field and for the image request.
                    coverUrl = it.cover?.vert ?: ""
                    ImageLoader.with(this)
                            .load(it.cover?.vert ?: "")
                            .transition(withCrossFade())
                            .placeholder(R.drawable.default_cover)
                            .into(mCoverImage)
                }
                .subscribe())
        mNameView.text = mBookName
        // The WeChat buttons dismiss at once only when WeChat is missing. When it is installed,
        // the dialog closes after the thumbnail loads and the request is sent.
        mFriendsView.setOnClickListener {
            if (mIwxapi.isWXAppInstalled) {
                shareToWeChat(true)
            } else {
                ToastUtils.show(requireContext().applicationContext, "您未安装微信无法进行分享")
                dismiss()
            }
        }
        mWexinView.setOnClickListener {
            if (mIwxapi.isWXAppInstalled) {
                shareToWeChat(false)
            } else {
                ToastUtils.show(requireContext().applicationContext, "您未安装微信无法进行分享")
                dismiss()
            }
        }
        // The QQ buttons dismiss right after starting the share or showing the toast, whichever
        // branch ran.
        mQqView.setOnClickListener {
            if (mTencent.isQQInstalled(requireContext())) {
                shareToQq()
            } else {
                ToastUtils.show(requireContext().applicationContext, "您未安装QQ无法进行分享")
            }
            dismiss()
        }
        mQzoneView.setOnClickListener {
            if (mTencent.isQQInstalled(requireContext())) {
                shareToQzone()
            } else {
                ToastUtils.show(requireContext().applicationContext, "您未安装QQ无法进行分享")
            }
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears both the view model's and the dialog's subscriptions, so no callback touches
        // views after they are gone.
        mViewModel.disposables.clear()
        disposables.clear()
    }

    // Picks a random title/description pair and tags the link with its index.
    private fun shareToWeChat(isTimeLine: Boolean) {
        // The seed changes with elapsedRealtime, so each click draws a new pick. nextInt(0, size)
        // yields 0 to 7 for eight titles.
        val shareId = Random(SystemClock.elapsedRealtime()).nextInt(0, mTitle.size)
        val webPage = WXWebpageObject().apply {
            // For example, a link with no query and shareId 3 gains ?share_id=3. The url field
            // itself is left unchanged here.
            webpageUrl = url.buildUpon()
                    .appendQueryParameter("share_id", shareId.toString())
                    .build()
                    .toString()
        }
        val webMessage = WXMediaMessage(webPage).apply {
            title = mTitle[shareId]
            description = mDesc[shareId]
        }
        // The request is sent only after the cover bitmap loads, because that bitmap becomes the
        // message thumbnail.
        disposables.add(BitmapLoader.load(context, coverUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            webMessage.setThumbImage(it)
                            val req = SendMessageToWX.Req().apply {
                                // The timestamp makes each transaction string distinct.
                                transaction = "webpage" + System.currentTimeMillis()
                                // mFriendsView passes true and posts to the timeline; mWexinView
                                // passes false and sends to a chat session.
                                scene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                                message = webMessage
                            }
                            mIwxapi.sendReq(req)
                            dismiss()
                        },
                        {
                            // If the cover fails to load, nothing is sent and the dialog stays
                            // open.
                            it.printStackTrace()
                            ToastUtils.show(requireContext().applicationContext, "分享失败")
                        }
                )
        )
    }

    private fun shareToQq() {
        val shareId = Random(SystemClock.elapsedRealtime()).nextInt(0, mTitle.size)
        // Unlike the WeChat path, the tagged link is stored back into url before the share starts.
        url = url.buildUpon()
                .appendQueryParameter("share_id", shareId.toString())
                .build()
        QQShareActivity.startShare(
                context,
                mTitle[shareId],
                mDesc[shareId],
                url.toString(),
                coverUrl)

    }

    private fun shareToQzone() {
        val shareId = Random(SystemClock.elapsedRealtime()).nextInt(0, mTitle.size)
        url = url.buildUpon()
                .appendQueryParameter("share_id", shareId.toString())
                .build()
        // Uses the same random pick and tagging as shareToQq, but starts the Qzone share in
        // QQShareActivity.
        QQShareActivity.startQzoneShare(
                context,
                mTitle[shareId],
                mDesc[shareId],
                url.toString(),
                coverUrl)
    }
}
