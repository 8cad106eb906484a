/*
 * Hosts a WebView that shows the URL passed in its arguments, adding the signed-in user's id as a
 * query parameter, and loads the page again whenever a local login broadcast arrives. onCreate
 * reads the URL and asks the view model for the user, onCreateView binds the views and registers
 * the receiver, and onViewCreated sets up JavaScript, the bridge, cookies and both clients before
 * the first load. Page progress drives one reused animator on the progress bar, and load errors
 * swap in bundled offline or failure pages. The JavaScript bridge lets the page trigger login,
 * toasts, invite sharing and the store listing.
 */
package com.evbetor.app.ui.task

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
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.common.web.WebUrlHandler
import com.evbetor.app.receiver.CreateInviteFileService
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.util.AppUtils
import com.evbetor.app.util.InviteCodeUtil
import com.evbetor.app.util.WebViewUtils
import com.umeng.analytics.MobclickAgent
import com.elritix.webbridge.AppActions
import com.elritix.webbridge.WebViewController
import elritix.io.component.utils.IoUtils
import java.io.File
import java.io.IOException

class TaskWebFragment : Fragment() {

    /**
     * Created on first use, which is the fetchUser call in onCreate, so the repository is looked
     * up once per fragment.
     */
    private val mViewModel by lazy { ActViewModel(RepositoryProvider.getAccountRepository()) }
    /**
     * Assigned only when arguments exist, so the fragment has to be built through newInstance
     * before reloadPage reads this.
     */
    private lateinit var mUrl: String
    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mDelegate: WebViewController
    /**
     * Null until the first animateProgress call, then reused for every later progress change.
     */
    private var progressAnimator: ObjectAnimator? = null

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so a login reloads the page
     * only while the view exists.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadPage()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String): TaskWebFragment {
            return TaskWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    private fun reloadPage() {
        mUrl.let {
            val user = mViewModel.getCurrentUser()
            val formatUrl = if (user != null) {
                val userId = user.id
                val uri = Uri.parse(mUrl)
                val build = uri.buildUpon().appendQueryParameter("user_id", userId.toString()).build()
                build.toString()
            } else {
                mUrl
            }
            WebUrlHandler.loadWithHeaders(mWebView, formatUrl)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_free_frag, container, false).also {
            mWebView = it.findViewById(R.id.web_view)
            mProgressBar = it.findViewById(R.id.web_progress)
            mDelegate = WebViewController(mWebView)
            // Registered again each time the view is recreated, paired with the unregister in
            // onDestroyView.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loginReceiver, IntentFilter("elritix.intent.action.USER_LOGIN"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before any view exists; reloadPage and the bridge read the result through
        // getCurrentUser.
        mViewModel.fetchUser()
        arguments?.let {
            // A missing key yields an empty string rather than null.
            mUrl = it.getString("url", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDelegate.enableJavaScript()
        WebViewUtils.setup(mWebView)
        mDelegate.addJsBridge(JsBridge())
        // CookieManager is process-wide, so this turns off cookie storage for every WebView in the
        // app, not just this one.
        CookieManager.getInstance().setAcceptCookie(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, false)
        }
        // The injecting client is given the app version name and the "xsscapp" scheme through
        // these two overrides.
        mWebView.webViewClient = object : WebViewController.ScriptInjectingClient() {

            override fun getVersion(): String {
                return AppUtils.getVersionName(requireContext())
            }

            override fun getScheme(): String {
                return "xsscapp"
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Parent handling runs only while the fragment is attached. The bar still animates
                // to 100 and hides either way.
                if (isAdded) {
                    super.onPageFinished(view, url)
                }
                animateProgress(mProgressBar.progress, 100, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mProgressBar.visibility = View.GONE
                    }
                })
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // These are WebViewClient's connection-level error constants, such as host lookup,
                // connect, I/O and timeout, which get the no-network page. Any other code gets the
                // generic failure page.
                when (errorCode) {
                    -8, -7, -6, -5, -4, -3, -2 -> {
                        try {
                            val inputStream = requireContext().assets.open("nonetwork.html")
                            val text: String = IoUtils.readText(inputStream)!!.toString()
                            // The asset base URL lets the bundled page resolve relative references
                            // to other files in assets.
                            view.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "utf-8", null)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        try {
                            val inputStream = requireContext().assets.open("loadfailed.html")
                            val text: String = IoUtils.readText(inputStream)!!.toString()
                            view.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }

            // Newer WebViews call this overload. Forwarding the URL string keeps both API levels
            // on the same handling.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // An IOException from the handler counts as handled, so the WebView does not
                // navigate to that URL itself.
                return try {
                    WebUrlHandler.shouldOverrideUrl(view, url)
                } catch (e: IOException) {
                    true
                }
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Each update starts from the bar's current value, for example 30 to 70, so the
                // bar moves smoothly and never jumps back to zero.
                animateProgress(mProgressBar.progress, newProgress, null)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                activity?.let {
                    // Titles that are themselves URLs, shown while a page has no real title yet,
                    // are not copied to the activity.
                    if (!Patterns.WEB_URL.matcher(title).matches()) {
                        it.title = title
                    }
                }
            }
        }
        reloadPage()
    }

    override fun onDestroyView() {
        // The animator targets mProgressBar, so it is stopped before that view is torn down.
        progressAnimator?.cancel()
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name, so analytics measures only
        // the visible time.
        MobclickAgent.onPageStart("act_web")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("act_web")
    }

    /**
     * Inner so that page script calls can reach the fragment's view model and context.
     */
    inner class JsBridge : AppActions() {
        override fun login() {
            LoginActivity.start(requireContext())
        }

        override fun showToast(msg: String?) {
            msg?.let { Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show() }
        }

        override fun getUserId(): Int {
            // -1 tells the page that nobody is signed in.
            return mViewModel.getCurrentUser()?.id ?: -1
        }

        override fun shareInvite() {
            val user = mViewModel.getCurrentUser()
            if (user != null) {
                // The invite image is cached in externalCacheDir under the encoded user id. If the
                // image is missing, this call only starts the service that creates it and does not
                // open sharing.
                if (File(requireContext().externalCacheDir, "${InviteCodeUtil.encode(user.id)}.jpg").exists()) {
                    ShareHandleActivity.start(requireContext(), user.id)
                } else {
                    requireContext().startService(Intent(requireContext(), CreateInviteFileService::class.java))
                }
            } else {
                // Without a user, sharing is replaced by the login screen.
                LoginActivity.start(requireContext())
            }
        }

        override fun openMarket() {
            try {
                // Any failure to open the store listing, such as no app handling market links, is
                // swallowed.
                val installLink = Uri.parse("market://details?id=" + requireContext().packageName)
                val intent = Intent(Intent.ACTION_VIEW, installLink).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ignored: Exception) {

            }
        }

    }

    /**
     * Reuses one animator: an existing one is cancelled and given the new range, while the first
     * call creates it with a 200 ms eased duration. For example, at progress 40 an update to 90
     * animates 40 to 90.
     */
    private fun animateProgress(start: Int, end: Int, listener: Animator.AnimatorListener?) {

        progressAnimator?.apply {
            cancel()
            setIntValues(start, end)
        } ?: run {
            progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", start, end).apply {
                duration = 200
                interpolator = AccelerateDecelerateInterpolator()
            }
        }
        // Cleared on every call, so only the listener passed to this call, such as the
        // hide-on-finish one, stays attached.
        progressAnimator?.removeAllListeners()
        listener?.apply { progressAnimator?.addListener(this) }
        progressAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed in onDestroy, not onStop: the user stream must follow a sign-out while the tab is detached.
        mViewModel.disposables.dispose()
    }

}
