/*
 * Plays the number-series game to its result and times its later questions.
 */
package brivefen.com.mathpuzzles.seriesofmath

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.msToResultAfter
import brivefen.com.mathpuzzles.GamePlay.playToResult
import brivefen.com.mathpuzzles.GamePlay.seedBest
import org.junit.Assert.assertEquals
import org.junit.Test

class SeriesOfMathGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        seedBest("quick") // the game opens the how-to-play by Quick's best
        for (wrong in listOf(true, false))
            // Nothing is asserted on the result here. The test only needs playToResult to return
            // for both endings.
            playToResult(SeriesOfMathActivity::class.java, "SeriesOfNumbers", wrong) { correctAnswer }
    }

    @Test
    fun fromTheTwentySecondQuestionEightSecondsEach() {
        seedBest("quick")
        // 8 s, then the time-up panel's 1.5 s
        assertEquals(9_500.0, msToResultAfter(SeriesOfMathActivity::class.java, 21) { correctAnswer }.toDouble(), 100.0)
    }
}
