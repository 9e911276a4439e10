/*
 * Checks RandomQuestionGen's questions, each an IntArray of first number, operator code, second
 * number and answer. shownResult recomputes the answer from the sign that AppConstatnts gives for
 * the operator code. Game questions are checked at the edges of each question-number band, and
 * practice questions inside a given [min, max]. Every question must have its larger number first.
 * getRandom4Answers must give four distinct options that include the right answer.
 */
package brivefen.com.mathpuzzles.utils

import brivefen.com.mathpuzzles.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomQuestionGenTest : AppTest() {

    /** The result of the question as the player reads it ("a sign b"); a division must come out whole. */
    private fun shownResult(q: IntArray): Int {
        val (a, b) = q[0] to q[2]
        return when (AppConstatnts.getOperatorInString(q[1])) {
            "+" -> a + b
            "-" -> a - b
            "*" -> a * b
            "\u00f7" -> a / b.also { assertEquals("$a \u00f7 $b is whole", 0, a % b) }
            else -> error("no sign for ${q[1]}")
        }
    }

    @Test
    fun gameQuestionsFollowTheirQuestionNumber() {
        // question number -> range of + and -, range of *
        val ranges = mapOf(
            0 to (1..10 to 2..10), 9 to (1..10 to 2..10), 10 to (5..20 to 2..15), 19 to (5..20 to 2..15),
            20 to (10..50 to 5..20), 29 to (10..50 to 5..20), 34 to (10..50 to 5..20),
            35 to (5..100 to 5..30), 49 to (5..100 to 5..30), 50 to (1..500 to 5..50)
        )
        // The keys sit on both sides of each band edge: 9 and 10 fall in different bands, while 29
        // and 34 share one.
        for ((n, r) in ranges) for (op in 0..3) repeat(60) {
            val q = RandomQuestionGen.getQuestion(n, op)
            assertEquals(op, q[1])
            assertEquals(q.toList().toString(), shownResult(q), q[3])
            assertTrue("larger number first", q[0] >= q[2])
            // Divisions are checked only for a whole result and for order; their numbers are not
            // range-checked.
            if (op == 3) return@repeat
            val range = if (op == 2) r.second else r.first
            assertTrue("question $n: ${q.toList()}", q[0] in range && q[2] in range)
            // Below question 30 the second factor stays at or under 10, even where the band allows
            // up to 20, e.g. question 20.
            if (op == 2 && n < 30) assertTrue("small table below question 30", q[2] <= 10)
        }
    }

    @Test
    fun practiceQuestionsStayInTheChosenRange() {
        // TrainingActivity passes [min, max] and the checked operators
        for (op in 0..3) repeat(200) {
            val q = RandomQuestionGen.getQuestion(listOf(2, 12), op)
            // The second number lies between the minimum and the first number, e.g. 12 and 4,
            // never 4 and 12.
            assertTrue(q.toList().toString(), q[0] in 2..12 && q[2] in 2..q[0])
            assertEquals(q.toList().toString(), shownResult(q), q[3])
        }
    }

    @Test
    fun fourDistinctAnswersHoldTheRightOne() {
        // -4 and 0 are included so the distinct-options check also covers answers at or below
        // zero.
        for (answer in listOf(-4, 0, 5, 6, 144)) repeat(50) {
            val options = RandomQuestionGen.getRandom4Answers(answer)
            assertEquals(4, options.distinct().size)
            assertTrue(answer in options)
        }
    }
}
