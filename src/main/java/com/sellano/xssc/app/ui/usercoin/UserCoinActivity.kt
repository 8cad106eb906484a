/*
 * Shows a paged list of wallet log entries in a RecyclerView fed by a quick adapter. onCreate
 * wires the toolbar and the list, then loads from offset 0. Each load-more request passes the
 * number of rows already in the adapter as the next offset. pageTitle, loadLogs and amountOf are
 * open so a subclass can show another log on the same screen, and the adapter calls back into the
 * activity for the amount text. Every load's subscription goes into one CompositeDisposable, which
 * is cleared in onDestroy.
 */
package com.sellano.xssc.app.ui.usercoin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.WalletDetail
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import net.xssc.app.R

/**
 * 金币明细: the user's coin log (user.goldlist), paged by the rows already shown.
 */
open class UserCoinActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    /**
     * The adapter keeps the activity so that convert reaches amountOf, including a subclass's
     * override.
     */
    private val adapter = WalletLogAdapter(this)

    /**
     * Open, so that a subclass's value is the title onCreate puts in the toolbar.
     */
    open val pageTitle = "金币明细"

    open fun loadLogs(offset: Int): Single<List<WalletDetail>> =
        RepositoryProvider.getOrderRepository().loadCoinLogs(offset)

    open fun amountOf(item: WalletDetail) = "${item.goldNum}金币"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_coin_act)
        findViewById<Toolbar>(R.id.toolbar).run {
            title = pageTitle
            setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            setNavigationOnClickListener { finish() }
        }
        val list = findViewById<RecyclerView>(R.id.user_coin_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Offsets are row counts: after two pages of 20 rows, the next request asks for offset 40.
        adapter.setOnLoadMoreListener({ load(adapter.data.size) }, list)
        load(0)
    }

    private fun load(offset: Int) {
        disposables.add(loadLogs(offset)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty page ends paging. A nonempty page is appended and re-arms load-more.
                if (it.isEmpty()) adapter.loadMoreEnd() else {
                    adapter.addData(it)
                    adapter.loadMoreComplete()
                }
            }, {
                // The adapter shows its load-failed state and a toast reports that the log could
                // not be fetched.
                adapter.loadMoreFail()
                ToastUtils.show(this, "获取明细失败")
            }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending loads so that no result reaches the adapter after the activity is gone.
        disposables.clear()
    }

    class WalletLogAdapter(private val activity: UserCoinActivity) :
        BaseQuickAdapter<WalletDetail, BaseViewHolder>(R.layout.item_user_vip_log_xssc) {
        override fun convert(helper: BaseViewHolder, item: WalletDetail) {
            // timeline is multiplied by 1000 before formatting, so it is taken as seconds. For
            // example, 1500000000 becomes 1500000000000 ms.
            helper.setText(R.id.user_vip_log_title, item.title)
                .setText(R.id.user_vip_log_time, DateUtils2.formatDateTime(item.timeline * 1000L))
                .setText(R.id.user_vip_log_price, activity.amountOf(item))
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserCoinActivity::class.java))
        }
    }
}
