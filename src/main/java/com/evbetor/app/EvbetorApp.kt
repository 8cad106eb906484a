/*
 * Sets up the app when each process starts. Preferences are set up in every process. Push,
 * logging, config, the repository layer with a login-expired handler, background jobs, the RxJava
 * error handler and analytics are set up only in the main process. Every process then applies a
 * copy of the configuration reset to defaults and registers the status bar callbacks.
 */
package com.evbetor.app

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.support.multidex.MultiDexApplication
import com.evernote.android.job.JobManager
import com.evbetor.app.common.config.ApiConfig
import com.evbetor.app.common.config.AppConfig
import com.evbetor.app.data.AppPreferences
import com.evbetor.app.data.job.AppJobCreator
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.authorization.LoginExpiredAlertActivity
import com.orhanobut.logger.LogLevel
import com.orhanobut.logger.Logger
import com.elritix.xm.analysis.Analytics
import io.reactivex.plugins.RxJavaPlugins

class EvbetorApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Runs before the process check, so preferences can be used in every process of the app.
        AppPreferences.init(this)
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses
        val packageName = packageName
        val pid = Process.myPid()
        // The main process is the one whose name equals the package name; the app's other
        // processes also run onCreate and must skip the setup below.
        val isMainProcess = processes.any { it.pid == pid && packageName == it.processName }

        if (isMainProcess) {
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, "", "")
            Logger.init(packageName).hideThreadInfo().logLevel(LogLevel.NONE)
            AppConfig.init(this)
            RepositoryProvider.init(this)
            // Must come after RepositoryProvider.init, because addTask uses the store it creates.
            // The new-task flag is needed because the activity is started from the application
            // context.
            RepositoryProvider.addTask {
                val intent = Intent(this, LoginExpiredAlertActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            JobManager.create(this)
            JobManager.instance().addJobCreator(AppJobCreator())
            // Errors that RxJava cannot deliver to a subscriber go to ErrorLogger instead of the
            // default handler.
            RxJavaPlugins.setErrorHandler(ErrorLogger)
            Analytics.initialize(
                    this, "YOUR_APP_ID", AppConfig.CHANNEL2,
                    ApiConfig.REPORT_URL, "XsscApp/Android"
            )
        }

        val resources = super.getResources()
        val configuration = resources.configuration
        val newConfig = Configuration(configuration)
        newConfig.fontScale = 1.0f
        // setToDefaults resets every field of the copy, fontScale included.
        newConfig.setToDefaults()
        if (Build.VERSION.SDK_INT >= 17) {
            createConfigurationContext(newConfig)
        } else {
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }

        registerActivityLifecycleCallbacks(StatusBarLifecycle())
    }
}
