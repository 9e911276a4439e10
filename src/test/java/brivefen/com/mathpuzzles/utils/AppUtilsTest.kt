package brivefen.com.mathpuzzles.utils

import brivefen.com.mathpuzzles.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random

class AppUtilsTest : AppTest() {
    private val random = Random()

    /**
     * 400 draws from a handful of values make missing one practically impossible, so the sets can
     * be compared whole.
     */
    private fun draws(draw: () -> Int) = List(400) { draw() }.toSet()

    @Test
    fun randomNumbersKeepToTheirRange() {
        // randInt includes both ends.
        assertEquals((3..6).toSet(), draws { AppUtils.randInt(3, 6, random) })
        // randIntUnique skips the listed values, so of 0 to 5 only 3 and 5 remain.
        assertEquals(setOf(3, 5), draws { AppUtils.randIntUnique(0, 5, random, arrayListOf(0, 1, 2, 4)) })
        // MultiTaskingActivity indexes its list with these: even and odd indexes below the size
        for (size in 2..13) {
            // The upper bound is exclusive, so no index reaches the size.
            assertTrue((0 until size step 2).toSet().containsAll(draws { AppUtils.randIntEven(0, size) }))
            assertTrue((1 until size step 2).toSet().containsAll(draws { AppUtils.randIntOdd(0, size) }))
        }
        // With an upper bound of 12, 12 itself is never drawn.
        assertEquals((0..10 step 2).toSet(), draws { AppUtils.randIntEven(0, 12) })
        assertEquals((1..11 step 2).toSet(), draws { AppUtils.randIntOdd(0, 12) })
        // an odd lower bound
        assertEquals(setOf(3, 5, 7), draws { AppUtils.randIntOdd(3, 9) })
        assertEquals(setOf(4, 6, 8), draws { AppUtils.randIntEven(3, 9) })
    }

    @Test
    fun randomXYGivesOneMorePlaceThanAskedAllApart() {
        // DivisibleActivity asks for 2 * 3 - 1 and places 6 numbers; SolveActivity places as many as it asks for
        for (n in 0..23) {
            val places = AppUtils.randomXY(1500, n, 1000)
            assertEquals(n + 1, places.size)
            assertEquals(n + 1, places.toSet().size)
        }
    }
}
