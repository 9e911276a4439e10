/*
 * Builds and shows an AlertDialog as soon as the object is constructed, with the instance itself
 * as the listener for both buttons; a click dismisses the dialog and forwards the button id to
 * callback.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivefen.commons.R

/**
 * [OkCancelDialog] passes the clicked button id to [callback]
 *
 */

class OkCancelDialog(
        val activity: AppCompatActivity, message: String, title: String, positiveButtonText: String = activity.getString(R.string.ok),
        negativeButtonText: String = activity.getString(R.string.cancel), cancelable: Boolean = true, val callback: (result: Int) -> Unit) : DialogInterface.OnClickListener {

    init {
        AlertDialog.Builder(activity)
                .setPositiveButton(positiveButtonText, this)
                .setNegativeButton(negativeButtonText, this)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(cancelable)
                .create().apply {
                    show()
                }
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so callers compare against
     * those constants; backing out of a cancelable dialog never reaches here and never calls
     * callback.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        callback.invoke(which)
    }

}
