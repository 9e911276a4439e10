/*
 * Builds each dialog from the commons package over a started HomeOldActivity, then checks what
 * value it passes to its callback. record appends every value to results, so one list shows the
 * order of callbacks across all the dialogs in a test. latest fetches the most recent dialog from
 * Robolectric's ShadowDialog. tapButton clicks an AlertDialog button and then idles, so the
 * click's posted work runs before the checks. SpendCoinsDialog and WatchVideoDialog are checked
 * both for taps and for their countdown running out.
 */
package com.brivefen.commons.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import com.brivefen.commons.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DialogsTest : AppTest() {
    /**
     * lazy starts the activity when a test first uses it, not when the test class is built.
     */
    private val activity by lazy { start(HomeOldActivity::class.java) }
    private val results = mutableListOf<Int>()
    private val record: (Int) -> Unit = { results += it }

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun tapButton(which: Int) {
        (latest() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test
    fun rateUsRatesGivesFeedbackOrCloses() {
        // Each call shows a new dialog whose callback appends 1. It returns that dialog's view.
        val rateUs = { RateUsDialog(activity, "Rate?", 0, 0) { results += 1 }.view }
        var view = rateUs()
        assertEquals("Rate?", view.findViewById<TextView>(R.id.txtMessage).text.toString())
        // Closing with the cancel image does not call the callback.
        view.findViewById<View>(R.id.imgCancel).performClick()
        assertFalse(latest().isShowing)
        assertEquals(emptyList<Int>(), results)

        rateUs().findViewById<View>(R.id.feedback).performClick()
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1), results)

        view = rateUs()
        view.findViewById<View>(R.id.rateus).performClick()
        assertFalse(latest().isShowing)
        assertEquals(listOf(1, 1), results)
        // !! fails the test if tapping rate started no activity.
        val market = nextStarted(activity)!!
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${activity.packageName}", market.dataString)
    }

    @Test
    fun okCancelPassesTheTappedButton() {
        // Only the callback is named; the remaining parameters keep their defaults.
        OkCancelDialog(activity, "Sure?", "Title", callback = record)
        // The callback receives the DialogInterface constant of the tapped button.
        tapButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(latest().isShowing)
        OkCancelDialog(activity, "Sure?", "Title", callback = record)
        tapButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), results)
    }

    @Test
    fun singleChoicePassesTheChosenItem() {
        SingleChoiceDialog(activity, arrayOf("a", "b", "c"), "Pick", 0, record)
        val dialog = latest() as AlertDialog
        // Clicking position 2 passes 2 to the callback and closes the list dialog.
        dialog.listView.performItemClick(null, 2, 2L)
        assertEquals(listOf(2), results)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun spendCoinsPassesTheTappedButtonOrNegativeWhenTimeRunsOut() {
        SpendCoinsDialog(activity, "Spend 10 coins?", callback = record)
        assertEquals("Spend 10 coins?", latest().findViewById<TextView>(R.id.txtMessage).text.toString())
        tapButton(DialogInterface.BUTTON_POSITIVE)
        // Running past the countdown after a tap adds no second value.
        advance(11_000)
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), results)

        SpendCoinsDialog(activity, "Spend 10 coins?", callback = record)
        assertTrue(latest().isShowing)
        advance(10_100) // Robolectric runs an animation's frames at once: its ten seconds pass here
        assertFalse(latest().isShowing)
        // When the time runs out, BUTTON_NEGATIVE is passed.
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), results)
    }

    @Test
    fun watchVideoPassesTheTappedOptionOrThreeWhenTimeRunsOut() {
        // Watch video, try again and cancel pass 1, 2 and 3 in that order.
        for (button in listOf(R.id.btnWatchVideo, R.id.btnTryAgain, R.id.imgCancel)) {
            WatchVideoDialog(activity, callback = record).view.findViewById<View>(button).performClick()
            assertFalse(latest().isShowing)
        }
        advance(11_000)
        assertEquals(listOf(1, 2, 3), results)

        WatchVideoDialog(activity, callback = record)
        assertTrue(latest().isShowing)
        advance(10_100)
        assertFalse(latest().isShowing)
        // When the time runs out, 3 is passed, the same value as cancel.
        assertEquals(listOf(1, 2, 3, 3), results)
    }
}
