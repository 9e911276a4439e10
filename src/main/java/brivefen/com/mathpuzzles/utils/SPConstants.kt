/*
 * Holds four short string constants named as keys for sound, vibrate, play time and notifications.
 */
package brivefen.com.mathpuzzles.utils

object SPConstants {
    const val Key_Sound = "ks"
    const val Key_Vibrate = "kv"
    const val Key_Play_Time = "kpt"
    const val Key_Notifications = "ky"
}
