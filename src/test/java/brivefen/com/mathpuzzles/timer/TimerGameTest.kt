/*
 * Plays the timed game for its minute and checks the counts it sends, then checks that leaving
 * mid-game resumes the same question with the time that was left.
 */
package brivefen.com.mathpuzzles.timer

import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.answer
import brivefen.com.mathpuzzles.GamePlay.play
import brivefen.com.mathpuzzles.GamePlay.startGame
import brivefen.com.mathpuzzles.GamePlay.seedBest
import brivefen.com.mathpuzzles.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimerGameTest : AppTest() {
    @Test
    fun answersCountUntilTheMinuteEnds() {
        seedBest("timer")
        val game = startGame(TimerActivity::class.java)
        play(1500)
        // One right and one wrong answer set the plus and minus counters to 1 each.
        answer(game.view, game.correctAnswer, true)
        answer(game.view, game.correctAnswer, false)
        assertEquals("1", game.findViewById<TextView>(R.id.txtPlus).text.toString())
        assertEquals("1", game.findViewById<TextView>(R.id.txtMinus).text.toString())
        // 59 s into the minute there is no result. The result arrives at 60 s.
        play(59_000)
        assertNull(nextStarted(game))
        play(1_000)
        val result = nextStarted(game)!!
        assertEquals(TimerResultActivity::class.java.name, result.component!!.className)
        // score equals the right answers (1); attempted counts both answers (2).
        assertEquals(
            listOf("1", "1", "1", "2"),
            listOf("score", "correct_answer", "wrong_answer", "attempted").map { result.getStringExtra(it) })
    }

    @Test
    fun leftMidGameGoesOnWithTheQuestionAndTheTimeLeft() {
        seedBest("timer")
        val game = startGame(TimerActivity::class.java)
        // Leave 20 s into the minute.
        play(1500 + 20_000)
        val question = game.findViewById<TextView>(R.id.txtQuestion).text.toString()
        leave(game)
        back(game)
        // After returning, a 1.5 s countdown runs and the same question is shown.
        play(1500)
        assertEquals(question, game.findViewById<TextView>(R.id.txtQuestion).text.toString())
        // 20 s before leaving plus 39 s now makes 59 s: no result yet. The extra 1.5 s passes the
        // minute, which was not restarted.
        play(39_000)
        assertNull(nextStarted(game))
        play(1_500)
        assertEquals(TimerResultActivity::class.java.name, nextStarted(game)!!.component!!.className)
    }
}
