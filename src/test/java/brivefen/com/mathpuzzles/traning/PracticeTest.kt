/*
 * Tests the practice flow. The setup form checks its input, then starts Quick or Timer with the
 * extras is_from, operators, mm (min and max) and ts (seconds). Practice runs end on
 * TrainingResultActivity, which lists right and wrong answers. Generated operands stay inside the
 * range even when questions repeat. StudyActivity lists squares or cubes. Several tests pause the
 * Choreographer so that frames follow the test clock.
 */
package brivefen.com.mathpuzzles.traning

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brivefen.com.mathpuzzles.AppTest
import brivefen.com.mathpuzzles.GamePlay.answer
import brivefen.com.mathpuzzles.GamePlay.play
import brivefen.com.mathpuzzles.GamePlay.seedBest
import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.database.Home
import brivefen.com.mathpuzzles.homeold.HomeOldActivity
import brivefen.com.mathpuzzles.quick.MainActivity
import brivefen.com.mathpuzzles.timer.TimerActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

class PracticeTest : AppTest() {

    /** Opens the setup, fills it in and taps [button]: returns the setup screen. */
    private fun fillSetup(min: String, max: String, seconds: String, button: Int, vararg operators: Int) =
        start(TrainingActivity::class.java).apply {
            // Every box is set, ticked only when its operator was passed. The form therefore never
            // depends on default ticks.
            mapOf(AppConstatnts.PLUS to R.id.chkTrainingPlus, AppConstatnts.MINUS to R.id.chkTrainingMinus,
                AppConstatnts.MULTIPLE to R.id.chkTrainingMultiply, AppConstatnts.DIVIDED to R.id.chkTrainingDivide)
                .forEach { (op, id) -> findViewById<CheckBox>(id).isChecked = op in operators }
            findViewById<EditText>(R.id.edtTrainingMin).setText(min)
            findViewById<EditText>(R.id.edtTrainingMax).setText(max)
            findViewById<EditText>(R.id.edtTrainingSeconds).setText(seconds)
            // apply returns the setup activity itself, so callers can inspect it after the click.
            findViewById<Button>(button).performClick()
        }

    /** The texts a RecyclerView shows in its rows' [textId]. */
    private fun rows(list: RecyclerView, textId: Int): List<String> {
        // Laying out on a tall 1080-wide area creates a view holder for every row. Without it
        // findViewHolderForAdapterPosition returns null, and !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(textId).text.toString()
        }
    }

    @Test
    fun setupRefusesAnEmptyFieldAMinAboveTheMaxAndNoOperator() {
        // Each case gives min, max, seconds, the expected toast and the ticked operators: an empty
        // min, a min of 30 above a max of 20, and no operator.
        listOf(
            arrayOf("", "20", "10", R.string.practice_fill_all, intArrayOf(AppConstatnts.PLUS)),
            arrayOf("30", "20", "10", R.string.practice_min_above_max, intArrayOf(AppConstatnts.PLUS)),
            arrayOf("1", "20", "10", R.string.practice_no_operator, intArrayOf()),
        ).forEach { (min, max, seconds, message, operators) ->
            val screen = fillSetup(min as String, max as String, seconds as String, R.id.btnTrainingQuick, *(operators as IntArray))
            assertEquals(app.getString(message as Int), ShadowToast.getTextOfLatestToast())
            // A refused setup starts nothing and stays open so it can be corrected.
            assertNull(nextStarted(screen))
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun setupStartsQuickAndTimedPracticeWithTheChosenSettings() {
        mapOf(R.id.btnTrainingQuick to MainActivity::class.java, R.id.btnTrainingTimer to TimerActivity::class.java)
            .forEach { (button, game) ->
                val screen = fillSetup("2", "12", "30", button, AppConstatnts.MINUS, AppConstatnts.DIVIDED)
                val sent = nextStarted(screen)!!
                assertEquals(game.name, sent.component!!.className)
                assertEquals(AppConstatnts.FROM_TRAINING, sent.getIntExtra("is_from", 0))
                // Operators arrive in checkbox order, mm carries min then max (2 and 12), and ts
                // carries 30.
                assertEquals(listOf(AppConstatnts.MINUS, AppConstatnts.DIVIDED), sent.getIntegerArrayListExtra("operators"))
                assertEquals(listOf(2, 12), sent.getIntegerArrayListExtra("mm"))
                assertEquals(30, sent.getIntExtra("ts", 0))
                // After launching a game, the setup screen closes itself.
                assertTrue(screen.isFinishing)
            }
    }

    @Test
    fun practiceRunEndsOnTheResultWithRightAndWrongAnswersListed() {
        // a best score skips the first-run how-to-play
        ApplicationBootstrap.mathDataBase.homeDao().insert(Home(null, "quick", "1", "5", "Quick", "c"))
        // ended by a wrong answer, then by the time running out: no answer shown for the last question
        ShadowChoreographer.setPaused(true) // frames only as the clock runs, else the time runs out at the start
        listOf(true, false).forEach { tapWrong ->
            val game = start(MainActivity::class.java) {
                putExtra("is_from", AppConstatnts.FROM_TRAINING)
                putIntegerArrayListExtra("operators", arrayListOf(AppConstatnts.PLUS))
                // Operands range from 100 to 999, with 10 s per question.
                putIntegerArrayListExtra("mm", arrayListOf(100, 999))
                putExtra("ts", 10)
            }
            play(1500)
            val buttons = listOf(R.id.question1, R.id.question2, R.id.question3, R.id.question4)
                .map { game.findViewById<Button>(it) }
            fun question() = game.findViewById<TextView>(R.id.txtQuestion).text.toString()
            // The right row is the question with its "?" filled by the correct answer.
            val right = question().replace("?", game.correctAnswer)
            buttons.first { it.text == game.correctAnswer }.performClick()
            val wrongButton = buttons.first { it.text != game.correctAnswer }
            // question() is read again after the right tap, so this is the second question. If
            // time runs out, its "?" becomes empty.
            val wrong = question().replace("?", if (tapWrong) wrongButton.text.toString() else "")
            if (tapWrong) wrongButton.performClick()
            // 3,000 ms after a wrong tap, or 11,600 ms, which is past the 10 s limit, for time to
            // run out.
            play(if (tapWrong) 3000 else 11_600)

            val sent = nextStarted(game)!!
            assertEquals(TrainingResultActivity::class.java.name, sent.component!!.className)
            val result = Robolectric.buildActivity(TrainingResultActivity::class.java, sent).setup().get()
            assertEquals(listOf(right), rows(result.findViewById(R.id.rcvCorrectAns), R.id.txtResult))
            assertEquals(listOf(wrong), rows(result.findViewById(R.id.rcvWrongAns), R.id.txtResult))
            // The count is formatted with "1".
            assertEquals(app.getString(R.string.number_of_questions, "1"),
                result.findViewById<TextView>(R.id.txtNumberOfQuestions).text.toString())
            result.findViewById<Button>(R.id.btnHome).performClick()
            val home = shadowOf(result).nextStartedActivity
            assertEquals(HomeOldActivity::class.java.name, home.component!!.className)
            val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Masking keeps only the new-task, clear-task and clear-top bits, so all three must be
            // set and other flags are ignored.
            assertEquals(newTask, home.flags and newTask)
        }
    }

    @Test
    fun practiceQuestionsStayInTheChosenRangeAlsoWhenTheyRepeat() {
        ShadowChoreographer.setPaused(true)
        seedBest("quick", "timer")
        fun practice(): Intent.() -> Unit = {
            putExtra("is_from", AppConstatnts.FROM_TRAINING)
            putIntegerArrayListExtra("operators", arrayListOf(AppConstatnts.PLUS))
            putIntegerArrayListExtra("mm", arrayListOf(100, 101)) // three questions in all
        }
        val quick = start(MainActivity::class.java, practice())
        val timer = start(TimerActivity::class.java, practice())
        // Both games were started first, so one 1,500 ms step covers both countdowns.
        play(1500)
        mapOf(quick to { quick.correctAnswer }, timer to { timer.correctAnswer }).forEach { (game, correct) ->
            repeat(6) {
                val question = game.findViewById<TextView>(R.id.txtQuestion).text.toString()
                // The first and third words are the operands; for example, "100 + 101" gives 100
                // and 101.
                val (a, _, b) = question.split(Regex("\\s+"))
                assertTrue(question, a.toInt() in 100..101 && b.toInt() in 100..101)
                // The window's decor view is passed as the view holding the option buttons.
                answer(game.window.decorView, correct(), true)
            }
        }
    }

    @Test
    fun studyShowsSquaresOrCubes() {
        // true means squares and false means cubes. 7 should appear in the first block and 50 in
        // the last.
        mapOf(true to listOf("7² = 49", "50² = 2500"), false to listOf("7³ = 343", "50³ = 125000"))
            .forEach { (square, shown) ->
                val study = start(StudyActivity::class.java) { putExtra("square", square) }
                val blocks = rows(study.findViewById(R.id.rcvStudy), R.id.txtTables)
                // Five blocks of ten cover 1 to 50.
                assertEquals(5, blocks.size)
                // Each block opens with its range line, such as "1-10", followed by one line per
                // number.
                assertTrue(blocks[0], blocks[0].startsWith("1-10\n") && shown[0] in blocks[0].lines())
                assertTrue(blocks[4], blocks[4].startsWith("41-50\n") && shown[1] in blocks[4].lines())
                // The action bar title names the kind shown.
                assertEquals(app.getString(if (square) R.string.square else R.string.cube), study.supportActionBar!!.title)
            }
    }
}
