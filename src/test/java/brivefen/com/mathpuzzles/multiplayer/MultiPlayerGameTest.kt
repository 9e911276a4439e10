/*
 * Plays the two-player game through both players' option views to check scoring, lock-out after a
 * mistake, and the end at 100. Later steps rely on the scores built up by earlier ones.
 */
package brivefen.com.mathpuzzles.multiplayer

import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.answer
import brivefen.com.mathpuzzles.GamePlay.startGame
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MultiPlayerGameTest : AppTest() {
    @Test
    fun firstToHundredWinsAfterOtherPlayersMistake() {
        val game = startGame(MultiPlayerActivity::class.java)
        fun text(id: Int) = game.findViewById<TextView>(id).text.toString()
        // A wrong tap by player 2 costs 5, taking that score to -5.
        answer(game.fourOptionsViewPlayer2, game.correctAnswer, false)
        // player 2 is locked out of this question after the mistake
        answer(game.fourOptionsViewPlayer2, game.correctAnswer, true)
        // The locked-out right tap earned nothing, so only the single mistake shows.
        assertEquals("-5", text(R.id.txtScore2))
        // both have missed: the next question is open to both again
        answer(game.fourOptionsViewPlayer1, game.correctAnswer, false)
        // Player 1's miss also cost 5. Twenty-one right answers therefore take player 1 from -5 to
        // 100, at 5 points each.
        val asked = mutableListOf<String>()
        repeat(21) {
            // No screen starts before a player reaches 100.
            assertNull(nextStarted(game))
            asked += text(R.id.txtQuestion)
            answer(game.fourOptionsViewPlayer1, game.correctAnswer, true)
        }
        assertEquals("no question asked twice: $asked", 21, asked.distinct().size)
        val result = nextStarted(game)!!
        assertEquals(MultiPlayerResultActivity::class.java.name, result.component!!.className)
        // wo_by is 1, and both final scores are passed as int extras.
        assertEquals(listOf(1, 100, -5), listOf("wo_by", "p1_score", "p2_score").map { result.getIntExtra(it, 0) })
    }
}
