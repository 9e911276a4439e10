package brivefen.com.mathpuzzles.seriesofmath

// Runs when the question timer finishes and advances to the next question.
internal class SeriesOfMathActivityQuestionTimerOnFinishClosure(val activity: SeriesOfMathActivity) : (Int) -> Unit {
    /**
     * The argument is ignored; every timer finish advances.
     */
    override fun invoke(p1: Int) {
        activity.moveToNextScreen()
    }
}
