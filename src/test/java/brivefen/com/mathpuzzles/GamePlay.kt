package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowChoreographer

/** Steps the game tests share: a best already played, answering by the four options, a round to the result screen. */
object GamePlay {
    /** Records a best for each game type, as after a first game, so no how-to-play opens. */
    fun seedBest(vararg gameTypes: String) = gameTypes.forEach {
        ApplicationBootstrap.mathDataBase.homeDao().insert(Home(null, it, "1", "5"))
    }

    /**
     * Starts a game screen with frames paused: else each frame of a running animation moves Robolectric's clock on
     * by itself, and the game's timers run out while it starts. Drive such a screen with [play].
     */
    fun <T : Activity> AppTest.startGame(cls: Class<T>): T {
        ShadowChoreographer.setPaused(true)
        return start(cls)
    }

    /** Runs the clock on by [ms] a frame at a time: with frames paused, a pending layout holds timers back until a frame. */
    fun AppTest.play(ms: Long) {
        var left = ms
        // Steps of at most one 16 ms frame: 40 ms runs as 16, 16 and 8.
        while (left > 0) advance(minOf(16L, left).also { left -= it })
    }

    /** Taps, among the four options under [root], one showing [correct] when [right], else another; returns its text. */
    fun answer(root: View, correct: String, right: Boolean): String {
        val options = listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
            .map { root.findViewById<Button>(it) }
        assertTrue("$correct in the options", options.any { it.text == correct })
        // With right false, this taps the first option whose text is not correct.
        return options.first { (it.text == correct) == right }.also { it.performClick() }.text.toString()
    }

    /** Answers [right] questions of a four-option game right from its start; returns the ms from then to its result. */
    fun <T : GameBaseActivity> AppTest.msToResultAfter(cls: Class<T>, right: Int, correct: T.() -> String): Long {
        val game = startGame(cls)
        play(1500)
        repeat(right) { answer(game.window.decorView, game.correct(), true) }
        var ms = 0L
        // Counts in 100 ms steps, so the result is a multiple of 100 that includes the step in
        // which the result screen started.
        while (nextStarted(game) == null) play(100).also { ms += 100 }
        return ms
    }

    /** Taps the game's pause button: the pause screen comes in front of the game. */
    fun AppTest.tapPause(game: Activity) {
        game.findViewById<View>(R.id.imgPause).performClick()
        assertEquals(PauseActivity::class.java.name, nextStarted(game)!!.component!!.className)
        // The game is paused and stopped, as when the pause screen covers it.
        leave(game)
    }

    /** Whether "a op b = c" holds (op one of + - * ÷). */
    fun holds(equation: String): Boolean {
        // Needs at least five words split by spaces, else the destructuring throws.
        val (a, op, b, _, c) = equation.trim().split(Regex("\\s+"))
        val x = a.toDouble()
        val y = b.toDouble()
        // An exact Double comparison. Any sign other than + - * is taken as a division.
        return c.toDouble() == when (op) { "+" -> x + y; "-" -> x - y; "*" -> x * y; else -> x / y }
    }

    /**
     * Plays a four-option game from its start: one right answer (score 1), then a wrong one, or time up when
     * [wrong] is false; checks the result screen it starts and the extras common to these games, and returns them.
     */
    fun <T : GameBaseActivity> AppTest.playToResult(
        cls: Class<T>, gameType: String, wrong: Boolean, correct: T.() -> String
    ): Intent {
        val game = startGame(cls)
        play(1500)
        val root = game.window.decorView
        answer(root, game.correct(), true)
        assertEquals("1", game.findViewById<TextView>(R.id.txtScore).text.toString())
        val right = game.correct()
        val picked = if (wrong) answer(root, right, false) else ""
        if (!wrong) {
            // Nothing by 9 s after the right answer, but a result by 15 s: the time up falls
            // between the two.
            play(9_000)
            assertNull("still playing before the question's 10 s", nextStarted(game))
        }
        play(6_000)
        val result = nextStarted(game) ?: error("no result screen (wrong: $wrong)")
        assertEquals(ResultActivityNew::class.java.name, result.component!!.className)
        assertEquals("1", result.getStringExtra("score"))
        assertEquals(gameType, result.getStringExtra("gametype"))
        assertEquals(right, result.getStringExtra("correct_answer_l"))
        assertEquals(picked, result.getStringExtra("selected_answer"))
        assertEquals(!wrong, result.getBooleanExtra("time_up", false))
        assertTrue(game.isFinishing)
        return result
    }
}
