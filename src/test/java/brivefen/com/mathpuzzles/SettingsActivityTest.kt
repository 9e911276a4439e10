/*
 * Checks that the settings screen shows its defaults, that toggling its three switches and picking
 * a daily time change both the screen and the stored preferences, and that a fresh screen shows
 * the stored values again. The shown helper turns the screen into one list: the three switch
 * states in order, then the reminder text. That one list is compared against the expected values
 * and against the preferences read back.
 */
package brivefen.com.mathpuzzles

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.TextView
import brivefen.com.mathpuzzles.settings.SettingsActivity
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.SPConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SettingsActivityTest : AppTest() {
    /**
     * The order of the switches must match the order of the preferences in the check below: sound,
     * vibrate, then training, which is stored under the notifications key.
     */
    private val switches = listOf(R.id.switchSound, R.id.switchVibrate, R.id.switchTraining)

    private fun shown(screen: SettingsActivity) =
        switches.map { screen.findViewById<CompoundButton>(it).isChecked } +
            screen.findViewById<TextView>(R.id.txtTimer).text.toString()

    @Test
    fun switchesAndDailyTimeAreStoredAndShownAgain() {
        val screen = start(SettingsActivity::class.java)
        // By default sound is on, vibrate and training are off, and the reminder is at 08:00.
        assertEquals(listOf(true, false, false, "Daily reminder at 08:00"), shown(screen))

        // Each click flips one switch, so each default turns into its opposite.
        switches.forEach { screen.findViewById<CompoundButton>(it).performClick() }
        screen.findViewById<TextView>(R.id.imgEdit).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 21 and 5 show as "21:05", with the minutes padded to two digits.
        picker.updateTime(21, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper runs any work the picker's positive button posted before the screen is read.
        idle()
        val changed = listOf(false, true, true, "Daily reminder at 21:05")
        assertEquals(changed, shown(screen))
        // The stored play time is the whole label text, "Daily reminder at 21:05", not just the
        // time.
        assertEquals(
            changed,
            listOf(
                AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Sound, true),
                AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Vibrate, false),
                AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Notifications, false),
                AppSharedPreference.fetchStringPreference(SPConstants.Key_Play_Time, "")
            )
        )

        // A new screen reads back the same values that were stored.
        assertEquals(changed, shown(start(SettingsActivity::class.java)))
    }
}
