/*
 * Shows a dialog saying the account was logged in on another device. The dialog's listener
 * finishes the activity, and every finish also navigates home.
 */
package com.evbetor.app.ui.authorization

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.evbetor.app.common.HomeNavigator
import com.evbetor.app.view.ExitDialog

class LoginExpiredAlertActivity : AppCompatActivity() {
    /**
     * Because finish is overridden, any path that ends this activity leads to the home screen, not
     * only the dialog button.
     */
    override fun finish() {
        super.finish()
        HomeNavigator.navigateHome(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = ExitDialog(this)
                .setNegativeText("取消")
                .setPositiveText("确定")
        dialog.setHintText("你的账号已在其他设备登录，请检查账号安全性！")
        dialog.setClickListener(DialogInterface.OnClickListener { _, _ -> finish() })
        dialog.show()
    }
}
