/*
 * Timer-finish callback that ignores its value and advances the activity.
 */
package brivefen.com.mathpuzzles.quick

internal class MainActivityQuestionTimerOnFinishClosure(private val activity: MainActivity) : (Int) -> Unit {

    override fun invoke(value: Int) {
        activity.moveToNextScreen()
    }
}
