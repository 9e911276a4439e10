/*
 * Tests the result screens that games open. Each screen stores a best score or best time in the
 * database, adds coins and points, and opens the next screen from its buttons. The seed helper
 * writes one coins row and chosen bests. The open helper starts a screen, waits for the background
 * thread that reads and writes the best, then runs what that thread posted back to the screen. The
 * tests then compare the screen's text, the stored rows and the intent that restart or home
 * started. Time games keep the lower time, per level where they have levels, and score games keep
 * the higher score.
 */
package brivefen.com.mathpuzzles

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.divisible.DivisibleActivity
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumberResultActivity
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.multiasking.MultiTaskResultActivity
import brivefen.com.mathpuzzles.multiasking.MultiTaskingResultActivity
import brivefen.com.mathpuzzles.multiplayer.MultiPlayerResultActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SOMResultActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.solve.SolveActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootResultActivity
import brivefen.com.mathpuzzles.tableofgrown.TOGResultActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The result screens: best score kept, coins and points added, restart; the ad never loads and they still work. */
class ResultScreensTest : AppTest() {
    /**
     * The getters are read on each use, so they pick up the database and strings as they are when
     * the test runs.
     */
    private val db get() = ApplicationBootstrap.mathDataBase
    private val tog get() = app.getString(R.string.table_of_grown)
    private val ip get() = app.getString(R.string.identical_pair)

    /** The coins row (10 coins, 20 points) and the stored bests of [bests]. */
    private fun seed(vararg bests: Pair<String, String>) {
        // This is the single coins row, starting at 10 coins and 20 points. The coins helper below
        // reads it back after the rewards.
        db.CoinsDao().insert(Coins(null, "10", "20"))
        // Each pair becomes a homemain row whose type, and the field the type is looked up by, are
        // both the pair's first value. Its best is the pair's second value.
        bests.forEach { (type, best) -> db.homeDao().insert(Home(null, type, "1", best, type, "a")) }
    }

    /**
     * Only the first row for the type is read, and the call throws if no row was seeded for it.
     */
    private fun best(type: String) = db.homeDao().getGameData(type)[0].best
    /**
     * Per-level bests live in the level table, keyed by the game's name and the level string.
     */
    private fun levelBest(game: String, level: String) = db.LevelDao().getGameDataWithLevel(game, level)[0].best
    /**
     * The result pairs coins with points, both as stored strings.
     */
    private fun coins() = db.CoinsDao().getAllData()[0].let { it.coins to it.points }
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Opens the screen, lets its best-score thread end and runs what it posted to the screen. */
    private fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit): T {
        // The threads alive before the start are noted, so that only the ones the screen started
        // are joined.
        val before = Thread.getAllStackTraces().keys
        // After the start, new threads named "Thread-" plus a number are each joined for up to 10
        // s, so the stored best is final before any check.
        val screen = start(cls, extras)
        (Thread.getAllStackTraces().keys - before).filter { it.name.matches(Regex("Thread-\\d+")) }
            .forEach { it.join(10_000) }
        // The looper runs after the joins, because the thread posts its view update only when it
        // ends.
        idle()
        // The screen loads an ad that fails, and the screen must stay open after that failure.
        assertFalse("the failed ad load must not close ${cls.simpleName}", screen.isFinishing)
        return screen
    }

    /** Taps restart: the class name of the screen it opened. */
    private fun restart(screen: Activity): String {
        screen.findViewById<View>(R.id.txtRestart).performClick()
        // The call throws if restart started nothing, so a dead restart button fails the test.
        return nextStarted(screen)!!.component!!.className
    }

    /**
     * The correct answer and the chosen answer are fixed. Only the score, game type and time-up
     * flag vary.
     */
    private fun quickResult(score: String, gameType: String = "quick", timeUp: Boolean = false) =
        open(ResultActivityNew::class.java) {
            putExtra("score", score)
            putExtra("correct_answer", "3 + 4 = 7")
            putExtra("correct_answer_l", "7")
            putExtra("selected_answer", "8")
            putExtra("gametype", gameType)
            putExtra("time_up", timeUp)
        }

    @Test
    fun scoreResultKeepsTheHigherBestAndAddsCoinsAndPoints() {
        seed("quick" to "10")
        // 15 beats the seeded best of 10. The best becomes 15 and the header shows the new-best
        // text.
        val better = quickResult("15")
        assertEquals("15", best("quick"))
        assertEquals(app.getString(R.string.new_best_score, "15"), text(better, R.id.txtScoreHeader))
        assertEquals(app.getString(R.string.wrong_answer, "8"), text(better, R.id.txtWrongAns))
        // With a new best the separate best-score line is hidden, since the header already shows
        // it.
        assertEquals(View.GONE, better.findViewById<View>(R.id.txtBestScore).visibility)
        assertEquals("+5" to "+3", text(better, R.id.txtIcons) to text(better, R.id.txtPoints))
        // 10 coins plus 5 gives 15, and 20 points plus 3 gives 23, matching the "+5" and "+3"
        // shown.
        assertEquals("15" to "23", coins())

        // 7 is below the best of 15, so the stored best stays 15 and the screen shows it as the
        // best score.
        val worse = quickResult("7", timeUp = true)
        assertEquals("15", best("quick"))
        assertEquals(app.getString(R.string.best_score, "15"), text(worse, R.id.txtBestScore))
        assertEquals(View.GONE, worse.findViewById<View>(R.id.txtWrongAns).visibility) // no answer to show
        worse.findViewById<View>(R.id.txtHome).performClick()
        // Home opens the old home screen.
        assertEquals(HomeOldActivity::class.java.name, nextStarted(worse)!!.component!!.className)
    }

    @Test
    fun scoreResultRestartOpensTheGameThatWasPlayed() {
        // Seeding only the coins row is enough, since a score of "0" sets no best to compare.
        seed()
        // Each game type maps to the game that restart must open. The type is also the assertion
        // message, so a failure names the type.
        mapOf(
            "quick" to MainActivity::class.java, "sort" to SortActivity::class.java,
            "sr" to SquareRootActivity::class.java, "SeriesOfNumbers" to SeriesOfMathActivity::class.java,
            "FindSymbol" to FindSymbolsActivity::class.java, "Solve" to SolveActivity::class.java,
            "Divisible" to DivisibleActivity::class.java
        ).forEach { (type, game) -> assertEquals(type, game.name, restart(quickResult("0", type))) }
    }

    @Test
    fun timeResultKeepsTheLowerTimePerLevelAndRestartReopensTheLevelList() {
        seed("fnfg" to "3000")
        // The two Table of Grown levels start at "0", and the Identical Pairs level "2" starts at
        // 5000 ms.
        listOf(GameLevel(null, "3x3", "0", tog), GameLevel(null, "4x4", "0", tog), GameLevel(null, "2", "5000", ip))
            .forEach { db.LevelDao().insert(it) }
        // The score is sent as a Long of milliseconds, unlike the String score of quickResult.
        fun timeResult(type: String, level: String, ms: Long, failed: Boolean = false) = open(TimerResultActivity::class.java) {
            putExtra("score", ms)
            putExtra("game_over", failed)
            putExtra("gamelevel", level)
            putExtra("gametype", type)
        }

        // 7000 ms replaces the "0" of 4x4, so a stored "0" counts as having no best. The 3x3 row
        // is left alone.
        val first = timeResult(tog, "4x4", 7000L)
        assertEquals("7000" to "0", levelBest(tog, "4x4") to levelBest(tog, "3x3"))
        // 7000 ms is shown as "7s 0ms", both as the time spent and as the new best.
        assertEquals(app.getString(R.string.time_spent, "7s 0ms"), text(first, R.id.txtScore))
        assertEquals(app.getString(R.string.best_score, "7s 0ms"), text(first, R.id.txtBest))
        // Restart here goes back to the level list, not into the level just played.
        assertEquals(TableOfGrownActivity::class.java.name, restart(first))

        val slower = timeResult(ip, "2", 8000L)
        // 8000 ms is slower than the stored 5000, so the level keeps 5000, and the screen shows
        // "5s 0ms" as the best.
        assertEquals("5000", levelBest(ip, "2"))
        assertEquals(app.getString(R.string.best_score, "5s 0ms"), text(slower, R.id.txtBest))
        assertEquals(IdPairHomeActivity::class.java.name, restart(slower))

        // a game without levels ("-1") keeps its best time in homemain
        val noLevel = timeResult("fnfg", "-1", 2000L)
        // 2000 ms is below the seeded 3000, so homemain's best for "fnfg" drops to 2000.
        assertEquals("2000", best("fnfg"))
        assertEquals(FindNumbersFromGridActivity::class.java.name, restart(noLevel))

        // a failed run's time is no best, however short
        timeResult(tog, "4x4", 1000L, failed = true)
        // Neither failed run changes a best: 4x4 stays at 7000 and "fnfg" at 2000, although 1000
        // ms is faster than both.
        timeResult("fnfg", "-1", 1000L, failed = true)
        assertEquals("7000" to "2000", levelBest(tog, "4x4") to best("fnfg"))
    }

    @Test
    fun olderResultScreensShowTheScoreAndStoreTheBest() {
        // Each older screen has a seeded best to beat or to keep.
        seed("fnfg" to "0", "MultiTask" to "3", "SeriesOfNumbers" to "20", "sr" to "2", "timer" to "1")
        db.LevelDao().insert(GameLevel(null, "4x4", "0", tog))
        fun header(screen: Activity) = text(screen, R.id.txtScoreHeader)

        // 4000 ms beats the seeded "0". The header shows it as "00:04", minutes and seconds, while
        // the stored best keeps the raw milliseconds.
        val grid = open(FindNumberResultActivity::class.java) { putExtra("score", 4000L); putExtra("game_over", false) }
        assertEquals(app.getString(R.string.new_best_score, "00:04"), header(grid))
        assertEquals("4000", best("fnfg"))

        val multiTask = open(MultiTaskResultActivity::class.java) { putExtra("score", "12") }
        assertEquals(app.getString(R.string.new_best_score, "12"), header(multiTask))
        assertEquals("12", best("MultiTask"))

        // A score of 5 is below the 12 just stored, so this screen shows both numbers and keeps
        // 12.
        val multiTasking = open(MultiTaskingResultActivity::class.java) { putExtra("score", "5"); putExtra("gametype", "MultiTask") }
        assertEquals(app.getString(R.string.your_score, "5"), text(multiTasking, R.id.txtScore))
        assertEquals(app.getString(R.string.best_score, "12"), text(multiTasking, R.id.txtBest))
        assertEquals("12", best("MultiTask"))

        // 9 is below the seeded 20, so the header shows only the score, and 20 stays the best.
        val series = open(SOMResultActivity::class.java) {
            putExtra("score", "9"); putExtra("correct_answer", "2 4 6 ? = 8"); putExtra("selected_answer", "10")
        }
        assertEquals(app.getString(R.string.your_score, "9"), header(series))
        assertEquals(app.getString(R.string.best_score, "20"), text(series, R.id.txtBestScore))
        assertEquals("20", best("SeriesOfNumbers"))

        // 7 beats the seeded 2 for "sr".
        val root = open(SquareRootResultActivity::class.java) {
            putExtra("score", "7"); putExtra("correct_answer", "√49 = 7"); putExtra("correct_answer_l", "7")
            putExtra("selected_answer", "6")
        }
        assertEquals(app.getString(R.string.new_best_score, "7"), header(root))
        assertEquals("7", best("sr"))

        // The level "4x4" together with the Table of Grown name finds the level row. Its "0" is
        // replaced by 6000, shown as "00:06".
        val table = open(TOGResultActivity::class.java) {
            putExtra("score", 6000L); putExtra("gamelevel", "4x4"); putExtra("game_over", false)
        }
        assertEquals(app.getString(R.string.new_best_score, "00:06"), header(table))
        assertEquals("6000", levelBest(tog, "4x4"))

        // This is the TimerResultActivity of the timer package, not the one in this package used
        // above. 8 beats the seeded best of 1.
        val timer = open(brivefen.com.mathpuzzles.timer.TimerResultActivity::class.java) {
            putExtra("score", "8"); putExtra("attempted", "10"); putExtra("correct_answer", "8"); putExtra("wrong_answer", "2")
        }
        assertEquals(app.getString(R.string.new_best_score, "8"), header(timer))
        assertEquals(app.getString(R.string.timer_result, "10"), text(timer, R.id.txtAttempt))
        assertEquals("8", best("timer"))
        // After the recreate, the coin total below still counts this screen's reward only once.
        recreate(timer) // as on a rotation: the reward is not added again

        val players = open(MultiPlayerResultActivity::class.java) {
            // Only the two player scores are checked for this screen, not its stored rows.
            putExtra("wo_by", 2); putExtra("p1_score", 40); putExtra("p2_score", 100)
        }
        assertEquals(app.getString(R.string.player_1, "40"), text(players, R.id.txtPlayer1Score))
        assertEquals(app.getString(R.string.player_2, "100"), text(players, R.id.txtPlayer2Score))

        // coins: 6 + 4 + 3 + 2 + 4 + 1 added to 10; points: 2 + 2 + 1 + 1 + 1 + 1 added to 20
        assertEquals("30" to "28", coins())
    }
}
