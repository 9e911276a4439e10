package brivefen.com.mathpuzzles

import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeOldActivityTest : AppTest() {
    @Test
    fun seedsGames() {
        start(HomeOldActivity::class.java)
        assertEquals(15, ApplicationBootstrap.mathDataBase.homeDao().getAllData().size)
    }
}
