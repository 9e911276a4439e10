/*
 * Runs a timed four-choice arithmetic quiz. It has two modes: a home mode that shortens the time
 * per question as the question count grows, and a training mode limited to the number ranges and
 * operators passed in the intent. onCreate shows the how-to-play screen when the stored best score
 * is zero and otherwise builds the option buttons. onResume waits 1.5 seconds, then either resumes
 * a paused countdown or starts the game through setData. Each correct tap generates the next
 * question and restarts a QuestionTimer and a progress-bar animation that share gameTime. A wrong
 * tap marks the right answer and lets WrongAns call moveToNextScreen, while an expired timer
 * disables the buttons and hands control to showTimeUp.
 */
package brivefen.com.mathpuzzles.quick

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

import com.brivefen.commons.animations.textView.TextChnageListner
import com.brivefen.commons.extentions.elasticAnim
import com.brivefen.commons.extentions.makeGone
import com.brivefen.commons.extentions.textInt
import com.brivefen.commons.extentions.textValue
import com.brivefen.commons.extentions.toast

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import brivefen.com.mathpuzzles.R
import brivefen.com.mathpuzzles.ResultActivityNew
import brivefen.com.mathpuzzles.extentions.lauchHowToPlay
import brivefen.com.mathpuzzles.pause.PauseActivity
import brivefen.com.mathpuzzles.traning.TrainingResultActivity
import brivefen.com.mathpuzzles.utils.AppConstatnts
import brivefen.com.mathpuzzles.utils.AppUtils
import brivefen.com.mathpuzzles.utils.ApplicationBootstrap
import brivefen.com.mathpuzzles.utils.GameBaseActivity
import brivefen.com.mathpuzzles.utils.RandomQuestionGen

class MainActivity : GameBaseActivity(), TextChnageListner {
    override fun onTextStart() {
        TODO("not implemented")
    }

    override fun onTextFinish() {
        TODO("not implemented")
    }

    /**
     * Counts the questions generated so far; in home mode getQuestion uses it to set gameTime.
     */
    var currentQuestionNumber = 0
    /**
     * True only between onCreate launching the how-to-play screen and the next onResume, which it
     * makes skip so the game starts when the player returns.
     */
    var firstTime = false
    /**
     * Kept as a string so it can be compared with button text and put straight into result extras.
     */
    var correctAnswer = "0"
    /**
     * Stays empty unless a wrong button was tapped; moveToNextScreen treats empty as time running
     * out.
     */
    var selectedNumber = ""
    /**
     * Seconds per question; read from the intent (default 10) and lowered by getQuestion in home
     * mode.
     */
    var gameTime = 10

    /**
     * Cleared in onPause so the delayed start posted in onResume does nothing if the screen is
     * left within its 1.5 seconds.
     */
    var isActivityLive = false
    lateinit var fourOptionsView: View
    var from = AppConstatnts.FROM_HOME
    /**
     * Holds one solved equation per training question; the current question's entry is removed
     * again on a wrong answer or time-up, so only answered ones remain.
     */
    val correctAnswerList = ArrayList<String>()
    lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Reads the first stored row for the quick game; a best score of 0 is taken to mean the
        // game has not been played yet.
        if (ApplicationBootstrap.mathDataBase.homeDao().getGameData(AppConstatnts.QuickGame)[0].best.toInt()==0){
            firstTime = true
            lauchHowToPlay(getString(R.string.quick_question), R.drawable.options_screen,getString(R.string.quick_desc))
        }else{
             init()
        }

    }

    private fun init(){
        // Inflated with attachToRoot false and then added once; onResume checks isInitialized so
        // this is not repeated.
        fourOptionsView = LayoutInflater.from(this).inflate(R.layout.four_options, parentLayout, false)
        parentLayout.addView(fourOptionsView)
        fourOptionsView.findViewById<Button>(R.id.question1).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question2).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question3).setOnClickListener { onClick(it) }
        fourOptionsView.findViewById<Button>(R.id.question4).setOnClickListener { onClick(it) }
        txtScore.text = "0"
        imgLife.makeGone()
        circularProgress.setOnClickListener {
            moveToNextScreen()
        }
        context = this
        setTop()
        hideEndGame()
        // Pausing cancels only the countdown; txtTimer keeps the seconds left, which onResume uses
        // to restart.
        imgPause.setOnClickListener {
            val intent = Intent(this, PauseActivity::class.java)
            intent.putExtra(AppConstatnts.IK_GAME_NAME, AppConstatnts.FROM_QuickGame)
            startActivity(intent)
            pauseGame = true
            timer.cancel()
        }
    }

    private fun setData() {
        // Mode and time are read from the intent each time a fresh game starts.
        from = intent.getIntExtra(AppConstatnts.IK_ISFROM, AppConstatnts.FROM_HOME)
        gameTime = intent.getIntExtra(AppConstatnts.IK_TIME_SEC, 10)
        if (from == AppConstatnts.FROM_HOME) {
            getQuestion()
        } else {
            // Training mode needs both lists in the intent; a missing extra throws here.
            val minmax = intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!
            val opr = intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!
            getQuestion(minmax, opr)
        }
        timer = QuestionTimer(gameTime * 1000L, 100L)
        timer.start()
        setProgressAnimate(0)
        txtTimer.text = gameTime.toString()
    }

    override fun onResume() {
        super.onResume()
        // Skipped once right after the how-to-play screen is launched; the later return runs init
        // because the options view is still not built.
        if (!firstTime) {
            if (!::fourOptionsView.isInitialized){
                init()
            }
            isActivityLive = true
            AppUtils.startProgressAnim(startCircle)
            startHandler.postDelayed({
                if (isActivityLive) {
                    startRR.visibility = View.GONE
                    // After a pause, txtTimer holds the remaining seconds: with gameTime 10 and 6
                    // shown, the timer restarts for 6000 ms and the bar resumes from 4 seconds in.
                    // Otherwise a new game starts.
                    if (txtTimer.textInt() <= gameTime && pauseGame) {
                        pauseGame = false
                        timer = QuestionTimer(txtTimer.textInt() * 1000L, 100L)
                        timer.start()
                        setProgressAnimate(gameTime - txtTimer.textInt())
                    } else {
                        setData()
                    }
                }
            }, 1500)
        }
        firstTime = false
    }

    lateinit var animation: ObjectAnimator

    /**
     * Scales the bar to 1000 steps: with gameTime 10 and progressFrom 4 it runs from 400 to 1000
     * over 6000 ms, ending with the timer. Integer division truncates, so gameTime 6 and
     * progressFrom 1 starts at 166.
     */
    private fun setProgressAnimate(progressFrom: Int) {
        progressBar.max = 1000
        animation =
            ObjectAnimator.ofInt(progressBar, "progress", progressFrom * 1000 / gameTime, 1000)
        animation.duration = (gameTime - progressFrom) * 1000L
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    private fun getQuestion() {
        selectedNumber=""
        // Set before the question so the caller's new timer uses it: 8 seconds for questions 21 to
        // 39, 6 above 40, and question 40 keeps the value set for 39.
        if (currentQuestionNumber in 21..39)
            gameTime = 8
        else if (currentQuestionNumber > 40)
            gameTime = 6
        val opr = RandomQuestionGen.getOperator()
        // arr holds the left operand, the right operand at index 2 and the answer at index 3.
        val arr = RandomQuestionGen.getQuestion(currentQuestionNumber, opr)
        txtQuestion.text =
            "${arr[0]} ${AppConstatnts.getOperatorInString(opr)} ${arr[2]} = ?"
        // A question that checkQuestion reports as already used is replaced through recursion,
        // with no retry cap in this mode.
        if (checkQuestion(txtQuestion.textValue())) {
            getQuestion()
            return
        }
        correctAnswer = arr[3].toString()
        val arrl = RandomQuestionGen.getRandom4Answers(arr[3])
        fourOptionsView.findViewById<Button>(R.id.question1).text = arrl[0].toString()
        fourOptionsView.findViewById<Button>(R.id.question2).text = arrl[1].toString()
        fourOptionsView.findViewById<Button>(R.id.question3).text = arrl[2].toString()
        fourOptionsView.findViewById<Button>(R.id.question4).text = arrl[3].toString()
        currentQuestionNumber++
    }

    // A repeat is drawn again from the chosen range; a range with too few questions may repeat one
    private fun getQuestion(minmax: List<Int>, oprlist: List<Int>, retries: Int = 0) {
        // gameTime is not changed here, so every training question gets the time from the intent.
        val opr = RandomQuestionGen.getOperator(oprlist)
        val arr = RandomQuestionGen.getQuestion(minmax, opr)
        txtQuestion.text = "${arr[0]} ${AppConstatnts.getOperatorInString(opr)} ${arr[2]} = ?"
        if (checkQuestion(txtQuestion.textValue()) && retries < 30) {
            getQuestion(minmax, oprlist, retries + 1)
            return
        }
        correctAnswer = arr[3].toString()
        val arrl = RandomQuestionGen.getRandom4Answers(arr[3])
        fourOptionsView.findViewById<Button>(R.id.question1).text = arrl[0].toString()
        fourOptionsView.findViewById<Button>(R.id.question2).text = arrl[1].toString()
        fourOptionsView.findViewById<Button>(R.id.question3).text = arrl[2].toString()
        fourOptionsView.findViewById<Button>(R.id.question4).text = arrl[3].toString()
        // Recorded when shown, not when answered; onClick and QuestionTimer remove it again if the
        // player fails this question.
        correctAnswerList.add("${arr[0]} ${AppConstatnts.getOperatorInString(opr)} ${arr[2]} = ${arr[3]}")
        currentQuestionNumber++
    }

    /**
     * Every tap first stops the countdown, so a wrong tap cannot also lead to a time-up.
     */
    private fun onClick(it: View) {
        timer.cancel()
        vibrate()
        playSound()
        it.elasticAnim()
        var result = false
        when (it.id) {
            R.id.question1 -> {
                // A wrong pick is remembered for the result screen and painted red.
                if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
                    result = true
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question1).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question1))

                }
            }
            R.id.question2 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
                    result = true
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question2).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question2))

                }
            }
            R.id.question3 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
                    result = true
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question3).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question3))

                }
            }
            R.id.question4 -> {
                if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
                    result = true
                } else {
                    selectedNumber = fourOptionsView.findViewById<Button>(R.id.question4).text.toString()
                    wrongButtonStyle(fourOptionsView.findViewById(R.id.question4))

                }
            }
        }
        if (result) {

            // Adds one to the shown score, so "3" becomes "4"; an empty score field is set to 0
            // instead.
            txtScore.text =
                (if (txtScore.text.toString().isNotEmpty()) txtScore.textInt() + 1 else 0).toString()
            if (from == AppConstatnts.FROM_HOME) {
                getQuestion()
            } else {
                val minmax = intent.getIntegerArrayListExtra(AppConstatnts.IK_MIN_MAX)!!
                val opr = intent.getIntegerArrayListExtra(AppConstatnts.IK_OPERATORS)!!
                getQuestion(minmax, opr)
            }
            // Uses gameTime after getQuestion may have lowered it, so from question 21 on the
            // timer is shorter.
            timer = QuestionTimer(gameTime * 1000L, 100L)
            timer.start()
            stopProgressAnimation()
            setProgressAnimate(0)
        } else {
            // Removes the equation recorded for this question so the training result lists only
            // correct answers.
            if (correctAnswerList.size != 0)
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            wrongAnswer()
        }
    }
    private fun wrongButtonStyle(btn: Button){
        btn.background = resources.getDrawable(R.drawable.btn_red_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }
    private fun correctButtonStyle(btn: Button){
        btn.background = resources.getDrawable(R.drawable.btn_green_background)
        btn.setTextColor(resources.getColor(R.color.white))
    }
    lateinit var wrongAnswerTimer: WrongAns
    /**
     * Ends the run: the buttons and pause are disabled, the correct option turns green, and a
     * three-second WrongAns countdown, shown by the circular bar, then calls moveToNextScreen.
     */
    private fun wrongAnswer() {
        stopProgressAnimation()
        wrongAnswerTimer = WrongAns(3000L, 100L)
        wrongAnswerTimer.start()
        setcircularProgressAnimate()
        disableButtonClick()
        imgPause.isClickable=false
        if (fourOptionsView.findViewById<Button>(R.id.question1).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question1))
        }
        if (fourOptionsView.findViewById<Button>(R.id.question2).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question2))

        }
        if (fourOptionsView.findViewById<Button>(R.id.question3).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question3))

        }
        if (fourOptionsView.findViewById<Button>(R.id.question4).text == correctAnswer) {
            correctButtonStyle(fourOptionsView.findViewById(R.id.question4))
        }

        setEndGame({ toast("Hello") })
    }

    private fun disableButtonClick(){
        fourOptionsView.findViewById<Button>(R.id.question1).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question2).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question3).isEnabled = false
        fourOptionsView.findViewById<Button>(R.id.question4).isEnabled = false
    }

    /**
     * Wrapped in try because animation is lateinit; any exception, such as it not being set yet,
     * is ignored.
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
     * Also reached by tapping circularProgress, which skips the rest of the three-second wait.
     */
    fun moveToNextScreen() {
        if (from == AppConstatnts.FROM_HOME) {
            val resultIntent = Intent(context, ResultActivityNew::class.java)
            resultIntent.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
            // Replacing "?" with the answer gives the solved equation, so "3 + 4 = ?" becomes "3 +
            // 4 = 7".
            resultIntent.putExtra(
                AppConstatnts.IK_CORRECT_ANSWER,
                txtQuestion.text.toString().replace("?", correctAnswer)
            )
            resultIntent.putExtra(AppConstatnts.IK_CORRECT_ANSWER_Letter, correctAnswer)
            resultIntent.putExtra(AppConstatnts.IK_SELECTED_ANSWER, selectedNumber)
            resultIntent.putExtra(AppConstatnts.IK_Game_type, AppConstatnts.QuickGame)
            // An empty selection means no wrong button was chosen, so the result screen is told
            // time ran out.
            if(selectedNumber==""){
                resultIntent.putExtra(AppConstatnts.IK_TIME_UP, true)
            }

            startActivity(resultIntent)
            finish()
        } else {
            // The player's pick replaces "?", so "3 + 4 = ?" with 8 chosen becomes "3 + 4 = 8".
            val wronglist: ArrayList<String> = ArrayList()
            wronglist.add(
                txtQuestion.text.toString().replace("?", selectedNumber)
            )
            val resultIntent = Intent(context, TrainingResultActivity::class.java)
            resultIntent.putExtra(AppConstatnts.IK_SCORE, txtScore.textValue())
            resultIntent.putExtra(AppConstatnts.IK_CORRECT_ANSWER, correctAnswerList)
            resultIntent.putExtra(AppConstatnts.IK_WRONG_ANSWER, wronglist)
            startActivity(resultIntent)
            finish()
        }
    }

    /**
     * Fills the circle over the same three seconds as WrongAns to show the wait before the result
     * screen.
     */
    private fun setcircularProgressAnimate() {
        circularProgress.visibility = View.VISIBLE
        circularProgress.max = 3000
        val animation =
            ObjectAnimator.ofInt(circularProgress, "progress", 0, 3000)
        animation.duration = 3000L
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.start()
    }

    lateinit var timer: QuestionTimer

    /**
     * Counts down one question; onTick writes the remaining seconds to txtTimer, which onResume
     * reads when resuming a pause.
     */
    inner class QuestionTimer(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            disableButtonClick()
            if (correctAnswerList.size != 0)
                correctAnswerList.removeAt(correctAnswerList.size - 1)
            // Drops this question's recorded equation, as a wrong answer does, before showing the
            // time-up state.
            showTimeUp(MainActivityQuestionTimerOnFinishClosure(this@MainActivity))
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.d("Test==", "time === $millisUntilFinished")
            // Rounds up to whole seconds, so 9950 ms shows 10 and 50 ms shows 1, and 0 is not
            // shown while time remains.
            txtTimer.text = "${(millisUntilFinished / 1000) + 1}"
        }
    }

    /**
     * Waits after a wrong answer; only onFinish acts.
     */
    inner class WrongAns(time: Long, tick: Long) : CountDownTimer(time, tick) {
        override fun onFinish() {
            moveToNextScreen()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    /**
     * Set when the pause button opens PauseActivity; onResume clears it when it restarts the
     * countdown.
     */
    var pauseGame = false
    override fun onPause() {
        super.onPause()
        // Stops the timers and the bar while hidden; any of these lateinit values may not be set
        // yet, and the exception that raises is caught and printed.
        try {
            isActivityLive = false
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the same timers and animation when the activity is destroyed, catching the
        // exception a lateinit value that was never set raises.
        try {
            timer.cancel()
            animation.cancel()
            wrongAnswerTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
