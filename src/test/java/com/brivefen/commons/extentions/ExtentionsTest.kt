/*
 * Checks the comma list text, digits-only detection and the in-place array shuffles from the
 * extensions package.
 */
package com.brivefen.commons.extentions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ExtentionsTest {
    @Test
    fun textHelpers() {
        assertEquals("3, 5, 8", listOf(3, 5, 8).toStringComma())
        assertTrue("2024".areDigitsOnly())
        // The empty string does not count as digits only, and neither does a sign, a space or a
        // letter.
        for (notDigits in listOf("", "-1", "1 2", "7a")) assertFalse(notDigits, notDigits.areDigitsOnly())
    }

    @Test
    fun shuffleKeepsTheElements() {
        val ints = intArrayOf(1, 2, 3, 4, 5, 6)
        val boxed = arrayOf(1, 2, 3, 4, 5, 6)
        val orders = List(50) {
            val shuffledInts: IntArray = ints.shuffle()
            val shuffledBoxed: Array<Int> = boxed.shuffle()
            // shuffle returns the same array it was given, reordered in place.
            assertSame(ints, shuffledInts)
            assertSame(boxed, shuffledBoxed)
            // The sorted contents are still 1 to 6, so no element was lost or repeated.
            assertEquals((1..6).toList(), ints.sorted())
            assertEquals((1..6).toList(), boxed.sorted())
            ints.toList() to boxed.toList()
        }
        // With 720 possible orders, fifty shuffles that all landed on the same order would mean
        // shuffle is not reordering.
        assertTrue(orders.map { it.first }.distinct().size > 1)
        assertTrue(orders.map { it.second }.distinct().size > 1)
    }
}
