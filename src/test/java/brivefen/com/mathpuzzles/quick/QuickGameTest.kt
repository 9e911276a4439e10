/*
 * Plays the quick game to its result and times its later questions.
 */
package brivefen.com.mathpuzzles.quick

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.holds
import brivefen.com.mathpuzzles.GamePlay.msToResultAfter
import brivefen.com.mathpuzzles.GamePlay.playToResult
import brivefen.com.mathpuzzles.GamePlay.seedBest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuickGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        // A stored best for "quick" skips the first-run how-to-play.
        seedBest("quick")
        for (wrong in listOf(true, false)) {
            val result = playToResult(MainActivity::class.java, "quick", wrong) { correctAnswer }
            // the result shows the last question solved, and that solution holds
            assertTrue(holds(result.getStringExtra("correct_answer")!!))
        }
    }

    @Test
    fun fromTheTwentySecondQuestionEightSecondsEach() {
        seedBest("quick")
        // 8 s, then the time-up panel's 1.5 s
        assertEquals(9_500.0, msToResultAfter(MainActivity::class.java, 21) { correctAnswer }.toDouble(), 100.0)
    }
}
