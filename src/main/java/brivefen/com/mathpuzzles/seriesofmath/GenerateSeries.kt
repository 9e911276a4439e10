/*
 * Keeps two shuffled copies of the stored number series, one of its first ten entries and one of
 * the full list. loadData must run before getQuestion, which reads from one of them.
 */
package brivefen.com.mathpuzzles.seriesofmath

import brivefen.com.mathpuzzles.utils.ApplicationBootstrap

object GenerateSeries {
    private lateinit var allQuestions: MutableList<Triple<String, Int, IntArray>>
    private lateinit var first5Questions: MutableList<Triple<String, Int, IntArray>>

    fun loadData() {
        first5Questions = ApplicationBootstrap.seriesOfNumbers.subList(0, 10).toMutableList()
        allQuestions = ApplicationBootstrap.seriesOfNumbers.toMutableList()

        first5Questions.shuffle()
        allQuestions.shuffle()
    }

    fun getQuestion(questionNumber: Int): Triple<String, Int, IntArray> {
        // For example, question 3 reads first5Questions[3] and question 7 reads allQuestions[7].
        return if (questionNumber < 5) first5Questions[questionNumber]
        else allQuestions[questionNumber]
    }
}
