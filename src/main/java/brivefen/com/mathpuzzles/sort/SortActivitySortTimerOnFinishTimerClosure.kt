/*
 * Ignores remainingMs and calls the activity's moveToResultScreen with false when invoked.
 */
package brivefen.com.mathpuzzles.sort

class SortActivitySortTimerOnFinishTimerClosure(private val activity: SortActivity) : (Int) -> Unit {
    override fun invoke(remainingMs: Int) {
        activity.moveToResultScreen(false)
    }
}
