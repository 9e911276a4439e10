/*
 * Supplies random values, per-question number ranges and circle counts, with difficulty rising by
 * question number.
 */
package brivefen.com.mathpuzzles.utils

import java.util.Random

object SortRandomGenrator {

    /**
     * There is no guard on the bounds: max below min gives a non-positive bound, which
     * Random.nextInt rejects with an exception.
     */
    fun randInt(min: Int, max: Int, rand: Random): Int {
        return rand.nextInt((max - min) + 1) + min
    }

    fun getMaxNumber(questionNumber: Int): Pair<Int, Int> {
        // Branches are tried in order, so shared edges go to the earlier branch: 15 gives (10,
        // 99), 25 gives (25, 99) and 50 gives (50, 99), while 0 or less gives (1, 20).
        return when {
            questionNumber == 1 -> {
                Pair(1, 10)
            }
            questionNumber <= 3 -> {
                Pair(1, 20)
            }
            questionNumber <= 5 -> {
                Pair(5, 50)
            }
            questionNumber in 6..15 -> {
                Pair(10, 99)
            }
            questionNumber in 15..25 -> {
                Pair(25, 99)
            }
            questionNumber in 25..50 -> {
                Pair(50, 99)
            }
            else -> {
                Pair(100, 500)
            }
        }
    }

    fun getMaxCircles(questionNumber: Int): Int {
        // The effective mapping is: up to 5 gives 5, 6..10 gives 6, 11..25 gives 8, and above 25
        // gives 10.
        return if (questionNumber > 5) {
            when {
                questionNumber in 5..10 -> {
                    6
                }
                questionNumber in 10..25 -> {
                    8
                }
                else -> {
                    10
                }
            }

        } else 5
    }

}
