/*
 * Runs one timed multiple-choice round. onResume shows a 1.5 s start overlay, then setData either
 * draws a question from a prepared list (home entry) or builds an arithmetic question from intent
 * ranges and operators, and starts a QuestionTimer plus a progress bar over gameTime seconds. A
 * tap on one of the four option buttons cancels the timer: a right choice raises the score, loads
 * the next question and restarts timer and bar, while a wrong choice or an expired timer goes
 * through wrongAnswer. wrongAnswer highlights the correct button, locks input and after 4 s opens
 * the result screen. timer, animation and wrongAnswerTimer are lateinit and shared by these paths,
 * so the lifecycle callbacks wrap their cancel calls in try blocks.
 */
package brivefen.com.mathpuzzles.squreroot

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button

import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.helper.AppLogger

import java.util.Random

import kotlinx.android.synthetic.main.activity_square_root.*
import kotlinx.android.synthetic.main.four_options.view.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class SquareRootActivity : GameBaseActivity() {
    lateinit var view: View
    /**
     * Rebuilt in setData for a new round and in onResume for a paused question; onClick cancels it
     * before judging a tap.
     */
    lateinit var timer: QuestionTimer
    /**
     * Assigned only inside wrongAnswer, so it stays uninitialized until the round ends.
     */
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Kept as text so it can be compared with the button labels and passed to the result screen.
     */
    var correctAnswer = "0"
    /**
     * Holds the label of a wrongly tapped button. It stays empty when time runs out, and WrongAns
     * reads that as a timeout.
     */
    var selectedNumber = ""
    /**
     * Seconds per question, default 10, replaced by the intent value in setData.
     */
    var gameTime = 10
    var from = AppConstatnts.FROM_HOME
    /**
     * Gets one solved equation per generated question; the last one is dropped on a wrong answer.
     */
    val correctAnswerList = arrayListOf<String>()
    lateinit var context: Context
    lateinit var animation: ObjectAnimator
    /**
     * Indices of squareRootsList already used, passed to randIntUnique for the lower score bands.
     */
    val askedQuestion = ArrayList<Int>()
    /**
     * Set by the pause button so onResume continues the current question instead of calling
     * setData.
     */
    var pauseGame = false
    var currentQuestionNumber = 0
    /**
     * Cleared in onPause so the delayed start runnable does nothing once the screen is left.
     */
    var isActivityLive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_root)
        init()
    }

    /**
     * Inflates the four-option layout into parentLayout, sends all four buttons to onClick and
     * hides the life icon.
     */
    private fun init() {
        view = LayoutInflater.from(this).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(view)
        view.question2.setOnClickListener { onClick(it) }
        view.question1.setOnClickListener { onClick(it) }
        view.question3.setOnClickListener { onClick(it) }
        view.question4.setOnClickListener { onClick(it) }
        txtScore.text = "0"
        context = this
        setTop()
        imgLife.makeGone()
        // txtTimer keeps the remaining seconds while paused; onResume reads them to rebuild the
        // timer.
        imgPause.setOnClickListener {
            val i = Intent(this, PauseActivity::class.java)
            i.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_SquareRoot)
            startActivity(i)
            pauseGame = true
            timer.cancel()
        }
    }

    /**
     * Reads the entry mode and time per question, loads the first question and starts a fresh
     * timer. For example, IK_TIME_SEC 15 gives a 15000 ms timer ticking every 100 ms.
     */
    private fun setData() {
        from = intent.getIntExtra(AppConstatnts.IK_ISFROM, AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra(AppConstatnts.IK_TIME_SEC, 10)
        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            // Both lists are force-unwrapped, so a non-home launch without these extras throws
            // here.
            getQuestion(
                intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!,
                intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!
            )
        }
        timer = QuestionTimer(gameTime * 1000L, 100)
        timer.start()
        setProgressAnimate(0)
        txtTimer.text = gameTime.toString()
    }

    override fun onResume() {
        super.onResume()
        isActivityLive = true
        startRR.visibility = View.VISIBLE
        AppUtils.startProgressAnim(startCircle)
        // After the start countdown, continue a paused question or begin a new round
        startHandler.postDelayed({
            if (isActivityLive) {
                startRR.visibility = View.GONE
                // With gameTime 10 and txtTimer showing 4 after a pause, a 4000 ms timer starts
                // and the bar resumes from 6 s of progress.
                if (txtTimer.textInt() <= gameTime && pauseGame) {
                    pauseGame = false
                    timer = QuestionTimer(1000L * txtTimer.textInt(), 100)
                    timer.start()
                    setProgressAnimate(gameTime - txtTimer.textInt())
                } else
                    setData()
            }
        }, 1500)
    }

    /**
     * The bar runs from 0 to 1000, starting at the elapsed fraction and lasting the remaining
     * seconds. For example, gameTime 10 and progressFrom 6 start at 600 for 4000 ms. A gameTime of
     * 0 would divide by zero.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        animation = ObjectAnimator.ofInt(
            progressBar,
            "progress",
            progressFrom * 1000 / gameTime, 1000
        )
        animation.duration = (gameTime - progressFrom) * 1000L
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    /**
     * Fills a 0–3000 circle over 3 s while the 4 s WrongAns delay runs.
     */
    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        circularProgress.max = 3000
        val circularProgressAnimation = ObjectAnimator.ofInt(
            circularProgress,
            "progress",
            0, 3000
        )
        circularProgressAnimation.duration = 3000
        circularProgressAnimation.interpolator = AccelerateDecelerateInterpolator()
        circularProgressAnimation.start()
    }

    /**
     * Difficulty follows the score. Scores 0–4 pick an index with bounds 0 and 10, scores 5–14 use
     * bounds 5 and 30, and from 15 on randInt uses bounds 5 and 49 without checking askedQuestion.
     */
    private fun getQuestion() {
        selectedNumber = ""
        val index: Int = if (txtScore.textInt() < 5) {
            AppUtils.randIntUnique(
                0,
                10,
                Random(),
                askedQuestion
            )
        } else if (txtScore.textInt() < 15) {
            AppUtils.randIntUnique(
                5,
                30,
                Random(),
                askedQuestion
            )
        } else {
            AppUtils.randInt(
                5,
                49, Random()
            )
        }
        askedQuestion.add(index)
        // The entry's first value is shown after the squareRoot label, the second is shuffled into
        // the four options, and the third is the answer.
        val question = ApplicationBootstrap.squareRootsList[index]
        txtQuestion.text = getString(R.string.squareRoot) + question.first
        correctAnswer = question.third.toString()
        val answers = question.second.shuffle()
        view.question1.text = answers[0].toString()
        view.question2.text = answers[1].toString()
        view.question3.text = answers[2].toString()
        view.question4.text = answers[3].toString()
    }

    /**
     * Builds the question from elements 0, 2 and 3 of the generated list: the two operands and the
     * result. Element 1 is not read here.
     */
    private fun getQuestion(minMax: List<Int>, operator: List<Int>) {
        val oper = RandomQuestionGen.getOperator(operator)
        val question = RandomQuestionGen.getQuestion(minMax, oper)
        txtQuestion.text =
            "${question[0]} ${AppConstatnts.getOperatorInString(oper)} ${question[2]} = ?"
        correctAnswer = question[3].toString()
        val answers = RandomQuestionGen.getRandom4Answers(question[3])
        view.question1.text = answers[0].toString()
        view.question2.text = answers[1].toString()
        view.question3.text = answers[2].toString()
        view.question4.text = answers[3].toString()
        correctAnswerList.add("${question[0]} ${AppConstatnts.getOperatorInString(oper)} ${question[2]} = ${question[3]}")
        currentQuestionNumber++
    }

    /**
     * The timer is cancelled first so its onFinish cannot also call wrongAnswer while this tap is
     * handled.
     */
    private fun onClick(it: View) {
        it.elasticAnim()
        timer.cancel()
        vibrate()
        playSound()
        var isRightClicked: Boolean
        // Each branch compares the tapped button's label with correctAnswer. A miss records the
        // label and turns that button red.
        when (it.id) {
            view.question1.id -> {
                if (view.question1.text == correctAnswer)
                    isRightClicked = true
                else {
                    isRightClicked = false
                    selectedNumber = view.question1.text.toString()
                    view.question1.wrongButtonStyle()
                }
            }
            view.question2.id -> {
                if (view.question2.text == correctAnswer)
                    isRightClicked = true
                else {
                    isRightClicked = false
                    selectedNumber = view.question2.text.toString()
                    view.question2.wrongButtonStyle()
                }
            }
            view.question3.id -> {
                if (view.question3.text == correctAnswer)
                    isRightClicked = true
                else {
                    isRightClicked = false
                    selectedNumber = view.question3.text.toString()
                    view.question3.wrongButtonStyle()
                }
            }
            view.question4.id -> {
                if (view.question4.text == correctAnswer)
                    isRightClicked = true
                else {
                    isRightClicked = false
                    selectedNumber = view.question4.text.toString()
                    view.question4.wrongButtonStyle()
                }
            }
            else -> {
                isRightClicked = false
            }
        }
        if (isRightClicked) {
            var tempScore = 0
            // An empty score label leaves tempScore at 0 instead of counting this answer.
            if (txtScore.text.toString().isNotEmpty())
                tempScore = txtScore.textInt() + 1
            txtScore.text = tempScore.toString()
            if (from == AppConstatnts.FROM_HOME) {
                getQuestion()
            } else {
                getQuestion(
                    intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!,
                    intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!
                )
            }
            timer.start()
            // The old bar animation is cancelled before a new one starts from zero.
            stopProgressAnimation()
            setProgressAnimate(0)
        } else {
            // In home mode the list is empty, so nothing is removed.
            if (correctAnswerList.isNotEmpty())
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            wrongAnswer()
        }
    }

    /**
     * Shared end path for a wrong tap and for QuestionTimer running out.
     */
    private fun wrongAnswer() {
        stopProgressAnimation()
        setcircularProgressAnimate()
        wrongAnswerTimer = WrongAns(4000, 100)
        wrongAnswerTimer.start()
        // Locks all options and the pause button so nothing interrupts the 4 s before the result
        // screen.
        view.question1.isEnabled = false
        view.question2.isEnabled = false
        view.question3.isEnabled = false
        view.question4.isEnabled = false
        imgPause.isClickable = false
        // Each label is checked separately, so every button matching the answer turns green.
        if (view.question1.text == correctAnswer)
            view.question1.correctButtonStyle()
        if (view.question2.text == correctAnswer)
            view.question2.correctButtonStyle()
        if (view.question3.text == correctAnswer)
            view.question3.correctButtonStyle()
        if (view.question4.text == correctAnswer)
            view.question4.correctButtonStyle()

    }

    /**
     * The catch covers animation not yet being initialized when this runs before any bar was
     * started.
     */
    private fun stopProgressAnimation() {
        try {
            progressBar.clearAnimation()
            progressBar.animate().cancel()
            animation.cancel()
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Counts down one question in 100 ms ticks; onFinish treats an expired question as a wrong
     * answer.
     */
    inner class QuestionTimer(time: Long, tick: Long) :
        CountDownTimer(time, tick) {
        override fun onFinish() {
            wrongAnswer()
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === " + millisUntilFinished)
            // Shows whole seconds rounded up. For example, 3400 ms left shows 3 + 1 = 4.
            txtTimer.text = "" + (millisUntilFinished / 1000 + 1)
        }
    }

    /**
     * Waits 4 s after a loss, then opens the result screen and finishes so Back does not return to
     * the lost round.
     */
    inner class WrongAns(time: Long, tick: Long) :
        CountDownTimer(time, tick) {
        override fun onFinish() {
            val i = Intent(context, ResultActivityNew::class.java)
            i.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
            // The answer is sent under both the correct-answer key and the letter key.
            i.putExtra(AppConstatnts.IK_CORRECT_ANSWER, correctAnswer)
            i.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumber)
            i.putExtra(AppConstatnts.IK_CORRECT_ANSWER_Letter, correctAnswer)
            i.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.SquareRoot)
            // No selected label means the round ended by timeout, not by a wrong tap.
            if (selectedNumber == "") {
                i.putExtra(AppConstatnts.IK_TIME_UP, true)
            }
            startActivity(i)
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            AppLogger.debugLogs("Test==", "time === " + millisUntilFinished)
        }
    }

    private fun Button.wrongButtonStyle() {
        this.background = resources.getDrawable(R.drawable.btn_red_background)
        this.setTextColor(resources.getColor(R.color.white))
    }

    private fun Button.correctButtonStyle() {
        this.background = resources.getDrawable(R.drawable.btn_green_background)
        this.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Cancels the timers and the bar animation. Clearing isActivityLive stops a pending start
     * runnable from launching a round after the screen is left.
     */
    override fun onPause() {
        super.onPause()
        try {
            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Repeats the cancels so no timer callback reaches views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
