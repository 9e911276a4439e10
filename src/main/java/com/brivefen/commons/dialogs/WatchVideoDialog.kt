/*
 * Builds a non-cancelable dialog from the watch_video layout, styles its icon views, and starts a
 * ten-second countdown ring, all during construction. Each of the three buttons, and the end of
 * the countdown, dismisses the dialog and passes an option code to callback. The timeout path acts
 * only while the dialog is still showing, so a dialog already closed by a button gives no second
 * report.
 */
package com.brivefen.commons.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.R
import com.brivefen.commons.animations.AnimationUtils
import com.brivefen.commons.extentions.changeDrawableColor
import com.brivefen.commons.extentions.setFontWithColor
import com.brivefen.commons.views.CircleProgressBarWithText

class WatchVideoDialog(
    val activity: AppCompatActivity,
    val message: String = activity.getString(R.string.watch_video),
    val title: String = "",
    val callback: (option: Int) -> Unit
) {

    val view: View = LayoutInflater.from(activity).inflate(R.layout.watch_video, null)
    /**
     * Assigned near the end of init; the click listeners and the animation-end handler read it
     * only later, when they fire.
     */
    lateinit var alertDialog: AlertDialog

    // 1 means watch video, 2 means try again, 3 means cancelled or timed out

    init {




        // Each handler dismisses before calling back, so the later timeout check finds the dialog
        // hidden.
        view.findViewById<TextView>(R.id.imgCancel).setOnClickListener {
            alertDialog.dismiss()

            callback(3)

        }

        view.findViewById<TextView>(R.id.btnWatchVideo).setOnClickListener {

            alertDialog.dismiss()
            callback(1)
        }

        view.findViewById<TextView>(R.id.btnTryAgain).setOnClickListener {
            alertDialog.dismiss()

            callback(2)
        }



        // Each setFontWithColor call passes the view an icon string resource, the
        // icomoon_common.ttf asset name and a colour.
        view.findViewById<TextView>(R.id.imgCancel).setFontWithColor(
            activity,
            activity.getString(R.string.f_clear),
            "icomoon_common.ttf",
          activity.resources.getColor(R.color.md_grey_black)

        )






        view.findViewById<TextView>(R.id.btnWatchVideo).setFontWithColor(
            activity,
            activity.getString(R.string.f_video),
            "icomoon_common.ttf",
            activity.resources.getColor(R.color.md_grey_white)

        )

        view.findViewById<TextView>(R.id.btnTryAgain).changeDrawableColor(
            view.findViewById<TextView>(R.id.btnTryAgain).background,
            activity.resources.getColor(R.color.md_grey_500)

        )
        view.findViewById<TextView>(R.id.btnTryAgain).setFontWithColor(
            activity,
            activity.getString(R.string.f_refresh),
            "icomoon_common.ttf",
            activity.resources.getColor(R.color.md_grey_white)

        )
        view.findViewById<TextView>(R.id.txtLife).setFontWithColor(
            activity,
            activity.getString(R.string.f_fav),
            "icomoon_common.ttf",
            activity.resources.getColor(R.color.md_red_500)

        )

        // Matching the animator's end value of 500 makes the ring full exactly at the ten-second
        // mark.
        view.findViewById<CircleProgressBarWithText>(R.id.img).maxValue = 500f



        // ObjectAnimator sets "progress" by property name; AccelerateInterpolator's t² curve gives
        // 125 of 500 at 5 s and 375 at about 8.66 s.
        val animation = ObjectAnimator.ofInt(
            view.findViewById<CircleProgressBarWithText>(R.id.img),
            "progress",
            0,
            500
        )
        animation.duration = 10000

        animation.interpolator = AccelerateInterpolator()
        animation.start()




        animation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Fires after 10 s in every case; the isShowing check limits the report of 3 to a
            // dialog still open, and exceptions are caught.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    if (alertDialog.isShowing) {
                        alertDialog.dismiss()
                        callback(3)
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })




        AnimationUtils.pulseAnimation(view.findViewById<TextView>(R.id.txtLife), 10) {}



        val builder = AlertDialog.Builder(activity)
            .setView(view)
        alertDialog = builder.create()


        // Back presses and outside taps don't close it.
        alertDialog.setCancelable(false)
        // When showing is skipped, the timer still ends but finds the dialog not showing and makes
        // no callback.
        if (!activity.isFinishing)
            alertDialog.show()

    }


}
