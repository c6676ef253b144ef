/*
 * Shows a loading dialog with a transparent window background, filling its layout's text view with
 * msg when the dialog is created.
 */
package com.dorvalia.birthdaybooks.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.dorvalia.birthdaybooks.R

class LoadingDialog(context: Context, var msg: String) : Dialog(context) {
    var callback: DialogCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val background = ColorDrawable(Color.TRANSPARENT)
        window!!.setBackgroundDrawable(background)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        val msgText = findViewById<TextView>(R.id.msgText)
        // msg is read only in onCreate, which runs once per dialog, so reassigning it later leaves
        // the shown text unchanged.
        msgText.text = msg
    }

    interface DialogCallBack {
        fun onOk()
    }
}
