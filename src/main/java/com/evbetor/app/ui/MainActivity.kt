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
import com.ashokvarma.bottomnavigation.FixedBottomNavigationTab
import com.ashokvarma.bottomnavigation.ShiftingBottomNavigationTab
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

/**
 * Hosts the four main tabs; tab positions index tabTags, so item order in onCreate must match this
 * array.
 */
class MainActivity : AppCompatActivity(), BottomNavigationBar.OnTabSelectedListener {
    private val disposables = CompositeDisposable()
    /**
     * Order defines tab positions: 0 bookshelf, 1 store, 2 benefit, 3 user; the "page" query
     * parameter is matched against these strings.
     */
    private val tabTags = arrayOf(
            "bookshelf",
            "store",
            "benefit",
            "user"
    )
    private val timingLogger = TimingLogger("MainActivity", "time")
    private lateinit var appVersionManager: AppVersionManager

    @BindView
    lateinit var mBottomNavigationBar: BottomNavigationBar

    override fun onBackPressed() {
        // When the bar's n flag is set, back calls b() on the bar and re-runs the reselect path
        // for the current tab instead of leaving.
        if (mBottomNavigationBar.n) {
            mBottomNavigationBar.b()
            b(mBottomNavigationBar.getCurrentSelectedPosition())
        } else {
            val dialog = ExitDialog(this)
            val hintText = dialog.context.getString(R.string.exit_confirm)
            val builder = SpannableStringBuilder(hintText)
            // Colors characters 5 to 8 of the exit_confirm string; a shorter string than 9
            // characters makes setSpan throw.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6142")), 5, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            dialog.hintText = builder
            dialog.negativeText = "确定退出"
            dialog.positiveText = "继续阅读"
            dialog.clickListener = DialogInterface.OnClickListener { _, which -> onExitDialogClick(which) }
            dialog.show()
        }
    }

    private fun onExitDialogClick(which: Int) {
        // which == 0 -> 退出
        if (which == 0) super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)

        val bar = mBottomNavigationBar
                .a(BottomNavigationItem(R.drawable.ic_navigation_bookshelf_xssc, "书架").a(R.drawable.ic_inactive_navigation_bookshelf_xssc))
                .a(BottomNavigationItem(R.drawable.ic_navigation_recommend_xssc, "示例书城").a(R.drawable.ic_inactive_navigation_recommend_xssc))
                .a(BottomNavigationItem(R.drawable.ic_navigation_task, "福利").a(R.drawable.ic_inactive_navigation_task))
                .a(BottomNavigationItem(R.drawable.ic_navigation_user_xssc, "我的").a(R.drawable.ic_inactive_navigation_user_xssc))
        // g is the position selected after the tabs are built below; it is set to 1 here, and
        // pageIndex later overrides the selection.
        bar.g = 1
        bar.h = this

        // Build the tabs for the bar's mode and the screen width, then select the first tab
        bar.f = -1
        bar.e.clear()
        if (!bar.d.isEmpty()) {
            bar.l.removeAllViews()
            // Mode 0 picks automatically: up to 3 items gives mode 1, 4 or more gives mode 2. With
            // the four items added above, mode 2 is chosen.
            if (bar.a == 0) {
                if (bar.d.size <= 3) {
                    bar.a = 1
                } else {
                    bar.a = 2
                }
            }
            // Background style 0 follows the mode: mode 1 gives style 1, any other mode gives
            // style 2.
            if (bar.b == 0) {
                if (bar.a == 1) {
                    bar.b = 1
                } else {
                    bar.b = 2
                }
            }
            if (bar.b == 1) {
                bar.j.visibility = View.GONE
                bar.k.setBackgroundColor(bar.i)
            }
            val windowManager = bar.context.getSystemService("window") as WindowManager
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            val screenWidth = point.x
            // Modes 2 and 4 build ShiftingBottomNavigationTab views; modes 1 and 3 build
            // FixedBottomNavigationTab views. Modes 3 and 4 pass true as the first argument of
            // bar.a.
            if (bar.a != 1 && bar.a != 3) {
                if (bar.a == 2 || bar.a == 4) {
                    val context = bar.context
                    val size = bar.d.size
                    val scrollable = bar.c
                    val widths = IntArray(2)
                    var inactiveWidth = context.resources.getDimension(com.evbetor.app.R.dimen.shifting_min_width_inactive).toInt()
                    val maxInactiveWidth = context.resources.getDimension(com.evbetor.app.R.dimen.shifting_max_width_inactive).toInt()
                    val minWidth = inactiveWidth.toDouble()
                    val count = size.toDouble()
                    val smallFactor = 0.5 + count
                    val maxWidth = maxInactiveWidth.toDouble()
                    val largeFactor = count + 0.75
                    val largeLimit = maxWidth * largeFactor
                    val width = screenWidth.toDouble()
                    var activeWidth: Int
                    // Width bands for count items: below min*(count+0.5) the width is too narrow,
                    // above max*(count+0.75) the cap applies. For 4 items on a 1080 px screen with
                    // min 64, inactive = 1080/4.5 = 240 until a higher band applies.
                    if (width < minWidth * smallFactor) {
                        if (scrollable) {
                            // When scrollable, tabs keep their minimum width and the row may
                            // exceed the screen.
                            activeWidth = (minWidth * 1.5).toInt()
                        } else {
                            inactiveWidth = (width / smallFactor).toInt()
                            activeWidth = (inactiveWidth.toDouble() * 1.5).toInt()
                        }
                    } else if (width > largeLimit) {
                        activeWidth = (maxWidth * 1.75).toInt()
                        inactiveWidth = maxInactiveWidth
                    } else {
                        val middleFactor = count + 0.625
                        val middleLimit = minWidth * largeFactor
                        inactiveWidth = (width / smallFactor).toInt()
                        activeWidth = (inactiveWidth.toDouble() * 1.5).toInt()
                        // Wider screens give the active tab a larger share: active is 1.5x, then
                        // 1.625x, then 1.75x of the inactive width as the width crosses each band.
                        if (width > minWidth * middleFactor) {
                            inactiveWidth = (width / middleFactor).toInt()
                            activeWidth = (inactiveWidth.toDouble() * 1.625).toInt()
                            if (width > middleLimit) {
                                inactiveWidth = (width / largeFactor).toInt()
                                activeWidth = (inactiveWidth.toDouble() * 1.75).toInt()
                            }
                        }
                    }
                    widths[0] = inactiveWidth
                    widths[1] = activeWidth
                    val tabInactiveWidth = widths[0]
                    val tabActiveWidth = widths[1]
                    for (item in bar.d) {
                        val tab = ShiftingBottomNavigationTab(bar.context)
                        bar.a(bar.a == 4, tab, item, tabInactiveWidth, tabActiveWidth)
                    }
                }
            } else {
                val context = bar.context
                val size = bar.d.size
                val scrollable = bar.c
                val widths = IntArray(2)
                val smallMinWidth = context.resources.getDimension(com.evbetor.app.R.dimen.fixed_min_width_small_views).toInt()
                var itemWidth = context.resources.getDimension(com.evbetor.app.R.dimen.fixed_min_width).toInt()
                // Even share per tab; size is non-zero here because bar.d was checked as
                // non-empty.
                val evenWidth = screenWidth / size
                // Scrollable bars keep fixed_min_width when the even share falls below the small
                // minimum; otherwise tabs shrink to the even share when it is no larger than
                // fixed_min_width.
                if (evenWidth < smallMinWidth && scrollable) {
                    itemWidth = context.resources.getDimension(com.evbetor.app.R.dimen.fixed_min_width).toInt()
                } else if (evenWidth <= itemWidth) {
                    itemWidth = evenWidth
                }
                widths[0] = itemWidth
                val tabWidth = widths[0]
                for (item in bar.d) {
                    val tab = FixedBottomNavigationTab(bar.context)
                    bar.a(bar.a == 3, tab, item, tabWidth, tabWidth)
                }
            }
            // Selects tab g only if it exists; otherwise falls back to tab 0 when any tab was
            // built.
            if (bar.e.size > bar.g) {
                bar.a(bar.g, true, false, false)
            } else if (!bar.e.isEmpty()) {
                bar.a(0, true, false, false)
            }
        }

        Analytics.scheduleReport(this)

        appVersionManager = AppVersionManager(RepositoryProvider.getTagRepository())
                .also {
                    // The version check runs at most once per calendar day; AppVersionConsumer
                    // updates the stored check time only after settings load.
                    if (!DateUtils2.isSameDay(AppPreferences.getAppVersionCheckTime(), System.currentTimeMillis())) {
                        it.addDisposable(it.repository
                                .loadSettings()
                                .a(AppVersionConsumer(it))
                                .a())
                    }
                }

        JobScheduleHelper.scheduleUserInfoSync()
        val pageParameter = getPageParameter()
        // Unknown or missing "page" values fall back to the first tab.
        var pageIndex = 0
        if (pageParameter != null) {
            for (i in tabTags.indices) {
                if (tabTags[i] == pageParameter) {
                    pageIndex = i
                    break
                }
            }
        }
        mBottomNavigationBar.a(pageIndex)

        // The clipboard invite code is captured only once; after one is stored, later clipboard
        // contents are ignored.
        if (AppPreferences.getClipboardInviteCode() == null) {
            val inviteCode = AppUtils.readClipboardText(this)
            if (inviteCode != null) {
                AppPreferences.setClipboardInviteCode(inviteCode)
            }
        }

        // The subject is a BehaviorSubject, so an UpdateInfo emitted before this subscription is
        // still delivered; the dialog is shown on the main thread.
        appVersionManager.appVersionSubject
                .c()
                .a(AndroidSchedulers.mainThread())
                .a(Consumer<UpdateInfo> { updateInfo ->
                    showUpdateDialog(updateInfo)
                })
                .d().let {
                    disposables.a(it)
                }

        // Any exception from a non-numeric book_id in toInt() or from starting the reader is
        // swallowed, so a bad link still opens the main screen.
        try {
            val appLinkData: Uri? = intent.data
            if (appLinkData != null) {
                val bookId = appLinkData.getQueryParameter("book_id")
                val chapterId = appLinkData.getQueryParameter("chapter_id")
                val shield = appLinkData.getBooleanQueryParameter("shield", false)
                // Link-opened books use the link's shield flag, default false; books from the
                // extra always use shield true.
                if (bookId != null && !bookId.isEmpty()) {
                    ReaderActivity2.startWithShield(this, bookId.toInt(), shield)
                }
            } else {
                // The extra is read only when the intent has no data URI; 0 or below means no book
                // to open.
                val bookId = intent.getIntExtra("book_id", 0)
                if (bookId > 0) ReaderActivity2.startWithShield(this, bookId, true)
            }
        } catch (e: Exception) {
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        disposables.a()
    }

    private fun showUpdateDialog(updateInfo: UpdateInfo) {
        // Updates with a versionCode not newer than the installed one are ignored.
        if (updateInfo.versionCode <= AppUtils.getVersionCode(this)) {
            return
        }
        val alertDialog = AlertDialog.Builder(this)
                .a("发现新版本")
                .b(String.format("%s 版本新特性：\n%s", updateInfo.versionName, updateInfo.note))
                .a("立即下载", { _, _ ->
                    ToastUtils.showToast(applicationContext, "后台下载中，请在通知栏查看")
                    AppUtils.downloadApk(this, updateInfo.url, resources.getString(R.string.app_name) + "-" + updateInfo.versionName + ".apk")
                })
                .c("取消")
                .a()

        // Blocks dismissal by outside taps so the choice goes through the buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Detaches whatever fragment occupies the container, then reattaches the fragment already
     * registered under tag or creates it, keeping each tab's fragment instance across switches.
     */
    private fun changeFragment(tag: String) {
        timingLogger.reset("MainActivity", "time")
        val ft = supportFragmentManager.a()
        ft.e()

        val oldFragment = supportFragmentManager.a(R.id.main_home_container)
        if (oldFragment != null) ft.c(oldFragment)
        timingLogger.addSplit("detached old!")

        var newOne = supportFragmentManager.a(tag)
        if (newOne != null) {
            ft.d(newOne)
        } else {
            newOne = when (tag) {
                "user" -> AccountCenterFragment.newInstance()
                "bookshelf" -> BookShelfFragment.newInstance()
                "benefit" -> TaskWebFragment.newInstance(ApiConfig.baseUrl + "free/task/task-list")
                "store" -> BookStoreFragment.newInstance()
                else -> throw IllegalArgumentException("there is no fragment for tag:" + tag)
            }
            ft.a(R.id.main_home_container, newOne, tag)
        }
        "changeFragment: ".let {
            newOne.toString().let { i ->
                timingLogger.addSplit("attach or add new!")
            }
        }
        ft.a(FragmentTransaction.TRANSIT_FRAGMENT_FADE).b()
        // Runs the committed transaction right away, so the fragment lookup by tag in b() sees the
        // result.
        supportFragmentManager.b()
        timingLogger.addSplit("committed!")
        timingLogger.dumpToLog()
    }

    private fun getPageParameter(): String? {
        val data = intent.data
        return data?.getQueryParameter("page")
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getPageParameter reads the new data URI.
        setIntent(intent)
        val pageParameter = getPageParameter()
        // Only a matching "page" switches tabs; unlike onCreate, no tab change occurs for an
        // unknown value.
        if (pageParameter != null) {
            for (i in tabTags.indices) {
                if (tabTags[i] == pageParameter) {
                    mBottomNavigationBar.a(i)
                    break
                }
            }
        }
    }

    fun selectBenefitTab() {
        // Position 2 is "benefit" in tabTags.
        mBottomNavigationBar.a(2)
    }

    /**
     * Tab selected: switches fragment and logs the tag as a "main_page" event.
     */
    override fun a(position: Int) {
        val tag = tabTags[position]
        changeFragment(tag)
        MobclickAgent.onEvent(this, "main_page", tag)
    }

    /**
     * Reselect: if the tab's fragment does not exist yet it is created; otherwise it is notified
     * only when it implements TabReselectListener.
     */
    override fun b(position: Int) {
        val tag = tabTags[position]
        val fragment = supportFragmentManager.a(tag)
        if (fragment == null) {
            changeFragment(tag)
        }else {
            if (fragment is TabReselectListener) {
                (fragment as TabReselectListener).onTabReselected()
            }
        }
    }

    /**
     * Implemented by tab fragments that react to their tab being tapped again.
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
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }

        @JvmStatic
        fun startWithBookId(context: Context, bookId: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("book_id", bookId)
            context.startActivity(intent)
        }
    }
}
