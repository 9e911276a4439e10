/*
 * Pins SortRandomGenrator's number range and circle count at the edges of each band of rounds. It
 * also checks that every round's range holds at least as many distinct numbers as there are
 * circles to draw.
 */
package brivefen.com.mathpuzzles.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random

class SortRandomGenratorTest {
    @Test
    fun roundsGrowAndEachRangeHoldsItsCircles() {
        assertEquals(
            listOf(1 to 10, 1 to 20, 5 to 50, 10 to 99, 10 to 99, 25 to 99, 50 to 99, 100 to 500),
            listOf(1, 3, 5, 6, 15, 16, 26, 51).map { SortRandomGenrator.getMaxNumber(it) }
        )
        assertEquals(listOf(5, 5, 6, 6, 8, 8, 10), listOf(1, 5, 6, 10, 11, 25, 26).map { SortRandomGenrator.getMaxCircles(it) })
        // SortActivity draws getMaxCircles distinct numbers within getMaxNumber: the range must hold that many
        for (n in 0..100) {
            val (min, max) = SortRandomGenrator.getMaxNumber(n)
            // For example, round 26 gets 50..99, which is fifty numbers, enough for its 10
            // circles.
            assertTrue("round $n", max - min + 1 >= SortRandomGenrator.getMaxCircles(n))
        }
        // randInt includes both bounds.
        assertEquals((3..6).toSet(), List(400) { SortRandomGenrator.randInt(3, 6, Random()) }.toSet())
    }
}
