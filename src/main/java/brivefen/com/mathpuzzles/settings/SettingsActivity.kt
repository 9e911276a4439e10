/*
 * Settings screen that keeps three on/off options and a daily time in app preferences. One shared
 * switch listener writes each toggle under its own key. The chosen time is stored as the full
 * displayed text, which is later read straight back into the label. The toolbar's up arrow closes
 * the screen.
 */
package brivefen.com.mathpuzzles.settings

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.lauchAboutUs
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.version

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_settings.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.SPConstants
import brivefen.com.mathpuzzles.utils.TextIcons

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(my_toolbar)
        supportActionBar!!.title = getString(R.string.settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        txtAboutUs.setOnClickListener {
            this.lauchAboutUs(R.mipmap.ic_launcher, getString(R.string.app_name), this.packageName, this.version(this.packageName))
        }
        TextIcons.setFontStyleCommon(this, imgVibrate, ApplicationBootstrap.context.getString(R.string.f_vibrate), false)
        TextIcons.setFontStyleCommon(this, imgTimer, ApplicationBootstrap.context.getString(R.string.f_time), false)
        TextIcons.setFontStyleCommon(this, imgEdit, ApplicationBootstrap.context.getString(R.string.f_edit), true)
        TextIcons.setFontStyleCommon(this, imgSound, ApplicationBootstrap.context.getString(R.string.f_volume), false)
        TextIcons.setFontStyleCommon(this, imgNotification, ApplicationBootstrap.context.getString(R.string.f_notification), false)

        // Uses one listener for all three switches, picking the preference key by view id, so any
        // change is saved at once. Ids not listed are ignored.
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            when (buttonView.id) {
                R.id.switchSound -> AppSharedPreference.saveBooleanPreference(SPConstants.Key_Sound, isChecked)
                R.id.switchVibrate -> AppSharedPreference.saveBooleanPreference(SPConstants.Key_Vibrate, isChecked)
                R.id.switchTraining -> AppSharedPreference.saveBooleanPreference(SPConstants.Key_Notifications, isChecked)
            }
        }
        switchSound.setOnCheckedChangeListener(listener)
        switchTraining.setOnCheckedChangeListener(listener)
        switchVibrate.setOnCheckedChangeListener(listener)
        // The listeners are attached before the stored states are applied, so any switch whose
        // state changes here fires the listener and writes the same value back. If nothing is
        // stored yet, the default (sound on, others off) may be written this way.
        switchVibrate.isChecked = AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Vibrate, false)
        switchTraining.isChecked = AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Notifications, false)
        switchSound.isChecked = AppSharedPreference.fetchBooleanPreference(SPConstants.Key_Sound, true)

        imgEdit.setOnClickListener {
            timePicker()
        }
        // If no time is stored, the label shows the daily-time template filled with "08:00".
        txtTimer.text = AppSharedPreference.fetchStringPreference(SPConstants.Key_Play_Time, resources.getString(R.string.daily_time, String.format("%02d:%02d", 8, 0)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closes the screen, then still lets the superclass handle the item and return its
            // result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens a 24-hour picker set to the current clock time, not to the saved time.
     */
    fun timePicker() {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { timePicker, hours, minutes ->
            txtTimer.text = resources.getString(R.string.daily_time, String.format("%02d:%02d", hours, minutes))
            AppSharedPreference.saveStringPreference(SPConstants.Key_Play_Time, txtTimer.textValue())
        }, hour, minute, true)
        timePickerDialog.setTitle("Select Time")
        timePickerDialog.show()
    }
}
