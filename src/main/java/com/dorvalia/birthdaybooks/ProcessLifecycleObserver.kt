/*
 * Watches the whole process move between foreground and background and sends the user to
 * SplashActivity when the app comes back after more than limitTime minutes away. onStop records
 * when the app left, and every onStart after the first compares the current time against it. MyApp
 * keeps nowShowActivityName current and replaces limitName, so returns to a listed activity or
 * during a full-screen video are left alone.
 */
package com.dorvalia.birthdaybooks

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dorvalia.birthdaybooks.base.MyApp

class ProcessLifecycleObserver(val application: MyApp) : DefaultLifecycleObserver {

    /**
     * onStart skips its first call, so check only runs after an onStop has set this.
     */
    private var lastTime: Long = 0
    private var isOnCreate = true
    var nowShowActivityName: String? = null
    /**
     * Minutes: with 1, check compares the gap against 1 * 60 * 1000 = 60000 ms.
     */
    private var limitTime = 1
    var limitName: Array<String> =
        arrayOf("SplashActivity")

    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {

        // 首次启动不检查，之后每次回到前台才检查
        if (isOnCreate) {
            isOnCreate = false
        } else {
            check()
        }

        Log.e("AppObserver", "onStart")
    }

    private fun check() {
        // 超过 limitTime 分钟回到前台，且前台不是视频或 limitName 中的页面时，重新走启动页解锁
        if (System.currentTimeMillis() - lastTime > limitTime * 60 * 1000 && !MyApp.isFullVideoIng
            && nowShowActivityName !in limitName
        ) {
            // An Application context has no task, so FLAG_ACTIVITY_NEW_TASK is needed to start an
            // activity from it; the extra marks the launch as coming from background.
            application.startActivity(
                android.content.Intent(application, SplashActivity::class.java)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(SplashActivity.FROM_BACKGROUND, true)
            )
        }
    }


    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        lastTime = System.currentTimeMillis()
    }


}
