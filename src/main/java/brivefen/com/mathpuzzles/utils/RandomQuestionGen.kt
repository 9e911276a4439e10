/*
 * Builds random arithmetic questions as four-int arrays of [left operand, operator code, right
 * operand, result], and makes multiple-choice answer sets for them. The level-based getQuestion
 * takes its operand ranges from the question number through getMinMax, except division, which
 * draws a ready pair from ApplicationBootstrap.divideNumbers. The other getQuestion takes explicit
 * bounds. Both put the larger operand first, and randInt supplies every random value with
 * inclusive bounds.
 */
package brivefen.com.mathpuzzles.utils

import java.util.Random

object RandomQuestionGen {
    /**
     * Example: questionNumber 12 with PLUS gives the range 5..20, so a=7 and b=15 are swapped and
     * the result is [15, PLUS, 7, 22]; an unknown operator gets result 0.
     */
    fun getQuestion(questionNumber: Int, operatorSign: Int): IntArray {
        val ran = Random()
        val equation = IntArray(4)
        var a: Int
        var b: Int
        var c_sum: Int
        when (operatorSign) {
            AppConstatnts.DIVIDED -> {
                val listOfItems = ApplicationBootstrap.divideNumbers
                // The index runs 0..20 inclusive, so divideNumbers must hold at least 21 pairs;
                // the result is the integer quotient of the chosen pair.
                val questionIndex = randInt(0, 20, ran)
                val mapItem = listOfItems[questionIndex]
                a = mapItem.first
                b = mapItem.second
                c_sum = a / b
            }
            else -> {
                val minMax = getMinMax(questionNumber, operatorSign)
                a = randInt(minMax[0], minMax[1], ran)
                // Before question 30, multiplication caps b at 10, so after the swap one factor is
                // still at most 10.
                b = if (questionNumber < 30 && operatorSign == AppConstatnts.MULTIPLE)
                    randInt(minMax[0], 10, ran)
                else
                    randInt(minMax[0], minMax[1], ran)
                // Putting the larger value first keeps subtraction results at zero or above.
                if (b > a) {
                    val temp = a
                    a = b
                    b = temp
                }
                when (operatorSign) {
                    AppConstatnts.PLUS -> c_sum = a + b
                    AppConstatnts.MINUS -> c_sum = a - b
                    AppConstatnts.MULTIPLE -> c_sum = a * b
                    else -> c_sum = 0
                }
            }
        }

        equation[0] = a
        equation[1] = operatorSign
        equation[2] = b
        equation[3] = c_sum
        return equation

    }
    /**
     * Uses the same layout with explicit inclusive bounds. For division with a=17 and b=5, a drops
     * to 15 and the result is 3; because a is at least b, the quotient is at least 1. A lower
     * bound of 0 can make b zero, and the modulo then throws.
     */
    fun getQuestion(minMaxElements: List<Int>, operatorSign: Int)  : IntArray{
        val ran = Random()
        val equation = IntArray(4)
        var a = randInt(minMaxElements[0], minMaxElements[1], ran)
        var b = randInt(minMaxElements[0], minMaxElements[1], ran)
        if (b > a) {
            val temp = a
            a = b
            b = temp
        }
        val c_sum: Int
        when (operatorSign) {
            AppConstatnts.PLUS -> c_sum = a + b
            AppConstatnts.MINUS -> c_sum = a - b
            AppConstatnts.MULTIPLE -> c_sum = a * b
            AppConstatnts.DIVIDED -> { a -= a % b; c_sum = a / b } // whole results: a made a multiple of b
            else -> c_sum = 0
        }
        equation[0] = a
        equation[1] = operatorSign
        equation[2] = b
        equation[3] = c_sum
        return equation
    }

    private fun getMinMax(questionNumber: Int, operatorSign: Int): List<Int> {
        return when (operatorSign) {
            AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED -> getMinMaxForMul(questionNumber)
            else -> getMinMaxForPlusMinus(questionNumber)
        }
    }

    private fun getMinMaxForPlusMinus(questionNumber: Int) : List<Int> {
        // Ranges widen as the question number grows; for example, question 40 gives 5..100.
        if (questionNumber < 10) {
            return listOf(1, 10)
        } else if (questionNumber < 20) {
            return listOf(5, 20)
        } else if (questionNumber < 35) {
            return listOf(10, 50)
        } else if (questionNumber < 50) {
            return listOf(5, 100)
        } else {
            return listOf(1, 500)
        }
    }
    private fun getMinMaxForMul(questionNumber: Int) : List<Int> {
        if (questionNumber < 10) {
            return listOf(2, 10)
        } else if (questionNumber < 20) {
            return listOf(2, 15)
        } else if (questionNumber < 35) {
            return listOf(5, 20)
        } else if (questionNumber < 50) {
            return listOf(5, 30)
        } else {
            return listOf(5, 50)
        }
    }

    /**
     * Both ends are inclusive: randInt(3, 5) returns 3, 4 or 5.
     */
    fun randInt(min: Int, max: Int, rand: Random): Int {
        val randomNum: Int
        // An empty range yields 1
        if (max - min + 1 > 0)
            randomNum = rand.nextInt(max - min + 1) + min
        else
            randomNum = 1

        return randomNum
    }
    /**
     * Returns the answer plus three distinct other values in random order; the set drops repeats,
     * and each range spans at least six values, so the loop ends. Above 5, every value lies in
     * answer..answer+5 (8 gives 8 to 13); otherwise values may be negative.
     */
    fun getRandom4Answers(answer: Int): List<Int> {
        val ran = Random()
        val set = linkedSetOf<Int>()
        set.add(answer)
        while (set.size < 4) {
            if (answer > 5)
                set.add(randInt(answer, answer + 5, ran))
            else
                set.add(randInt(answer - 5, answer + 5, ran))
        }
        return set.shuffled()
    }

    fun getOperator(): Int {
         return listOf(AppConstatnts.PLUS, AppConstatnts.MINUS, AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED).shuffled()[0]
     }
    fun getAllOperators(): List<Int>  {
        return listOf(AppConstatnts.PLUS, AppConstatnts.MINUS, AppConstatnts.MULTIPLE, AppConstatnts.DIVIDED).shuffled()
     }
    /**
     * An empty list throws, because element 0 of the shuffled copy is read.
     */
    fun getOperator(operators: List<Int>): Int {
         return operators.shuffled()[0]
     }
}
