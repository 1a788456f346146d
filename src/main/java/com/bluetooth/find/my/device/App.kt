/*
 * Opens the private preferences at startup so SpHelper can be used.
 */
package com.bluetooth.find.my.device

import android.app.Application
import utils.SpHelper

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        SpHelper.sp = getSharedPreferences("app", MODE_PRIVATE)
    }
}
