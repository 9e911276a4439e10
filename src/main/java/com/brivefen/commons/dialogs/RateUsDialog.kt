/*
 * Inflates the rate_us layout, wires its three controls and shows it in an AlertDialog with a
 * transparent window background, all from the constructor. Both action buttons dismiss and then
 * run callback; the cancel control only dismisses.
 */
package com.brivefen.commons.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.R
import com.brivefen.commons.extentions.launchViewIntent
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.extentions.toast

class RateUsDialog(val activity: AppCompatActivity, val message: String, val color: Int, val icon: Int = 0, val callback: () -> Unit) {
    /**
     * Assigned at the end of init; the click listeners read it only later, when tapped, so it is
     * set by then.
     */
    lateinit var alertDialog: AlertDialog
    val view: View = LayoutInflater.from(activity).inflate(R.layout.rate_us, null)

    init {
        view.findViewById<TextView>(R.id.txtMessage).text = message
        view.findViewById<TextView>(R.id.txt_title).setTextColor(color)
        view.findViewById<TextView>(R.id.imgCancel).setOnClickListener {
            alertDialog.dismiss()
        }

        view.findViewById<Button>(R.id.rateus).setOnClickListener {
            // The URI is built from the hosting app's own package name.
            activity.launchViewIntent("market://details?id=${activity.packageName}")
            alertDialog.dismiss()
            callback()
        }

        view.findViewById<Button>(R.id.feedback).setOnClickListener {
            alertDialog.dismiss()
            activity.toast(activity.getString(R.string.thanks_for_feedback))
            callback()
        }

        // Shadows the constructor's color for the close glyph only; the title keeps the caller's
        // color.
        val color = activity.resources.getColor(R.color.md_grey_black)
        val f_clear = activity.getString(R.string.f_clear)
        view.findViewById<TextView>(R.id.imgCancel).setFontWithColor(activity, f_clear, "icomoon_common.ttf", color)

        alertDialog = AlertDialog.Builder(activity).setView(view).create()
        alertDialog.show()
        // The dialog window is available once show() has run, so the transparent background is
        // applied after it.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
