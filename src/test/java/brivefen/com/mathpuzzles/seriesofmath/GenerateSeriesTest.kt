/*
 * Checks the number-series data and the question picker that draws from it.
 */
package brivefen.com.mathpuzzles.seriesofmath

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GenerateSeriesTest : AppTest() {
    @Test
    fun everySeriesShowsItsAnswerAmongFourDistinctOptions() {
        for ((text, answer, options) in ApplicationBootstrap.seriesOfNumbers) {
            // Spaces are removed, then every signed integer is summed. For example, "3 + 5 - 2"
            // becomes 3, +5 and -2, giving 6, which must equal the answer.
            val sum = Regex("[+-]?\\d+").findAll(text.replace(" ", "")).sumOf { it.value.toInt() }
            assertEquals(text, sum, answer)
            assertTrue(text, answer in options)
            // The four options must all differ, so two buttons never show the same value.
            assertEquals(text, 4, options.distinct().size)
        }
    }

    @Test
    fun firstFiveQuestionsComeFromTheTenEasiest() {
        val easiest = ApplicationBootstrap.seriesOfNumbers.take(10)
        repeat(2) { // two games in a row
            GenerateSeries.loadData()
            // Each game's questions 0 to 4 must come from the first ten entries.
            for (n in 0..4) assertTrue("question $n", GenerateSeries.getQuestion(n) in easiest)
        }
        // loadData must not reorder or change the shared list. Shuffling it in place would make
        // the first ten differ on the next game.
        assertEquals(easiest, ApplicationBootstrap.seriesOfNumbers.take(10))
    }
}
