/*
 * Makes each new activity's status bar transparent, and also switches it to light mode when the
 * app's boolean resource asks for it; all other lifecycle callbacks do nothing.
 */
package com.evbetor.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import elritix.io.component.utils.StatusBarUtil

class StatusBarLifecycle : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val componentName = activity.componentName
        // Activities whose class name contains this ad package string keep their own status bar.
        if (componentName.className.contains("com.qq.e.ads")) {
            return
        }
        StatusBarUtil.setTransparent(activity.window)
        if (activity.resources.getBoolean(R.bool.status_bar_theme_light)) {
            // Light mode is applied only after the bar has been made transparent.
            StatusBarUtil.setLightMode(activity.window)
        }
    }
}
