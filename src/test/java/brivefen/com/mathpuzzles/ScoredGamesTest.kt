package brivefen.com.mathpuzzles

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brivefen.com.mathpuzzles.GamePlay.tapPause
import brivefen.com.mathpuzzles.divisible.DivisibleActivity
import brivefen.com.mathpuzzles.multiasking.MultiTaskingActivity
import brivefen.com.mathpuzzles.multiasking.MultiTaskingResultActivity
import brivefen.com.mathpuzzles.solve.SolveActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.TextIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/** The games scored by right answers against a clock per question: Solve, Divisible, Multitasking. */
class ScoredGamesTest : AppTest() {
    /**
     * Frames stay paused so animations only move when elapse or advance runs the clock.
     */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true) // animation frames only as the clock runs

    /** Lets [ms] pass in frame-sized steps, so animations run to their end. */
    private fun elapse(ms: Long) = repeat((ms / 16).toInt()) { advance(16) }

    /**
     * Every child is cast to TextView, so a child of any other type fails the test here.
     */
    private fun ViewGroup.bubbles() = (0 until childCount).map { getChildAt(it) as TextView }

    /**
     * Lives show as a row of life icons: two lives left read as iconLife twice.
     */
    private fun lives(game: android.app.Activity) = game.findViewById<TextView>(R.id.imgLife).text.toString()

    /** No result before [early] ms, then by [late] ms: the one the game started. */
    private fun resultBetween(game: android.app.Activity, early: Long, late: Long, screen: Class<*>): Intent {
        elapse(early)
        // A result started before early ms fails here.
        assertNull(nextStarted(game))
        // The rest of the window: with 6000 and 9000 this is 3000 ms more.
        elapse(late - early)
        return nextStarted(game)!!.also { assertEquals(screen.name, it.component!!.className) }
    }

    @Test
    fun solve() {
        val game = start(SolveActivity::class.java)
        // The 1.5 s start countdown passes before the first question.
        advance(1500)
        // questionNumber counts from 1, so question n's answer is smallestNumbers[n - 1].
        fun answer() = ApplicationBootstrap.smallestNumbers[game.questionNumber - 1].second.toString()
        fun bubbles() = game.findViewById<ViewGroup>(R.id.parentLayout).bubbles()

        // Two right answers give score 2 and bring question 3.
        repeat(2) { bubbles().first { it.text.toString() == answer() }.performClick() }
        bubbles().first { it.text.toString() != answer() }.performClick()
        elapse(1100) // the right answer shakes, then a life goes and the next question comes
        assertEquals(TextIcons.iconLife.repeat(2), lives(game))
        assertEquals(4, game.questionNumber)
        // Read before time runs out: the result reports the answer to the question left open.
        val right = answer()

        val next = resultBetween(game, 6000, 9000, ResultActivityNew::class.java) // 7 s, then the time-up panel
        // Still 2: the wrong answer cost a life, not a point.
        assertEquals("2", next.getStringExtra("score"))
        assertTrue(next.getBooleanExtra("time_up", false))
        assertEquals(right, next.getStringExtra("correct_answer"))
        assertEquals("Solve", next.getStringExtra("gametype"))
    }

    @Test
    fun solvePausedGoesOnWithTheSameQuestion() {
        val game = start(SolveActivity::class.java)
        advance(1500)
        elapse(3000)
        tapPause(game)
        back(game)
        // Still the first question 1.5 s after the return, so the pause kept its clock from
        // running out.
        elapse(1500)
        assertEquals(1, game.questionNumber)
        resultBetween(game, 6000, 9000, ResultActivityNew::class.java) // the 7 s left, then the time-up panel
    }

    @Test
    fun divisible() {
        val game = start(DivisibleActivity::class.java)
        advance(1500)
        // The divisor is the prompt's last word: "... by 4" gives 4.
        fun divisor() = game.findViewById<TextView>(R.id.txtDivisibleBy).text.split(" ").last().toInt()
        fun bubbles(divisible: Boolean) = game.findViewById<ViewGroup>(R.id.addParentLayout).bubbles()
            .filter { (it.text.toString().toInt() % divisor() == 0) == divisible }

        // eight rounds, 3 s each: every round has its own time, past the first six questions too
        repeat(8) {
            elapse(3000)
            // Tapping every divisible bubble ends the round, and each round adds one point: 8
            // rounds give 8.
            bubbles(true).forEach { it.performClick() }
        }
        assertEquals("8", game.findViewById<TextView>(R.id.txtScore).text.toString())
        // One wrong bubble takes a life, three down to two, and the score stays 8.
        bubbles(false)[0].performClick()
        assertEquals(TextIcons.iconLife.repeat(2), lives(game))

        val next = resultBetween(game, 6000, 9000, ResultActivityNew::class.java) // 7 s, then the time-up panel
        assertEquals("8", next.getStringExtra("score"))
        assertEquals("Divisible", next.getStringExtra("gametype"))
    }

    @Test
    fun divisibleLeftDuringTheStartCountdownStartsOnce() {
        val game = start(DivisibleActivity::class.java)
        elapse(500)
        // Left 0.5 s into the start countdown and away 3 s: the return must not start a second
        // question or clock.
        leave(game)
        elapse(3000)
        back(game)
        // one question from the start, 1.5 s on: its 10 s, then the time-up panel
        resultBetween(game, 11_000, 14_000, ResultActivityNew::class.java)
    }

    @Test
    fun divisibleChoicesAreDivisibleOrNot() {
        for ((divisor, divisible, others) in ApplicationBootstrap.divisibleNumberList) {
            // The failure message names the divisor whose lists break the rule.
            assertTrue("$divisor", divisible.all { it % divisor == 0 } && others.none { it % divisor == 0 })
        }
    }

    @Test
    fun multitasking() {
        val game = start(MultiTaskingActivity::class.java)
        advance(1500) // the second game's question comes
        // Taps True when question1's truth equals right, so answer1(false) always answers wrong.
        fun answer1(right: Boolean) =
            game.findViewById<View>(if (game.question1.second == right) R.id.txtTrue else R.id.txtFalse).performClick()

        answer1(true)
        game.findViewById<View>(if (game.question2.second) R.id.txtTrue2 else R.id.txtFalse2).performClick()
        repeat(2) { answer1(false) } // the first game's two lives go

        // the first game's 10 s run out with no life left
        val next = resultBetween(game, 9000, 10100, MultiTaskingResultActivity::class.java)
        // Two right answers, one in each game, make 20.
        assertEquals("20", next.getStringExtra("score"))
        assertEquals("MultiTask", next.getStringExtra("gametype"))
    }

    @Test
    fun multitaskingLeftAndBackGoesOnWithItsLivesAndQuestions() {
        val game = start(MultiTaskingActivity::class.java)
        advance(1500)
        // A wrong answer to the first game, so one of its two lives goes.
        game.findViewById<View>(if (game.question1.second) R.id.txtFalse else R.id.txtTrue).performClick()
        val questions = game.question1 to game.question2
        leave(game)
        back(game)
        assertEquals(TextIcons.iconLife, game.findViewById<TextView>(R.id.imgLifeGame1).text.toString())
        // Leaving and coming back draws no new questions.
        assertEquals(questions, game.question1 to game.question2)
    }
}
