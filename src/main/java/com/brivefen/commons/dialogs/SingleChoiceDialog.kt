/*
 * Shows a titled single-choice list with the item at selected pre-checked and reports the tapped
 * position to callback.
 */
package com.brivefen.commons.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * [SingleChoiceDialog] single choice dialog function
 *
 */

class SingleChoiceDialog(
        val activity: AppCompatActivity, items: Array<String>, val title: String, val selected: Int, val callback: (result: Int) -> Unit
) : DialogInterface.OnClickListener {

    init {
        AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(items, selected, this).show()

    }

    /**
     * Runs on every row tap; the list's checked position is already the tapped row, and the dialog
     * closes after the first pick since it has no buttons.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val alertDialog = dialog as AlertDialog
        val selectedPosition = alertDialog.listView.checkedItemPosition
        callback.invoke(selectedPosition)
        dialog.dismiss()
    }

}
