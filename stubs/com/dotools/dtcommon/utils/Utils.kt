// Stand-in for the common library's Utils (not served by any registry here): opens a mail app for feedback.
package com.dotools.dtcommon.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object Utils {

    fun sendEmail(activity: Activity, address: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "未找到邮件应用", Toast.LENGTH_SHORT).show()
        }
    }
}
