/*
 * Starts the quick game and checks the shared game base through it: lives falling to none, which
 * questions count as already asked, and whether a right answer beeps or vibrates. quickGame
 * inserts a Home row for "quick" before launch, and every test starts its own game through it.
 * tapRightAnswer finds the answer button by comparing each button's text with the activity's
 * correctAnswer. The sound and vibration test changes shared preferences between two taps on the
 * same running game.
 */
package brivefen.com.mathpuzzles.utils

import android.media.ToneGenerator
import android.os.Vibrator
import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.quick.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator

/** The game base, driven through the quick game (its best set, so it skips the how-to-play). */
class GameBaseActivityTest : AppTest() {

    private fun quickGame(): MainActivity {
        ApplicationBootstrap.mathDataBase.homeDao().insert(Home(null, "quick", "1", "5", "Quick", "a"))
        // Moves the clock on 1500 ms after launch; the tests read the question and answer views
        // only after that.
        return start(MainActivity::class.java).also { advance(1500) }
    }

    /**
     * single() fails the test unless exactly one of the four buttons shows correctAnswer, so a
     * missing or repeated answer text shows up here.
     */
    private fun MainActivity.tapRightAnswer() =
        listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
            .map { findViewById<Button>(it) }.single { it.text == correctAnswer }.performClick()

    @Test
    fun thirdLostLifeLeavesNone() {
        val game = quickGame()
        game.setTop()
        // reduceLife returns the remaining life text, so its length divided by one icon's length
        // counts the lives left, e.g. two icons give 2 after the first call.
        val lives = List(3) { game.reduceLife().length / TextIcons.iconLife.length }
        assertEquals(listOf(2, 1, 0), lives)
        assertEquals("", game.findViewById<TextView>(R.id.imgLife).text.toString())
    }

    @Test
    fun askedQuestionsAreRecognisedUntilLongForgotten() {
        val game = quickGame()
        // The question shown at launch has already been recorded, so asking about it again returns
        // true.
        assertTrue(game.checkQuestion(game.findViewById<TextView>(R.id.txtQuestion).text.toString()))
        assertFalse(game.checkQuestion("600 + 600 = ?"))
        assertTrue(game.checkQuestion("600 + 600 = ?"))
        // the last 30 are kept
        for (i in 1..28) assertFalse(game.checkQuestion("$i * 100 = ?"))
        // The store now holds thirty entries: the launch question, 600 + 600 and 1 to 28. This
        // repeat must not be stored again, or it would still be present at the last check.
        assertTrue(game.checkQuestion("600 + 600 = ?"))
        for (i in 29..30) assertFalse(game.checkQuestion("$i * 100 = ?"))
        // Adding 29 and 30 pushes out the two oldest entries, so 600 + 600 counts as new again.
        assertFalse(game.checkQuestion("600 + 600 = ?"))
    }

    @Test
    fun soundAndVibrationFollowTheSettings() {
        val game = quickGame()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        game.tapRightAnswer()
        // With the preferences at their defaults, one right answer plays a single TONE_PROP_BEEP
        // and does not vibrate.
        assertEquals(listOf(ToneGenerator.TONE_PROP_BEEP), ShadowToneGenerator.getPlayedTones().map { it.type() })
        assertFalse(vibrator.isVibrating)

        // The preference changes apply to the game that is already running; no restart comes
        // between them and the next tap.
        AppSharedPreference.saveBooleanPreference(SPConstants.Key_Sound, false)
        AppSharedPreference.saveBooleanPreference(SPConstants.Key_Vibrate, true)
        game.tapRightAnswer()
        // The tone count stays at 1, so the second right answer played no sound.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertTrue(vibrator.isVibrating)
        assertEquals(50L, vibrator.milliseconds)
    }
}
