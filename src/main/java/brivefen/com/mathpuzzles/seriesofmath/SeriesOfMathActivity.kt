/*
 * Runs a timed four-option arithmetic quiz: each question gets a countdown, a correct tap raises
 * the score and loads the next question, and a wrong tap or a timeout ends the round and opens the
 * result screen. Questions come from GenerateSeries by a running index when launched from home, or
 * otherwise from RandomQuestionGen using min/max and operator lists from the intent.
 * correctAnswer, selectedNumber, currentQuestionNumber, timer and animation are shared by the
 * question loaders, the click handler and the timers. init must run before anything touches
 * fourOptionsView, and onResume shows a 1.5-second start overlay before it either resumes a paused
 * countdown or calls setData. QuestionTimer updates the on-screen seconds every 100 ms, and
 * WrongAns waits 3 seconds after a wrong tap before moveToNextScreen.
 */
package brivefen.com.mathpuzzles.seriesofmath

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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivefen.commons.extentions.shuffle
import com.brivefen.commons.extentions.toast
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.elasticAnim

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.CircleProgressBar
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class SeriesOfMathActivity : GameBaseActivity() {

    /**
     * Assigned in init and used by moveToNextScreen, so init must have run before the result
     * screen is opened.
     */
    lateinit var context: Context
    /**
     * A new timer replaces this one for every question and on resume; the lifecycle methods cancel
     * whichever is current.
     */
    lateinit var timer: QuestionTimer
    lateinit var animation: ObjectAnimator
    lateinit var fourOptionsView: View
    /**
     * Created only in wrongAnswer, so it stays unassigned until the first wrong tap.
     */
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Index passed to GenerateSeries in home mode; it also selects the time tier in getQuestion.
     */
    var currentQuestionNumber = 0
    /**
     * Kept as a String and compared against each button's text to decide correctness.
     */
    var correctAnswer = "0"
    /**
     * Stays empty unless a wrong option is tapped; moveToNextScreen treats empty as a time-up
     * result.
     */
    var selectedNumber = ""
    var isActivityLive = false
    /**
     * Seconds per question: it defaults to 10, is overwritten by the intent in setData, and is
     * changed by the tiers in home-mode getQuestion.
     */
    var gameTime = 10
    /**
     * True while the how-to-play screen is shown, so the onResume that follows its return is
     * skipped once; init then runs on the next resume.
     */
    var firstTime = false
    /**
     * Set when the pause screen opens so the next onResume continues from the remaining seconds
     * instead of loading a new question.
     */
    var pauseGame = false
    var from = AppConstatnts.FROM_HOME
    /**
     * Holds full equations from custom-mode questions; the last one is removed after a wrong
     * answer.
     */
    val correctAnswerList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_of_math)

        // Reads the best score stored for this game and needs at least one row. A best of zero
        // means the game was never scored, so the how-to-play screen opens first and init is
        // deferred.
        if (ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.QuickGame)[0].best.toInt() == 0) {
            firstTime = true
            lauchHowToPlay(getString(R.string.quick_question), R.drawable.options_screen, getString(R.string.quick_desc))
        } else {
            init()
        }
    }

    private fun init(){

        // Inflated without attaching so the parent's layout params apply, then added explicitly on
        // the next line.
        fourOptionsView = LayoutInflater.from(this@SeriesOfMathActivity)
                .inflate(R.layout.four_options,
                        findViewById<LinearLayout>(R.id.parentLayout), false)

        //onclick handler set for four options buttons
        findViewById<LinearLayout>(R.id.parentLayout).addView(fourOptionsView)
        fourOptionsView.findViewById<Button>(R.id.question1).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question2).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question3).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question4).setOnClickListener { onClick(it) }

        findViewById<TextView>(R.id.txtScore).text = "0"
        GenerateSeries.loadData()

        findViewById<TextView>(R.id.imgLife).makeGone()
        // The circular progress is visible only during the wrong-answer wait, and tapping it skips
        // the remaining 3 seconds.
        findViewById<CircleProgressBar>(R.id.circularProgress).setOnClickListener { moveToNextScreen() }

        context = this@SeriesOfMathActivity

        setTop()

        hideEndGame()
        // Pausing cancels the countdown, but txtTimer keeps the last shown seconds, which onResume
        // reads to restart.
        findViewById<TextView>(R.id.imgPause).setOnClickListener {

            val intent = Intent(this@SeriesOfMathActivity, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
            startActivity(intent)
            pauseGame = true
            timer.cancel()
        }
    }

    private fun setData() {

        // from decides which question generator is used here and again after each correct answer
        // in onClick.
        from = intent.getIntExtra(AppConstatnts.IK_ISFROM, AppConstatnts.FROM_HOME)

        gameTime = intent.getIntExtra(AppConstatnts.IK_TIME_SEC, 10)
        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        }else{
            val minMax = intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)
            val operators = intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)
            getQuestion(minMax!!, operators!!)
        }

        // Full-length countdown ticking every 100 ms, e.g. gameTime 10 gives 10000 ms.
        timer = QuestionTimer(gameTime * 1000L, 100)
        timer.start()

        setProgressAnimate(0)
        findViewById<TextView>(R.id.txtTimer).text = "$gameTime"
    }

    override fun onResume() {
        super.onResume()

        if (!firstTime) {

            // Covers the case where onCreate deferred init because the how-to-play screen was
            // shown.
            if (!::fourOptionsView.isInitialized) {
                init()
            }

            isActivityLive = true

            //start animation
            findViewById<RelativeLayout>(R.id.startRR).visibility = View.VISIBLE
            AppUtils.startProgressAnim(findViewById<CircleProgressBar>(R.id.startCircle))

            // The runnable checks isActivityLive because onPause may have run during the 1500 ms
            // delay.
            startHandler.postDelayed({
                if (isActivityLive) {
                    findViewById<RelativeLayout>(R.id.startRR).visibility = View.GONE

                    // Resume path, for example gameTime 10 with txtTimer showing 4: a 4000 ms
                    // timer starts and the bar animates from the 6-second mark, which is 600 of
                    // 1000.
                    if (findViewById<TextView>(R.id.txtTimer).textInt() <= gameTime && pauseGame) {
                        pauseGame = false
                        timer = QuestionTimer(findViewById<TextView>(R.id.txtTimer).textInt() * 1000L, 100)
                        timer.start()

                        setProgressAnimate(gameTime - findViewById<TextView>(R.id.txtTimer).textInt())

                    } else {
                        setData()
                    }
                }

            }, 1500)
        }

        firstTime = false
    }


    /**
     * Maps elapsed seconds onto a 0–1000 scale and animates the rest over the remaining seconds;
     * e.g. progressFrom 6 with gameTime 10 starts at 6*1000/10 = 600 and runs 4000 ms. gameTime
     * must be positive or the division throws.
     */
    private fun setProgressAnimate(progressFrom: Int) {

        findViewById<ProgressBar>(R.id.progressBar).max = 1000
        animation = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBar), "progress", progressFrom * 1000 / gameTime, 1000)
        animation.duration = 1000L * (gameTime - progressFrom)
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()

    }

    /**
     * Home-mode loader. Indices 21–39 set 8 seconds. Indices above 40 set 6 seconds and wrap the
     * index to 0. Index 40 and indices 0–20 keep the current gameTime, so after a wrap the
     * 6-second limit stays until index 21 again.
     */
    private fun getQuestion() {

        if (currentQuestionNumber in 21..39) {

            gameTime = 8
        } else if (currentQuestionNumber > 40) {
            gameTime = 6
            currentQuestionNumber = 0
        }

        val question = GenerateSeries.getQuestion(currentQuestionNumber)
        findViewById<TextView>(R.id.txtQuestion).text = question.first

        // When checkQuestion returns true, the index advances and the method recurses, so the text
        // just shown is replaced; this repeats until a question passes.
        if (checkQuestion(question.first)) {
            currentQuestionNumber++
            getQuestion()
            return
        }

        // second is the answer; third is the option list, which needs at least four entries for
        // the buttons below.
        correctAnswer = question.second.toString()


        val numbers = question.third
        // Shuffles the list in place so the correct option lands on a random button.
        numbers.shuffle()

        if (!::fourOptionsView.isInitialized) {
            init()
        }

        fourOptionsView.findViewById<Button>(R.id.question1).text = "${numbers[0]}"
        fourOptionsView.findViewById<Button>(R.id.question2).text = "${numbers[1]}"
        fourOptionsView.findViewById<Button>(R.id.question3).text = "${numbers[2]}"
        fourOptionsView.findViewById<Button>(R.id.question4).text = "${numbers[3]}"

        currentQuestionNumber++
    }

    /**
     * Custom-mode loader. Elements 0 and 2 of the question are the operands and element 3 is the
     * result; element 1 is not read here.
     */
    private fun getQuestion(minMax: List<Int>, operator: List<Int>) {

        selectedNumber = ""
        val ops = RandomQuestionGen.getOperator(operator)
        val question = RandomQuestionGen.getQuestion(minMax, ops)
        // The text ends in "= ?" so moveToNextScreen can swap "?" for the answer.
        findViewById<TextView>(R.id.txtQuestion).text = "${question[0]} ${AppConstatnts.getOperatorInString(ops)} ${question[2]} = ?"
        correctAnswer = question[3].toString()
        val numbers = RandomQuestionGen.getRandom4Answers(question[3])

        fourOptionsView.findViewById<Button>(R.id.question1).text = "${numbers[0]}"
        fourOptionsView.findViewById<Button>(R.id.question2).text = "${numbers[1]}"
        fourOptionsView.findViewById<Button>(R.id.question3).text = "${numbers[2]}"
        fourOptionsView.findViewById<Button>(R.id.question4).text = "${numbers[3]}"
        correctAnswerList.add("${question[0]} ${AppConstatnts.getOperatorInString(ops)} ${question[2]} = ${question[3]}")
        currentQuestionNumber++
    }

    /**
     * Cancels the countdown first so QuestionTimer.onFinish cannot fire while the tap is being
     * handled.
     */
    private fun onClick(view: View) {

        timer.cancel() //Stopped the timer
        vibrate()
        playSound()
        view.elasticAnim()

        // Only the tapped button is checked. A wrong one turns red and its text is recorded in
        // selectedNumber; any other view id counts as wrong.
        val isCorrect = when (view.id) {

            R.id.question1 -> {

                if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
                    true

                } else {

                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question1).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question1))
                    false
                }
            }

            R.id.question2 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
                    true

                } else {

                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question2).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question2))
                    false
                }
            }

            R.id.question3 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
                    true

                } else {

                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question3).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question3))
                    false
                }
            }

            R.id.question4 -> {

                if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
                    true

                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question4).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById<Button>(R.id.question4))
                    false
                }
            }

            else -> {
                false
            }
        }

        if (isCorrect) {
            var score = 0

            // An empty score field leaves score at 0 without adding one; otherwise "3" becomes 4.
            if (findViewById<TextView>(R.id.txtScore).text.toString().isNotEmpty()) {
                score = findViewById<TextView>(R.id.txtScore).textInt()
                score += 1

            }
            findViewById<TextView>(R.id.txtScore).text = "$score"
            if (from==AppConstatnts.FROM_HOME){
                getQuestion()
            } else {
                val minMax = intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)
                val operators = intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)
                getQuestion(minMax!!, operators!!)
            }
            // Restarts with gameTime, which the home-mode loader may just have lowered to 8 or 6.
            timer = QuestionTimer(gameTime * 1000L, 100)
            timer.start()
            stopProgressAnimation()
            setProgressAnimate(0)

        } else {
            // Drops the equation that was added for the question just missed.
            if (correctAnswerList.size != 0) {
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            }
            wrongAnswer()
        }

    }

    private fun wrongButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }

    private fun correctButtonStyle(btn: Button) {
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))

    }

    /**
     * Stops the bar, starts the 3-second WrongAns wait with a matching ring animation, blocks
     * further taps and pausing, then turns the correct button green.
     */
    private fun wrongAnswer() {

        stopProgressAnimation()

        wrongAnswerTimer = WrongAns(3000, 100)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()

        disableButtonClick()
        findViewById<TextView>(R.id.imgPause).isClickable = false
        if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question1))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question2))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question3))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById<Button>(R.id.question4))
        }
        setEndGame { toast("Hello") }
    }

    private fun disableButtonClick() {
        fourOptionsView.findViewById<Button>(R.id.question1).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question2).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question3).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question4).isEnabled = false
    }

    /**
     * The catch covers an animation that was never assigned, which throws on access.
     */
    private fun stopProgressAnimation() {

        try {
            findViewById<ProgressBar>(R.id.progressBar).clearAnimation()           // This will stop current animation
            findViewById<ProgressBar>(R.id.progressBar).animate().cancel()

            animation.cancel()

        } catch (e: Exception) {

            e.toString()
        }
    }

    /**
     * Builds the result screen's extras, then finishes so the quiz is not left on the back stack.
     */
    fun moveToNextScreen() {

        val intent = Intent(context, ResultActivityNew::class.java)
        intent.putExtra(AppConstatnts.IK_SCORE, findViewById<TextView>(R.id.txtScore).textValue())
        // Replaces "?" with the answer, e.g. "3 + 4 = ?" with correctAnswer "7" gives "3 + 4 = 7".
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, findViewById<TextView>(R.id.txtQuestion).text.toString().replace("?",correctAnswer))
        intent.putExtra(AppConstatnts.IK_CORRECT_ANSWER_Letter, correctAnswer)
        intent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumber)
        intent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.SeriesOfNumbers)

        // No wrong option recorded means the round ended by timeout.
        if (selectedNumber == ""){
            intent.putExtra(AppConstatnts.IK_TIME_UP,true)
        }

        startActivity(intent)
        finish()
    }

    private fun setcircularProgressAnimate() {

        findViewById<CircleProgressBar>(R.id.circularProgress).visibility = View.VISIBLE
        // Max and duration are both 3000, so the ring fills exactly as WrongAns finishes.
        findViewById<CircleProgressBar>(R.id.circularProgress).max = 3000
        val circularAnimation = ObjectAnimator.ofInt(findViewById<CircleProgressBar>(R.id.circularProgress), "progress", 0, 3000)
        circularAnimation.duration = 3000L // 3 seconds
        circularAnimation.interpolator = AccelerateDecelerateInterpolator()
        circularAnimation.start()
    }

    /**
     * Clearing isActivityLive makes a pending start runnable do nothing.
     */
    override fun onPause() {
        super.onPause()

        // The cancels run in order and stop at the first property not yet assigned, e.g.
        // wrongAnswerTimer before any wrong tap.
        try {

            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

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

    /**
     * Counts down one question. onTick shows whole seconds rounded up, e.g. 9950 ms shows 10 and
     * 100 ms shows 1. onFinish disables the options and passes control to showTimeUp, leaving
     * selectedNumber empty unless set earlier.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            disableButtonClick()
            showTimeUp(SeriesOfMathActivityQuestionTimerOnFinishClosure(this@SeriesOfMathActivity))
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === " + millisUntilFinished)
            findViewById<TextView>(R.id.txtTimer).text = (millisUntilFinished / 1000 + 1).toString()


        }
    }

    /**
     * Only onFinish matters: it opens the result screen once the 3-second wrong-answer wait ends.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            this@SeriesOfMathActivity.moveToNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }
}
