/*
 * Holds the games' random and layout helpers. These are inclusive-range random integers with
 * unique, odd and even variants, a progress-bar fill animation, and randomXY, which picks element
 * positions from a shuffled table of fixed coordinates. randIntUnique is built on randInt, while
 * the odd and even variants each create their own Random.
 */
package brivefen.com.mathpuzzles.utils

import android.animation.ObjectAnimator
import android.util.Log
import android.view.animation.AccelerateInterpolator

import com.brivefen.commons.helper.AppLogger

import java.util.Collections
import java.util.Random

object AppUtils {
    fun startProgressAnim(startCircle: CircleProgressBar) {
        startCircle.maxValue = 100F
        // ObjectAnimator looks up the target's setter for "progress" by name at run time, so that
        // setter must exist on CircleProgressBar. The value rises from 0 to 100 over 1500 ms,
        // speeding up, and ends at the maxValue set above.
        val animation = ObjectAnimator.ofInt(startCircle, "progress", 0, 100)
        animation.duration = 1500
        animation.interpolator = AccelerateInterpolator()
        animation.start()
    }


    //get Random number in given range of min to max
    fun randInt(min: Int, max: Int, random: Random): Int {
        // nextInt(max - min + 1) yields 0..max-min, so the result lies in min..max inclusive; min
        // 3 and max 5 give 3, 4 or 5. If max is below min, the bound is not positive and nextInt
        // throws.
        return random.nextInt(max - min + 1) + min
    }

    //get Unique Random number in given range of min to max
    fun randIntUnique(min: Int, max: Int, random: Random, list: ArrayList<Int>): Int {
        var randomUniqueNum = randInt(min, max, random)

        // Redraws until the value is not in list; if list already holds every value in min..max,
        // this loop never ends.
        while (list.contains(randomUniqueNum)) {
            randomUniqueNum = randInt(min, max, random)
        }
        AppLogger.debugLogs("Test", "randIntUnique " + randomUniqueNum)
        return randomUniqueNum
    }

    //get Random ODD number in given range of min to max
    fun randIntOdd(min: Int, max: Int): Int {
        val maxVal = max - min;
        if (maxVal >= 2) {
            val random = Random()
            // Starts at the first odd number from min and adds an even step chosen from maxVal / 2
            // choices. For min 4 and max 10, maxVal is 6 and nextInt(3) gives 0, 1 or 2, so the
            // result is 5, 7 or 9. Ranges narrower than 2 return 3 whatever min and max are.
            return min + random.nextInt(maxVal / 2) * 2 + if (min % 2 == 0) 1 else 0
        }
        return 3

    }

    //get Random EVEN number in given range of min to max
    fun randIntEven(min: Int, max: Int): Int {
        val maxVal = max - min;
        if (maxVal >= 2) {
            val random = Random()
            // Uses the same scheme from the first even number at or above min; min 3 and max 9
            // give 4, 6 or 8, and narrow ranges return 2.
            return min + random.nextInt(maxVal / 2) * 2 + if (min % 2 == 0) 0 else 1
        }
        return 2

    }


    fun randomXY(maxHeight: Int, maxElements: Int, maxWidth: Int): ArrayList<Pair<Int, Int>> {
        val data = ArrayList<Pair<Int, Int>>()
        val imageDataItems = ArrayList<Pair<Int, Int>>()

        // Height is raised to at least 800 before the offsets below are applied.
        var heightReal: Int = if (maxHeight >= 800) {
            maxHeight
        } else {
            800
        }

        // Below 12 elements a 15-point table is used; otherwise the table has 21 points, plus 3
        // more when maxElements exceeds 19.
        if (maxElements < 12) {
            data.add(Pair(10, 10))
            data.add(Pair(40, 260))
            data.add(Pair(100, 530))
            data.add(Pair(150, 720))
            data.add(Pair(240, 350))
            data.add(Pair(320, 30))
            data.add(Pair(390, 250))
            data.add(Pair(540, 10))
            data.add(Pair(590, 200))
            data.add(Pair(10, heightReal - 180))
            data.add(Pair(60, heightReal - 300))
            data.add(Pair(maxWidth - 50, heightReal / 2))
            data.add(Pair(maxWidth - 180, 540))
            data.add(Pair(maxWidth - 40, heightReal - 50))
            data.add(Pair(maxWidth / 2, heightReal / 2))

        } else {
            data.add(Pair(10, 10))
            data.add(Pair(40, 260))
            data.add(Pair(100, 330))
            data.add(Pair(240, 350))
            data.add(Pair(150, 20))
            data.add(Pair(320, 30))
            data.add(Pair(390, 250))
            data.add(Pair(540, 10))
            data.add(Pair(590, 200))
            data.add(Pair(10, heightReal - 180))
            data.add(Pair(60, heightReal - 300))
            data.add(Pair(maxWidth - 50, heightReal / 2))
            data.add(Pair(maxWidth - 120, 540))
            data.add(Pair(maxWidth - 40, heightReal - 50))
            data.add(Pair(maxWidth / 2, heightReal / 2))
            data.add(Pair((maxWidth / 2) + 50, (heightReal / 2) + 120))
            data.add(Pair((maxWidth / 2) - 100, (heightReal / 2) + 220))
            data.add(Pair((maxWidth / 2) + 80, (heightReal -120)))

            data.add(Pair((maxWidth / 2) - 180, (heightReal / 2) + 320))
            data.add(Pair((maxWidth / 2) - 180, (heightReal -100)))
            data.add(Pair(maxWidth / 2, (heightReal / 2)-20))


            if (maxElements > 19) {
                data.add(Pair(maxWidth / 3, (heightReal -220)))
                data.add(Pair((maxWidth / 2) - 180, (heightReal / 2)-220))
                data.add(Pair((maxWidth / 2) + 280, (heightReal / 2) -220))
            }
        }


        Collections.shuffle(data)

        var i = 0
        // Takes maxElements + 1 points, at indexes 0 through maxElements, so a maxElements of 11
        // takes 12 of the 15. Above 23 the 24-point table runs out and data[i] throws
        // IndexOutOfBoundsException.
        while (i <= maxElements) {
            imageDataItems.add(data[i])
            Log.d("Test==","data[i].first " + data[i].first + " data[i].second " + data[i].second)
            i++
        }
        return imageDataItems
    }
}
