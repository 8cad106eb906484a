package com.evbetor.app.common

import android.content.Context
import android.content.Intent

object HomeNavigator {
    fun navigateHome(context: Context) {
        val intent = Intent().setClassName(context, "com.evbetor.app.ui.MainActivity")
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
