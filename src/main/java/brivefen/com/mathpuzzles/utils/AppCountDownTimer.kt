/*
 * Adapts CountDownTimer so subclasses implement onTickTimer and onFinishTimer, which the
 * framework's onTick and onFinish forward to; startTimer starts it, and stopTimer cancels it and
 * catches any exception cancel throws.
 */
package brivefen.com.mathpuzzles.utils

import android.os.CountDownTimer

abstract class AppCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    abstract fun onTickTimer(millisUntilFinished: Long)

    override fun onTick(millisUntilFinished: Long) {
        onTickTimer(millisUntilFinished)
    }


    abstract fun onFinishTimer()

    override fun onFinish() {
        onFinishTimer()
    }

    fun startTimer() {
        this.start()
    }

    fun stopTimer() {
        try {
            this.cancel()
        } catch (e: Exception) {
            e.message
        }
    }
}
