package com.sellano.xssc.app.ui.uservip

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class VipExchangeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.a()
                .b(android.R.id.content, VipExchangeFragment())
                .b()
    }

    companion object
}
