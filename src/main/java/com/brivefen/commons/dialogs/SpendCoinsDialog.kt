/*
 * Shows a non-cancelable confirmation whose circular progress fills from 0 to 500 over ten seconds
 * while an icon-font glyph pulses. The user either taps a button, which dismisses the dialog and
 * passes its id to callback, or lets the timer run out, which dismisses it and reports
 * BUTTON_NEGATIVE. The timer path checks isShowing, so a button tap and the timer never both
 * report.
 */
package com.brivefen.commons.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.R
import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.helper.AppLogger
import com.brivefen.commons.views.CircleProgressBarWithText

class SpendCoinsDialog(
        val activity: AppCompatActivity, message: String, positiveButtonText: String = activity.getString(R.string.ok),
        negativeButtonText: String = activity.getString(R.string.cancel), val callback: (result: Int) -> Unit) : DialogInterface.OnClickListener {

    val view: View
    val alertDialog: AlertDialog.Builder
    val alert: AlertDialog

    init {
        val mInflater = LayoutInflater.from(activity.baseContext)
        view = mInflater.inflate(R.layout.spend_coins, null)
        alertDialog = AlertDialog.Builder(activity).setView(view)

        // setCancelable(false) means back presses and outside taps do nothing; only the two
        // buttons or the timer close it.
        alert = alertDialog.setCancelable(false)
                .setPositiveButton(positiveButtonText, this)
                .setNegativeButton(negativeButtonText, this).create()
        view.findViewById<TextView>(R.id.txtMessage).text = message
        view.findViewById<CircleProgressBarWithText>(R.id.img).apply {
            // Matches the animator's end value of 500, so the bar is full exactly when the timer
            // ends.
            maxValue = 500F
        }
        val animator = ObjectAnimator.ofInt(view.findViewById<CircleProgressBarWithText>(R.id.img), "progress", 0, 500)
        animator.duration = 10000
        // Progress grows as the square of elapsed time: at 5 of 10 seconds it is 125 of 500, so
        // most of the fill happens near the end.
        animator.interpolator = AccelerateInterpolator()
        animator.start()

        val color = activity.resources.getColor(R.color.md_red_500)
        val f_fav = activity.getString(R.string.f_fav)
        view.findViewById<TextView>(R.id.txtLife).setFontWithColor(activity, f_fav, "icomoon_common.ttf", color)

        animator.addListener(object : Animator.AnimatorListener {
            // Ending with the dialog still up counts as a decline.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    if (alert.isShowing) {
                        alert.dismiss()
                        callback(DialogInterface.BUTTON_NEGATIVE)
                    }
                } catch (e: Exception) {
                    e.toString()
                }

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })

        AnimationUtils.pulseAnimation(view.findViewById<TextView>(R.id.txtLife), 10 ) {
        }
        alert.apply {
            // If the activity is finishing nothing is shown, so the timer later finds isShowing
            // false and callback is never called.
            if (!activity.isFinishing) {
                // Buttons of an AlertDialog exist only once it is shown, so their colours are
                // applied here rather than after create().
                setOnShowListener { _ ->
                    AppLogger.debugLogs("dialog show =====", "dialog show =====")
                    val buttonPositive = getButton(DialogInterface.BUTTON_POSITIVE)
                    buttonPositive.setTextColor(activity.resources.getColor(R.color.md_red_500))
                    buttonPositive.typeface = Typeface.DEFAULT_BOLD

                    val buttonNegative = getButton(DialogInterface.BUTTON_NEGATIVE)
                    buttonNegative.setTextColor(activity.resources.getColor(R.color.md_grey_700))

                }
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                show()
            }
        }

    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        callback(which)
    }

}
