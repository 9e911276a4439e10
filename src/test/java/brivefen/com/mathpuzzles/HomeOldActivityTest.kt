package brivefen.com.mathpuzzles

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.divisible.DivisibleActivity
import brivefen.com.mathpuzzles.findnumberfromgrid.FindNumbersFromGridActivity
import brivefen.com.mathpuzzles.findsumofpairs.FindSumOfPairsActivity
import brivefen.com.mathpuzzles.findsymbol.FindSymbolsActivity
import brivefen.com.mathpuzzles.home.HomeActivity
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.identicalpairs.IdPairHomeActivity
import brivefen.com.mathpuzzles.multiasking.MultiTaskingActivity
import brivefen.com.mathpuzzles.multiplayer.MultiPlayerActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.seriesofmath.SeriesOfMathActivity
import brivefen.com.mathpuzzles.settings.SettingsActivity
import brivefen.com.mathpuzzles.solve.SolveActivity
import brivefen.com.mathpuzzles.sort.SortActivity
import brivefen.com.mathpuzzles.squreroot.SquareRootActivity
import brivefen.com.mathpuzzles.tableofgrown.TableOfGrownActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.traning.TrainingActivity
import brivefen.com.mathpuzzles.utils.AppSharedPreference
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The screen each stored game type opens. */
private val gameScreens = mapOf(
    "quick" to MainActivity::class.java, "sort" to SortActivity::class.java, "timer" to TimerActivity::class.java,
    "TOG" to TableOfGrownActivity::class.java, "sr" to SquareRootActivity::class.java,
    "fnfg" to FindNumbersFromGridActivity::class.java, "ip" to IdPairHomeActivity::class.java,
    "SeriesOfNumbers" to SeriesOfMathActivity::class.java, "MultiTask" to MultiTaskingActivity::class.java,
    "MultiPlayer" to MultiPlayerActivity::class.java, "FindSymbol" to FindSymbolsActivity::class.java,
    "Solve" to SolveActivity::class.java, "findSumOfPairs" to FindSumOfPairsActivity::class.java,
    "Divisible" to DivisibleActivity::class.java, "NO" to TrainingActivity::class.java
)

private val homeDao get() = ApplicationBootstrap.mathDataBase.homeDao()

private fun storedTypes() = homeDao.getAllData().map { it.gameType }

/** The list's rows, all laid out and bound. */
private fun Activity.rows(): List<View> {
    val list = findViewById<RecyclerView>(R.id.rcv)
    // Unspecified specs and a 100000 px tall layout bind every row at once, so each position finds
    // its holder.
    list.measure(0, 0)
    list.layout(0, 0, 1080, 100000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Taps every row; gives, for each row's game type, the intent the tap started (null if none). */
private fun AppTest.tapEveryRow(home: Activity, types: List<String>): Map<String, Intent?> =
    home.rows().mapIndexed { i, row -> row.performClick(); types[i] to nextStarted(home) }.toMap()

private fun Map<String, Intent?>.screens() = mapValues { it.value?.component?.className }

/**
 * Throws for a type with no screen in gameScreens.
 */
private fun screensOf(types: List<String>) = types.associateWith { gameScreens[it]!!.name }

class HomeOldActivityTest : AppTest() {
    private fun text(home: Activity, id: Int) = home.findViewById<TextView>(id).text.toString()

    @Test
    fun firstStartSeedsShowsAndOpensTheGames() {
        val home = start(HomeOldActivity::class.java)
        val types = storedTypes()
        assertEquals(gameScreens.keys.toSet(), types.toSet())
        // Fifteen rows for fifteen distinct types, with the practice row NO last.
        assertEquals(15, types.size)
        assertEquals("NO", types.last())
        assertEquals(1, ApplicationBootstrap.mathDataBase.CoinsDao().getAllData().size)
        assertEquals("0 Coins", text(home, R.id.txtCoins))
        assertEquals("0 Points", text(home, R.id.txtPoints))
        val rows = home.rows()
        assertEquals(15, rows.size)
        assertEquals("Quick", rows[0].text(R.id.homeTxt))
        assertEquals("Let's start", rows[0].text(R.id.txtBest))
        assertEquals("Practice", rows[14].text(R.id.txtBest))
        val opened = tapEveryRow(home, types)
        assertEquals(screensOf(types), opened.screens())
        assertEquals(4, opened["TOG"]!!.getIntExtra("tog_c", 0))
    }

    @Test
    fun laterStartKeepsOneSetAndShowsStoredScores() {
        start(HomeOldActivity::class.java)
        homeDao.update("quick", "12")
        // 65000 ms shows as "Best: 01:05".
        homeDao.update("fnfg", "65000")
        val coins = ApplicationBootstrap.mathDataBase.CoinsDao()
        // Points come first, then coins: 7 shows as Points and 25 as Coins.
        coins.update("7", "25", coins.getAllData()[0].id!!)
        val home = start(HomeOldActivity::class.java)
        // A second start must not seed another set of rows or coins.
        assertEquals(15, storedTypes().size)
        assertEquals(1, coins.getAllData().size)
        assertEquals("25 Coins", text(home, R.id.txtCoins))
        assertEquals("7 Points", text(home, R.id.txtPoints))
        val best = home.rows().map { it.text(R.id.txtBest) }
        assertEquals("Best: 12", best[storedTypes().indexOf("quick")])
        assertEquals("Best: 01:05", best[storedTypes().indexOf("fnfg")])
    }

    @Test
    fun upgradeFromTheTwelveGameHomeAddsTheNewGames() {
        start(HomeActivity::class.java)
        // HomeActivity seeds only twelve types. HomeOldActivity then adds the three missing ones
        // and keeps NO last.
        assertEquals(12, storedTypes().size)
        start(HomeOldActivity::class.java)
        val types = storedTypes()
        assertEquals(gameScreens.keys.toSet(), types.toSet())
        assertEquals(15, types.size)
        assertEquals("NO", types.last())
    }

    @Test
    fun settingsAndAboutOpen() {
        val home = start(HomeOldActivity::class.java)
        home.findViewById<View>(R.id.txtSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, nextStarted(home)!!.component!!.className)
        home.findViewById<View>(R.id.txtAbout).performClick()
        val about = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        assertEquals("Math Puzzles", about.title.toString())
        assertEquals("Version 1.0\n${home.packageName}", about.message.toString())
    }

    /**
     * Each call is a new home screen, so the back-press count checked below outlives a single
     * screen.
     */
    private fun backOnNewHome(): HomeOldActivity = start(HomeOldActivity::class.java).apply { onBackPressed() }

    @Test
    fun thirdBackPressAsksToRateUntilAnswered() {
        repeat(2) { assertTrue(backOnNewHome().isFinishing) }
        assertNull(ShadowDialog.getLatestDialog())
        var home = backOnNewHome()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(home.isFinishing)
        // closing it leaves the app open and asks again three presses later
        dialog.findViewById<View>(com.brivefen.commons.R.id.imgCancel).performClick()
        assertFalse(dialog.isShowing || home.isFinishing)
        repeat(2) { assertTrue(backOnNewHome().isFinishing) }
        home = backOnNewHome()
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // an answer closes the app and it never asks again
        dialog.findViewById<View>(com.brivefen.commons.R.id.feedback).performClick()
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast())
        assertTrue(home.isFinishing)
        assertTrue(AppSharedPreference.fetchBooleanPreference("rateusshow", false))
        repeat(3) { assertTrue(backOnNewHome().isFinishing) }
        // The same dialog as before: no new one was shown.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }
}

class HomeActivityTest : AppTest() {
    @Test
    fun listsItsGamesWithTheirBestAndOpensThem() {
        start(HomeActivity::class.java)
        homeDao.update("quick", "9")
        val home = start(HomeActivity::class.java)
        val types = storedTypes()
        assertEquals(listOf("quick", "sort", "timer", "TOG", "sr", "fnfg", "ip", "SeriesOfNumbers", "MultiTask",
            "MultiPlayer", "FindSymbol", "NO"), types)
        val rows = home.rows()
        assertEquals(listOf("Quick", "Best: 9"), listOf(rows[0].text(R.id.homeTxt), rows[0].text(R.id.txtBest)))
        assertEquals(listOf("Sort", "Let's start"), listOf(rows[1].text(R.id.homeTxt), rows[1].text(R.id.txtBest)))
        assertEquals("Practice", rows[11].text(R.id.homeTxt))
        assertEquals(screensOf(types), tapEveryRow(home, types).screens())
    }
}
