/*
 * Shows the user's VIP status and a four-item grid of VIP products, and starts an Alipay or WeChat
 * payment for the chosen one. A VipPayViewModel, created lazily on first use in onAttach, is given
 * a fixed product list there and starts observing the user. onViewCreated subscribes on the main
 * thread to the view model's product, user, order and error subjects, which fill the grid, the
 * header, the payment screens and toasts. The confirm button opens a bottom-sheet dialog whose two
 * options ask the view model for an order at the item's realPrice. A pay-result local broadcast,
 * registered while the view exists, triggers a user info sync.
 */
package com.sellano.xssc.app.ui.uservip

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.ToastUtils
import com.evbetor.thirdparty.alipay.AlipayActivity
import com.elritix.domain.model.User
import com.elritix.domain.model.WechatPay
import com.sellano.xssc.app.ui.uservip.userviplog.UserVIPLogActivity
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotterknife.bindView
import net.xssc.app.R
import net.xssc.app.wxapi.WXPayEntryActivity
import elritix.io.component.graphic.ImageLoader
import elritix.io.component.utils.StatusBarUtil

class UserVIPFragment : Fragment() {

    private val mViewToolbar: Toolbar by bindView(R.id.toolbar)

    private val mViewCourse: View by bindView(R.id.vip_bug_course)

    private val mViewName: TextView by bindView(R.id.user_vip_name)

    private val mViewExpire: TextView by bindView(R.id.user_vip_expire_time)

    private val mViewVIPPayLog: View by bindView(R.id.user_vip_pay_log)

    private val mViewConfirm: TextView by bindView(R.id.user_vip_buy_confirm)

    private val mViewList: RecyclerView by bindView(R.id.user_vip_list)

    private val mViewVIPHint: View by bindView(R.id.user_vip_hint)

    private val mViewModel by lazy {
        VipPayViewModel(
            RepositoryProvider.getAccountRepository(),
            RepositoryProvider.getReaderRepository())
    }

    private val disposables = CompositeDisposable()
    private val productAdapter = UserVIPProductAdapter()
    private val payResultReceiver = PayResultReceiver()

    /**
     * Created in onViewCreated; showPayDialog and the order and error handlers throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var mDialog: BottomSheetDialog

    /**
     * Reuses the single dialog, replacing its content on each call, so both click handlers capture
     * the price of the latest call.
     */
    private fun showPayDialog(price: Int) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_pay_choice, null)

        val aliView = dialogView.findViewById<View>(R.id.dialog_pay_ali)
        val weChatView = dialogView.findViewById<View>(R.id.dialog_pay_wechat)

        aliView.setOnClickListener { mViewModel.requestAlipay(price) }
        weChatView.setOnClickListener { mViewModel.requestWechatPay(price) }
        mDialog.setContentView(dialogView)
        mDialog.show()
    }

    private fun setUpUser(it: User) {
        mViewName.text = it.nick
        if (it.vipState) {
            // The expiry is converted to Long first, so the product with 1000 is computed in Long
            // arithmetic rather than Int.
            mViewExpire.text = String.format("%s到期", DateUtils2.formatDate(1000 * it.vipExpiry.toLong(), "yyyy-MM-dd"))
            mViewVIPHint.visibility = View.VISIBLE
        } else {
            mViewExpire.setText("普通会员")
            mViewVIPHint.visibility = View.GONE
        }

        // view is null outside the view lifecycle, in which case the image has no target.
        ImageLoader.with(this)
            .load(it.avatar)
            .placeholder(R.drawable.img_user)
            .error(R.drawable.img_user)
            .dontAnimate()
            .into(view?.findViewById<CircleImageView>(com.evbetor.app.R.id.user_vip_avatar))
    }

    private fun setupWechat(info: WechatPay) {
        mDialog.dismiss()
        WXPayEntryActivity.start(requireContext(), info.wechatPayDetail)
    }

    private fun setupAli(info: String) {
        mDialog.dismiss()
        AlipayActivity.start(requireContext(), info)
    }

    /**
     * Dismisses even when the dialog is not showing, so an error from any request also closes an
     * open pay choice.
     */
    private fun setupMessage(message: String) {
        mDialog.dismiss()
        ToastUtils.show(requireContext(), message)
    }

    private fun setupList(list: MutableList<VipPayViewModel.ProductItem>) {
        productAdapter.setNewData(list)
        // Skipped on an empty list, where there is no selected item to read a price from.
        if (list.isNotEmpty()) {
            mViewConfirm.text = String.format("立即以%s元购买", productAdapter.getSelectedItem().price)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The last argument of each item is the amount passed to the payment request, 100 times
        // the displayed price; for example, "9.9" becomes 990.
        mViewModel.productsSubject.onNext(arrayListOf(
            VipPayViewModel.ProductItem("专享", "30天VIP", "9.9", "¥30", 990),
            VipPayViewModel.ProductItem("推荐", "30天VIP", "18", "¥30", 1800),
            VipPayViewModel.ProductItem("", "半年VIP", "180", "", 18000),
            VipPayViewModel.ProductItem("", "1年VIP", "360", "", 36000)))
        // Runs before the view exists, so the subscriptions added in onViewCreated see these
        // emissions only if the subjects deliver them to later subscribers.
        mViewModel.observeUser()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StatusBarUtil.setTransparent(requireActivity().window)

        return inflater.inflate(R.layout.user_vip_frag_xssc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDialog = BottomSheetDialog(requireContext())

        mViewToolbar.title = "我的VIP会员"
        mViewToolbar.setNavigationOnClickListener { android.support.v4.app.ActivityCompat.finishAfterTransition(requireActivity()) }

        mViewList.setHasFixedSize(true)
        mViewList.isNestedScrollingEnabled = false

        mViewList.itemAnimator = DefaultItemAnimator()
        // Four columns, so the four products fit in a single row.
        mViewList.layoutManager = GridLayoutManager(requireContext(), 4)
        mViewList.adapter = productAdapter

        productAdapter.openLoadAnimation()
        productAdapter.setHeaderAndEmpty(true)
        mViewList.addItemDecoration(GridSpacingItemDecoration())
        mViewList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Stores the tapped position as the selection, then rebinds every row so the
                // selection is shown on the new item.
                productAdapter.mSelectItemPosition = position
                mViewConfirm.text = String.format("立即以%s元购买", productAdapter.getSelectedItem().price)
                productAdapter.notifyDataSetChanged()
            }
        })

        disposables.add(RxView.clicks(mViewCourse).subscribe {
        })

        disposables.add(RxView.clicks(mViewVIPPayLog).subscribe {
            val context = requireContext()
            context.startActivity(Intent(context, UserVIPLogActivity::class.java))
        })

        disposables.add(RxView.clicks(mViewConfirm).subscribe {
            val item = productAdapter.getSelectedItem()
            // Sends realPrice, not the display price, so for the "18" item the dialog requests
            // 1800.
            showPayDialog(item.realPrice)
        })

        // observeOn moves each emission to the main thread, because these handlers touch views and
        // the view model may emit from another thread.
        disposables.add(mViewModel.productsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupList))

        disposables.add(mViewModel.userSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setUpUser))

        disposables.add(mViewModel.alipayOrderSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupAli))

        disposables.add(mViewModel.wechatPaySubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupWechat))

        disposables.add(mViewModel.errorSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupMessage))

        // Paired with unregisterReceiver in onDestroyView, so each pay result received while the
        // view exists triggers a user sync.
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(payResultReceiver, IntentFilter("elritix.intent.action.PAY_RESULT"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(payResultReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the subscriptions but leaves the containers usable; clearing the view
        // model's container also stops its pending requests.
        disposables.clear()
        mViewModel.disposables.clear()
    }

    companion object {
        fun newInstance() = UserVIPFragment()
    }
}
