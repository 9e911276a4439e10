/*
 * Tests the grid games, whose score is the time from the end of the start countdown to the end of
 * the game. Frames follow the clock, and taps take no clock time, so the score in each result
 * intent is exactly the time the test advanced. A win sends a score of 2000 ms, while three wrong
 * moves end the game, and its result comes only within the following 1500 ms. The helpers lay out
 * each RecyclerView so that every cell can be tapped, open a level screen's first level, and check
 * the intent that opens TimerResultActivity. The last test leaves a game and returns, and checks
 * that the time spent away is not counted.
 */
package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.GamePlay.play
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsumofpairs.FindSumOfPairsActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.identicalpairs.IdenticalPairGen
import brivefen.com.mathpuzzles.identicalpairs.IdenticalPairsPlayActivity
import brivefen.com.mathpuzzles.tableofgrown.TOGPlayActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/** The grid games timed from their start to the end: Table of Grown, Find number, Sum of pairs, Identical Pairs. */
class TimedGridGamesTest : AppTest() {
    /**
     * Frames are paused before every test, since each test's scores rely on frames keeping to the
     * advanced clock.
     */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true) // animation frames only as the clock runs


    private fun RecyclerView.cells(): List<View> {
        // Exact specs of 1080 x 20000 px lay out every item, so each position has a bound view
        // holder. A grid too tall for this makes the !! throw.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Starts the game and lets the start countdown pass: its clock runs from here. */
    private fun <T : Activity> play(cls: Class<T>, extras: Intent.() -> Unit = {}) = start(cls, extras).also { advance(1500) }

    /** The level screen's first level, as the intent it starts. */
    private fun firstLevel(cls: Class<out Activity>): Intent {
        // The level list also uses rcvTableOfGrown for Identical Pairs, so this helper serves both
        // games.
        val levels = start(cls)
        levels.findViewById<RecyclerView>(R.id.rcvTableOfGrown).cells()[0].performClick()
        return nextStarted(levels)!!
    }

    private fun assertResult(game: Activity, gameOver: Boolean, score: Long?, level: String, type: String) {
        val next = nextStarted(game)!!
        assertEquals(TimerResultActivity::class.java.name, next.component!!.className)
        // The default is the opposite of the expected value, so a missing "game_over" extra fails.
        assertEquals(gameOver, next.getBooleanExtra("game_over", !gameOver))
        // A null score skips the time check. A missing score reads as -1 and fails.
        score?.let { assertEquals(it, next.getLongExtra("score", -1)) }
        assertEquals(level, next.getStringExtra("gamelevel"))
        assertEquals(type, next.getStringExtra("gametype"))
    }

    @Test
    fun tableOfGrown() {
        val level = firstLevel(TableOfGrownActivity::class.java)
        // The first level has a tog_c of 3, which the result reports as level "3x3".
        assertEquals(3, level.getIntExtra("tog_c", 0))
        fun TOGPlayActivity.tap(n: Int) = findViewById<RecyclerView>(R.id.rcvTOGPlay).cells()
            .map { it.findViewById<TextView>(R.id.txtNumber) }.first { it.text.toString() == "$n" }.performClick()

        // The level screen's extras go into the play screen, as the started intent would carry
        // them.
        val won = play(TOGPlayActivity::class.java) { putExtras(level) }
        won.tap(1)
        // After the wrong tap, the loop below still has to tap 3 in its right place.
        won.tap(3) // 2 is next: a life goes
        (2..8).forEach { won.tap(it) }
        // All the taps are instant, so these 2000 ms are the whole score.
        advance(2000)
        won.tap(9)
        assertResult(won, false, 2000, "3x3", "Table of Grown")

        val lost = play(TOGPlayActivity::class.java) { putExtras(level) }
        // 1 is the number due, so both taps on 2 cost a life.
        repeat(2) { lost.tap(2) }
        advance(700)
        lost.tap(2)
        // The third mistake ends the game, but its result is not started at once.
        assertNull(nextStarted(lost))
        advance(1500)
        // The game over carries 700 ms, the time up to the losing tap, not the 1500 ms that
        // followed.
        assertResult(lost, true, 700, "3x3", "Table of Grown")
    }

    @Test
    fun findNumberFromGrid() {
        // A fresh game is started until its grid holds at least one number to find.
        fun game() = generateSequence { play(FindNumbersFromGridActivity::class.java) }.first { it.totalCount > 0 }
        fun FindNumbersFromGridActivity.cells() = findViewById<RecyclerView>(R.id.recyclerView).cells()
        // This is the first cell whose value is not the number being looked for.
        fun FindNumbersFromGridActivity.miss() = data.indices.first { data[it] != findNumbers }

        val won = game()
        val hits = won.data.indices.filter { won.data[it] == won.findNumbers }
        val cells = won.cells()
        cells[hits[0]].performClick()
        // Tapping a cell already found costs a life, and so does the miss below. Two of the three
        // lives go, so the game goes on.
        cells[hits[0]].performClick() // a number already found: a life goes
        cells[won.miss()].performClick()
        advance(2000)
        hits.drop(1).forEach { cells[it].performClick() }
        // Games without levels report "-1" as their level.
        assertResult(won, false, 2000, "-1", "fnfg")

        val lost = game()
        repeat(3) { lost.cells()[lost.miss()].performClick() }
        advance(1500)
        // The losing time is left unchecked, so the score argument is null.
        assertResult(lost, true, null, "-1", "fnfg")
    }

    @Test
    fun findSumOfPairs() {
        fun FindSumOfPairsActivity.cells() = findViewById<RecyclerView>(R.id.recyclerView).cells()
        fun FindSumOfPairsActivity.target() = findViewById<TextView>(R.id.txtMainNumber).text.toString().toInt()
        fun List<View>.values() = map { it.findViewById<TextView>(R.id.txtNumber).text.toString().toInt() }
        // Taps cell 0 and the first cell that does not add up to the target with it, then lets 300
        // ms pass. Three such calls cost all three lives in 900 ms.
        fun FindSumOfPairsActivity.wrongPair() {
            val values = cells().values()
            cells()[0].performClick()
            cells()[values.indices.first { values[0] + values[it] != target() }].performClick()
            advance(300)
        }

        val won = play(FindSumOfPairsActivity::class.java)
        won.wrongPair()
        val cells = won.cells()
        val values = cells.values()
        // These are the indices still unpaired. Each pass takes the first of them and the first
        // remaining partner that makes the target. If no partner is left, first throws.
        val left = values.indices.toMutableList()
        while (left.isNotEmpty()) {
            val i = left.removeAt(0)
            val j = left.first { values[i] + values[it] == won.target() }
            left.remove(j)
            // 300 ms from the wrong pair plus 1700 ms before the last pair gives a score of 2000.
            if (left.isEmpty()) advance(1700)
            cells[i].performClick()
            cells[j].performClick()
            // A found pair's cells are GONE, so they can't be tapped again.
            assertEquals(listOf(View.GONE, View.GONE), listOf(cells[i].visibility, cells[j].visibility)) // out of reach
        }
        assertResult(won, false, 2000, "-1", "findSumOfPairs")

        val lost = play(FindSumOfPairsActivity::class.java)
        repeat(3) { lost.wrongPair() }
        advance(1500)
        // Three wrong pairs of 300 ms each make the 900 ms of the lost game.
        assertResult(lost, true, 900, "-1", "findSumOfPairs")
    }

    /**
     * indexOf finds the first card with that text, so with duplicate cards only the first one is
     * ever tapped.
     */
    private fun IdenticalPairsPlayActivity.tap(card: String) =
        findViewById<RecyclerView>(R.id.identicalPairs).cells()[data.indexOf(card)].performClick()

    private fun IdenticalPairsPlayActivity.pair(a: String, b: String) {
        tap(a)
        tap(b)
    }

    /** The value of a card "a op b"; fails unless it is whole. */
    private fun value(card: String): Int {
        // A card must be exactly three parts split by single spaces, such as "12 / 4", or the size
        // check fails.
        val (a, op, b) = card.split(" ").also { assertEquals(3, it.size) }
        val x = a.toInt()
        val y = b.toInt()
        return when (op) {
            "+" -> x + y
            "-" -> x - y
            "*" -> x * y
            else -> (x / y).also { assertEquals("/", op); assertEquals(0, x % y) }
        }
    }

    @Test
    fun identicalPairs() {
        // The first level reports "1" as its level in the result.
        val level = firstLevel(IdPairHomeActivity::class.java)
        val game = play(IdenticalPairsPlayActivity::class.java) { putExtras(level) }
        assertEquals(12, game.data.size)
        // A card with a space is an expression, and every other card is a plain number.
        val expressions = game.data.filter { " " in it }
        val numbers = game.data - expressions.toSet()
        // Two numbers are never a pair, so this costs a life.
        game.pair(numbers[0], numbers[1]) // two numbers: a life goes
        expressions.forEachIndexed { i, e ->
            if (i == expressions.lastIndex) advance(2000)
            game.pair(e, value(e).toString())
        }
        // Only the 2000 ms advanced before the last pair counts.
        assertResult(game, false, 2000, "1", "Identical Pairs")
    }

    @Test
    fun identicalPairsRule() {
        // Each pair is a card count and the max passed to the generator, including the odd count
        // 13.
        listOf(12 to 50, 13 to 50, 20 to 25, 36 to 50).forEach { (count, max) ->
            val cards = IdenticalPairGen.getIdenticalPairs(count, max)
            val expressions = cards.filter { " " in it }
            val results = expressions.map { value(it) }
            // Half the cards, rounded down, are expressions.
            assertEquals(count / 2, expressions.size)
            // Every expression's result is non-negative and distinct, since the count of distinct
            // non-negative results equals the number of expressions.
            assertEquals(count / 2, results.filter { it >= 0 }.toSet().size)
            // The number cards are exactly the results as strings, with the same counts.
            assertEquals(results.map { it.toString() }.sorted(), (cards - expressions.toSet()).sorted())
        }
        val cards = IdenticalPairGen.getIdenticalPairs(36, 50)
        // With 36 cards, the pairs are not all laid out as an expression followed by its result.
        assertFalse(cards.chunked(2).all { (e, n) -> " " in e && value(e).toString() == n }) // shuffled

        // The play screen pairs an expression with its result, in either order, and nothing else
        val game = play(IdenticalPairsPlayActivity::class.java) {
            putExtra("idp_spain", 4); putExtra("idp_elements", 10); putExtra("gamelevel", "2")
        }
        // The board is replaced by hand, and the adapter is told so, to test the matching rule on
        // known cards.
        game.data = arrayListOf("12 / 4", "3", "7 - 2", "5", "6 * 2", "12", "4 + 4", "8", "9 - 9", "0")
        game.findViewById<RecyclerView>(R.id.identicalPairs).adapter!!.notifyDataSetChanged()
        game.pair("12 / 4", "3")
        game.pair("5", "7 - 2")
        // Three right pairs: one with the result first, and one whose result is 0.
        game.pair("9 - 9", "0")
        // Two expressions with different values, then two plain numbers, cost two lives.
        game.pair("6 * 2", "4 + 4")
        game.pair("12", "8")
        // Only the three matched pairs, at indices 0 to 3, 8 and 9, stay selected.
        assertEquals(setOf(0, 1, 2, 3, 8, 9), game.selectedList.toSet())
        assertNull(nextStarted(game))
        advance(400)
        game.pair("6 * 2", "8")
        advance(1500)
        // The third mistake, made after the 400 ms, ends the game. Its result comes after the 1500
        // ms and reports 400.
        assertResult(game, true, 400, "2", "Identical Pairs")
    }

    @Test
    fun aReturnGoesOnWithTheClockAndTheBoard() {
        /** Leaves the game 2 s into its clock for 5 s; back, the clock goes on from 2 s. */
        fun <T : Activity> T.leftAndBack(restart: Long, clock: T.() -> Long) {
            advance(2000)
            leave(this)
            advance(5000)
            back(this)
            // The restart argument covers a start countdown that runs again after the return. The
            // extra 1000 ms is counted time.
            play(restart + 1000) // frame by frame: the board is laid out again

            // 2000 ms before leaving and 1000 ms after coming back give about 3000 ms. The 5000 ms
            // away are not counted, and the tolerance is 50 ms.
            assertEquals(3000.0, clock().toDouble(), 50.0)
        }
        // the start countdown comes once
        play(FindNumbersFromGridActivity::class.java).leftAndBack(0) { durationInMl }
        play(IdenticalPairsPlayActivity::class.java) { putExtras(firstLevel(IdPairHomeActivity::class.java)) }
            .leftAndBack(0) { durationInMl }
        play(TOGPlayActivity::class.java) { putExtras(firstLevel(TableOfGrownActivity::class.java)) }
            .leftAndBack(0) { durationInMl }
        // Sum of pairs counts down again, and keeps its puzzle and the pair found
        val pairs = play(FindSumOfPairsActivity::class.java)
        // The board is the target text plus each cell's visibility and number.
        fun board() = pairs.findViewById<TextView>(R.id.txtMainNumber).text.toString() to
            pairs.findViewById<RecyclerView>(R.id.recyclerView).cells().map { it.visibility to it.findViewById<TextView>(R.id.txtNumber).text }
        val cells = pairs.findViewById<RecyclerView>(R.id.recyclerView).cells()
        val values = cells.map { it.findViewById<TextView>(R.id.txtNumber).text.toString().toInt() }
        val target = board().first.toInt()
        cells[0].performClick()
        // The partner index must be above 0, so cell 0 is not paired with itself.
        cells[values.indices.first { it > 0 && values[0] + values[it] == target }].performClick()
        val before = board()
        // Passing 1500 covers the countdown that Sum of pairs runs again after the return.
        pairs.leftAndBack(1500) { durationInMl }
        // After the return, the target, the numbers and the hidden found pair are all the same.
        assertEquals(before, board())
    }
}
