/*
 * Reads and writes int, string and boolean values in the app's default SharedPreferences, found
 * through ApplicationBootstrap.context. Each method refetches the preferences and a new editor
 * into the two lateinit fields before using them, so calls need no set order and never read an
 * unset field. Saves use apply, which updates the in-memory values at once and writes to disk
 * later, so a fetch right after a save sees the new value. Fetches return the given default when
 * the key is absent.
 */
package brivefen.com.mathpuzzles.utils

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

object AppSharedPreference {

    private lateinit var sharedPref: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    fun fetchIntPreference(key: String, defaultValue: Int): Int {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        return sharedPref.getInt(key, defaultValue)
    }

    fun saveIntPreference(key: String, value: Int) {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * Returns String? because getString is declared nullable, even when the default passed is
     * non-null.
     */
    fun fetchStringPreference(key: String, defaultValue: String): String? {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        return sharedPref.getString(key, defaultValue)
    }

    fun saveStringPreference(key: String, value: String) {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun fetchBooleanPreference(key: String, defaultValue: Boolean): Boolean {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        return sharedPref.getBoolean(key, defaultValue)
    }

    fun saveBooleanPreference(key: String, value: Boolean) {
        sharedPref =
            PreferenceManager.getDefaultSharedPreferences(ApplicationBootstrap.context)!!
        editor = sharedPref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

}
