/*
 * Checks the Room data-access objects of the app's database, one test per table: the home list,
 * coins and points, game levels and game history. Each test writes rows and reads them back. This
 * pins down what happens when an insert reuses an id, which column each update touches, and the
 * order in which rows come back.
 */
package brivefen.com.mathpuzzles.database

import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.database.coins.Coins
import brivefen.com.mathpuzzles.database.gamehistory.GameHistory
import brivefen.com.mathpuzzles.database.gamelevels.GameLevel
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Test

class DaoTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use reads ApplicationBootstrap again and
     * follows whichever database instance is current.
     */
    private val db get() = ApplicationBootstrap.mathDataBase

    @Test
    fun homeKeepsOneRowPerGameAndItsBest() {
        val dao = db.homeDao()
        // The first insert returns the new row id 1. A second Home with id 1 returns -1 and leaves
        // the stored row as it was: the later getGameData still sees "Quick" and the best set by
        // update, not "Again" and "9".
        assertEquals(1L, dao.insert(Home(1, "quick", "1", "0", "Quick", "a")))
        assertEquals(-1L, dao.insert(Home(1, "quick", "1", "9", "Again", "a")))
        dao.insert(Home(2, "sort", "1", "0", "Sort", "b"))

        // update matches the row by gameType "quick" and sets its best to "7". The "sort" row
        // keeps "0".
        dao.update("quick", "7")
        assertEquals(listOf("quick" to "7", "sort" to "0"), dao.getAllData().map { it.gameType to it.best })
        assertEquals(listOf(Home(1, "quick", "1", "7", "Quick", "a")), dao.getGameData("quick"))

        // The argument "Sort" is the row's gameName, not its gameType "sort", and the row is still
        // removed.
        dao.delete("Sort")
        assertEquals(listOf("quick"), dao.getAllData().map { it.gameType })
    }

    @Test
    fun coinsAndPointsStayInTheirOwnColumns() {
        val dao = db.CoinsDao()
        dao.insert(Coins(null, "0", "0"))
        // A null id lets the database assign one. single() also fails unless the table holds
        // exactly one row.
        val id = dao.getAllData().single().id!!
        fun stored() = dao.getAllData().single().let { it.points to it.coins }

        // update takes points first and coins second, so "10" lands in points and "3" in coins.
        // The Coins constructor lists coins before points.
        dao.update("10", "3", id)
        assertEquals("10" to "3", stored())
        // Each single-column update leaves the other column as it was: 10 points survive the coins
        // change, and 7 coins survive the points change.
        dao.updateCoins("7", id)
        assertEquals("10" to "7", stored())
        dao.updatePoints("20", id)
        assertEquals("20" to "7", stored())
        dao.insert(Coins(id, "0", "0")) // a row already there is kept
        assertEquals("20" to "7", stored())
    }

    @Test
    fun levelsComeInNumericOrderAndUpdateOneByOne() {
        val dao = db.LevelDao()
        // Levels are text and are inserted out of order. A second game, IP, also gets a level "2"
        // row, so the test can show that updates stay within one game.
        for (level in listOf("10", "2", "1")) dao.insert(GameLevel(null, level, "0", "TOG"))
        dao.insert(GameLevel(null, "2", "0", "IP"))

        // The order is numeric. A plain text sort would give "1", "10", "2".
        assertEquals(listOf("1", "2", "10"), dao.getGameData("TOG").map { it.level })
        // The arguments are game name, level, new best. Only TOG's level "2" row should change.
        dao.updateGameDataWithLevel("TOG", "2", "9")
        assertEquals(listOf("TOG" to "9"), dao.getGameDataWithLevel("TOG", "2").map { it.gameName to it.best })
        // IP's level "2" row keeps its best of "0", so the update matched on the game name as well
        // as the level.
        assertEquals(listOf("0"), dao.getGameDataWithLevel("IP", "2").map { it.best })
        // Bests come back in level order 1, 2, 10, so only the middle one is 9.
        assertEquals(listOf("0", "9", "0"), dao.getGameData("TOG").map { it.best })
    }

    @Test
    fun historyIsReadByGame() {
        val dao = db.GameHistoryDao()
        dao.insert(GameHistory(null, "quick", "2 + 2 = 4"))
        dao.insert(GameHistory(null, "sort", "1, 2, 3"))
        // "Quick" differs from "quick" only by case and is stored as a separate game.
        dao.insert(GameHistory(null, "Quick", "3 + 3 = 6"))
        dao.insert(GameHistory(1, "sort", "4, 5")) // the id is taken: nothing changes
        // Matching is exact and case counts: the "Quick" row is not returned for "quick".
        assertEquals(listOf("2 + 2 = 4"), dao.getGameData("quick").map { it.questionAns })
        // The rejected id-1 insert added no fourth row.
        assertEquals(listOf("Quick", "sort", "quick"), dao.getAllData().map { it.gameType }) // newest first
    }
}
