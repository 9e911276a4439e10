package brivefen.com.mathpuzzles.seriesofmath

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.playToResult
import brivefen.com.mathpuzzles.GamePlay.seedBest
import org.junit.Test

class SeriesOfMathGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        seedBest("quick") // the game opens the how-to-play by Quick's best
        for (wrong in listOf(true, false))
            playToResult(SeriesOfMathActivity::class.java, "SeriesOfNumbers", wrong) { correctAnswer }
    }
}
