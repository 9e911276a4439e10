/*
 * Fills a list with 64 numbers from AppUtils.randInt, using one fresh Random per call.
 */
package com.brivefen.memorygame.findnumberfromgrid

import brivefen.com.mathpuzzles.utils.AppUtils
import java.util.Random

object GridNumberGen {
    fun getNumber(): ArrayList<Int> {
        val random = Random()
        val items = ArrayList<Int>(64)
        while (items.size < 64)
            items.add(AppUtils.randInt(0, 10, random))
        return items
    }
}
