/*
 * Plays the square-root game to its result, once by a wrong answer and once by running out of
 * time.
 */
package brivefen.com.mathpuzzles.squreroot

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.playToResult
import org.junit.Test

class SquareRootGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        for (wrong in listOf(true, false))
            playToResult(SquareRootActivity::class.java, "sr", wrong) { correctAnswer }
    }
}
