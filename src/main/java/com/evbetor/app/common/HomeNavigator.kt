/*
 * Returns to MainActivity: CLEAR_TOP finishes the activities above an existing instance, and
 * NEW_TASK lets a non-activity Context start it.
 */
package com.evbetor.app.common

import android.content.Context
import android.content.Intent
import com.evbetor.app.ui.MainActivity

object HomeNavigator {
    fun navigateHome(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
