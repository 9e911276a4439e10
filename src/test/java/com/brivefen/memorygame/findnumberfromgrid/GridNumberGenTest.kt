/*
 * Checks that getNumber gives 64 values, one for each cell of an 8×8 grid, each from 0 to 10.
 */
package com.brivefen.memorygame.findnumberfromgrid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GridNumberGenTest {
    @Test
    fun fillsTheEightByEightGridWithNumbersUpToTen() {
        val grid = GridNumberGen.getNumber()
        assertEquals(64, grid.size)
        assertTrue(grid.all { it in 0..10 })
    }
}
