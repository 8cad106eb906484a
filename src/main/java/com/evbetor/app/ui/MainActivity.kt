/*
 * Runs the main screen: a four-tab bottom bar where each selection swaps the fragment shown in
 * main_home_container, detaching the current one and reattaching or creating the one tagged for
 * that tab. onCreate may start an app version check, at most one per calendar day, through
 * AppVersionManager; its subject hands the UpdateInfo to an update dialog on the main thread. The
 * intent's data URI picks the starting tab from its page parameter and can open the reader for a
 * book_id. Back either reveals a hidden bar or asks for exit confirmation.
 */
package com.evbetor.app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TimingLogger
import android.view.View
import android.view.WindowManager

import butterknife.BindView
import butterknife.ButterKnife

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.evbetor.app.R
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.reader.ReaderActivity2
import com.evbetor.app.ui.task.TaskWebFragment
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.view.ExitDialog
import com.umeng.analytics.MobclickAgent
import com.elritix.domain.model.UpdateInfo
import com.elritix.xm.analysis.Analytics
import com.sellano.xssc.app.ui.accountcenter.AccountCenterFragment
import com.sellano.xssc.app.ui.bookrecommend.bookstore.BookStoreFragment
import com.sellano.xssc.app.ui.bookshelf.BookShelfFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class MainActivity : AppCompatActivity(), BottomNavigationBar.OnTabSelectedListener {
    private val disposables = CompositeDisposable()
    /**
     * Tags in bar order: a tab's position in mBottomNavigationBar indexes this array, so the items
     * added in onCreate, this order and the fixed index in selectBenefitTab must change together.
     */
    private val tabTags = arrayOf(
            "bookshelf",
            "store",
            "benefit",
            "user"
    )
    /**
     * Records splits for changeFragment; TimingLogger only writes them when verbose logging is
     * enabled for its tag.
     */
    private val timingLogger = TimingLogger("MainActivity", "time")
    private lateinit var appVersionManager: AppVersionManager

    @BindView(R.id.bottom_navigation_bar)
    lateinit var mBottomNavigationBar: BottomNavigationBar

    override fun onBackPressed() {
        // When the bar is hidden, back calls show() on the bar and re-runs the reselect path
        // for the current tab instead of leaving.
        if (mBottomNavigationBar.isHidden) {
            mBottomNavigationBar.show()
            onTabReselected(mBottomNavigationBar.getCurrentSelectedPosition())
        } else {
            val dialog = ExitDialog(this)
            val hintText = dialog.context.getString(R.string.exit_confirm)
            val builder = SpannableStringBuilder(hintText)
            // Colors characters 5 through 8 of the exit_confirm text, so that string must be at
            // least 9 characters long or setSpan throws.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6142")), 5, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            dialog.hintText = builder
            dialog.negativeText = "确定退出"
            dialog.positiveText = "继续阅读"
            // Every button click on the dialog goes through onExitDialogClick with the button's
            // which value.
            dialog.clickListener = DialogInterface.OnClickListener { _, which -> onExitDialogClick(which) }
            dialog.show()
        }
    }

    /**
     * Only which == 0 reaches the default back handling; any other value keeps the activity open.
     */
    private fun onExitDialogClick(which: Int) {
        // which == 0 -> 退出
        if (which == 0) super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mBottomNavigationBar = findViewById(R.id.bottom_navigation_bar)

        val bar = mBottomNavigationBar
                .addItem(BottomNavigationItem(R.drawable.ic_navigation_bookshelf_xssc, "书架").setInactiveIconResource(R.drawable.ic_inactive_navigation_bookshelf_xssc))
                .addItem(BottomNavigationItem(R.drawable.ic_navigation_recommend_xssc, "示例书城").setInactiveIconResource(R.drawable.ic_inactive_navigation_recommend_xssc))
                .addItem(BottomNavigationItem(R.drawable.ic_navigation_task, "福利").setInactiveIconResource(R.drawable.ic_inactive_navigation_task))
                .addItem(BottomNavigationItem(R.drawable.ic_navigation_user_xssc, "我的").setInactiveIconResource(R.drawable.ic_inactive_navigation_user_xssc))
        // setFirstSelectedPosition sets the position selected after the tabs are built below, 1 here;
        // pageIndex later overrides the selection.
        bar.setFirstSelectedPosition(1)
        bar.setTabSelectedListener(this)

        // Build the tabs for the bar's mode and the screen width, then select the first tab
        bar.initialise()

        Analytics.scheduleReport(this)

        appVersionManager = AppVersionManager(RepositoryProvider.getSettingsRepository())
                .also {
                    // The version check runs at most once per calendar day; AppVersionConsumer
                    // updates the stored check time only after the app version loads.
                    if (!DateUtils2.isSameDay(AppPreferences.appVersionCheckTime, System.currentTimeMillis())) {
                        // The subscription is held in the manager's own disposables, and the
                        // result reaches this screen only through appVersionSubject.
                        it.addDisposable(it.repository
                                .loadAppVersion()
                                .doOnSuccess(AppVersionConsumer(it))
                                .subscribe())
                    }
                }

        JobScheduleHelper.scheduleUserInfoSync()
        // pageIndex stays 0, the bookshelf tab, when there is no page parameter or it matches no
        // tag; for example page=benefit selects index 2.
        val pageParameter = getPageParameter()
        var pageIndex = 0
        if (pageParameter != null) {
            for (i in tabTags.indices) {
                if (tabTags[i] == pageParameter) {
                    pageIndex = i
                    break
                }
            }
        }
        mBottomNavigationBar.selectTab(pageIndex)

        // The clipboard is read only while no invite code is stored, so once one is saved later
        // launches skip the read.
        if (AppPreferences.clipboardInviteCode == null) {
            val inviteCode = AppUtils.getInviteCodeFromClipboard(this)
            if (inviteCode != null) {
                AppPreferences.saveClipboardInviteCode(inviteCode)
            }
        }

        // Subscribed after the load starts, yet an earlier UpdateInfo is not lost because a
        // BehaviorSubject replays its latest value to new subscribers; hide() keeps this chain
        // from reaching the subject itself.
        appVersionManager.appVersionSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<UpdateInfo> { updateInfo ->
                    showUpdateDialog(updateInfo)
                })
                .subscribe().let {
                    // Disposed in onDestroy, so no update dialog is shown for a destroyed
                    // activity.
                    disposables.add(it)
                }

        try {
            val appLinkData: Uri? = intent.data
            if (appLinkData != null) {
                // toInt() below throws for a non-numeric book_id; the catch then ends this block
                // without opening the reader.
                val bookId = appLinkData.getQueryParameter("book_id")
                val chapterId = appLinkData.getQueryParameter("chapter_id")
                // Links open the reader with shield false unless the URI says otherwise.
                val shield = appLinkData.getBooleanQueryParameter("shield", false)
                if (bookId != null && !bookId.isEmpty()) {
                    ReaderActivity2.startWithShield(this, bookId.toInt(), shield)
                }
            } else {
                // Without link data, the book_id extra set by startWithBookId opens the reader
                // with shield true; the default 0 means no book was passed.
                val bookId = intent.getIntExtra("book_id", 0)
                if (bookId > 0) ReaderActivity2.startWithShield(this, bookId, true)
            }
        } catch (e: Exception) {
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun showUpdateDialog(updateInfo: UpdateInfo) {
        // Shows nothing unless the offered versionCode is above the installed one: installed 12
        // with offered 12 returns here, offered 13 shows the dialog.
        if (updateInfo.versionCode <= AppUtils.getVersionCode(this)) {
            return
        }
        val alertDialog = AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(String.format("%s 版本新特性：\n%s", updateInfo.versionName, updateInfo.note))
                .setPositiveButton("立即下载", { _, _ ->
                    ToastUtils.showToast(applicationContext, "后台下载中，请在通知栏查看")
                    // The hash is stored under apk_hash in the "preference" file before the
                    // download starts.
                    getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putString("apk_hash", updateInfo.hash).apply()
                    // The file is named from app_name and the version, e.g. versionName 2.1 gives
                    // "<app_name>-2.1.apk".
                    AppUtils.downloadApk(this, updateInfo.url, resources.getString(R.string.app_name) + "-" + updateInfo.versionName + ".apk")
                })
                .setNegativeButton("取消", null)
                .create()

        // A tap outside does not dismiss the dialog; only its buttons or back close it.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun changeFragment(tag: String) {
        timingLogger.reset("MainActivity", "time")
        val ft = supportFragmentManager.beginTransaction()
        // Tab switches never enter the back stack, so back never returns to a previous tab.
        ft.disallowAddToBackStack()

        val oldFragment = supportFragmentManager.findFragmentById(R.id.main_home_container)
        // Detaching rather than removing keeps the old fragment in the manager under its tag, so
        // switching back reattaches it instead of building a new one.
        if (oldFragment != null) ft.detach(oldFragment)
        timingLogger.addSplit("detached old!")

        // A tag found here was added by an earlier call, so the fragment is reused with its state.
        var newOne = supportFragmentManager.findFragmentByTag(tag)
        if (newOne != null) {
            ft.attach(newOne)
        } else {
            // Only tabTags values reach this when; any other tag throws IllegalArgumentException
            // before the transaction commits.
            newOne = when (tag) {
                "user" -> AccountCenterFragment.newInstance()
                "bookshelf" -> BookShelfFragment.newInstance()
                "benefit" -> TaskWebFragment.newInstance(ApiConfig.baseUrl + "free/task/task-list")
                "store" -> BookStoreFragment.newInstance()
                else -> throw IllegalArgumentException("there is no fragment for tag:" + tag)
            }
            // The tag given here is what findFragmentByTag uses on later calls and in
            // onTabReselected.
            ft.add(R.id.main_home_container, newOne, tag)
        }
        "changeFragment: ".let {
            newOne.toString().let { i ->
                timingLogger.addSplit("attach or add new!")
            }
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit()
        // Runs the committed transaction right away, so a later findFragmentByTag lookup sees the
        // result.
        supportFragmentManager.executePendingTransactions()
        timingLogger.addSplit("committed!")
        timingLogger.dumpToLog()
    }

    /**
     * Returns the page query parameter of the current intent's data URI, or null when there is no
     * data or no such parameter.
     */
    private fun getPageParameter(): String? {
        val data = intent.data
        return data?.getQueryParameter("page")
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getPageParameter read this new intent; a page that matches no tag keeps
        // the current tab, and book_id is not read here.
        setIntent(intent)
        val pageParameter = getPageParameter()
        if (pageParameter != null) {
            for (i in tabTags.indices) {
                if (tabTags[i] == pageParameter) {
                    mBottomNavigationBar.selectTab(i)
                    break
                }
            }
        }
    }

    fun selectBenefitTab() {
        // Index 2 is the "benefit" tag in tabTags.
        mBottomNavigationBar.selectTab(2)
    }

    override fun onTabSelected(position: Int) {
        // position indexes tabTags directly, so it must stay within its four entries.
        val tag = tabTags[position]
        changeFragment(tag)
        // Logs a main_page event with the selected tab's tag as its value.
        MobclickAgent.onEvent(this, "main_page", tag)
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabReselected(position: Int) {
        val tag = tabTags[position]
        // Also reached from onBackPressed after the hidden bar is shown again.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        // No fragment for this tag yet, so the normal switch builds and adds it.
        if (fragment == null) {
            changeFragment(tag)
        }else {
            // Fragments that do not implement TabReselectListener ignore a repeat tap.
            if (fragment is TabReselectListener) {
                (fragment as TabReselectListener).onTabReselected()
            }
        }
    }

    /**
     * Implemented by tab fragments that react when their already selected tab is tapped again or
     * when back reveals the bar.
     */
    interface TabReselectListener {
        fun onTabReselected()
    }

    public override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    public override fun onStop() {
        super.onStop()
    }

    public override fun onStart() {
        super.onStart()
    }

    companion object {
        private const val TAG = "MainActivity"

        @JvmStatic
        fun start(context: Context) {
            // Opens the screen with no data URI or extras, so it starts on the bookshelf tab and
            // opens no book.
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }

        @JvmStatic
        fun startWithBookId(context: Context, bookId: Int) {
            // onCreate reads this extra only when the intent has no data URI, and opens the reader
            // only for values above 0.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("book_id", bookId)
            context.startActivity(intent)
        }
    }
}
