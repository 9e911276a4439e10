/*
 * Plays the find-symbol game to its result screen, then checks every puzzle in findSymbolList.
 * Each list entry pairs a puzzle containing "?" with the operator index that solves it.
 */
package brivefen.com.mathpuzzles.findsymbol

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.holds
import brivefen.com.mathpuzzles.GamePlay.playToResult
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FindSymbolsGameTest : AppTest() {
    @Test
    fun rightAnswerScoresThenWrongOrTimeUpShowsResult() {
        for (wrong in listOf(true, false)) {
            // One run taps a wrong answer and the other lets time run out. In both, correct_answer
            // must be an equation that holds.
            val result = playToResult(FindSymbolsActivity::class.java, "FindSymbol", wrong) { correctAnswer }
            assertTrue(holds(result.getStringExtra("correct_answer")!!))
        }
    }

    @Test
    fun everyPuzzleIsSolvedByItsOwnSymbolOnly() {
        for ((puzzle, sign) in ApplicationBootstrap.findSymbolList)
            // Each of the operators 0 to 3 is put in place of "?", and only those that make the
            // equation hold are kept. The list must be exactly the given sign: for example, a
            // puzzle that both + and × solve would give two entries and fail.
            assertEquals(puzzle, listOf(sign), (0..3).filter { holds(puzzle.replace("?", AppConstatnts.getOperatorInString(it))) })
    }
}
