/*
 * In-place shuffles: each index i swaps with a random index in 0..i, and the same array is
 * returned.
 */
package com.brivefen.commons.extentions

import java.util.Random

fun IntArray.shuffle(): IntArray {
    val rnd = Random()
    for (i in 0..size - 1) {
        val index = rnd.nextInt(i + 1)
        // Simple swap
        val a = get(index)
        set(index, get(i))
        set(i, a)
    }
    return this
}


fun <T> Array<T>.shuffle(): Array<T> {
    val rnd = Random()
    // Index 0 could only swap with itself, so the loop starts at 1.
    for (i in 1 until size) {
        val j = rnd.nextInt(i + 1)
        val temp = this[i]
        this[i] = this[j]
        this[j] = temp
    }

    return this
}
