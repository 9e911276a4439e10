/*
 * Drives the sort game, where numbered circles must be tapped smallest first, using Robolectric's
 * clock. The tests cover a scored round, lost lives, time running out, and pausing in the
 * countdown or late in a round. started() seeds a best and plays the 1.5 s countdown, so circles
 * can be tapped right away.
 */
package brivefen.com.mathpuzzles.sort

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.seedBest
import brivefen.com.mathpuzzles.GamePlay.play
import brivefen.com.mathpuzzles.GamePlay.startGame
import brivefen.com.mathpuzzles.GamePlay.tapPause
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.utils.TextIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The xxhdpi qualifier gives the layout room for all the circles, as on a phone.
 */
@Config(qualifiers = "xxhdpi") // room for the circles, as on a phone
class SortGameTest : AppTest() {
    /** The numbers shown, smallest first. */
    private fun SortActivity.circles() = findViewById<ViewGroup>(R.id.parentLayout).let { p ->
        (0 until p.childCount).map { p.getChildAt(it) as TextView }.sortedBy { it.text.toString().toInt() }
    }

    private fun SortActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun started(): SortActivity {
        seedBest("sort")
        // The 1,500 ms covers the countdown before the first round.
        return startGame(SortActivity::class.java).also { play(1500) }
    }

    @Test
    fun sortedRoundScoresThenThirdMistakeEndsGame() {
        val game = started()
        // Circles are clicked in ascending order, which clears the round. After 700 ms the next
        // round is on screen and the score is 5.
        game.circles().forEach { it.performClick() }
        play(700)
        assertEquals("5", game.text(R.id.txtScore))
        val round = game.circles()
        assertEquals(5, round.size)
        // a number that isn't the smallest costs a life; the game goes on while one is left
        repeat(2) { round.last().performClick() }
        // After two misses the life icon still shows, so the game continues.
        assertEquals(TextIcons.iconLife, game.text(R.id.imgLife))
        play(3000)
        // Three seconds later nothing has started: two mistakes do not end the game.
        assertNull(nextStarted(game))
        // The third mistake shows game over.
        round.last().performClick()
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.txtGameOver).visibility)
        play(3000)
        // The result opens after a further 3 s.
        val result = nextStarted(game)!!
        assertEquals(ResultActivityNew::class.java.name, result.component!!.className)
        assertEquals("5", result.getStringExtra("score"))
        assertEquals("sort", result.getStringExtra("gametype"))
        // correct_answer lists the round's numbers smallest first, joined by ", ".
        assertEquals(round.joinToString(", ") { it.text }, result.getStringExtra("correct_answer"))
        assertFalse(result.getBooleanExtra("time_up", false))
    }

    @Test
    fun timeUpEndsGame() {
        val game = started()
        // Only the smallest circle is tapped, so no round is cleared.
        val smallest = game.circles().first()
        smallest.performClick()
        // Nine seconds into the round there is no result yet. Three seconds later the time-up
        // result has opened.
        play(9_000)
        assertNull(nextStarted(game))
        play(3_000)
        val result = nextStarted(game)!!
        assertEquals("0", result.getStringExtra("score"))
        // selected_answer holds the number that was tapped.
        assertEquals(smallest.text, result.getStringExtra("selected_answer"))
        assertTrue(result.getBooleanExtra("time_up", false))
    }

    @Test
    fun pauseDuringTheStartCountdownThenBackStartsOneRound() {
        seedBest("sort")
        val game = startGame(SortActivity::class.java)
        play(500)
        tapPause(game)
        // A pause of 3 s during the countdown, followed by back, must start one full round.
        // Otherwise the result would open early or twice.
        play(3000)
        back(game)
        play(1500 + 9_000) // the round's 10 s
        // The 10 s round must not end before its countdown and 9 s have passed.
        assertNull(nextStarted(game))
        play(3_000)
        assertTrue(nextStarted(game)!!.getBooleanExtra("time_up", false))
    }

    @Test
    fun pauseLateInAShorterRoundGoesOn() {
        val game = started()
        // Five rounds are cleared, each with 700 ms for the next round to appear.
        repeat(5) {
            game.circles().forEach { it.performClick() }
            play(700)
        }
        // 7 s into the sixth round, the pause and back must resume it with its time left rather
        // than restart it.
        play(7_000)
        tapPause(game)
        back(game)
        // 4,000 ms covers the countdown, the one remaining second and the time-up panel.
        play(1500 + 2_500) // the second left, then the time-up panel
        assertTrue(nextStarted(game)!!.getBooleanExtra("time_up", false))
    }
}
