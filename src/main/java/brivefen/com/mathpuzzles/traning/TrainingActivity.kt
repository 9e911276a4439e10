/*
 * Reads a practice setup from the form and opens the quick or timed game with it, or opens the
 * study screen for squares or cubes. startPractice collects the ticked operators and the three
 * numbers. At the first failed check it rejects the input with one toast message. Otherwise it
 * passes operators, range and seconds as extras marked as coming from training, then closes this
 * screen.
 */
package brivefen.com.mathpuzzles.traning

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.brivefen.commons.extentions.toast

import kotlinx.android.synthetic.main.activity_training.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts

// Practice setup: operators, number range and seconds for the quick or the timed practice
class TrainingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        btnTrainingQuick.setOnClickListener { startPractice(MainActivity::class.java) }
        btnTrainingTimer.setOnClickListener { startPractice(TimerActivity::class.java) }
        // true opens the squares study, false the cubes study.
        btnTrainingSquares.setOnClickListener { startStudy(true) }
        btnTrainingCubes.setOnClickListener { startStudy(false) }
    }

    private fun startStudy(square: Boolean) {
        val intent = Intent(this, StudyActivity::class.java)
        intent.putExtra(AppConstatnts.IK_SQUARE, square)
        startActivity(intent)
    }

    /**
     * game is the activity class to start, either MainActivity or TimerActivity.
     */
    private fun startPractice(game: Class<*>) {
        // Operators are added in a fixed order (plus, minus, multiply, divide), whatever order the
        // boxes were ticked in.
        val operators = ArrayList<Int>()
        if (chkTrainingPlus.isChecked) operators.add(AppConstatnts.PLUS)
        if (chkTrainingMinus.isChecked) operators.add(AppConstatnts.MINUS)
        if (chkTrainingMultiply.isChecked) operators.add(AppConstatnts.MULTIPLE)
        if (chkTrainingDivide.isChecked) operators.add(AppConstatnts.DIVIDED)
        // Blank, non-numeric or out-of-range text becomes null and leads to the fill-all message.
        val min = edtTrainingMin.text.toString().trim().toIntOrNull()
        val max = edtTrainingMax.text.toString().trim().toIntOrNull()
        val seconds = edtTrainingSeconds.text.toString().trim().toIntOrNull()
        if (min == null || max == null || seconds == null) {
            toast(getString(R.string.practice_fill_all))
            return
        }
        // Checks run in order and only the first failure is shown. Example: min 0 and max 10 with
        // only divide ticked passes the first three checks and gets the divide message.
        val error = when {
            min > max -> R.string.practice_min_above_max
            operators.isEmpty() -> R.string.practice_no_operator
            seconds < 1 -> R.string.practice_seconds_zero
            // With divide ticked, the range must start at 1 or higher.
            min < 1 && operators.contains(AppConstatnts.DIVIDED) -> R.string.practice_divide_zero
            else -> 0
        }
        if (error != 0) {
            toast(getString(error))
            return
        }
        val intent = Intent(this, game)
        intent.putExtra(AppConstatnts.IK_ISFROM, AppConstatnts.FROM_TRAINING)
        intent.putIntegerArrayListExtra(AppConstatnts.IK_OPERATORS, operators)
        // Sent as a two-element list, with min first and max second.
        intent.putIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX, arrayListOf(min, max))
        intent.putExtra(AppConstatnts.IK_TIME_SEC, seconds)
        startActivity(intent)
        // Finishing here means back from the game does not return to this form.
        finish()
    }
}
