/*
 * Shows a web page in a WebView with an animated progress bar, an optional back-arrow toolbar and
 * a JavaScript bridge into the app. Arguments are read in onCreate, views and the login receiver
 * are set up in onCreateView, and the WebView clients are attached and the first load started in
 * onViewCreated, each step relying on the one before. Every load goes through loadPage, which adds
 * the cached user's id from ActViewModel, and a login broadcast triggers it again. One shared
 * animator drives the progress bar from both WebView clients, and load errors swap in bundled
 * asset pages.
 */
package com.evbetor.app.ui.common.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.common.web.WebUrlHandler
import com.evbetor.app.receiver.SaveImageService
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.util.WebViewUtils
import com.umeng.analytics.MobclickAgent
import com.elritix.webbridge.AppActions
import com.elritix.webbridge.WebViewController
import elritix.io.component.utils.IoUtils
import java.io.IOException

class ActWebFragment : Fragment() {

    /**
     * Builds an instance with the toolbar turned off, whereas ActWebActivity sets only the url and
     * so keeps the toolbar.
     */
    companion object Factory {
        fun newInstance(url: String) =
            ActWebFragment().apply {
                arguments = (Bundle().apply {
                    putString("url", url)
                    putBoolean("toolbar", false)
                })
            }
    }

    /**
     * Created on first access; onCreate touches it early so the user subscription is already
     * running before the first load.
     */
    internal val mViewModel: ActViewModel by lazy {
        ActViewModel(RepositoryProvider.getAccountRepository())
    }

    private lateinit var mTopPanel: View
    private lateinit var mToolbar: Toolbar
    private lateinit var mWebView: WebView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private lateinit var mProgressBar: ProgressBar

    private lateinit var mDelegate: WebViewController

    private var progressAnimator: ObjectAnimator? = null

    /**
     * Read from the arguments in onCreate, which runs before onCreateView uses it; shown unless
     * the arguments say otherwise.
     */
    private var showToolbar = true
    /**
     * Set only in onCreate from the arguments, so a fragment created without arguments throws when
     * loadPage reads it.
     */
    private lateinit var mUrl: String

    // appends the signed-in user's id to the page url when there is one
    private fun loadPage() {
        val user = mViewModel.getUser()
        if (user != null) {
            // A url ending in ?a=1 with user id 42 is loaded ending in ?a=1&user_id=42; the
            // parameter is appended, so an existing user_id is not replaced.
            val userUrl = Uri.parse(mUrl).buildUpon()
                .appendQueryParameter("user_id", user.id.toString())
                .build()
            WebUrlHandler.loadWithHeaders(mWebView, userUrl.toString())
        } else {
            WebUrlHandler.loadWithHeaders(mWebView, mUrl)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.web_frag, container, false)
        mTopPanel = root.findViewById(R.id.topPanel)
        mToolbar = root.findViewById(net.xssc.app.R.id.toolbar)
        if (showToolbar) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
            mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        } else {
            mTopPanel.visibility = View.GONE
        }
        mWebView = root.findViewById(R.id.web_view)
        mRefreshLayout = root.findViewById(R.id.web_refresh_layout)
        // Swipe-to-refresh starts disabled, so the listener set in onViewCreated runs only if
        // something enables it again.
        mRefreshLayout.isEnabled = false
        mProgressBar = root.findViewById(R.id.web_progress)

        mDelegate = WebViewController(mWebView)

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(context!!).apply {
            registerReceiver(loginReceiver, IntentFilter("elritix.intent.action.USER_LOGIN"))
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel
        arguments?.let {
            mUrl = it.getString("url", "")
            showToolbar = it.getBoolean("toolbar", true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup webView
        mDelegate.enableJavaScript()
        WebViewUtils.setup(mWebView)
        mDelegate.addJsBridge(JsBridge())
        // setAcceptCookie works on the process-wide CookieManager, so it affects every WebView in
        // the app; third-party cookies are refused per WebView from Lollipop on, where that call
        // exists.
        CookieManager.getInstance().setAcceptCookie(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, false)
        }
        mWebView.webViewClient = object : WebViewController.ScriptInjectingClient() {
            override fun getVersion(): String {
                return AppUtils.getVersionName(context)
            }

            override fun getScheme(): String {
                return "xsscapp"
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The base handling runs only while the fragment is attached. The bar still
                // animates from its current value to 100 and is hidden when that animation ends.
                if (isAdded) {
                    super.onPageFinished(view, url)
                }
                animateProgress(mProgressBar.progress, 100, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        mProgressBar.visibility = View.GONE
                    }
                })
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                when (errorCode) {
                    // Timeout, IO, connect, proxy, authentication and host-lookup failures show
                    // the no-network page; every other code shows the load-failed page. The asset
                    // base url lets those pages reference other files under assets. A failed asset
                    // read only prints the stack trace.
                    WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_IO, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_PROXY_AUTHENTICATION, WebViewClient.ERROR_AUTHENTICATION, WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, WebViewClient.ERROR_HOST_LOOKUP -> try {
                        view.loadDataWithBaseURL(
                            "file:///android_asset/",
                            IoUtils.readText(context!!.assets.open("nonetwork.html"))!!.toString(),
                            "text/html",
                            "utf-8",
                            null
                        )
                    } catch (ignore: IOException) {
                        ignore.printStackTrace()
                    }
                    else -> try {
                        view.loadDataWithBaseURL(
                            "file:///android_asset/",
                            IoUtils.readText(context!!.assets.open("loadfailed.html"))!!.toString(),
                            "text/html",
                            "UTF-8",
                            null
                        )
                    } catch (ignore: IOException) {
                        ignore.printStackTrace()
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // On Lollipop and later the request form forwards to the string form below, so
                // both share one decision.
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            // WebUrlHandler decides whether the app takes the url; if it throws IOException the
            // load is still reported as handled, so the WebView does not open the url itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = try {
                WebUrlHandler.shouldOverrideUrl(view!!, url!!)
            } catch (ignored: IOException) {
                true
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Each report animates from the bar's current value, for example 30 to 60 over 200
                // ms.
                animateProgress(mProgressBar.progress, newProgress, null)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Titles matching a web address pattern are skipped, so the toolbar keeps its
                // previous title instead of showing a bare url.
                if (!Patterns.WEB_URL.matcher(title).matches()) {
                    mToolbar.title = title
                }
            }
        }
        // Restarts the bar from zero, reloads with the current user, and clears the spinner at
        // once rather than waiting for the page.
        mRefreshLayout.setOnRefreshListener {
            mProgressBar.progress = 0
            mProgressBar.visibility = View.VISIBLE
            loadPage()
            mRefreshLayout.isRefreshing = false
        }
        loadPage()
    }

    override fun onDestroyView() {
        // Cancelled first so the animator stops writing to a progress bar whose view is being torn
        // down.
        progressAnimator?.cancel()
        super.onDestroyView()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(loginReceiver)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("act_web")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("act_web")
    }

    private fun animateProgress(from: Int, to: Int, listener: Animator.AnimatorListener?) {
        // The running animator is cancelled before its range is changed, so the new run starts
        // from the value passed in.
        if (progressAnimator != null) {
            progressAnimator?.cancel()
            progressAnimator?.setIntValues(from, to)
        } else {
            progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", from, to)
            progressAnimator?.duration = 200
            progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        }
        // Dropped on every call so the hide-on-finish listener from onPageFinished does not fire
        // after a later ordinary progress update.
        progressAnimator?.removeAllListeners()
        listener?.let { progressAnimator?.addListener(it) }
        progressAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the view model's disposables, ending the user subscription started in its init
        // block.
        mViewModel.disposables.clear()
    }

    /**
     * Reloads after a login so the new user's id is added to the url.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadPage()
        }
    }

    /**
     * Called by page JavaScript through the bridge added in onViewCreated; several methods assert
     * a non-null context, so they need the fragment attached.
     */
    inner class JsBridge : AppActions() {

        override fun login() {
            LoginActivity.start(context!!)
        }

        override fun showToast(message: String?) {
            message?.let { Toast.makeText(context!!, it, Toast.LENGTH_SHORT).show() }
        }

        override fun getUserId(): Int {
            mViewModel.getUser()?.let {
                return it.id
            }
            // -1 tells the page that no user with a positive id is cached.
            return -1
        }

        override fun saveImage(imageUrl: String) {
            ToastUtils.show(context, "正在保存到相册")
            // Shows a notice first, then hands the url to SaveImageService, which does the saving
            // outside the fragment.
            context!!.startService(Intent(context, SaveImageService::class.java).putExtra("url", imageUrl))
        }
    }
}
