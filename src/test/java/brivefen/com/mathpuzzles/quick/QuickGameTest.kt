package brivefen.com.mathpuzzles.quick

import android.media.ToneGenerator
import android.os.Vibrator
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.answer
import brivefen.com.mathpuzzles.GamePlay.play
import brivefen.com.mathpuzzles.GamePlay.startGame
import brivefen.com.mathpuzzles.GamePlay.holds
import brivefen.com.mathpuzzles.GamePlay.playToResult
import brivefen.com.mathpuzzles.GamePlay.seedBest
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator

class QuickGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        seedBest("quick")
        for (wrong in listOf(true, false)) {
            val result = playToResult(MainActivity::class.java, "quick", wrong) { correctAnswer }
            // the result shows the last question solved, and that solution holds
            assertTrue(holds(result.getStringExtra("correct_answer")!!))
        }
    }

    @Test
    fun tapsFollowSoundAndVibrationSettings() {
        seedBest("quick")
        val game = startGame(MainActivity::class.java)
        play(1500)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        answer(game.window.decorView, game.correctAnswer, true)
        // by default: a beep, no vibration
        assertEquals(listOf(ToneGenerator.TONE_PROP_BEEP), ShadowToneGenerator.getPlayedTones().map { it.type() })
        assertFalse(vibrator.isVibrating)
        // the settings switches turn sound off and vibration on
        AppSharedPreference.saveBooleanPreference("ks", false)
        AppSharedPreference.saveBooleanPreference("kv", true)
        answer(game.window.decorView, game.correctAnswer, true)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertEquals(50L, vibrator.milliseconds)
    }
}
