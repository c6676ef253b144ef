/*
 * Shows a loading dialog while a full-screen video is prepared, and raises the app-wide
 * MyApp.isFullVideoIng flag for the activity's lifetime. The process lifecycle observer reads that
 * flag so a return to the foreground during the video does not restart the splash screen.
 */
package com.dorvalia.birthdaybooks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dotools.umlibrary.UMPostUtils
import com.dorvalia.birthdaybooks.base.MyApp
import com.dorvalia.birthdaybooks.dialog.LoadingDialog

class FullVideoActivity : AppCompatActivity() {

    var loadingDialog: LoadingDialog? = null
    /**
     * True between onResume and onPause.
     */
    private var isActivityShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = LoadingDialog(this, "视频正在加载中,请稍等...")
        loadingDialog?.show()
        MyApp.isFullVideoIng = true

    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this@FullVideoActivity)
        isActivityShow = true
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this@FullVideoActivity)
        isActivityShow = false
    }


    override fun finish() {
        super.finish()
        // Zero for both animations closes the activity with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        // Cleared on destroy so later foreground returns can trigger the splash check again.
        MyApp.isFullVideoIng = false


    }


    private fun showFullScreenPlanOrigin() {
    }

}
